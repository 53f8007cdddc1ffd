package com.prinetro.grid.photo.editor.lab.CRFEVFDS.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.prinetro.grid.photo.editor.lab.storage.recycle.task.MultiBitmapCropCallbacks;

import java.util.ArrayList;
import java.util.List;

/**
 * Decodes several pictures one after another on a background thread (SampleBitmapCrop, each no
 * longer than size) and reports on the main thread: success with one bitmap per uri in the same
 * order, or failure when any of them could not be read (the others are then recycled).
 */
public class SampleAsyncMultiBitmapCrop {
	public static void AsyncMutiBitmapCropExecute(final Context context, final List<Uri> uris, final int size,
			final MultiBitmapCropCallbacks.OnMultiBitmapCropListener listener) {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		if (listener != null) {
			listener.onMultiBitmapCropStart();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<Bitmap> list = new ArrayList<Bitmap>();
				boolean failed = uris == null || uris.isEmpty();
				if (!failed) {
					for (Uri uri : uris) {
						Bitmap bitmap = null;
						try {
							bitmap = SampleBitmapCrop.CropItemImage(context, uri, size);
						} catch (Throwable e) {
							e.printStackTrace();
						}
						if (bitmap == null) {
							failed = true;
							break;
						}
						list.add(bitmap);
					}
				}
				if (failed) {
					for (Bitmap b : list) {
						b.recycle();
					}
					list.clear();
				}
				final boolean ok = !failed;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (listener == null) {
							return;
						}
						if (ok) {
							listener.onMultiBitmapCropSuccess(list);
						} else {
							listener.onMultiBitmapCropFail();
						}
					}
				});
			}
		}).start();
	}
}
