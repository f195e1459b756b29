/*
 * Loads one ByteDance express interaction ad and shows it on the Activity instead of in a
 * container. loadAd requests it through adNative. On load, the first ad replaces any earlier one,
 * and listeners are bound and rendering started only while showState is true. A successful render
 * calls showInteractionExpressAd; a dismissal or a render failure hides the placeholder. Load
 * errors and empty results go to the listener as failures and are logged, and clicks are forwarded
 * as well.
 */
package com.c.a.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class TouTiaoInteractionAd extends TouTiaoBaseAd {
    /**
     * onRenderSuccess shows this field, not the view it is handed, so the field must still hold
     * the ad that rendered.
     */
    private TTNativeExpressAd interactionAd = null;
    /**
     * Set on the first onDownloadActive and never cleared in this class.
     */
    private boolean downloadStarted = false;

    public TouTiaoInteractionAd(Context context) {
        super(context);
    }

    @Override
    public void destroy() {
        // The base destroy drops adNative first; then the held ad is released.
        super.destroy();
        if (interactionAd != null) {
            interactionAd.destroy();
            interactionAd = null;
        }
    }

    @Override
    public void loadAd(String slotId, String adId, int width, int height, ViewGroup adContainer, ViewGroup adPlaceholder, AdListener adListener) {
        super.loadAd(slotId, adId, width, height, adContainer, adPlaceholder, adListener);
        try {
            // There is no container check, because the ad is shown on the Activity and never added
            // to a view group.
            if (context == null || adNative == null) {
                if (placeholder != null) {
                    placeholder.setVisibility(View.GONE);
                }
                return;
            }

            // Asks for a single ad sized to the caller's width and height.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(adId)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(width, height)
                    .build();

            adNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    // Unlike an empty result, a load error leaves the placeholder as it is; it
                    // only reports to the listener and logs the message.
                    try {
                        if (listener != null) {
                            listener.onAdFailed(TouTiaoInteractionAd.this);
                        }
                        logEvent("ttinteractionexpress.error", message);
                    } catch (Exception exc) {
                    }
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    try {
                        // A null or empty list is a failure: the placeholder is hidden, the
                        // listener is told, and the event is logged with a size note.
                        if (ads == null || ads.size() == 0) {
                            if (placeholder != null) {
                                placeholder.setVisibility(View.GONE);
                            }
                            if (listener != null) {
                                listener.onAdFailed(TouTiaoInteractionAd.this);
                            }
                            logEvent("ttinteractionexpress.error", "size=0");
                            return;
                        }
                        // A previous load's ad is released before it is replaced.
                        if (interactionAd != null) {
                            interactionAd.destroy();
                        }
                        interactionAd = ads.get(0);
                        // When showState is false, the ad is stored with no listeners and no
                        // rendering; the show event below is still logged.
                        if(showState && interactionAd!=null) {
                            bindInteraction(interactionAd);
                            interactionAd.render();
                        }
                        // Logged as soon as the ad arrives, before any render result.
                        logEvent("ttinteractionexpress.show", "");
                    } catch (Exception exc) {
                    }
                }
            });
        } catch (Exception exc) {
            if (placeholder != null) {
                placeholder.setVisibility(View.GONE);
            }
            logEvent("ttinteractionexpress.exception", exc.getMessage());
        }
    }

    private void bindInteraction(TTNativeExpressAd ad) {
        try {
            ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                @Override
                public void onAdDismiss() {
                    // Closing the shown ad only hides the placeholder; the listener is not told of
                    // the close.
                    if (placeholder != null) {
                        placeholder.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAdClicked(View view, int type) {
                    // Clicks are the only interaction passed on to the listener.
                    if (listener != null) {
                        listener.onAdClick(TouTiaoInteractionAd.this);
                    }
                }

                @Override
                public void onAdShow(View view, int type) {
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    if (placeholder != null) {
                        placeholder.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    // The instanceof test also covers a null context. With a context that is not
                    // an Activity, the rendered ad is not displayed.
                    if (context != null && context instanceof Activity) {
                        interactionAd.showInteractionExpressAd((Activity) context);
                    }
                }
            });

            // Only ads whose interaction type is a download get a download listener.
            if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                return;
            }
            ad.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onIdle() {}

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
}
