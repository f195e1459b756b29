/*
 * Robolectric tests of AdUtils' slot configuration and ad creation against the ad.json shipped as
 * an asset. setUp builds a plain activity, calls VersionController.init and sets a placeholder
 * frame holding a container as content, the same layout ExampleActivity uses. putSlot injects
 * extra slots into the loaded config by reflection, so a test can try ids, types, intervals and
 * size codes the shipped file lacks. The tests cover the config getters' defaults, which class
 * each shipped slot yields, and the cases where createAd returns null and hides the placeholder.
 */
package com.c.a.ads;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.engine.sdk.control.VersionController;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdUtilsTest {
    private Activity activity;
    private FrameLayout container;
    private FrameLayout placeholder;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so views and dialogs can be
        // attached.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        VersionController.init(activity, "test", false, "app", "key", "code");
        placeholder = new FrameLayout(activity);
        container = new FrameLayout(activity);
        placeholder.addView(container);
        activity.setContentView(placeholder);
    }

    /** Puts a slot of the test's own beside the shipped ones. */
    static void putSlot(String slotId, String json) throws Exception {
        // Loads the config first so the field read next holds the shipped slots before one is
        // added.
        AdUtils.loadConfig(org.robolectric.RuntimeEnvironment.getApplication());
        Field field = AdUtils.class.getDeclaredField("config");
        // setAccessible reaches the private field; get(null) works because it is static.
        field.setAccessible(true);
        ((JSONObject) field.get(null)).put(slotId, new JSONObject(json));
    }

    @Test
    public void createsTheShippedSlotsAdAndReadsItsConfig() {
        assertEquals("baidubanner", AdUtils.getConfigString(activity, "baidu_banner", "type"));
        assertEquals(640, AdUtils.getConfigInt(activity, "baidu_banner", "width"));
        assertTrue(AdUtils.getConfigBoolean(activity, "baidu_banner", "log"));
        // An unknown slot falls back to empty string, 0 and false for the three getters.
        assertEquals("", AdUtils.getConfigString(activity, "no_such_slot", "type"));
        assertEquals(0, AdUtils.getConfigInt(activity, "no_such_slot", "width"));
        assertFalse(AdUtils.getConfigBoolean(activity, "no_such_slot", "log"));

        // Pairs each shipped slot with the simple class name createAd is expected to return;
        // tt_splash gives SplashAdLoader.
        String[][] slots = {{"baidu_banner", "BaiduBannerAd"}, {"baidu_splash", "BaiduSplashAd"},
                {"baidu_inter", "BaiduInterstitialAd"}, {"baidu_reward", "BaiduRewardVideoAd"},
                {"tt_banner", "TouTiaoBannerAd"}, {"tt_interaction", "TouTiaoInteractionAd"},
                {"tt_reward", "TouTiaoRewardVideoAd"}, {"tt_native", "TouTiaoNativeExpressAd"},
                {"tt_splash", "SplashAdLoader"}};
        for (String[] slot : slots) {
            AdBase ad = AdUtils.createAd(activity, slot[0], container, placeholder, null);
            assertEquals(slot[1], ad.getClass().getSimpleName());
            ad.destroy();
        }
        // After all nine creations the placeholder is expected to be visible.
        assertEquals(View.VISIBLE, placeholder.getVisibility());
    }

    @Test
    public void slotWithoutIdOrWithUnknownTypeGivesNoAdAndHidesThePlaceholder() throws Exception {
        // A slot with no "id" gives null and a gone placeholder even though its type is known.
        putSlot("no_id", "{\"type\":\"baidubanner\",\"width\":640,\"height\":100}");
        assertNull(AdUtils.createAd(activity, "no_id", container, placeholder, null));
        assertEquals(View.GONE, placeholder.getVisibility());

        // "video" is a type createAd is expected not to know, so the result is null.
        putSlot("unknown", "{\"id\":\"1\",\"type\":\"video\",\"interval\":600}");
        placeholder.setVisibility(View.VISIBLE);
        assertNull(AdUtils.createAd(activity, "unknown", container, placeholder, null));
        assertEquals(View.GONE, placeholder.getVisibility());
        // An unknown type records no show time, so it is not throttled into the interval branch.
        assertFalse(com.c.a.util.AppUtils.isInAdShowInterval(activity, "unknown", 600));

        placeholder.setVisibility(View.VISIBLE);
        // A null slot id takes the same path: null result, placeholder gone.
        assertNull(AdUtils.createAd(activity, null, container, placeholder, null));
        assertEquals(View.GONE, placeholder.getVisibility());
    }

    @Test
    public void slotInsideItsIntervalGivesNoAd() throws Exception {
        // The first create records the show time; the second, within 600 s of it, is expected to
        // be refused.
        putSlot("throttled", "{\"id\":\"1\",\"type\":\"baidubanner\",\"width\":640,\"height\":100,\"interval\":600}");
        assertTrue(AdUtils.createAd(activity, "throttled", container, placeholder, null) instanceof BaiduBannerAd);
        assertNull(AdUtils.createAd(activity, "throttled", container, placeholder, null));
        assertEquals(View.GONE, placeholder.getVisibility());
    }

    @Test
    public void specialSizeCodesReadTheScreenOrTheContainer() throws Exception {
        float density = activity.getResources().getDisplayMetrics().density;
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // With width 10000 the view width is expected near the screen width rounded to whole dp:
        // 1080 px at density 2.625 is 411.4 dp, rounded to 411, back to 1078.9 px, within one
        // density step.
        putSlot("screen", "{\"id\":\"1\",\"type\":\"ttnativeexpress\",\"width\":10000,\"height\":10001}");
        AdUtils.createAd(activity, "screen", container, placeholder, null);
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(Math.round(screenWidth / density) * density, container.getChildAt(0).getLayoutParams().width, density);

        // Lays the container out at 200 x 80 px so codes 10004 and 10005 have a size to read; the
        // expected sizes are those numbers times density, e.g. 400 and 160 at density 2.0.
        container.layout(0, 0, 200, 80);
        putSlot("container_px", "{\"id\":\"1\",\"type\":\"ttnativeexpress\",\"width\":10004,\"height\":10005}");
        AdUtils.createAd(activity, "container_px", container, placeholder, null);
        shadowOf(activity.getMainLooper()).idle();
        assertEquals((int) (200 * density), container.getChildAt(0).getLayoutParams().width);
        assertEquals((int) (80 * density), container.getChildAt(0).getLayoutParams().height);

        // The container-based codes throw on a null container, and the catch hides the placeholder.
        putSlot("container_dp", "{\"id\":\"1\",\"type\":\"ttnativeexpress\",\"width\":10002,\"height\":10003}");
        placeholder.setVisibility(View.VISIBLE);
        assertNull(AdUtils.createAd(activity, "container_dp", null, placeholder, null));
        assertEquals(View.GONE, placeholder.getVisibility());
    }
}
