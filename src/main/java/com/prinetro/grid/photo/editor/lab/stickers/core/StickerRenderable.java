package com.prinetro.grid.photo.editor.lab.stickers.core;

import android.content.res.Resources;
import android.graphics.Matrix;
import android.graphics.PointF;

/**
 * A sticker placed on the layer. It keeps three matrices: pan (a translation of the bitmap's top
 * left corner), rotate and scale (both applied about the bitmap's centre). updateTransform
 * composes them into the sticker's transform, in the order scale, rotate, pan.
 */
public class StickerRenderable {

	/**
	 * Largest and smallest size, in pixels, of a sticker's longer side.
	 */
	public static float maxsize = Resources.getSystem().getDisplayMetrics().widthPixels * 3f;
	public static float minsize = Resources.getSystem().getDisplayMetrics().density * 30f;

	private Sticker sticker;
	private Matrix panTransform = new Matrix();
	private Matrix rotateTransform = new Matrix();
	private Matrix scaleTransform = new Matrix();
	private int lastWidth;
	private int lastHeight;
	private boolean isVisible = true;

	public StickerRenderable(Sticker sticker) {
		this.sticker = sticker;
		lastWidth = sticker.getWidth();
		lastHeight = sticker.getHeight();
	}

	public Sticker getSticker() {
		return sticker;
	}

	public void setLastRotateTransform(Matrix matrix) {
		rotateTransform = matrix == null ? new Matrix() : new Matrix(matrix);
	}

	public void setLastPanTransform(Matrix matrix) {
		panTransform = matrix == null ? new Matrix() : new Matrix(matrix);
	}

	public void setLastScaleTransform(Matrix matrix) {
		scaleTransform = matrix == null ? new Matrix() : new Matrix(matrix);
	}

	public Matrix lastPanTransform() {
		return panTransform;
	}

	public Matrix lastRotateTransform() {
		return rotateTransform;
	}

	public Matrix lastScaleTransform() {
		return scaleTransform;
	}

	public boolean isVisible() {
		return isVisible;
	}

	public void setVisible(boolean visible) {
		isVisible = visible;
	}

	/**
	 * Rebuilds sticker.transform from the three matrices and returns it.
	 */
	public Matrix updateTransform() {
		float cx = sticker.getWidth() / 2f;
		float cy = sticker.getHeight() / 2f;
		Matrix t = sticker.transform;
		t.reset();
		t.postTranslate(-cx, -cy);
		t.postConcat(scaleTransform);
		t.postConcat(rotateTransform);
		t.postTranslate(cx, cy);
		t.postConcat(panTransform);
		return t;
	}

	public float getScale() {
		float[] v = new float[9];
		scaleTransform.getValues(v);
		return (float) Math.sqrt(v[Matrix.MSCALE_X] * v[Matrix.MSCALE_X] + v[Matrix.MSKEW_Y] * v[Matrix.MSKEW_Y]);
	}

	/**
	 * Scales about the centre, kept between the sticker's minscale and maxscale.
	 */
	public void postScale(float factor) {
		float scale = getScale();
		if (scale <= 0 || factor <= 0) {
			return;
		}
		float target = scale * factor;
		if (target > sticker.maxscale) {
			target = Math.max(sticker.maxscale, scale);
		}
		if (target < sticker.minscale) {
			target = Math.min(sticker.minscale, scale);
		}
		float f = target / scale;
		scaleTransform.postScale(f, f);
	}

	public void postRotate(float degrees) {
		rotateTransform.postRotate(degrees);
	}

	public void postTranslate(float dx, float dy) {
		panTransform.postTranslate(dx, dy);
	}

	/**
	 * The bitmap's centre in view coordinates.
	 */
	public PointF getCenter() {
		float[] pt = {sticker.getWidth() / 2f, sticker.getHeight() / 2f};
		updateTransform().mapPoints(pt);
		return new PointF(pt[0], pt[1]);
	}

	/**
	 * Corners top-left, top-right, bottom-right, bottom-left in view coordinates (x,y pairs).
	 */
	public float[] getCorners() {
		float w = sticker.getWidth();
		float h = sticker.getHeight();
		float[] pts = {0, 0, w, 0, w, h, 0, h};
		updateTransform().mapPoints(pts);
		return pts;
	}

	/**
	 * Hit test in view coordinates.
	 */
	public boolean containsPt(float x, float y) {
		if (sticker.getBitmap() == null) {
			return false;
		}
		Matrix invert = new Matrix();
		if (!updateTransform().invert(invert)) {
			return false;
		}
		float[] pt = {x, y};
		invert.mapPoints(pt);
		return pt[0] >= 0 && pt[1] >= 0 && pt[0] <= sticker.getWidth() && pt[1] <= sticker.getHeight();
	}

	/**
	 * After the sticker's bitmap changed size, moves it so that its centre stays where it was.
	 */
	public void resetwh() {
		int w = sticker.getWidth();
		int h = sticker.getHeight();
		if (lastWidth != 0 || lastHeight != 0) {
			panTransform.postTranslate((lastWidth - w) / 2f, (lastHeight - h) / 2f);
		}
		lastWidth = w;
		lastHeight = h;
	}
}
