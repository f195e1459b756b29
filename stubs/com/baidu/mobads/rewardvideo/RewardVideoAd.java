// Stand-in for the Baidu ad SDK's reward video: no video, only its callbacks.
package com.baidu.mobads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class RewardVideoAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adId;
    private final RewardVideoAdListener listener;
    private boolean ready = false;

    public interface RewardVideoAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose(float playProgress);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();

        void onAdFailed(String reason);
    }

    public RewardVideoAd(Context context, String adId, RewardVideoAdListener listener, boolean useSurfaceView) {
        this.adId = adId;
        this.listener = listener;
    }

    /**
     * Answers on the main thread: downloaded for a non-empty id, failed for an empty one.
     */
    public void load() {
        handler.post(() -> {
            if (TextUtils.isEmpty(adId)) {
                listener.onAdFailed("empty ad id");
            } else {
                ready = true;
                listener.onVideoDownloadSuccess();
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Reports shown, played to the end and closed.
     */
    public void show() {
        ready = false;
        handler.post(() -> {
            listener.onAdShow();
            listener.playCompletion();
            listener.onAdClose(1f);
        });
    }
}
