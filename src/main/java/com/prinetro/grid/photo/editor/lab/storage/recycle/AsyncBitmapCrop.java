package com.prinetro.grid.photo.editor.lab.storage.recycle;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Like BitmapCropTask, for a bitmap already in memory: a copy no longer than size on its longer
 * side is made on a background thread and handed to the listener on the main thread (null when
 * the source is missing or recycled). The source is left as it is.
 */
public class AsyncBitmapCrop extends BitmapCropTask {
	private Bitmap src;

	public void setData(Context context, Bitmap src, int size) {
		this.context = context;
		this.src = src;
		this.size = size;
	}

	@Override
	protected Bitmap crop() {
		if (src == null || src.isRecycled()) {
			return null;
		}
		int w = src.getWidth();
		int h = src.getHeight();
		int max = Math.max(w, h);
		if (size > 0 && max > size) {
			float scale = size / (float) max;
			return Bitmap.createScaledBitmap(src, Math.max(1, Math.round(w * scale)),
					Math.max(1, Math.round(h * scale)), true);
		}
		return src.copy(src.getConfig() != null ? src.getConfig() : Bitmap.Config.ARGB_8888, true);
	}
}
