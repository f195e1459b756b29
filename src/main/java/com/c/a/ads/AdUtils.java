/*
 * Turns a slot id into a started ad. Per-slot settings are read from the file ad.json through
 * AppUtils.readFile, parsed once and cached in a static field, and each getter answers from the
 * object stored under that slot id. createAd checks the slot's id and show interval, resolves
 * special width and height codes, picks the ad class from the slot's type, then calls
 * setLogEnabled and loadAd on it and records the show time. Each path that yields no ad hides the
 * placeholder.
 */
package com.c.a.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.c.a.util.AdLog;
import com.c.a.util.AppUtils;
import com.c.a.util.UIUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AdUtils {
    /**
     * Stays null until a non-empty file parses, so a missing or invalid file makes later getter
     * calls read the file again.
     */
    private static JSONObject config = null;

    /**
     * Does nothing once config is set; read and parse errors are swallowed and leave config null.
     */
    public static void loadConfig(Context context) {
        try {
            if (config == null) {
                String data = AppUtils.readFile(context, "ad.json");
                AdLog.debug("AdUtils", "loadAds,data=" + data);
                if (data != null && !data.equals("")) {
                    try {
                        config = new JSONObject(data);
                    } catch (JSONException e) {
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns "" when config is not loaded, the slot is absent or the key is missing; a slot
     * without "id" therefore gives "", which createAd treats as no ad.
     */
    public static String getConfigString(Context context, String slotId, String key) {
        if (config == null) {
            loadConfig(context);
        }
        if (config != null && slotId != null && key != null) {
            try {
                JSONObject jsonObject = config.getJSONObject(slotId);
                return jsonObject.getString(key);
            } catch (JSONException e) {
            }
        }
        return "";
    }

    /**
     * Any lookup failure gives 0, so a missing "interval", "width" or "height" reads as 0.
     */
    public static int getConfigInt(Context context, String slotId, String key) {
        if (config == null) {
            loadConfig(context);
        }
        if (config != null && slotId != null && key != null) {
            try {
                JSONObject jsonObject = config.getJSONObject(slotId);
                return jsonObject.getInt(key);
            } catch (JSONException e) {
            }
        }
        return 0;
    }

    /**
     * A missing "log" key gives false, so logging stays off unless the slot turns it on.
     */
    public static boolean getConfigBoolean(Context context, String slotId, String key) {
        if (config == null) {
            loadConfig(context);
        }
        if (config != null && slotId != null && key != null) {
            try {
                JSONObject jsonObject = config.getJSONObject(slotId);
                return jsonObject.getBoolean(key);
            } catch (JSONException e) {
            }
        }
        return false;
    }

    /**
     * Returns the started ad, or null when context or slotId is null, the slot has no id, the slot
     * is still inside its interval, the type is unknown, or an exception occurs.
     */
    public static AdBase createAd(Context context, String slotId, ViewGroup container, ViewGroup placeholder, AdBase.AdListener listener) {
        if (context != null && slotId != null) {
            try {
                String adId = getConfigString(context, slotId, "id");
                if (adId != null && !adId.equals("")) {
                    int adInterval = getConfigInt(context, slotId, "interval");
                    // While still inside the interval since the last recorded show, the slot is
                    // skipped; updateAdShowTime below starts a new window only when an ad is
                    // started.
                    if (!AppUtils.isInAdShowInterval(context, slotId, adInterval)) {
                        String adType = getConfigString(context, slotId, "type");
                        AdBase ad = null;
                        int width = getConfigInt(context, slotId, "width");
                        int height = getConfigInt(context, slotId, "height");
                        // Special sizes: screen size in dp, container size in dp, container size in px
                        if (width == 10000) {
                            width = UIUtils.convertPxToDp(context, AppUtils.getScreenWidth(context));
                        } else if (width == 10002) {
                            // Code 10002 converts the container's current pixel width to dp, so a
                            // container that has not been laid out yet gives 0.
                            width = UIUtils.convertPxToDp(context, container.getWidth());
                        } else if (width == 10004) {
                            // Code 10004 passes the pixel size through unconverted, unlike the
                            // other codes.
                            width = container.getWidth();
                        }
                        if (height == 10001) {
                            height = UIUtils.convertPxToDp(context, AppUtils.getScreenHeight(context));
                        } else if (height == 10003) {
                            height = UIUtils.convertPxToDp(context, container.getHeight());
                        } else if (height == 10005) {
                            height = container.getHeight();
                        }
                        AdLog.debug("AdUtils", "width=" + width);
                        AdLog.debug("AdUtils", "height=" + height);
                        // getConfigString never returns null here, since a missing type gives "",
                        // which lands in the default branch and leaves ad null.
                        switch (adType) {
                            case "baidubanner":
                                ad = new BaiduBannerAd(context);
                                break;
                            case "baidusplash":
                                ad = new BaiduSplashAd(context);
                                break;
                            case "baiduinter":
                                ad = new BaiduInterstitialAd(context);
                                break;
                            case "baidurewardvideo":
                                ad = new BaiduRewardVideoAd(context);
                                break;
                            case "ttbannerexpress":
                                ad = new TouTiaoBannerAd(context);
                                break;
                            case "ttinteractionexpress":
                                ad = new TouTiaoInteractionAd(context);
                                break;
                            case "ttrewardvideo":
                                ad = new TouTiaoRewardVideoAd(context);
                                break;
                            case "ttnativeexpress":
                                ad = new TouTiaoNativeExpressAd(context);
                                break;
                            case "ttsplash":
                                ad = new SplashAdLoader(context);
                                break;
                            default:
                                if (placeholder != null) {
                                    placeholder.setVisibility(View.GONE);
                                }
                                break;
                        }
                        if (ad != null) {
                            ad.setLogEnabled(getConfigBoolean(context, slotId, "log"));
                            ad.loadAd(slotId, adId, width, height, container, placeholder, listener);
                            // Recorded as soon as loadAd starts, not when the ad appears, so the
                            // interval counts from the load request.
                            AppUtils.updateAdShowTime(context, slotId);
                        }
                        return ad;
                    } else {
                        if (placeholder != null) {
                            placeholder.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (placeholder != null) {
                        placeholder.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                // Any exception, such as a null container with a container-relative size code,
                // also hides the placeholder and returns null.
                if (placeholder != null) {
                    placeholder.setVisibility(View.GONE);
                }
            }
        } else {
            if (placeholder != null) {
                placeholder.setVisibility(View.GONE);
            }
        }
        return null;
    }
}
