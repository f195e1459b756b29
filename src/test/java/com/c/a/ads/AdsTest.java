/*
 * Robolectric tests of each ad class's behaviour, driven through AdUtils.createAd with the shipped
 * slots or by calling loadAd on a class directly. The placeholder starts INVISIBLE so a test can
 * tell whether an ad made it VISIBLE or GONE, and the shared listener appends each event name to
 * calls so the order of clicks, closes and failures is compared as one string. After each create
 * the main looper is idled so results already posted are delivered before the asserts. The log
 * checks read ShadowLog, which records android.util.Log output, by tag.
 */
package com.c.a.ads;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mobads.AdView;
import com.engine.sdk.control.VersionController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private Activity activity;
    private FrameLayout container;
    private FrameLayout placeholder;
    /** The listener calls, in order. */
    private final StringBuilder calls = new StringBuilder();
    private final AdBase.AdListener listener = new AdBase.AdListener() {
        public void onAdClick(AdBase ad) {
            calls.append("click ");
        }

        public void onAdClose(AdBase ad) {
            calls.append("close ");
        }

        public void onAdFailed(AdBase ad) {
            calls.append("failed ");
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        VersionController.init(activity, "test", true, "app", "key", "code");
        placeholder = new FrameLayout(activity);
        container = new FrameLayout(activity);
        placeholder.addView(container);
        activity.setContentView(placeholder);
        // A start state that is neither VISIBLE nor GONE, so the asserts can tell which one the ad
        // code set.
        placeholder.setVisibility(View.INVISIBLE);
    }

    private AdBase create(String slotId) {
        AdBase ad = AdUtils.createAd(activity, slotId, container, placeholder, listener);
        // idle(0) runs tasks already due without moving the clock, so immediate results arrive but
        // timed ones, such as a splash's close, still wait.
        idle(0);
        return ad;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Also asserts the container holds exactly one view.
     */
    private View ad() {
        assertEquals(1, container.getChildCount());
        return container.getChildAt(0);
    }

    private static long logs(String tag, String text) {
        // Counts the tag's log lines whose message contains text, across the whole test.
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.contains(text)).count();
    }

    @Test
    public void baiduBannerIsPlacedAtTheScreensShortSideAndReportsClicks() {
        create("baidu_banner");
        assertTrue(ad() instanceof AdView);
        // Width is expected to be the shorter screen side and height to keep the slot's 640:100
        // ratio: a 1080 px side gives 1080*100/640 = 168 by integer division.
        int side = Math.min(activity.getResources().getDisplayMetrics().widthPixels, activity.getResources().getDisplayMetrics().heightPixels);
        assertEquals(side, ad().getLayoutParams().width);
        assertEquals(side * 100 / 640, ad().getLayoutParams().height);
        assertEquals(View.VISIBLE, placeholder.getVisibility());
        ad().performClick();
        assertEquals("click ", calls.toString());
    }

    @Test
    public void splashesShowTheirViewThenClose() {
        for (String slot : new String[]{"baidu_splash", "tt_splash"}) {
            // Reset for each slot because the two slots share calls, container and placeholder.
            calls.setLength(0);
            container.removeAllViews();
            placeholder.setVisibility(View.INVISIBLE);
            create(slot);
            assertEquals(View.VISIBLE, placeholder.getVisibility());
            ad().performClick();
            assertEquals("click ", calls.toString());
            // Three seconds on the looper clock are expected to end the splash, adding close after
            // the click.
            idle(3000);
            assertEquals(slot, "click close ", calls.toString());
        }
    }

    @Test
    public void interstitialsShowInADialogAndHideThePlaceholderOnDismiss() {
        for (String slot : new String[]{"baidu_inter", "tt_interaction"}) {
            calls.setLength(0);
            placeholder.setVisibility(View.VISIBLE);
            create(slot);
            // Interstitials show in a Dialog whose content view's first child is the ad.
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
            assertEquals("click ", calls.toString());
            // Dismissing is expected to hide the placeholder and leave the container empty.
            dialog.dismiss();
            idle(0);
            assertEquals(slot, View.GONE, placeholder.getVisibility());
            assertEquals(0, container.getChildCount());
        }
    }

    @Test
    public void baiduRewardVideoPlaysReportsCompletionAsAClickAndFinishesTheActivity() {
        create("baidu_reward");
        // Completion is expected to reach the listener as onAdClick, and the activity to be
        // finishing, right after create.
        assertEquals("click ", calls.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void touTiaoRewardVideoVerifiesTheRewardAndCloses() {
        TouTiaoRewardVideoAd ad = (TouTiaoRewardVideoAd) create("tt_reward");
        // The reward is expected to be verified and the ad closed without finishing the activity.
        assertTrue(ad.isRewardVerified());
        assertEquals("close ", calls.toString());
        assertFalse(activity.isFinishing());
        // A later load that fails leaves no reward from the earlier ad.
        ad.loadAd("tt_reward", "", 0, 0, container, placeholder, listener);
        idle(0);
        assertFalse(ad.isRewardVerified());
    }

    @Test
    public void expressAdsRenderIntoTheContainerAndReportClicks() {
        for (String slot : new String[]{"tt_banner", "tt_native"}) {
            calls.setLength(0);
            placeholder.setVisibility(View.INVISIBLE);
            create(slot);
            assertEquals(View.VISIBLE, placeholder.getVisibility());
            // Expected height is the slot's configured height times density, truncated, so the
            // config value is in dp.
            assertEquals((int) (AdUtils.getConfigInt(activity, slot, "height") * activity.getResources().getDisplayMetrics().density),
                    ad().getLayoutParams().height);
            ad().performClick();
            assertEquals(slot, "click ", calls.toString());
        }
    }

    @Test
    public void baiduSplashCloseIsHeldBackWhilePaused() {
        AdBase ad = create("baidu_splash");
        // resume alone closes nothing; while paused the 3 s close is held back; the next resume
        // delivers one close, and a further resume does not repeat it.
        ad.resume();
        assertEquals("", calls.toString());
        ad.pause();
        idle(3000);
        assertEquals("", calls.toString());
        ad.resume();
        assertEquals("close ", calls.toString());
        ad.resume();
        assertEquals("close ", calls.toString());
    }

    @Test
    public void baiduRewardVideoRetriesFourTimesThenFailsAndFinishes() {
        // Slot id "slot" with an empty code id, so every load is expected to fail.
        new BaiduRewardVideoAd(activity).loadAd("slot", "", 0, 0, container, placeholder, listener);
        idle(0);
        // Five logged failures, the first load plus four retries, before the listener hears a
        // single failure and the activity finishes.
        assertEquals(5, logs("BaiduRewardVideoAd", "onAdFailed empty"));
        assertEquals("failed ", calls.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void baiduInterstitialLoadsEverySecondUntilReadyOrPaused() {
        AdBase ad = new BaiduInterstitialAd(activity);
        ad.loadAd("slot", "", 0, 0, container, placeholder, listener);
        // Loads at 0, 1 and 2 s, each logging one failure with the empty code id.
        idle(2000);
        assertEquals(3, logs("BaiduInterstitialAd", "onAdFailed"));
        // After pause, three more seconds bring no further attempt.
        ad.pause();
        idle(3000);
        assertEquals(3, logs("BaiduInterstitialAd", "onAdFailed"));

        // With the shipped slot the ad is expected to become ready once within 3 s.
        create("baidu_inter");
        idle(3000);
        assertEquals(1, logs("BaiduInterstitialAd", "onAdReady"));
    }

    @Test
    public void emptyCodeIdFailsAsEachClassReportsIt() {
        // Each row holds an ad, the placeholder visibility and the listener calls expected after a
        // load with an empty code id; the classes differ in whether they hide the placeholder and
        // whether they report the failure.
        Object[][] cases = {
                {new BaiduBannerAd(activity), View.GONE, ""},
                {new BaiduSplashAd(activity), View.GONE, "failed "},
                {new BaiduInterstitialAd(activity), View.GONE, ""},
                {new TouTiaoBannerAd(activity), View.GONE, ""},
                {new TouTiaoInteractionAd(activity), View.VISIBLE, "failed "},
                {new TouTiaoRewardVideoAd(activity), View.VISIBLE, "failed "},
                {new TouTiaoNativeExpressAd(activity), View.GONE, "failed "},
                {new SplashAdLoader(activity), View.VISIBLE, "failed "}};
        for (Object[] c : cases) {
            calls.setLength(0);
            placeholder.setVisibility(View.VISIBLE);
            AdBase ad = (AdBase) c[0];
            ad.loadAd("slot", "", 640, 100, container, placeholder, listener);
            idle(0);
            // Destroyed only after the idle has delivered the failure, so it cannot hide one.
            ad.destroy();
            String name = ad.getClass().getSimpleName();
            assertEquals(name, c[1], placeholder.getVisibility());
            assertEquals(name, c[2], calls.toString());
        }
    }

    @Test
    public void destroyStopsLaterCallbacks() {
        // For each slot, destroy right after create is expected to stop every later callback and
        // leave the placeholder unchanged, even after 3 s.
        for (String slot : new String[]{"baidu_splash", "tt_splash", "tt_reward", "baidu_banner"}) {
            calls.setLength(0);
            placeholder.setVisibility(View.INVISIBLE);
            AdUtils.createAd(activity, slot, container, placeholder, listener).destroy();
            idle(3000);
            assertEquals(slot, "", calls.toString());
            assertEquals(slot, View.INVISIBLE, placeholder.getVisibility());
        }
    }

    @Test
    public void eventIsRecordedOnlyWhenTheSlotLogs() throws Exception {
        // With "log" false the show event is expected to stay out of the log; the shipped
        // tt_native slot logs it once, with appkey and channel taken from the init arguments "key"
        // and "test".
        AdUtilsTest.putSlot("quiet", "{\"id\":\"1\",\"type\":\"ttnativeexpress\",\"width\":300,\"height\":100,\"log\":false}");
        create("quiet");
        assertEquals(0, logs("MobclickAgent", "ttnativeexpress.show"));
        create("tt_native");
        assertEquals(1, logs("MobclickAgent", "event=ttnativeexpress.show"));
        assertEquals(1, logs("MobclickAgent", "appkey=key,channel=test"));
    }
}
