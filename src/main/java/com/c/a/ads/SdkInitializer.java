package com.c.a.ads;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.c.a.util.AdLog;

/**
 * Sets up the Bytedance ad SDK once and hands out its manager to the TouTiao ads.
 */
public class SdkInitializer {

    public static void init(Context context, String adAppId, String adCodeId) {
        AdLog.d("SdkInitializer", "init,appId=" + adAppId + ",codeId=" + adCodeId);
        TTAdSdk.init(context.getApplicationContext(), adAppId);
    }

    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }
}
