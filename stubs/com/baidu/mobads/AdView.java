// Stand-in for the Baidu ad SDK's banner view: a plain solid-coloured view, no ad network.
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import org.json.JSONObject;

public class AdView extends View {
    private AdViewListener listener;

    /**
     * Loads at once and answers on the main thread: ready and shown for a non-empty id, failed for
     * an empty one.
     */
    public AdView(Context context, final String adId) {
        super(context);
        setBackgroundColor(0xFF1E5BC6);
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClick(new JSONObject());
            }
        });
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(adId)) {
                listener.onAdFailed("empty ad id");
                return;
            }
            listener.onAdReady(this);
            listener.onAdShow(new JSONObject());
        });
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
    }

    /**
     * Ends the ad: no callback comes after it.
     */
    public void destroy() {
        listener = null;
    }
}
