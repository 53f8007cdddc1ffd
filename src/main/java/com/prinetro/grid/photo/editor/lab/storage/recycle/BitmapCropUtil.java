package com.prinetro.grid.photo.editor.lab.storage.recycle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Centre crops of bitmaps. The source bitmap is never recycled here.
 */
public class BitmapCropUtil {

	/**
	 * Cuts the centre of src to the aspect ratio width:height and scales it to exactly
	 * width x height. Null (or recycled) in, null out.
	 */
	public static Bitmap cropCenterScaleBitmap(Bitmap src, int width, int height) {
		if (src == null || src.isRecycled() || width <= 0 || height <= 0) {
			return null;
		}
		int sw = src.getWidth();
		int sh = src.getHeight();
		Rect srcRect;
		if (sw * (long) height > sh * (long) width) {
			// wider than the target: cut the sides
			int cw = (int) (sh * (long) width / height);
			int left = (sw - cw) / 2;
			srcRect = new Rect(left, 0, left + cw, sh);
		} else {
			int ch = (int) (sw * (long) height / width);
			int top = (sh - ch) / 2;
			srcRect = new Rect(0, top, sw, top + ch);
		}
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
		canvas.drawBitmap(src, srcRect, new Rect(0, 0, width, height), paint);
		return result;
	}

	/**
	 * Scales src to width x height. A size of -1 follows the source's aspect ratio from the other
	 * one (-1, 200: 200 high, as wide as the ratio gives); with both given, the centre is cut to
	 * their ratio first.
	 */
	public static Bitmap realCropFromBitmap(Bitmap src, int width, int height) {
		if (src == null || src.isRecycled()) {
			return null;
		}
		int sw = src.getWidth();
		int sh = src.getHeight();
		if (width <= 0 && height <= 0) {
			return src;
		}
		if (width <= 0) {
			width = Math.max(1, Math.round(sw * height / (float) sh));
		} else if (height <= 0) {
			height = Math.max(1, Math.round(sh * width / (float) sw));
		}
		return cropCenterScaleBitmap(src, width, height);
	}
}
