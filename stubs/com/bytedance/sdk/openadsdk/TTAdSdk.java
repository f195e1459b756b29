// Stand-in for the Bytedance ad SDK's entry point: no ad network.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static TTAdManager manager = null;

    public static void init(Context context, String appId) {
        manager = new TTAdManager();
    }

    /**
     * Null until init.
     */
    public static TTAdManager getAdManager() {
        return manager;
    }
}
