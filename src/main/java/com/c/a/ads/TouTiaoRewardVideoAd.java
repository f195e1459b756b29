/*
 * Loads a ByteDance rewarded video and plays it as soon as it is cached. loadAd clears
 * rewardVerified and requests a video whose orientation follows the width argument.
 * onRewardVideoAdLoad stores the ad and attaches interaction and download listeners;
 * onRewardVideoCached then shows it on the context as an Activity and drops the reference. The
 * interaction listener forwards the close to the listener and records the verify result for
 * isRewardVerified. Load errors reach onAdFailed and are logged.
 */
package com.c.a.ads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.c.a.util.AdLog;

public class TouTiaoRewardVideoAd extends TouTiaoBaseAd {
    /**
     * Set by onRewardVideoAdLoad and cleared once a show call returns, so one loaded ad is shown
     * at most once.
     */
    private TTRewardVideoAd rewardVideoAd = null;
    /**
     * Set on the first onDownloadActive and cleared again on onIdle.
     */
    private boolean downloadStarted = false;
    /**
     * Written by onRewardVerify with the SDK's verdict, so it also stays false when that verdict
     * is false.
     */
    private boolean rewardVerified = false;

    public TouTiaoRewardVideoAd(Context context) {
        super(context);
    }

    /**
     * This is false until onRewardVerify arrives. Each loadAd resets it, so it tells of the last
     * loaded ad alone.
     */
    public boolean isRewardVerified(){
        return rewardVerified;
    }

    @Override
    public void destroy() {
        // Only the reference is dropped; the base destroy has already cleared adNative.
        super.destroy();
        if (rewardVideoAd != null) {
            rewardVideoAd = null;
        }
    }

    @Override
    public void loadAd(String slotId, String adId, int width, int height, ViewGroup adContainer, ViewGroup adPlaceholder, AdListener adListener) {
        AdLog.debug("TTAdRewardVideoAd", "111");
        super.loadAd(slotId, adId, width, height, adContainer, adPlaceholder, adListener);
        // Reset before the early return below, so a verdict from a previous ad never carries over,
        // even when no request is made.
        rewardVerified = false;
        try {
            AdLog.debug("TTAdRewardVideoAd", "222");
            // Unlike the express ads, a missing context or adNative returns silently: there is no
            // listener call and no log event.
            if (context == null || adNative == null) {
                return;
            }
            AdLog.debug("TTAdRewardVideoAd", "333");
            // Any positive width asks for landscape; zero or negative asks for portrait. For
            // example, width 1280 gives HORIZONTAL and width 0 gives VERTICAL. Height is not used
            // here.
            final int orientation = width > 0 ?
                    TTAdConstant.HORIZONTAL : TTAdConstant.VERTICAL;
            // Unlike the express ads, no size or ad count is set; the orientation is the only
            // layout hint.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(adId)
                    .setSupportDeepLink(true)
                    .setRewardName("金币") //奖励的名称
                    .setRewardAmount(1)   //奖励的数量
                    .setUserID("")//用户id
                    .setMediaExtra("") //附加参数
                    .setOrientation(orientation) //期望视频的播放方向
                    .build();
            // Showing depends on onRewardVideoAdLoad storing the ad before onRewardVideoCached
            // runs; otherwise the cached callback returns without showing anything.
            adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    try {
                        AdLog.debug("TTAdRewardVideoAd", "load error : " + code + ", " + message);
                        if (listener != null) {
                            listener.onAdFailed(TouTiaoRewardVideoAd.this);
                        }
                        logEvent("ttrewardvideo.error", message);
                    } catch (Exception exc) {
                    }
                }

                @Override
                public void onRewardVideoCached() {
                    AdLog.debug("TTAdRewardVideoAd", "onRewardVideoCached");
                    // A null ad means either that the load callback has not stored one yet or that
                    // it has already been shown.
                    if (rewardVideoAd == null || context == null) {
                        return;
                    }
                    try {
                        AdLog.debug("TTAdRewardVideoAd", "555,mttRewardVideoAd=" + rewardVideoAd);
                        AdLog.debug("TTAdRewardVideoAd", "555,mContext=" + context);
                        //展示广告
                        rewardVideoAd.showRewardVideoAd((Activity) context);
                        AdLog.debug("TTAdRewardVideoAd", "666");
                        // Cleared after showing, so a repeated cached callback cannot show the
                        // same ad again. It is not reached if the show throws, which leaves the ad
                        // stored.
                        rewardVideoAd = null;
                    } catch (Exception ex) {
                        // A context that is not an Activity fails the cast above. The exception is
                        // only logged, and the listener is not told.
                        AdLog.debug("ttad.exception", ex.getMessage());
                    }
                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                    try {
                        AdLog.debug("TTAdRewardVideoAd", "onRewardVideoAdLoad,ad=" + ad);
                        // If attaching the listeners throws, the catch below swallows it and the
                        // show event is not logged, though the ad stays stored.
                        rewardVideoAd = ad;
                        rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                            @Override
                            public void onAdShow() {
                                AdLog.debug("TTAdRewardVideoAd", "rewardVideoAd show");
                            }

                            @Override
                            public void onAdVideoBarClick() {
                                // Bar clicks are only logged; they are not forwarded to the
                                // listener.
                                AdLog.debug("TTAdRewardVideoAd", "rewardVideoAd bar click");
                            }

                            @Override
                            public void onAdClose() {
                                AdLog.debug("TTAdRewardVideoAd", "rewardVideoAd close");
                                if (listener != null) {
                                    // The close is one of only two events forwarded to the
                                    // listener; the other is a load error.
                                    listener.onAdClose(TouTiaoRewardVideoAd.this);
                                }
                            }

                            //视频播放完成回调
                            @Override
                            public void onVideoComplete() {
                                AdLog.debug("TTAdRewardVideoAd", "rewardVideoAd complete");
                            }

                            @Override
                            public void onVideoError() {
                                AdLog.debug("TTAdRewardVideoAd", "rewardVideoAd error");
                            }

                            //奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
                            @Override
                            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                                AdLog.debug("TTAdRewardVideoAd", "rewardVideoAd onRewardVerify,verify:" + rewardVerify
                                        + " amount:" + rewardAmount +
                                        " name:" + rewardName);
                                // Each call overwrites the flag, so the last verdict wins; the
                                // amount and name are only logged.
                                rewardVerified = rewardVerify;
                            }

                            @Override
                            public void onSkippedVideo() {
                                AdLog.debug("TTAdRewardVideoAd", "rewardVideoAd has onSkippedVideo");
                            }

                        });
                        rewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                            @Override
                            public void onIdle() {
                                // Unlike the express ads, idle clears the flag, so it reflects the
                                // current download rather than any past one.
                                downloadStarted = false;
                            }

                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                AdLog.debug("TTAdRewardVideoAd", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                                // Only the first progress report changes the flag; later ones just
                                // log.
                                if (!downloadStarted) {
                                    downloadStarted = true;
                                }
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                                AdLog.debug("TTAdRewardVideoAd", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                AdLog.debug("TTAdRewardVideoAd", "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                AdLog.debug("TTAdRewardVideoAd", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);
                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {
                                AdLog.debug("TTAdRewardVideoAd", "onInstalled==" + ",fileName=" + fileName + ",appName=" + appName);
                            }
                        });
                        // Logged when the ad object arrives, before it is cached or shown.
                        logEvent("ttrewardvideo.show", "");
                    } catch (Exception exc) {
                    }
                }
            });
            AdLog.debug("TTAdRewardVideoAd", "444");
        } catch (Exception exc) {
            // A failure while building or sending the request is only logged; the listener is not
            // told.
            AdLog.debug("ttrewardvideo.exception", exc.getMessage());
        }

    }
}
