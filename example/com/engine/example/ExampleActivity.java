/*
 * Starts the version check and one ad. onCreate sets the SDK up, gives its requests the server URL
 * from the launching intent, runs the version check, then builds a hidden placeholder frame
 * holding a container frame and asks AdUtils for the ad of the intent's "slot" extra. The ad is
 * kept so the activity's resume, pause and destroy calls reach it; each is skipped when createAd
 * gave no ad. The listener only prints each event.
 */
package com.engine.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.c.a.ads.AdBase;
import com.c.a.ads.AdUtils;
import com.engine.sdk.control.VersionController;
import com.engine.sdk.data.manager.VersionDataManager;

/**
 * The app's part: sets the SDK up, checks for a new version, and shows the ad of the slot it is
 * started with in a container of its own layout.
 */
public class ExampleActivity extends Activity {
    /**
     * Package-visible so ExampleHost can read the ad view placed in it.
     */
    FrameLayout container;
    /**
     * Starts gone; ExampleHost prints its visibility before and after the ad runs.
     */
    FrameLayout placeholder;
    private AdBase ad = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VersionController.init(this, "example", false, "example-app", "example-umeng-key", "example-code");
        // The base URL comes from the intent; ExampleHost passes its local server's address here.
        VersionDataManager.getInstance().initRetrofit(getIntent().getStringExtra("server"));
        VersionController.checkVersion(this);

        // The container sits inside the placeholder, and both are set as content before createAd,
        // so the ad can attach its view and show or hide the placeholder.
        placeholder = new FrameLayout(this);
        placeholder.setVisibility(View.GONE);
        container = new FrameLayout(this);
        placeholder.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(placeholder);
        // May be null (AdUtilsTest expects null for a slot with no id or an unknown type), which
        // the lifecycle methods allow for.
        ad = AdUtils.createAd(this, getIntent().getStringExtra("slot"), container, placeholder, new AdBase.AdListener() {
            @Override
            public void onAdClick(AdBase ad) {
                System.out.println("  listener: onAdClick");
            }

            @Override
            public void onAdClose(AdBase ad) {
                System.out.println("  listener: onAdClose");
            }

            @Override
            public void onAdFailed(AdBase ad) {
                System.out.println("  listener: onAdFailed");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ad != null) {
            ad.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (ad != null) {
            ad.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ad != null) {
            ad.destroy();
        }
    }
}
