package com.prinetro.grid.photo.editor.lab.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * Crops a picture again the way it was cropped before: a filter runs on the uncropped picture,
 * and the result is cut to the stored crop rectangle so the visible part stays the same.
 */
public class CropCache {

    /**
     * The part of bitmap inside the last crop (CropHolder.cropRect); the bitmap itself when no
     * crop is stored.
     */
    public static Bitmap getoldcache(Bitmap bitmap, Context context) {
        return getoldcache(bitmap, context, CropHolder.cropRect);
    }

    /**
     * The part of bitmap inside rect (in the bitmap's pixels, cut to its bounds). The bitmap
     * itself when it is null or recycled, or when rect is null, empty, covers all of it or lies
     * outside it.
     */
    public static Bitmap getoldcache(Bitmap bitmap, Context context, Rect rect) {
        if (bitmap == null || bitmap.isRecycled() || rect == null) {
            return bitmap;
        }
        Rect r = new Rect(rect);
        if (!r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight()) || r.isEmpty()) {
            return bitmap;
        }
        if (r.width() == bitmap.getWidth() && r.height() == bitmap.getHeight()) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
    }
}
