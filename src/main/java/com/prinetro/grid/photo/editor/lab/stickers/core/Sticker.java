package com.prinetro.grid.photo.editor.lab.stickers.core;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * One picture on the sticker layer. transform maps the bitmap onto the view; StickerRenderable
 * rebuilds it from its pan, rotate and scale matrices before every draw and hit test, so a caller
 * may change it in place (for example to build a flip matrix) without moving the sticker.
 */
public class Sticker {

	protected Bitmap bitmap;
	protected Matrix transform = new Matrix();
	protected Paint mPaint;
	protected float maxscale = 4.0f;
	protected float minscale = 0.1f;
	/**
	 * "fordiy" marks a photo of the free collage, "brush" a brush picture; never null.
	 */
	public String name = "";

	protected int screenWidth;
	protected int screenHeight;
	protected boolean isFreePuzzleBitmap = false;
	protected int assetId;
	protected int folder;
	protected boolean isAsset;

	/**
	 * width is the width of the view the sticker is shown in; the height is the screen's.
	 */
	public Sticker(int width) {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		screenWidth = width > 0 ? width : Resources.getSystem().getDisplayMetrics().widthPixels;
		screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
	}

	public Sticker(boolean isamove, int asstid) {
		this(0);
		this.assetId = asstid;
		this.isAsset = isamove;
	}

	public Sticker(int diff, int assetid, int folder) {
		this(diff);
		this.assetId = assetid;
		this.folder = folder;
	}

	public Sticker(int diff, int assetid, boolean isasset, int folder) {
		this(diff);
		this.assetId = assetid;
		this.isAsset = isasset;
		this.folder = folder;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	/**
	 * The scale limits follow the bitmap: its longer side stays between StickerRenderable.minsize
	 * and StickerRenderable.maxsize pixels.
	 */
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		if (bitmap != null && !bitmap.isRecycled()) {
			maxscale = StickerRenderable.maxsize / Math.max(bitmap.getWidth(), bitmap.getHeight());
			minscale = StickerRenderable.minsize / Math.max(bitmap.getWidth(), bitmap.getHeight());
		}
	}

	public int getWidth() {
		return bitmap == null ? 0 : bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap == null ? 0 : bitmap.getHeight();
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public Matrix getTransform() {
		return transform;
	}

	public void drawInCanvas(Canvas canvas) {
		if (bitmap != null && !bitmap.isRecycled()) {
			canvas.drawBitmap(bitmap, transform, mPaint);
		}
	}

	public boolean getIsFreePuzzleBitmap() {
		return isFreePuzzleBitmap;
	}
}
