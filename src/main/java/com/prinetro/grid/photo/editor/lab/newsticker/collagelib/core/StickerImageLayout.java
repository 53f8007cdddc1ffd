/*
 * An ImageView that is placed in a RelativeLayout by a pixel rect and shows a bitmap decoded from
 * an app asset. setLocationRect stores the rect and turns it into the view's size and margins.
 * loadImage decodes the asset named by setImagePathFile and keeps the bitmap, so later calls reuse
 * it. dispose detaches and recycles that bitmap, so the next loadImage decodes the asset again.
 */
package com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;

/**
 * A fixed decoration of a template (an asset image) drawn over the photo cells, on screen and in
 * the saved collage.
 */
public class StickerImageLayout extends ImageView {

    private String name;
    private String imagePathFile;
    /**
     * setLocationRect copies values into this rect and getLocationRect copies them out, so no
     * caller's RectF is ever held here.
     */
    private RectF locationRect = new RectF();
    private Bitmap bitmap;

    public StickerImageLayout(Context context) {
        super(context);
        // FIT_XY stretches the bitmap to fill the whole rect, whatever the bitmap's own aspect
        // ratio.
        setScaleType(ScaleType.FIT_XY);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setImagePathFile(String imagePathFile) {
        this.imagePathFile = imagePathFile;
    }

    public String getImagePathFile() {
        return imagePathFile;
    }

    public void setLocationRect(RectF rectF) {
        locationRect.set(rectF);
        // Width and height are rounded and kept at 1 px or more: a rect 0.4 px wide rounds to 0
        // and becomes 1.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                Math.max(1, Math.round(rectF.width())), Math.max(1, Math.round(rectF.height())));
        params.leftMargin = Math.round(rectF.left);
        params.topMargin = Math.round(rectF.top);
        setLayoutParams(params);
    }

    public void getLocationRect(RectF rectF) {
        rectF.set(locationRect);
    }

    /**
     * Decodes the asset image once; a missing asset leaves the sticker empty.
     */
    public void loadImage() {
        // A cached bitmap that dispose has not recycled is shown again without opening the asset.
        if (bitmap != null && !bitmap.isRecycled()) {
            setImageBitmap(bitmap);
            return;
        }
        if (imagePathFile == null) {
            return;
        }
        InputStream in = null;
        try {
            in = getContext().getAssets().open(imagePathFile);
            // decodeStream returns null for data it cannot decode; the view then shows nothing and
            // bitmap stays null, so the next call tries to decode again.
            bitmap = BitmapFactory.decodeStream(in);
            setImageBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void dispose() {
        setImageBitmap(null);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        // Cleared so that the next loadImage decodes the asset afresh.
        bitmap = null;
    }
}
