/*
 * Describes a blurred-photo background: a 300 by 300 center crop kept as JPEG in BitmapIoCache, a
 * blur ratio, and the color and its position chosen in the blur bar. getBlurBitmap rebuilds the
 * blurred image from the cached crop on each call.
 */
package com.prinetro.grid.photo.editor.lab.FVDVDSFDS.bg;

import android.graphics.Bitmap;

import com.prinetro.grid.photo.editor.lab.storage.recycle.BitmapCropUtil;
import com.prinetro.grid.photo.editor.lab.storage.io.BitmapIoCache;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBColorRes;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBRes;
import com.prinetro.grid.photo.editor.lab.newsticker.instafilter.lib.filter.cpu.normal.FastBlurFilter;

public class RsWBBlurRes extends WBRes {
    private String cacheKey;
    private Bitmap cropBitmap;

    private float ratio;

    private int filterRsPosition;
    private WBColorRes filterColorRes;

    public float getRatio() {
        return ratio;
    }

    public void setUpCropBitmap(Bitmap cropBitmap) {
        Bitmap newCropBitmap = BitmapCropUtil.cropCenterScaleBitmap(cropBitmap, 300, 300);
        cacheKey = "RsWBBlurRes_" + System.currentTimeMillis();
        BitmapIoCache.putJPG(cacheKey, newCropBitmap);

        // Releasing the held decoded bitmap makes the next getBlurBitmap reload the crop from the
        // cache under the new key.
        if (this.cropBitmap != null) {
            this.cropBitmap.recycle();
            this.cropBitmap = null;
        }
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public Bitmap getBlurBitmap() {
        if (cropBitmap == null || cropBitmap.isRecycled()) {
            cropBitmap = BitmapIoCache.getBitmap(cacheKey);
        }
        Bitmap returnBitmap = null;
        if (ratio != 0f)
            returnBitmap = FastBlurFilter.blur(cropBitmap, (int) (ratio * 25), false);
        if (returnBitmap == null) {
            // Without a blur result the crop is copied as a mutable ARGB_8888 bitmap, so the
            // caller never receives the held crop itself.
            return cropBitmap.copy(Bitmap.Config.ARGB_8888, true);
        } else {
            return returnBitmap;
        }
    }

    public int getFilterRsPosition() {
        return filterRsPosition;
    }

    public void setFilterRsPosition(int filterRsPosition) {
        this.filterRsPosition = filterRsPosition;
    }

    public WBColorRes getFilterColorRes() {
        return filterColorRes;
    }

    public void setFilterColorRes(WBColorRes filterColorRes) {
        this.filterColorRes = filterColorRes;
    }
}
