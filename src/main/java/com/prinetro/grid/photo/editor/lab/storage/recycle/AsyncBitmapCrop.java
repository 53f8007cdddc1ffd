package com.prinetro.grid.photo.editor.lab.storage.recycle;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

/**
 * Like BitmapCropTask, for a bitmap already in memory: a copy no longer than size on its longer
 * side is made on a background thread and handed to the listener on the main thread (null when
 * the source is missing or recycled). The source is left as it is.
 */
public class AsyncBitmapCrop {
	private Context context;
	private Bitmap src;
	private int size;
	private BitmapCropCallback listener;

	public void setData(Context context, Bitmap src, int size) {
		this.context = context;
		this.src = src;
		this.size = size;
	}

	public void setOnBitmapCropListener(BitmapCropCallback listener) {
		this.listener = listener;
	}

	public void execute() {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap result = null;
				try {
					if (src != null && !src.isRecycled()) {
						int w = src.getWidth();
						int h = src.getHeight();
						int max = Math.max(w, h);
						if (size > 0 && max > size) {
							float scale = size / (float) max;
							result = Bitmap.createScaledBitmap(src, Math.max(1, Math.round(w * scale)),
									Math.max(1, Math.round(h * scale)), true);
						} else {
							result = src.copy(src.getConfig() != null ? src.getConfig() : Bitmap.Config.ARGB_8888, true);
						}
					}
				} catch (Throwable e) {
					e.printStackTrace();
					result = null;
				}
				final Bitmap bitmap = result;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onBitmapCropFinish(bitmap);
						}
					}
				});
			}
		}).start();
	}
}
