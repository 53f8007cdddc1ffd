/*
 * Draws a selection outline through a sticker's four corners and up to four round buttons on them,
 * reports which button a touch hits, and passes single-finger strokes to a brush sticker. The
 * sticker and the flags that choose the buttons are set from outside. draw and hitButton share the
 * same hasTopRight and hasBottomLeft checks, so a corner button can only be hit where it is also
 * drawn. iniTransformPanel creates the paints and reads the density; the no-argument constructor
 * skips it, so it must run before draw. Line widths and radii are in density units divided by the
 * view scale.
 */
package com.prinetro.grid.photo.editor.lab.stickers.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.prinetro.grid.photo.editor.lab.stickers.core.BrushSticker;
import com.prinetro.grid.photo.editor.lab.stickers.core.StickerRenderable;

/**
 * The frame drawn around the selected sticker, with its corner buttons: delete (top left), rotate
 * and scale handle (bottom right), copy or, for a free-collage photo in the editor, edit (top
 * right), flip (bottom left). In brush mode it also feeds the selected BrushSticker its strokes.
 */
public class ImageTransformPanel {

	/**
	 * Codes returned by hitButton and passed to drawButton to pick the glyph and colour.
	 */
	public static final int BUTTON_NONE = 0;
	public static final int BUTTON_DELETE = 1;
	public static final int BUTTON_HANDLE = 2;
	public static final int BUTTON_COPY = 3;
	public static final int BUTTON_MIRROR = 4;
	public static final int BUTTON_CHOOSE = 5;

	/**
	 * Centre of the collage canvas, set by the collage editor when its size changes.
	 */
	public static int centerx, centery;

	/**
	 * While false, draw paints nothing and hitButton returns BUTTON_NONE.
	 */
	public boolean isVisible = false;

	private Context mContext;
	private StickerRenderable sprite;
	private StickerStateCallback mCallback;
	/**
	 * Together with isMirror and diy_editor, this decides which optional corner buttons exist (see
	 * hasTopRight and hasBottomLeft).
	 */
	private boolean isPicture = false;
	private boolean isMirror = false;
	private boolean diy_editor = false;
	private boolean isdelete = true;
	private boolean isaddsticker = false;
	private boolean isbrush = false;
	/**
	 * The divisor for every stroke width and radius. setSize only accepts positive values, so it
	 * never becomes zero.
	 */
	private float size = 1f;
	/**
	 * Screen density from the display metrics. It stays 1 until iniTransformPanel runs.
	 */
	private float density = 1f;

	private Paint borderPaint;
	private Paint shadowPaint;
	private Paint buttonPaint;
	private Paint glyphPaint;

	/**
	 * True from a down on the brush sticker until up, cancel or a second finger. onBrushTouch
	 * reports it.
	 */
	private boolean brushDrawing = false;

	public ImageTransformPanel() {
	}

	public ImageTransformPanel(Context context) {
		iniTransformPanel(context);
	}

	public void iniTransformPanel(Context context) {
		mContext = context;
		density = context.getResources().getDisplayMetrics().density;
		borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(Color.WHITE);
		// Copies the border's stroke style. It is then recoloured translucent black and drawn
		// wider underneath the white border.
		shadowPaint = new Paint(borderPaint);
		shadowPaint.setColor(0x66000000);
		buttonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		buttonPaint.setStyle(Paint.Style.FILL);
		buttonPaint.setColor(Color.WHITE);
		glyphPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		glyphPaint.setStyle(Paint.Style.STROKE);
		glyphPaint.setStrokeCap(Paint.Cap.ROUND);
		glyphPaint.setColor(0xff333333);
	}

	public Context getmContext() {
		return mContext;
	}

	public StickerRenderable getSprite() {
		return sprite;
	}

	public void setStickerRenderable(StickerRenderable sprite) {
		this.sprite = sprite;
	}

	public void setmCallback(StickerStateCallback callback) {
		this.mCallback = callback;
	}

	public void setPicture(boolean isPicture) {
		this.isPicture = isPicture;
	}

	public void setMirror(boolean isMirror) {
		this.isMirror = isMirror;
	}

	public void setDiy_editor(boolean diy_editor) {
		this.diy_editor = diy_editor;
	}

	/**
	 * False while another tool owns the canvas: the frame is drawn without buttons.
	 */
	public void setIsdelete(boolean isdelete) {
		this.isdelete = isdelete;
	}

	public boolean isIsdelete() {
		return isdelete;
	}

	public void setIsaddsticker(boolean isaddsticker) {
		this.isaddsticker = isaddsticker;
	}

	public boolean isIsaddsticker() {
		return isaddsticker;
	}

	public void setIsbrush(boolean isbrush) {
		this.isbrush = isbrush;
	}

	public boolean isIsbrush() {
		return isbrush;
	}

	/**
	 * The scale the whole view is shown at; buttons and lines are divided by it so that they keep
	 * their size on screen.
	 */
	public void setSize(float size) {
		// Zero or negative values are ignored, and the last scale is kept.
		if (size > 0) {
			this.size = size;
		}
	}

	public void setmFocusX(float x) {
		if (sprite != null) {
			// Moves by the gap between the target and the current centre, so the centre ends at x.
			// For example, centre 100 and x 160 move it by 60.
			sprite.postTranslate(x - sprite.getCenter().x, 0);
		}
	}

	public void setmFocusY(float y) {
		if (sprite != null) {
			sprite.postTranslate(0, y - sprite.getCenter().y);
		}
	}

	public void setmRotationDegrees(float degrees) {
		if (sprite != null) {
			// Sets an absolute angle on the sticker's last rotate transform rather than adding to
			// it.
			sprite.lastRotateTransform().setRotate(degrees);
		}
	}

	public void setmScaleFactor(float scale) {
		// Posts the ratio of the target scale to the current one. For example, current 2 and
		// target 3 post 1.5. A current scale of zero or less is skipped, since it would divide by
		// zero.
		if (sprite != null && sprite.getScale() > 0) {
			sprite.postScale(scale / sprite.getScale());
		}
	}

	protected float getButtonRadius() {
		// 12 density units on screen. For example, density 3 and size 1 give 36, while size 2
		// halves it to 18 in canvas units.
		return 12 * density / size;
	}

	private boolean isDiySprite() {
		// Stickers named fordiy get the choose button instead of copy, and never the flip button.
		return sprite != null && "fordiy".equals(sprite.getSticker().name);
	}

	private boolean hasTopRight() {
		// For a fordiy sticker only diy_editor decides. Otherwise isPicture decides, so a plain
		// sticker with neither flag has no top-right button.
		if (isDiySprite()) {
			return diy_editor;
		}
		return isPicture;
	}

	private boolean hasBottomLeft() {
		return !isDiySprite() && (isPicture || isMirror);
	}

	/**
	 * Which button of the shown frame is under (x,y), BUTTON_NONE if none.
	 */
	public int hitButton(float x, float y) {
		// With buttons hidden by isdelete they cannot be hit either. The frame itself is never a
		// target.
		if (!isVisible || sprite == null || !isdelete) {
			return BUTTON_NONE;
		}
		// The corners are x,y pairs in the order top left, top right, bottom right, bottom left.
		float[] c = sprite.getCorners();
		// The touch radius is 1.5 times the drawn radius. For example, a 36-unit button reacts
		// within 54.
		float r = getButtonRadius() * 1.5f;
		// Checked in this order, so where buttons overlap on a tiny sticker, delete wins, then the
		// handle.
		if (near(x, y, c[0], c[1], r)) {
			return BUTTON_DELETE;
		}
		if (near(x, y, c[4], c[5], r)) {
			return BUTTON_HANDLE;
		}
		if (hasTopRight() && near(x, y, c[2], c[3], r)) {
			return isDiySprite() ? BUTTON_CHOOSE : BUTTON_COPY;
		}
		if (hasBottomLeft() && near(x, y, c[6], c[7], r)) {
			return BUTTON_MIRROR;
		}
		return BUTTON_NONE;
	}

	private static boolean near(float x, float y, float px, float py, float r) {
		// Compares squared distances to avoid a square root. A point exactly on the circle counts
		// as a hit.
		return (x - px) * (x - px) + (y - py) * (y - py) <= r * r;
	}

	public void draw(Canvas canvas) {
		if (!isVisible || sprite == null || !sprite.isVisible()) {
			return;
		}
		float[] c = sprite.getCorners();
		// Joins the corners in order, so a rotated or flipped sticker gets a matching frame.
		Path path = new Path();
		path.moveTo(c[0], c[1]);
		path.lineTo(c[2], c[3]);
		path.lineTo(c[4], c[5]);
		path.lineTo(c[6], c[7]);
		path.close();
		// The shadow is twice as wide as the border and drawn first, leaving a dark rim on both
		// sides of the white line.
		shadowPaint.setStrokeWidth(3 * density / size);
		borderPaint.setStrokeWidth(1.5f * density / size);
		canvas.drawPath(path, shadowPaint);
		canvas.drawPath(path, borderPaint);
		// Only the frame is drawn while another tool owns the canvas.
		if (!isdelete) {
			return;
		}
		drawButton(canvas, c[0], c[1], BUTTON_DELETE);
		drawButton(canvas, c[4], c[5], BUTTON_HANDLE);
		if (hasTopRight()) {
			drawButton(canvas, c[2], c[3], isDiySprite() ? BUTTON_CHOOSE : BUTTON_COPY);
		}
		if (hasBottomLeft()) {
			drawButton(canvas, c[6], c[7], BUTTON_MIRROR);
		}
	}

	private void drawButton(Canvas canvas, float x, float y, int button) {
		float r = getButtonRadius();
		// The glyph half-size is 45% of the button radius.
		float g = r * 0.45f;
		// A translucent halo one density unit larger than the button.
		canvas.drawCircle(x, y, r + density / size, shadowPaint);
		// Delete is red with a white glyph, and the others are white with a dark glyph. The paints
		// are shared, so both colours are reset on every call.
		buttonPaint.setColor(button == BUTTON_DELETE ? 0xffff5252 : Color.WHITE);
		canvas.drawCircle(x, y, r, buttonPaint);
		glyphPaint.setStrokeWidth(2 * density / size);
		glyphPaint.setColor(button == BUTTON_DELETE ? Color.WHITE : 0xff333333);
		switch (button) {
			case BUTTON_DELETE:
				canvas.drawLine(x - g, y - g, x + g, y + g, glyphPaint);
				canvas.drawLine(x - g, y + g, x + g, y - g, glyphPaint);
				break;
			case BUTTON_HANDLE:
				// An open 280-degree arc starting at 20 degrees, with a short tick at its right
				// edge.
				canvas.drawArc(new RectF(x - g, y - g, x + g, y + g), 20, 280, false, glyphPaint);
				canvas.drawLine(x + g, y - g, x + g, y, glyphPaint);
				break;
			case BUTTON_COPY:
				canvas.drawRect(x - g, y - g, x + g * 0.4f, y + g * 0.4f, glyphPaint);
				canvas.drawRect(x - g * 0.4f, y - g * 0.4f, x + g, y + g, glyphPaint);
				break;
			case BUTTON_MIRROR:
				canvas.drawLine(x, y - g, x, y + g, glyphPaint);
				canvas.drawLine(x - g, y, x - g * 0.3f, y - g * 0.6f, glyphPaint);
				canvas.drawLine(x - g, y, x - g * 0.3f, y + g * 0.6f, glyphPaint);
				canvas.drawLine(x + g, y, x + g * 0.3f, y - g * 0.6f, glyphPaint);
				canvas.drawLine(x + g, y, x + g * 0.3f, y + g * 0.6f, glyphPaint);
				break;
			case BUTTON_CHOOSE:
				canvas.drawLine(x - g, y + g, x + g, y - g, glyphPaint);
				canvas.drawLine(x - g, y + g, x - g * 0.3f, y + g, glyphPaint);
				break;
			default:
				break;
		}
	}

	/**
	 * Brush mode: one finger on the selected BrushSticker paints on it. Returns true while a
	 * stroke is being drawn.
	 */
	public boolean onBrushTouch(MotionEvent event) {
		// Any sticker that is not a brush sticker returns false and is left to the other gesture
		// handling.
		if (sprite == null || !(sprite.getSticker() instanceof BrushSticker)) {
			return false;
		}
		BrushSticker brushSticker = (BrushSticker) sprite.getSticker();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// A stroke starts only when one finger lands inside the sticker. Otherwise
				// brushDrawing stays false and later moves add no points.
				if (event.getPointerCount() == 1 && sprite.containsPt(event.getX(), event.getY())) {
					sprite.updateTransform();
					brushSticker.resetinvert();
					brushSticker.setisOntouch(true);
					brushSticker.addFirstPoint(event.getX(), event.getY());
					brushDrawing = true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (brushDrawing && event.getPointerCount() == 1) {
					brushSticker.addNextPoint(event.getX(), event.getY());
				}
				break;
			// A second finger ends the stroke the same way lifting does, so a pinch never paints.
			// That final event returns true.
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (brushDrawing) {
					brushSticker.pathover();
					brushSticker.setisOntouch(false);
					brushDrawing = false;
					return true;
				}
				break;
			default:
				break;
		}
		// For down and move, this reports whether a stroke is in progress.
		return brushDrawing;
	}
}
