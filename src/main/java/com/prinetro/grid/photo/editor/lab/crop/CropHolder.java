package com.prinetro.grid.photo.editor.lab.crop;

import android.graphics.Rect;

/**
 * The rectangle of the last crop, in pixels of the picture that was cropped. The crop views set
 * it in getCroppedBitmap(); the editor reads it when the crop screen returns (to crop a filtered
 * picture the same way later, see CropCache) and sets it to null when it is done with it.
 */
public class CropHolder {
    public static Rect cropRect;
}
