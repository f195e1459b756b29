// Stand-in for the Baidu ad SDK's interstitial: a plain solid-coloured view in a dialog.
package com.baidu.mobads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

public class InterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adId;
    private InterstitialAdListener listener;
    private Dialog dialog;

    /**
     * The context is not used in this stub, and loadAd only checks the id, whereas the Baidu SDK
     * requests a real ad over the network.
     */
    public InterstitialAd(Context context, String adId) {
        this.adId = adId;
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Answers on the main thread: ready for a non-empty id, failed for an empty one.
     */
    public void loadAd() {
        handler.post(() -> {
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(adId)) {
                listener.onAdFailed("empty ad id");
            } else {
                listener.onAdReady();
            }
        });
    }

    /**
     * Reports present when the dialog shows and dismissed when it goes.
     */
    public void showAd(Activity activity) {
        View view = new View(activity);
        view.setBackgroundColor(0xFF2E7D32);
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClick(this);
            }
        });
        int size = (int) (300 * activity.getResources().getDisplayMetrics().density);
        dialog = new Dialog(activity);
        dialog.setContentView(view, new ViewGroup.LayoutParams(size, size));
        dialog.setOnShowListener(d -> {
            if (listener != null) {
                listener.onAdPresent();
            }
        });
        dialog.setOnDismissListener(d -> {
            if (listener != null) {
                listener.onAdDismissed();
            }
        });
        dialog.show();
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
