package com.prinetro.grid.photo.editor.lab.storage.resource;

import android.graphics.Bitmap;

/**
 * A plain colour as a resource (background "none", colour pickers, blur tints).
 */
public class WBColorRes extends WBRes {
    private int colorValue;

    public int getColorValue() {
        return colorValue;
    }

    public void setColorValue(int colorValue) {
        this.colorValue = colorValue;
    }

    /**
     * A small swatch of the colour.
     */
    @Override
    public Bitmap getIconBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colorValue);
        return bitmap;
    }
}
