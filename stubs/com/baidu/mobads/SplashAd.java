// Stand-in for the Baidu ad SDK's splash: a plain solid-coloured view that shows for a while.
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

public class SplashAd {
    /**
     * How long the splash shows before it is dismissed.
     */
    public static final long DISPLAY_MILLIS = 3000;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Loads at once. On the main thread, a non-empty id places the view in container, reports it
     * present and dismisses it after DISPLAY_MILLIS; an empty id reports a failure.
     */
    public SplashAd(final Context context, final ViewGroup container, final SplashLpCloseListener listener, final String adId, boolean canClick) {
        handler.post(() -> {
            if (TextUtils.isEmpty(adId)) {
                listener.onAdFailed("empty ad id");
                return;
            }
            View view = new View(context);
            view.setBackgroundColor(0xFF6A1B9A);
            if (canClick) {
                view.setOnClickListener(v -> listener.onAdClick());
            }
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onAdPresent();
            handler.postDelayed(listener::onAdDismissed, DISPLAY_MILLIS);
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
