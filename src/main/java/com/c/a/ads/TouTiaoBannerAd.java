/*
 * Loads one ByteDance express banner through the shared adNative and shows it in the caller's
 * container. loadAd builds a sized AdSlot and requests a banner. On load, the first ad replaces
 * any earlier one, gets its listeners from bindInteraction and is rendered. Only a successful
 * render puts the view into the container and reveals the placeholder; load errors, empty results,
 * render failures and a dislike choice hide it. The listener hears only about clicks.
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

import java.util.List;

public class TouTiaoBannerAd extends TouTiaoBaseAd {
    /**
     * Holds the ad from the latest load, so that a new load or destroy can release it.
     */
    private TTNativeExpressAd expressAd = null;
    /**
     * Set on the first onDownloadActive and never cleared in this class.
     */
    private boolean downloadStarted = false;

    public TouTiaoBannerAd(Context context) {
        super(context);
    }

    @Override
    public void destroy() {
        // The base destroy runs first and drops adNative; then the held express ad is released.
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
            // adNative comes from the base constructor. If any of these is missing, no request is
            // made and the placeholder is hidden.
            if (context == null || container == null || adNative == null) {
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

            adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    // A load error only hides the placeholder; it is neither logged nor reported
                    // to the listener.
                    if (placeholder != null) {
                        placeholder.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    // A null or empty list counts as a failure: the placeholder is hidden and
                    // nothing is rendered.
                    if (ads == null || ads.size() == 0) {
                        if (placeholder != null) {
                            placeholder.setVisibility(View.GONE);
                        }
                        return;
                    }
                    // A previous load's ad is released before it is replaced.
                    if (expressAd != null) {
                        expressAd.destroy();
                    }
                    expressAd = ads.get(0);
                    // Listeners are bound before render, so onRenderSuccess and onRenderFail come
                    // back to this object.
                    bindInteraction(expressAd);
                    expressAd.render();
                }
            });
        } catch (Exception exc) {
            if (placeholder != null) {
                placeholder.setVisibility(View.GONE);
            }
        }
    }

    private void bindInteraction(TTNativeExpressAd ad) {
        try {
            ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    if (listener != null) {
                        listener.onAdClick(TouTiaoBannerAd.this);
                    }
                }

                @Override
                public void onAdShow(View view, int type) {
                }

                @Override
                public void onRenderFail(View view, String message, int code) {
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
            // The dislike callback needs the context as an Activity; a failure there is swallowed
            // inside bindDislike and does not stop the download binding below.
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
            // With no context, the ad simply gets no dislike callback.
            if (context == null) {
                return;
            }
            // The cast needs the context to be an Activity. A ClassCastException or any other
            // failure is caught below and leaves the ad without a dislike callback.
            ad.setDislikeCallback((Activity) context, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value) {
                    // Choosing a dislike option only hides the placeholder; the ad is not
                    // destroyed here.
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
