/*
 * Loads a Baidu reward video and plays it as soon as the video has downloaded, treating the host
 * Activity as belonging to the ad. loadAd builds the RewardVideoAd with a listener and starts the
 * first load. onVideoDownloadSuccess shows the video, playCompletion reports to the listener
 * through onAdClick, and closing the ad finishes the Activity. A failure reloads up to four times
 * before it reports onAdFailed, finishes the Activity and logs the reason.
 */
package com.c.a.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.c.a.util.AdLog;
import com.baidu.mobads.rewardvideo.RewardVideoAd;

public class BaiduRewardVideoAd extends AdBase {
    private RewardVideoAd rewardVideoAd = null;
    /**
     * Counts reloads after failures and is never reset, so one instance gets at most four retries
     * in all.
     */
    private int retryCount = 0;

    public BaiduRewardVideoAd(Context context) {
        super(context);
        AdLog.debug("BaiduRewardVideoAd", "BaiduRewardVideoAd");
    }

    @Override
    public void destroy() {
        super.destroy();
        if (rewardVideoAd != null) {
            // Once this is null, the callbacks that check rewardVideoAd skip showing and
            // reloading.
            rewardVideoAd = null;
        }
    }

    @Override
    public void loadAd(String slotId, String adId, int width, int height, ViewGroup container, ViewGroup placeholder, final AdListener listener) {
        super.loadAd(slotId, adId, width, height, container, placeholder, listener);
        try {
            if (context == null) {
                if (placeholder != null) {
                    placeholder.setVisibility(View.GONE);
                }
                return;
            }
            rewardVideoAd = new RewardVideoAd(context, adId, new RewardVideoAd.RewardVideoAdListener() {

                @Override
                public void onAdShow() {
                    try {
                        AdLog.debug("BaiduRewardVideoAd", "onAdShow");
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onAdClick() {
                    AdLog.debug("BaiduRewardVideoAd", "onAdClick");
                }

                @Override
                public void onAdClose(float playProgress) {
                    AdLog.debug("BaiduRewardVideoAd", "onAdClose");
                    // Closing finishes the Activity at any play progress; playProgress is not
                    // checked.
                    if (context != null && context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }

                @Override
                public void onVideoDownloadSuccess() {
                    try {
                        AdLog.debug("BaiduRewardVideoAd", "onVideoDownloadSuccess");
                        if (rewardVideoAd != null) {
                            // Plays as soon as the download completes, without consulting the
                            // showState flag kept by AdBase.
                            rewardVideoAd.show();
                        }
                        logEvent("baidurewardvideo.show", "");
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onVideoDownloadFailed() {
                    AdLog.debug("BaiduRewardVideoAd", "onVideoDownloadFailed");
                }

                @Override
                public void playCompletion() {
                    AdLog.debug("BaiduRewardVideoAd", "playCompletion");
                    // A completed play is passed on as onAdClick, the listener method this class
                    // uses to report success.
                    if (BaiduRewardVideoAd.this.listener != null) {
                        BaiduRewardVideoAd.this.listener.onAdClick(BaiduRewardVideoAd.this);
                    }
                }

                @Override
                public void onAdFailed(String reason) {
                    try {
                        AdLog.info("BaiduRewardVideoAd", "onAdFailed " + reason);
                        AdLog.info("BaiduRewardVideoAd", "onAdFailed ,mRetry=" + retryCount);
                        if (rewardVideoAd != null) {
                            AdLog.info("BaiduRewardVideoAd", "onAdFailed ,mRewardVideoAd.isReady()=" + rewardVideoAd.isReady());
                        }
                        // Reloads while retryCount is 0 to 3, so the fifth failure in a row, after
                        // four reloads, takes the else branch.
                        if (rewardVideoAd != null && retryCount < 4) {
                            retryCount++;
                            rewardVideoAd.load();
                        } else {
                            // If destroy has cleared context or it is not an Activity, the
                            // listener is not told, but the error is still logged.
                            if (context != null && context instanceof Activity) {
                                if (BaiduRewardVideoAd.this.listener != null) {
                                    BaiduRewardVideoAd.this.listener.onAdFailed(BaiduRewardVideoAd.this);
                                }
                                ((Activity) context).finish();
                            }
                            logEvent("baidurewardvideo.error", reason);
                        }
                    } catch (Exception e) {
                    }
                }
            }, true);
            // The first load; later loads come only from onAdFailed.
            rewardVideoAd.load();
        } catch (Exception e) {
            if (placeholder != null) {
                placeholder.setVisibility(View.GONE);
            }
            // Setup errors go under a separate event name from load failures.
            logEvent("baidurewardvideo.exception", e.getMessage());
        }
    }
}
