// Stand-in for the Umeng analytics SDK: it logs each event it is asked to record.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;

public class MobclickAgent {

    public enum PageMode {
        AUTO
    }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.i("MobclickAgent", "appkey=" + UMConfigure.appKey + ",channel=" + UMConfigure.channel
                + ",event=" + eventId + ",label=" + label);
    }
}
