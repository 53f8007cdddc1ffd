// Stand-in for OkGo (com.lzy.okgo): a callback whose optional parts do nothing.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

public abstract class AbsCallback<T> implements Callback<T> {

    @Override
    public void onCacheSuccess(Response<T> response) {
    }

    @Override
    public void onError(Response<T> response) {
        if (response.getException() != null) {
            response.getException().printStackTrace();
        }
    }

    @Override
    public void downloadProgress(Progress progress) {
    }
}
