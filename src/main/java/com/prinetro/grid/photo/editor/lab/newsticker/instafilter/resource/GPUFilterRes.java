package com.prinetro.grid.photo.editor.lab.newsticker.instafilter.resource;

import android.graphics.Bitmap;

import com.prinetro.grid.photo.editor.lab.newsticker.instafilter.GPUFilter;
import com.prinetro.grid.photo.editor.lab.newsticker.instafilter.lib.filter.gpu.GPUFilterType;
import com.prinetro.grid.photo.editor.lab.newsticker.instafilter.lib.filter.listener.OnPostFilteredListener;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBAsyncPostIconListener;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBRes;

/**
 * One entry of a filter bar: a filter type, and a preview picture (SRC) that the icon is made
 * from by running the filter over it. The icon is kept until dispose().
 */
public class GPUFilterRes extends WBRes {
    private GPUFilterType filterType = GPUFilterType.NOFILTER;
    private Bitmap src;
    private Bitmap iconBitmap;

    public GPUFilterType getFilterType() {
        return filterType;
    }

    public void setFilterType(GPUFilterType filterType) {
        this.filterType = filterType;
    }

    /**
     * The preview picture; a new one drops the icon made from the old one.
     */
    public void setSRC(Bitmap src) {
        if (this.src != src) {
            iconBitmap = null;
        }
        this.src = src;
    }

    /**
     * A FILTERED icon is the preview run through this filter, made once and then kept; other
     * icon types load as any resource does.
     */
    @Override
    public void getAsyncIconBitmap(final WBAsyncPostIconListener listener) {
        if (getIconType() != LocationType.FILTERED) {
            super.getAsyncIconBitmap(listener);
            return;
        }
        if (iconBitmap != null && !iconBitmap.isRecycled()) {
            if (listener != null) {
                listener.postIcon(iconBitmap);
            }
            return;
        }
        if (src == null || src.isRecycled()) {
            if (listener != null) {
                listener.postIcon(null);
            }
            return;
        }
        GPUFilter.asyncFilterForType(getContext(), src, filterType, new OnPostFilteredListener() {
            @Override
            public void postFiltered(Bitmap bitmap) {
                iconBitmap = bitmap;
                if (listener != null) {
                    listener.postIcon(bitmap);
                }
            }
        });
    }

    /**
     * Lets go of the icon and the preview (not recycled: a list row may still show the icon).
     */
    public void dispose() {
        iconBitmap = null;
        src = null;
    }
}
