// Stand-in for the Bytedance ad SDK's splash: a plain solid-coloured view that shows for a while.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class TTSplashAd {
    /**
     * How long the splash shows before its time is over.
     */
    public static final long DISPLAY_MILLIS = 3000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final View view;

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    TTSplashAd(Context context, AdSlot slot) {
        float density = context.getResources().getDisplayMetrics().density;
        view = new View(context);
        view.setBackgroundColor(0xFFAD1457);
        view.setLayoutParams(new ViewGroup.LayoutParams((int) (slot.width * density), (int) (slot.height * density)));
    }

    public View getSplashView() {
        return view;
    }

    /**
     * Reports the splash shown on the main thread and its time over after DISPLAY_MILLIS; a click
     * on the view reports the click.
     */
    public void setSplashInteractionListener(final AdInteractionListener listener) {
        view.setOnClickListener(v -> listener.onAdClicked(v, TTNativeExpressAd.INTERACTION_TYPE));
        handler.post(() -> listener.onAdShow(view, TTNativeExpressAd.INTERACTION_TYPE));
        handler.postDelayed(listener::onAdTimeOver, DISPLAY_MILLIS);
    }

    public int getInteractionType() {
        return TTNativeExpressAd.INTERACTION_TYPE;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }
}
