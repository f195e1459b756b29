/*
 * OkHttp interceptor that rebuilds each form-encoded request body as its original fields followed
 * by the common parameters collected through Builder, keeping the method; any other request passes
 * through unchanged.
 */
package com.c.a.interceptor;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the common parameters to the form body of every form POST, which is what this SDK sends. A
 * parameter whose value is null is left out.
 */
public class ParamsInterceptor implements Interceptor {
    private final Map<String, String> params;

    private ParamsInterceptor(Map<String, String> params) {
        this.params = params;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (request.body() instanceof FormBody) {
            FormBody body = (FormBody) request.body();
            FormBody.Builder form = new FormBody.Builder();
            for (int i = 0; i < body.size(); i++) {
                // addEncoded copies fields that are already encoded, so they are not encoded
                // twice; the common parameters go through add, which encodes them.
                form.addEncoded(body.encodedName(i), body.encodedValue(i));
            }
            // Existing keys are not replaced: a duplicate key is sent twice, the original first.
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (param.getValue() != null) {
                    form.add(param.getKey(), param.getValue());
                }
            }
            request = request.newBuilder().method(request.method(), form.build()).build();
        }
        return chain.proceed(request);
    }

    public static class Builder {
        /**
         * The interceptor keeps this same map, so addParams after build still changes what it
         * sends; a later map overwrites an earlier value for the same key.
         */
        private final Map<String, String> params = new HashMap<>();

        public Builder addParams(Map<String, String> map) {
            params.putAll(map);
            return this;
        }

        public ParamsInterceptor build() {
            return new ParamsInterceptor(params);
        }
    }
}
