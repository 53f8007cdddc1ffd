/*
 * Runs GET requests on one lazily built okhttp client, which has 10-second connect and read
 * timeouts. Every outcome reaches a LoadCallBack through a Handler on the main looper. getRequest
 * enqueues the call; okhttp's callback thread reads the whole body as a string and only then
 * posts, so the callbacks never do network work. A failure with no HTTP answer, including a
 * malformed url, reports -1; a non-2xx answer reports its status code with an IOException naming
 * it.
 */
package com.prinetro.grid.photo.editor.lab.AdCSJ.RetrofitUtils;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One shared okhttp client for the small GET requests of the app (the ad config). The answer is
 * read on okhttp's thread and handed to the {@link LoadCallBack} on the main thread.
 */
public class OkHttpManager {

    private static OkHttpManager mInstance;
    private OkHttpClient mClient;
    private Handler mHandler;

    private OkHttpManager() {
        mClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Synchronized so that two threads calling it for the first time at once cannot build two
     * clients.
     */
    public static synchronized OkHttpManager getInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpManager();
        }
        return mInstance;
    }

    public void getRequest(String url, final LoadCallBack<String> callBack) {
        Request request;
        try {
            // Request.Builder.url throws IllegalArgumentException for a malformed url or a scheme
            // other than http or https.
            request = new Request.Builder().url(url).get().build();
        } catch (final IllegalArgumentException e) {
            // Not an http(s) url: fails like a request that got no answer.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onEror(null, -1, e);
                }
            });
            return;
        }
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onEror(call, -1, e);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                // isSuccessful holds only for codes 200 to 299. Other answers are closed at once
                // because their body is never read; code() can still be read after the close.
                if (!response.isSuccessful()) {
                    response.close();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onEror(call, response.code(), new IOException("HTTP " + response.code()));
                        }
                    });
                    return;
                }
                final String body;
                try {
                    // string() reads the whole body and closes it on okhttp's thread, so the main
                    // thread only gets the finished text.
                    body = response.body().string();
                } catch (final IOException e) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onEror(call, response.code(), e);
                        }
                    });
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The Response is handed on for its code and headers only; its body is
                        // already consumed, so it can't be read a second time.
                        callBack.onSuccess(call, response, body);
                    }
                });
            }
        });
    }
}
