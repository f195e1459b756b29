/*
 * Loads a Baidu interstitial and shows it once it is ready, driven by three flags. loadAd sets the
 * listener and starts retryLoad, which calls the SDK load and reposts itself every second on the
 * content view's first child until adReady is set, the ad is paused or it is destroyed. onAdReady
 * sets adReady and calls showAd, which shows the ad at most once and only while showState is true;
 * resume restarts whichever step a pause held back. The placeholder becomes visible on present and
 * is hidden on dismiss or failure.
 */
package com.c.a.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.c.a.util.AdLog;
import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;

public class BaiduInterstitialAd extends AdBase {
    private InterstitialAd interstitialAd = null;
    /**
     * Set by onAdReady and never cleared, so once it is true retryLoad stops and resume goes to
     * showAd instead.
     */
    private boolean adReady = false;
    /**
     * Set once the ready ad is shown, so it shows only once.
     */
    private boolean adShown = false;
    /**
     * True while the next retryLoad tick is posted.
     */
    private boolean retryPosted = false;

    public BaiduInterstitialAd(Context context) {
        super(context);
        AdLog.debug("BaiduInterstitialAd", "BaiduInterstitialAd");
    }

    @Override
    public void pause() {
        super.pause();
        AdLog.debug("BaiduInterstitialAd", "pause,mShowState=" + showState);
    }

    @Override
    public void resume() {
        super.resume();
        AdLog.debug("BaiduInterstitialAd", "resume,mShowState=" + showState);
        // A pause ends the retry loop and holds back the show of an ad that became ready, so both
        // go on here. A tick still posted goes on with the loop by itself.
        if (adReady) {
            showAd();
        } else if (!retryPosted) {
            retryLoad();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // With interstitialAd null, a retry tick that is still posted returns at its first check.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    @Override
    public void loadAd(String slotId, String adId, int width, int height, ViewGroup container, ViewGroup placeholder, final AdListener listener) {
        super.loadAd(slotId, adId, width, height, container, placeholder, listener);
        try {
            // No container is needed, since the SDK shows the interstitial over the Activity.
            if (context == null) {
                if (placeholder != null) {
                    placeholder.setVisibility(View.GONE);
                }
                return;
            }
            interstitialAd = new InterstitialAd(context, adId);
            AdLog.debug("BaiduInterstitialAd", "loadAd,codeId=" + adId + ",mInterAd=" + interstitialAd.toString());
            interstitialAd.setListener(new InterstitialAdListener() {

                @Override
                public void onAdReady() {
                    AdLog.debug("BaiduInterstitialAd", "onAdReady");
                    // Set before showAd so that a show blocked by a pause can be taken up by
                    // resume later.
                    adReady = true;
                    showAd();
                }

                @Override
                public void onAdPresent() {
                    AdLog.debug("BaiduInterstitialAd", "onAdPresent");
                    if (BaiduInterstitialAd.this.placeholder != null) {
                        BaiduInterstitialAd.this.placeholder.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAdClick(InterstitialAd interstitialAd) {
                    AdLog.debug("BaiduInterstitialAd", "onAdClick");
                    if (BaiduInterstitialAd.this.listener != null) {
                        BaiduInterstitialAd.this.listener.onAdClick(BaiduInterstitialAd.this);
                    }
                }

                @Override
                public void onAdDismissed() {
                    AdLog.debug("BaiduInterstitialAd", "onAdDismissed");
                    if (BaiduInterstitialAd.this.placeholder != null) {
                        BaiduInterstitialAd.this.placeholder.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAdFailed(String reason) {
                    AdLog.info("BaiduInterstitialAd", "onAdFailed " + reason);
                    if (BaiduInterstitialAd.this.placeholder != null) {
                        BaiduInterstitialAd.this.placeholder.setVisibility(View.GONE);
                    }
                }
            });
            // Starts a load that repeats every second until the ad is ready, is paused or
            // destroyed, or the content view has no child. resume() starts it again.
            retryLoad();
        } catch (Exception e) {
            if (placeholder != null) {
                placeholder.setVisibility(View.GONE);
            }
        }
    }

    private void retryLoad() {
        try {
            AdLog.debug("BaiduInterstitialAd", "loadAd,mAdReady=" + adReady + ",mShowState=" + showState);
            // A Context that is not an Activity ends the loop at once, since the retry needs a
            // view to post on and showAd needs an Activity.
            if (!showState || interstitialAd == null || adReady || context == null || !(context instanceof Activity)) {
                return;
            }
            // Each tick asks the SDK for a new load until onAdReady sets adReady.
            interstitialAd.loadAd();
            // The content view's first child only serves to post the delayed retry; when there is
            // no child, no tick is posted and retryPosted stays false.
            ViewGroup viewGroup = (ViewGroup) (((Activity) context).findViewById(android.R.id.content));
            View view = viewGroup.getChildAt(0);
            if (view != null) {
                // postDelayed returns false if the Runnable could not be queued, which leaves
                // retryPosted false so resume can restart the loop.
                retryPosted = view.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Cleared before calling retryLoad, so a tick that ends the loop leaves
                        // the flag false for resume.
                        retryPosted = false;
                        retryLoad();
                    }
                }, 1000);
            }
        } catch (Exception e) {
        }
    }

    private void showAd() {
        try {
            AdLog.debug("BaiduInterstitialAd", "showAd.mAdReady=" + adReady + ",mShowState=" + showState);
            // Does not check adReady. onAdReady and resume() call it only once the flag is set.
            if (!showState || adShown || interstitialAd == null || context == null || !(context instanceof Activity)) {
                return;
            }
            interstitialAd.showAd((Activity) context);
            // Set only after the show call returns; if it throws, the catch leaves adShown false
            // and a later resume can try again.
            adShown = true;
        } catch (Exception e) {
        }
    }
}
