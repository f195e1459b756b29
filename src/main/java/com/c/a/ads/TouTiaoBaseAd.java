/*
 * Common parent for the ByteDance ads. The constructor gets a TTAdNative for the context from
 * SdkInitializer's manager, and destroy drops it, so later loads stop at their adNative null
 * checks.
 */
package com.c.a.ads;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdNative;

public class TouTiaoBaseAd extends AdBase {
    protected TTAdNative adNative = null;

    public TouTiaoBaseAd(Context context){
        super(context);
        initAdNative();
    }

    @Override
    public void destroy() {
        super.destroy();
        if (adNative != null) {
            adNative = null;
        }
    }

    private void initAdNative() {
        adNative = SdkInitializer.getAdManager().createAdNative(context);
    }
}
