// Stand-in for OkGo (com.lzy.okgo): GET/POST requests on okhttp 3, callbacks on the main thread.
package com.lzy.okgo;

import com.lzy.okgo.request.Request;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Makes GET or POST requests over one shared client, built on first use.
 */
public class OkGo {

    private static OkHttpClient sClient;

    public static synchronized OkHttpClient getOkHttpClient() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return sClient;
    }

    public static <T> Request<T> get(String url) {
        return new Request<T>("GET", url);
    }

    public static <T> Request<T> post(String url) {
        return new Request<T>("POST", url);
    }
}
