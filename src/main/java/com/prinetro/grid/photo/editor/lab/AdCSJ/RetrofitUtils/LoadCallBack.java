package com.prinetro.grid.photo.editor.lab.AdCSJ.RetrofitUtils;

import android.content.Context;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Result of an {@link OkHttpManager} request, delivered on the main thread: the body on success,
 * or the HTTP status (-1 when no answer came) and the cause on failure.
 */
public abstract class LoadCallBack<T> {

    protected Context mContext;

    public LoadCallBack(Context context) {
        mContext = context;
    }

    protected abstract void onSuccess(Call call, Response response, T result);

    protected abstract void onEror(Call call, int statusCode, Exception e);
}
