/*
 * Shows a Baidu banner inside the given container. loadAd creates the AdView and wires its
 * callbacks: the placeholder is shown when the banner appears, hidden on failure or close, and
 * clicks go to the listener. It then adds the view at the top of the container, sized from the
 * shorter screen side and the configured aspect. destroy detaches the view and releases it.
 */
package com.c.a.ads;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.c.a.util.AdLog;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;

import org.json.JSONObject;

public class BaiduBannerAd extends AdBase {
    private AdView bannerAd = null;

    public BaiduBannerAd(Context context) {
        super(context);
    }

    @Override
    public void destroy() {
        super.destroy();
        // super.destroy has already cleared the shared fields; bannerAd belongs to this class and
        // is released after that.
        if (bannerAd != null) {
            // The banner leaves the container that loadAd added it to.
            if (bannerAd.getParent() != null) {
                ((ViewGroup) bannerAd.getParent()).removeView(bannerAd);
            }
            bannerAd.destroy();
            bannerAd = null;
        }
    }

    @Override
    public void loadAd(String slotId, String adId, int width, int height, ViewGroup container, ViewGroup placeholder, final AdListener listener) {
        super.loadAd(slotId, adId, width, height, container, placeholder, listener);
        try {
            // Without a container there is nowhere to put the banner, so the placeholder is hidden
            // and no AdView is created.
            if (context == null || container == null) {
                if (placeholder != null) {
                    placeholder.setVisibility(View.GONE);
                }
                return;
            }

            bannerAd = new AdView(context, adId);
            bannerAd.setListener(new AdViewListener() {

                @Override
                public void onAdSwitch() {
                    AdLog.info("BaiduBannerAd", "onAdSwitch");
                }

                @Override
                public void onAdShow(JSONObject jsonObject) {
                    AdLog.info("BaiduBannerAd", "onAdShow " + jsonObject.toString());
                    // Reads the field through the outer instance rather than the loadAd parameter,
                    // so once destroy clears it the callback does nothing.
                    if (BaiduBannerAd.this.placeholder != null) {
                        BaiduBannerAd.this.placeholder.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAdReady(AdView adView) {
                    AdLog.info("BaiduBannerAd", "onAdReady " + adView);
                }

                @Override
                public void onAdFailed(String reason) {
                    AdLog.info("BaiduBannerAd", "onAdFailed " + reason);
                    if (BaiduBannerAd.this.placeholder != null) {
                        BaiduBannerAd.this.placeholder.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAdClick(JSONObject jsonObject) {
                    AdLog.info("BaiduBannerAd", "onAdClick " + jsonObject.toString());
                    if (BaiduBannerAd.this.listener != null) {
                        BaiduBannerAd.this.listener.onAdClick(BaiduBannerAd.this);
                    }
                }

                @Override
                public void onAdClose(JSONObject jsonObject) {
                    AdLog.info("BaiduBannerAd", "onAdClose");
                    if (BaiduBannerAd.this.placeholder != null) {
                        BaiduBannerAd.this.placeholder.setVisibility(View.GONE);
                    }
                }
            });

            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
            // Uses the shorter display side as the banner width, so portrait and landscape give
            // the same size.
            int screenWidth = Math.min(dm.widthPixels, dm.heightPixels);
            // Height keeps the configured ratio: width 20 and height 3 on a 1080-pixel side give
            // 1080*3/20 = 162 px. A width of 0 throws ArithmeticException, which the catch
            // swallows, and the banner is never added.
            int screenHeight = (screenWidth * height) / width;
            RelativeLayout.LayoutParams lpRelative = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
            // This rule only takes effect when the container is a RelativeLayout.
            lpRelative.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            container.addView(bannerAd, lpRelative);
        } catch (Exception e) {
        }
    }
}
