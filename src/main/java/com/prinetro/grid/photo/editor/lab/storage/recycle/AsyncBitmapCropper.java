/*
 * Starts a BitmapCropTask for uri and size in one call; the callback receives the bitmap, or null,
 * on the main thread.
 */
package com.prinetro.grid.photo.editor.lab.storage.recycle;

import android.content.Context;
import android.net.Uri;

/**
 * One-call form of BitmapCropTask.
 */
public class AsyncBitmapCropper {

	public static void asyncBitmapCrop(Context context, Uri uri, int size, BitmapCropCallback callback) {
		BitmapCropTask task = new BitmapCropTask();
		task.setData(context, uri, size);
		task.setOnBitmapCropListener(callback);
		task.execute();
	}
}
