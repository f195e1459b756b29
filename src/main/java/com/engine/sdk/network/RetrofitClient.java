/*
 * Base for HTTP clients: builds a Retrofit instance over OkHttp with 10-second timeouts and a
 * common-parameter interceptor, and runs Observables with threading, a timeout and retries. The
 * constructor calls initRetrofit, which calls the subclass's buildCommonParams, so overriding code
 * runs before subclass field initializers. subscribe does the work on the io scheduler and
 * delivers results on the Android main thread.
 */
package com.engine.sdk.network;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import android.accounts.NetworkErrorException;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import com.c.a.interceptor.ParamsInterceptor;
import com.c.a.util.AdLog;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import okhttp3.OkHttpClient;

public abstract class RetrofitClient {

    protected Retrofit retrofit;

    /**
     * Package-private, so only classes in this package can extend it. Every instance starts with
     * this fixed base URL.
     */
    RetrofitClient() {
        initRetrofit("http://api.example");
    }

    protected abstract Map<String,String> buildCommonParams();

    /**
     * Returns an empty string if no Retrofit instance has been built.
     */
    public String getBaseUrl() {
        if (retrofit != null) {
            return retrofit.baseUrl().toString();
        }
        return "";
    }

    public void initRetrofit(String baseUrl) {
        AdLog.d("RetrofitClient","initRetrofit,baseurl="+baseUrl);
        OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
        clientBuilder.readTimeout(10L, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(10L, TimeUnit.SECONDS);
        //增加公共请求参数
        clientBuilder.addInterceptor(new ParamsInterceptor.Builder().addParams(buildCommonParams()).build());
        OkHttpClient client = clientBuilder.build();

        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }


    protected <T> void subscribe(Observable<T> observable, Observer<T> observer) {
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(10L, TimeUnit.SECONDS)
                .retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
                    // A fresh Function is created on each subscribe call, so every request gets
                    // its own counter: up to three retries, or four attempts in all.
                    private int retryCount;

                    @Override
                    public ObservableSource<?> apply(Observable<Throwable> throwableObservable) throws Exception {
                        return throwableObservable.flatMap(new Function<Throwable, ObservableSource<?>>() {
                            @Override
                            public ObservableSource<?> apply(Throwable throwable) throws Exception {
                                //以下异常才使用重试
                                if (((throwable instanceof NetworkErrorException) || (throwable instanceof ConnectException)
                                        || (throwable instanceof SocketTimeoutException) || (throwable instanceof TimeoutException))
                                        && retryCount < 3) {
                                    retryCount++;
                                    // The timer's single emission makes retryWhen resubscribe
                                    // upstream after 2 seconds.
                                    return Observable.timer(2000L, TimeUnit.MILLISECONDS);
                                }
                                return Observable.error(throwable);
                            }
                        });
                    }
                })
                .subscribe(observer);
    }
}
