/*
 * Base for each ad type. loadAd stores the context, target views, listener and ids, pause and
 * resume flip a showState flag, and optional analytics events go through MobclickAgent. Subclasses
 * call super.loadAd first so these fields are set before they use them, and they call
 * super.destroy to drop the references.
 */
package com.c.a.ads;

import android.content.Context;
import android.view.ViewGroup;

import com.c.a.util.AdLog;
import com.umeng.analytics.MobclickAgent;

public class AdBase {
    protected Context context = null;
    protected ViewGroup container = null;
    protected ViewGroup placeholder = null;
    protected AdListener listener = null;
    /**
     * Set true by loadAd and resume and false by pause; subclasses check it before loading or
     * showing.
     */
    protected boolean showState = false;
    protected String adId = "";
    protected String slotId = "";
    protected boolean logEnabled = false;

    public interface AdListener {
        /**
         * The reward video subclass also reports a completed play through this method.
         */
        void onAdClick(AdBase ad);

        void onAdClose(AdBase ad);

        void onAdFailed(AdBase ad);
    }

    public AdBase(Context context) {
        this.context = context;
        AdLog.debug("AdBase", "AdBase,this=" + this);
    }

    public void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    /**
     * Sends nothing unless setLogEnabled(true) was called, and swallows any exception from the
     * analytics call.
     */
    public void logEvent(String eventType, String params) {
        try {
            // Recorded with the analytics SDK that VersionController.init sets up.
            if (logEnabled) {
                MobclickAgent.onEvent(context, eventType, params);
            }
        } catch (Exception e) {
        }
    }

    public void destroy() {
        AdLog.debug("AdBase", "destroy,this=" + this);
        // Once these fields are cleared, callbacks that still arrive must null-check them, as the
        // subclasses do.
        context = null;
        container = null;
        placeholder = null;
        listener = null;
    }

    public void pause() {
        showState = false;
    }

    public void resume() {
        showState = true;
    }

    public void loadAd(String slotId, String adId, int width, int height, ViewGroup container, ViewGroup placeholder, AdListener listener) {
        this.slotId = slotId;
        this.adId = adId;
        this.container = container;
        this.placeholder = placeholder;
        this.listener = listener;
        showState = true;
        AdLog.debug("AdBase", "loadAd,container=" + container);
    }
}
