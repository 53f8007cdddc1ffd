package com.prinetro.grid.photo.editor.lab.storage.recycle.task;

import android.graphics.Bitmap;

import java.util.List;

/**
 * Callbacks of a batch decode (SampleAsyncMultiBitmapCrop).
 */
public class MultiBitmapCropCallbacks {

	public interface OnMultiBitmapCropListener {
		/** Called on the caller's thread before the first picture is read. */
		void onMultiBitmapCropStart();

		/** All pictures, in the order of the uris given. */
		void onMultiBitmapCropSuccess(List<Bitmap> list);

		void onMultiBitmapCropFail();
	}
}
