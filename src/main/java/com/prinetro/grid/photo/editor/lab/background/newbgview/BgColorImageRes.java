/*
 * Background resource that is a solid color: each bitmap request allocates a new ARGB_8888 square
 * filled with color, 20×20 for the image and 10×10 for the icon.
 */
package com.prinetro.grid.photo.editor.lab.background.newbgview;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.bg.BgImageRes;

public class BgColorImageRes extends BgImageRes {


    /**
     * ARGB value passed to drawColor; the default 0 yields fully transparent bitmaps until
     * setColor runs.
     */
    protected int color;

    @Override
    public Bitmap getLocalImageBitmap() {
        Bitmap bp = Bitmap.createBitmap(20, 20,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bp);
        canvas.drawColor(color);
        return bp;
    }

    @Override
    public Bitmap getIconBitmap() {
        Bitmap bm = Bitmap.createBitmap(10, 10,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        canvas.drawColor(color);
        return bm;

    }


    public int getColor() {
        return this.color;
    }

    public void setColor(int resIds) {
        this.color = resIds;
    }
}
