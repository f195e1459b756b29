/*
 * Adds the version API and a request-parameter map on top of the Retrofit setup. initRetrofit
 * creates the VersionApi once the base client exists. buildCommonParams supplies the app and
 * device fields from AppConfig that the interceptor attaches to each request.
 */
package com.engine.sdk.network;

import android.text.TextUtils;

import com.engine.sdk.config.AppConfig;
import com.c.a.util.AdLog;

import java.util.HashMap;
import java.util.Map;

public class BaseModel extends RetrofitClient {

    /**
     * Assigned during the superclass constructor. It must stay without an initializer, or that
     * initializer would reset it to null after the super constructor returns.
     */
    protected VersionApi client;

    protected Map<String,String> params = new HashMap<>();

    @Override
    public void initRetrofit(String baseUrl) {
        super.initRetrofit(baseUrl);
        client = retrofit.create(VersionApi.class);
    }

    @Override
    protected Map<String,String> buildCommonParams() {
        // AppConfig is read once here, when the client is built, so later changes to AppConfig do
        // not reach these common fields.
        Map<String,String> commonMap = new HashMap<>();
        commonMap.put("from", AppConfig.from);
        commonMap.put("version", AppConfig.version);
        commonMap.put("versionname", AppConfig.versionName);
        commonMap.put("model", AppConfig.model);
        commonMap.put("brand", AppConfig.brand);
        commonMap.put("height", AppConfig.height);
        commonMap.put("width", AppConfig.width);
        commonMap.put("os", "android");
        commonMap.put("osver", AppConfig.osVersion);
        AdLog.d("BaseModel","getCommonMap,ffrom="+AppConfig.from);

        return commonMap;
    }

    protected void putParam(String key,String value) {

        // Null or empty keys are rejected with an error log. Null values are still stored, since
        // HashMap accepts them.
        if (TextUtils.isEmpty(key)){
            AdLog.e("BaseModel","the key is null");
            return;
        }
        params.put(key,value);
    }

}
