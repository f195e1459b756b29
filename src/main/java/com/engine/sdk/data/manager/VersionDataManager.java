/*
 * Builds the version request form and passes it to the shared subscribe pipeline inherited through
 * BaseModel. Per-call values go into the inherited params map, while the interceptor adds the
 * common device fields. The reply is reduced to its data part before it reaches the observer. The
 * single instance is created on the first getInstance call, and that is when the inherited
 * constructor builds the Retrofit client.
 */
package com.engine.sdk.data.manager;

import io.reactivex.Observer;
import io.reactivex.functions.Function;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.engine.sdk.model.VersionResponse;
import com.engine.sdk.config.AppConfig;
import com.engine.sdk.network.BaseModel;
import com.c.a.util.AdLog;
import com.c.a.util.PrefsUtils;

public class VersionDataManager extends BaseModel {

    /**
     * Class-initialization rules guarantee that INSTANCE is created once and only when the holder
     * is first touched.
     */
    private static class InstanceHolder {
        private static final VersionDataManager INSTANCE = new VersionDataManager();
    }

    public static VersionDataManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    //从服务器请求最新版本信息
    public void requestVersion(Context context, String accesstoken, int accesstype, Observer<VersionResponse.VersionData> observer) {
        // params lives on the singleton and is never cleared. Each call overwrites the same six
        // keys, so values from a previous call are replaced rather than kept.
        putParam("accesstoken", accesstoken);
        putParam("accesstype", String.valueOf(accesstype));
        putParam("packagename", context.getPackageName());
        String changshangtoken=PrefsUtils.getString(context,"changshangtokencache", "");
        int changshangtype=PrefsUtils.getInt(context,"changshangtypecache", 0);
        putParam("changshangtoken",changshangtoken);
        putParam("changshangtype",String.valueOf(changshangtype));
        putParam("uuid",AppConfig.uuid);
        AdLog.d("DataManager","versionControl:uuid="+AppConfig.uuid);
        // Tokens are logged as *** when present and as empty otherwise, which keeps their values
        // out of the log.
        AdLog.d("DataManager","versionControl:accesstoken="+(TextUtils.isEmpty(accesstoken) ? "" : "***"));
        AdLog.d("DataManager","versionControl:accesstype="+accesstype);
        AdLog.d("DataManager","versionControl:packagename="+context.getPackageName());
        AdLog.d("DataManager","versionControl:changshangtoken="+(TextUtils.isEmpty(changshangtoken) ? "" : "***"));
        AdLog.d("DataManager","versionControl:changshangtype="+changshangtype);
        subscribe(client.fetchVersion(params).map(new Function<VersionResponse, VersionResponse.VersionData>() {

            @Override
            public VersionResponse.VersionData apply(VersionResponse response) throws Exception {
                AdLog.d("DataManager","versionControl:"+new Gson().toJson(response));
                // If the reply has no data object this returns null, which RxJava 2's map rejects
                // with a NullPointerException delivered to onError.
                return response.getData();
            }
        }), observer);
    }
}
