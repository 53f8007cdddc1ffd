/*
 * Row model for the category sort list, holding a position, a banner drawable id with a lazily
 * decoded bitmap, and an optional thumbnail array. The banner bitmap is decoded on first request
 * and kept until clear drops it.
 */
package com.prinetro.grid.photo.editor.lab.newsticker.setorder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.prinetro.grid.photo.editor.lab.newsticker.type.StickerTypeEnum;

public class Bean_order {
    private int order;
    private Bitmap[] bitmaps;
    private Bitmap bannerbit;
    private int banner;

    /**
     * Returns null when no thumbnails are set; otherwise i must lie within the array.
     */
    public Bitmap getBitmap(int i) {
        return bitmaps == null ? null : bitmaps[i];
    }

    private StickerTypeEnum typeEnum;

    public StickerTypeEnum getTypeEnum() {
        return typeEnum;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getBanner() {
        return banner;
    }

    /**
     * First call decodes the banner resource at sample size 2 and caches it; later calls return
     * the cached bitmap, and the context is only used for that first decode.
     */
    public Bitmap getBannerbit(Context context) {
        if (bannerbit == null){
            BitmapFactory.Options newOpts = new BitmapFactory.Options();
            newOpts.inJustDecodeBounds = true;
            newOpts.inSampleSize = 2;
            newOpts.inPurgeable = true;
            newOpts.inInputShareable = true;
            newOpts.inJustDecodeBounds = false;
            bannerbit = BitmapFactory.decodeResource(context.getResources(), banner,newOpts);
        }

        return bannerbit;
    }

    public void setBanner(int banner) {
        this.banner = banner;
    }

    public void setTypeEnum( StickerTypeEnum typeEnum,Context context) {
    }


    public String[] getPaths( ) {

        return null;
    }

    /**
     * Dropping the cached banner makes the next getBannerbit decode it again.
     */
    public void clear() {
        bannerbit = null;
        if (bitmaps != null) {
            for (Bitmap bitmap : bitmaps) {
            }
        }
    }
}
