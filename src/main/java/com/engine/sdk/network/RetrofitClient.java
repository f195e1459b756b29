package com.engine.sdk.network;

import a.a.d.e;
import a.a.e_2;
import a.a.f_2;
import a.a.h_2;

import android.accounts.NetworkErrorException;

import b.a.a.h;
import b.n;

import com.c.a.interceptor.ParamsInterceptor;
import com.c.a.util.AdLog;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import okhttp3.OkHttpClient;

public abstract class RetrofitClient {

    protected n retrofit;

    RetrofitClient() {
        initRetrofit("http://api.example");
    }

    protected abstract Map<String,String> buildCommonParams();

    public String getBaseUrl() {
        if (retrofit != null) {
            return retrofit.b().toString();
        }
        return "";
    }

    public void initRetrofit(String baseUrl) {
        AdLog.d("RetrofitClient","initRetrofit,baseurl="+baseUrl);
        OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
        clientBuilder.readTimeout(10L, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(10L, TimeUnit.SECONDS);
        //增加公共请求参数
        clientBuilder.addInterceptor(new ParamsInterceptor.Builder().addParams(buildCommonParams()).build2());
        OkHttpClient client = clientBuilder.build();

        retrofit = new n.a_2()
                .a(baseUrl)
                .a(client)
                .a(b.b.a.a_2.a())
                .a(h.a())
                .a();
    }


    protected <T> void subscribe(e_2<T> observable, h_2<T> observer) {
        observable
                .b(a.a.h.a_2.b())
                .a(a.a.a.b.a_2.a())
                .b(10L, TimeUnit.SECONDS)
                .c(new e<e_2<Throwable>, f_2<?>>() {
                    private int retryCount;

                    @Override
                    public f_2<?> a(e_2<Throwable> throwableFlowable) throws Exception {
                        return throwableFlowable.a(new e<Throwable, f_2<?>>() {
                            @Override
                            public f_2<?> a(Throwable throwable) throws Exception {
                                //以下异常才使用重试
                                if (((throwable instanceof NetworkErrorException) || (throwable instanceof ConnectException)
                                        || (throwable instanceof SocketTimeoutException) || (throwable instanceof TimeoutException))
                                        && retryCount < 3) {
                                    retryCount++;
                                    return e_2.a(2000L, TimeUnit.MILLISECONDS);
                                }
                                return e_2.b(throwable);
                            }
                        });
                    }
                })
                .b(observer);
    }
}
