// Stand-in for the GL filter renderer (GPUImage-style): hands back the picture unchanged (a copy), through the same callback, on the main thread.
package com.prinetro.grid.photo.editor.lab.newsticker.instafilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.prinetro.grid.photo.editor.lab.newsticker.instafilter.lib.filter.gpu.GPUFilterType;
import com.prinetro.grid.photo.editor.lab.newsticker.instafilter.lib.filter.gpu.father.GPUImageFilter;
import com.prinetro.grid.photo.editor.lab.newsticker.instafilter.lib.filter.listener.OnPostFilteredListener;

public class GPUFilter {

    public static void asyncFilterForType(Context context, Bitmap src, GPUFilterType filterType, OnPostFilteredListener listener) {
        post(src, listener);
    }

    public static void asyncFilterForFilter(Bitmap src, GPUImageFilter filter, OnPostFilteredListener listener) {
        post(src, listener);
    }

    /**
     * Both entry points ignore the requested filter and give the listener an unchanged copy, so no
     * filter takes effect in this stub.
     */
    private static void post(Bitmap src, final OnPostFilteredListener listener) {
        final Bitmap result = src == null || src.isRecycled() ? src
                : src.copy(src.getConfig() != null ? src.getConfig() : Bitmap.Config.ARGB_8888, true);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.postFiltered(result);
                }
            }
        });
    }
}
