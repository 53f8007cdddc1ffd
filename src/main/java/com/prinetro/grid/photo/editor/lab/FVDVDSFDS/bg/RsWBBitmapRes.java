/*
 * Holds a bitmap as a resource by saving it as JPEG in BitmapIoCache under a timestamped key and
 * reading it back by that key on each getImageBitmap call.
 */
package com.prinetro.grid.photo.editor.lab.FVDVDSFDS.bg;

import android.graphics.Bitmap;

import com.prinetro.grid.photo.editor.lab.storage.io.BitmapIoCache;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBRes;

public class RsWBBitmapRes extends WBRes {

    protected String cacheKey;

    public void setUpBitmap(Bitmap bitmap) {
        cacheKey = "RsWBBitmapRes_" + System.currentTimeMillis();
        BitmapIoCache.putJPG(cacheKey, bitmap);
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public Bitmap getImageBitmap() {
        return BitmapIoCache.getBitmap(cacheKey);
    }
}
