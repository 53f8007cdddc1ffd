// Stand-in for OkGo (com.lzy.okgo): one GET or POST request, run on okhttp; results go to the callback on the main thread.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.RequestBody;

public class Request<T> {

    private String method;
    private String url;

    public Request(String method, String url) {
        this.method = method;
        this.url = url;
    }

    /**
     * The cache mode is ignored in this stub, so every call goes to the network, unlike OkGo,
     * which applies the mode, for example by answering from its cache.
     */
    public Request<T> cacheMode(CacheMode cacheMode) {
        return this;
    }

    public Request<T> cacheKey(String cacheKey) {
        return this;
    }

    /**
     * Only onSuccess or onError is called here, whereas OkGo also calls onStart before the request
     * and onFinish after it.
     */
    public void execute(final Callback<T> callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        okhttp3.Request request;
        try {
            request = new okhttp3.Request.Builder()
                    .url(url)
                    .method(method, "POST".equals(method) ? RequestBody.create(null, new byte[0]) : null)
                    .build();
        } catch (IllegalArgumentException e) {
            postError(handler, callback, new Response<T>(null, e, null));
            return;
        }
        OkGo.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(handler, callback, new Response<T>(null, e, null));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                try {
                    if (!raw.isSuccessful()) {
                        postError(handler, callback, new Response<T>(null, new IOException("HTTP " + raw.code() + " " + raw.message()), raw));
                        return;
                    }
                    final Response<T> response = new Response<T>(callback.convertResponse(raw), null, raw);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(response);
                        }
                    });
                } catch (Throwable t) {
                    postError(handler, callback, new Response<T>(null, t, raw));
                } finally {
                    raw.close();
                }
            }
        });
    }

    private static <T> void postError(Handler handler, final Callback<T> callback, final Response<T> response) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(response);
            }
        });
    }
}
