package com.prinetro.grid.photo.editor.lab.storage.recycle;

import android.graphics.Bitmap;

/**
 * Result of an asynchronous decode or crop, delivered on the main thread. The bitmap is null when
 * the picture could not be read.
 */
public interface BitmapCropCallback {
	void onBitmapCropFinish(Bitmap bitmap);
}
