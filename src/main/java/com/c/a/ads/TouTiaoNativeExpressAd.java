/*
 * Loads one ByteDance native express ad into the caller's container. loadAd requests it through
 * adNative. A load error or an empty result hides the placeholder, calls the listener's onAdFailed
 * and logs an error event. A loaded ad replaces any earlier one, gets its listeners from
 * bindInteraction and is rendered. onRenderSuccess swaps the rendered view into the container and
 * reveals the placeholder, while a render failure or a dislike choice hides it. Clicks reach the
 * listener, and the download listener only records that a download has begun.
 */
package com.c.a.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.c.a.util.AdLog;

import java.util.List;

public class TouTiaoNativeExpressAd extends TouTiaoBaseAd {
    /**
     * Holds the ad from the latest load, so that a new load or destroy can release it.
     */
    private TTNativeExpressAd expressAd = null;
    /**
     * Set on the first onDownloadActive and never cleared in this class.
     */
    private boolean downloadStarted = false;

    public TouTiaoNativeExpressAd(Context context) {
        super(context);
    }

    @Override
    public void destroy() {
        // The base destroy drops adNative first; then the held express ad is released.
        super.destroy();
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
    }

    @Override
    public void loadAd(String slotId, String adId, int width, int height, ViewGroup adContainer, ViewGroup adPlaceholder, AdListener adListener) {
        super.loadAd(slotId, adId, width, height, adContainer, adPlaceholder, adListener);
        try {
            // The debug message names only the container, but it is logged when any of the three
            // values is missing.
            if (context == null || container == null || adNative == null) {
                AdLog.debug("TTAdNativeExpressAd", "mContainerParent is null");
                if (placeholder != null) {
                    placeholder.setVisibility(View.GONE);

                }
                return;
            }
            // Asks for a single ad whose express view should fit the caller's width and height.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(adId)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(width, height)
                    .build();

            adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    // The try keeps a throwing listener or logger from escaping into the SDK
                    // callback.
                    try {
                        AdLog.debug("TTAdNativeExpressAd", "onError,message=" + message);
                        if (placeholder != null) {
                            placeholder.setVisibility(View.GONE);

                        }
                        if (listener != null) {
                            listener.onAdFailed(TouTiaoNativeExpressAd.this);
                        }
                        logEvent("ttnativeexpress.error", message);
                    } catch (Exception exc) {
                    }
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    try {
                        // A null or empty list is handled like a load error, with a size note in
                        // place of the SDK message.
                        if (ads == null || ads.size() == 0) {
                            AdLog.debug("TTAdNativeExpressAd", "onNativeExpressAdLoad size=0");
                            if (placeholder != null) {
                                placeholder.setVisibility(View.GONE);
                            }
                            if (listener != null) {
                                listener.onAdFailed(TouTiaoNativeExpressAd.this);
                            }
                            logEvent("ttnativeexpress.error", "size=0");
                            return;
                        }
                        // A previous load's ad is released before it is replaced.
                        if (expressAd != null) {
                            expressAd.destroy();
                        }
                        expressAd = ads.get(0);
                        // Listeners are bound before render, so the render callbacks come back to
                        // this object.
                        bindInteraction(expressAd);
                        expressAd.render();// 渲染广告
                        // Logged right after render starts, before onRenderSuccess confirms it, so
                        // it also counts ads that later fail to render.
                        logEvent("ttnativeexpress.show", "");
                    } catch (Exception exc) {
                    }
                }
            });
        } catch (Exception exc) {
            AdLog.debug("TTAdNativeExpressAd", "Exception");
            if (placeholder != null) {
                placeholder.setVisibility(View.GONE);
            }
            // getMessage can be null for some exceptions, in which case null is passed as the
            // event detail.
            logEvent("ttnativeexpress.exception", exc.getMessage());
        }
    }

    private void bindInteraction(TTNativeExpressAd ad) {
        try {
            //设置广告交互监听回调
            ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    if (listener != null) {
                        listener.onAdClick(TouTiaoNativeExpressAd.this);
                    }
                }

                @Override
                public void onAdShow(View view, int type) {
                }

                @Override
                public void onRenderFail(View view, String message, int code) {
                    AdLog.debug("TTAdNativeExpressAd", "onRenderFail");
                    if (placeholder != null) {
                        placeholder.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    // removeAllViews runs first, so repeated renders leave only the newest view in
                    // the container.
                    if (container != null) {
                        container.removeAllViews();
                        container.addView(view);
                    }
                    if (placeholder != null) {
                        placeholder.setVisibility(View.VISIBLE);
                    }
                }
            });
            // A failure inside bindDislike is swallowed there and does not stop the download
            // binding below.
            bindDislike(ad, false);

            // Only ads whose interaction type is a download get a download listener.
            if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                return;
            }
            ad.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onIdle() {
                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    if (!downloadStarted) {
                        downloadStarted = true;
                    }
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                }
            });
        } catch (Exception exc) {
        }
    }

    private void bindDislike(TTNativeExpressAd ad, boolean custom) {
        try {
            if (context == null) {
                return;
            }
            // The cast needs the context to be an Activity. A ClassCastException or any other
            // failure is caught below and leaves the ad without a dislike callback.
            ad.setDislikeCallback((Activity) context, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value) {
                    AdLog.debug("TTAdNativeExpressAd", "onSelected");
                    // Choosing a dislike option only hides the placeholder; the view stays in the
                    // container and the ad is not destroyed.
                    if (placeholder != null) {
                        placeholder.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onRefuse() {
                }
            });
        } catch (Exception exc) {
        }
    }
}
