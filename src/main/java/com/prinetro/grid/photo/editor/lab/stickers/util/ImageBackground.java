/*
 * Paints a fill colour and then an optional bitmap onto a canvas, either stretched into a box or
 * repeated across it. Callers set the size, colour and tiling through the setters. draw reads them
 * on every call and keeps no other state.
 */
package com.prinetro.grid.photo.editor.lab.stickers.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;

/**
 * What the sticker layer draws under its stickers: a colour, then a bitmap stretched over
 * width x height or tiled.
 */
public class ImageBackground {

	public Bitmap bitmap;
	private int width;
	private int height;
	private int backgroundColor = Color.TRANSPARENT;
	private boolean isTile = false;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	public ImageBackground(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setBackgroundColor(int color) {
		this.backgroundColor = color;
	}

	public void setIsTile(boolean isTile) {
		this.isTile = isTile;
	}

	/**
	 * A zero width or height means the canvas size.
	 */
	public void draw(Canvas canvas) {
		// Zero or a negative size falls back to the canvas size. For example, width 0 on a
		// 1080-wide canvas gives w = 1080.
		int w = width > 0 ? width : canvas.getWidth();
		int h = height > 0 ? height : canvas.getHeight();
		// Transparent counts as no fill, so whatever is already on the canvas stays visible.
		if (backgroundColor != Color.TRANSPARENT) {
			canvas.drawColor(backgroundColor);
		}
		// A missing or recycled bitmap leaves only the colour, since a recycled bitmap cannot be
		// drawn.
		if (bitmap == null || bitmap.isRecycled()) {
			return;
		}
		if (isTile) {
			// Works on a copy so the repeating shader never sticks to the shared paint that the
			// stretched branch uses.
			Paint p = new Paint(paint);
			p.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
			canvas.drawRect(0, 0, w, h, p);
		} else {
			// A null source rect takes the whole bitmap and stretches it to w x h without keeping
			// its aspect ratio.
			canvas.drawBitmap(bitmap, null, new Rect(0, 0, w, h), paint);
		}
	}
}
