/*
 * Wraps a Baidu splash ad in the AdBase lifecycle. loadAd creates a SplashAd over the caller's
 * container, with one callback object that toggles the placeholder, logs show and error events,
 * and forwards failures and clicks to the listener. Every close, whether from the ad or from its
 * landing page, goes through dismiss. dismiss uses the active flag to hold back a close that
 * arrives while the host is paused, and resume delivers it later.
 */
package com.c.a.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashLpCloseListener;
import com.c.a.util.AdLog;

public class BaiduSplashAd extends AdBase {
    /**
     * True while the host is running. pause clears it, and a close during the pause sets it back
     * to true as a marker. resume leaves it true in every case.
     */
    private boolean active = true;
    private SplashAd splashAd = null;
    /**
     * Decides whether a landing-page close counts as a dismissal; nothing in this class changes
     * it.
     */
    private boolean closeOnLpClosed = true;

    public BaiduSplashAd(Context context){
        super(context);
    }

    @Override
    public void destroy() {
        super.destroy();
        if (splashAd != null) {
            splashAd.destroy();
            splashAd = null;
        }
    }

    @Override
    public void pause() {
        super.pause();
        active = false;
    }

    /**
     * A close held back by dismiss() while paused left active true, so it is delivered here. After
     * a pause with no close, active is false and nothing fires. A resume with no pause before it
     * fires nothing.
     */
    @Override
    public void resume() {
        // Read before super.resume, so the check below sees the state from before this resume.
        boolean paused = !showState;
        super.resume();
        if (paused && active) {
            dismiss();
        }
        active = true;
    }

    public void notifyClose() {
        // Listener exceptions are caught and dropped, so they do not reach the caller, such as an
        // SDK callback that came through dismiss.
        try {
            if (listener != null) {
                listener.onAdClose(this);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void loadAd(String slotId, String adId, int width, int height, ViewGroup adContainer, ViewGroup adPlaceholder, AdListener adListener) {
        super.loadAd(slotId, adId, width, height, adContainer, adPlaceholder, adListener);
        try {
            // With no context or container, no SplashAd is built: the placeholder is hidden and
            // destroy finds nothing to release.
            if (context == null || container == null) {
                if (placeholder != null) {
                    placeholder.setVisibility(View.GONE);
                }
                return;
            }
            SplashLpCloseListener splashLpCloseListener = new SplashLpCloseListener() {

                @Override
                public void onLpClosed() {
                    AdLog.info("BaiduSplashAd", "onLpClosed");
                    if (closeOnLpClosed) {
                        dismiss();
                    }
                }

                @Override
                public void onAdDismissed() {
                    AdLog.info("BaiduSplashAd", "onAdDismissed");
                    dismiss();
                }

                @Override
                public void onAdFailed(String msg) {
                    try {
                        AdLog.info("BaiduSplashAd", "onAdFailed " + msg);
                        if (placeholder != null) {
                            placeholder.setVisibility(View.GONE);
                        }
                        if (listener != null) {
                            listener.onAdFailed(BaiduSplashAd.this);
                        }
                        logEvent("baidusplash.error", msg);
                    } catch (Exception exc) {
                    }
                }

                @Override
                public void onAdPresent() {
                    try {
                        AdLog.info("BaiduSplashAd", "onAdPresent");
                        if (placeholder != null) {
                            placeholder.setVisibility(View.VISIBLE);
                        }
                        logEvent("baidusplash.show", "");
                    } catch (Exception exc) {
                    }
                }

                @Override
                public void onAdClick() {
                    AdLog.info("BaiduSplashAd", "onAdClick");
                    if (listener != null) {
                        listener.onAdClick(BaiduSplashAd.this);
                    }
                }
            };

            // No separate load call follows, so building the SplashAd is the whole request; the
            // object is kept for destroy. If the constructor throws, the catch below hides the
            // placeholder and logs the event.
            splashAd = new SplashAd(context, adContainer, splashLpCloseListener, adId, true);
        } catch (Exception e) {
            if (placeholder != null) {
                placeholder.setVisibility(View.GONE);
            }
            logEvent("baidusplash.exception", "");
        }
    }

    /**
     * While running, the listener gets onAdClose at once. While paused, nothing is sent and active
     * flips to true, so resume delivers the close. A second close in the same pause then finds
     * active true and goes out immediately.
     */
    private void dismiss() {
        if (active) {
            notifyClose();
        } else {
            active = true;
        }
    }
}
