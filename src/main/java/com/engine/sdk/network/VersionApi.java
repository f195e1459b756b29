/*
 * Retrofit declaration of the version endpoint: a URL-encoded POST in which each map entry becomes
 * a form field, with the JSON reply converted to VersionResponse. The path starts with "/", so
 * Retrofit resolves it against the host root of the base URL and ignores any path there.
 */
package com.engine.sdk.network;

import io.reactivex.Observable;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import com.engine.sdk.model.VersionResponse;

import java.util.Map;

public interface VersionApi {
    @FormUrlEncoded
    @POST("/interface/version.php")
    Observable<VersionResponse> fetchVersion(@FieldMap Map<String, String> params);

}
