/*
 * Extends Sticker with drawing options that are set through setters, and keeps the picture's Uri
 * and Bitwithuri. drawInCanvas draws everything under the sticker's transform, in this order: the
 * shadow, then the outline as a filled rectangle larger than the bitmap, then the bitmap (cut to
 * round corners through a BitmapShader for styles 2 and 3), then the inset white border for styles
 * 1 and 3. The outline shows only when isshowframer is on and isonepic is off; the border styles
 * show only in one-picture mode.
 */
package com.prinetro.grid.photo.editor.lab.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.net.Uri;

import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core.Bitwithuri;
import com.prinetro.grid.photo.editor.lab.stickers.core.Sticker;

/**
 * A photo of the free-style collage (name "fordiy"): drawn with an outline of outlinecolor and
 * outlinewidth screen pixels around it when setIsshowframer(true), a soft shadow under it, and in
 * one-picture mode one of the border styles 0 none, 1 white frame, 2 round corners, 3 both.
 */
public class DiySticker extends Sticker {

	private boolean isonepic = false;
	private float outlinewidth = 3f;
	private int outlinecolor = Color.WHITE;
	private boolean isshowframer = true;
	private boolean iscolorful = false;
	private boolean isshadow = false;
	private int shadowcolor = Color.BLACK;
	private int bordertype = 0;
	private Uri uri;
	private Bitwithuri bitwithuri;
	private boolean isNumber;
	private boolean isSelect;
	private boolean ischangesize;
	private int changeX, changeY;

	private Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public DiySticker(int width) {
		super(width);
		name = "fordiy";
		// Stroke style, so the border is drawn as a line rather than a fill.
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(Color.WHITE);
	}

	public void setIsonepic(boolean isonepic) {
		this.isonepic = isonepic;
	}

	public void setOutlinewidth(float outlinewidth) {
		this.outlinewidth = outlinewidth;
	}

	public void setOutlinecolor(int outlinecolor) {
		this.outlinecolor = outlinecolor;
	}

	public int getOutlinecolor() {
		return outlinecolor;
	}

	public void setIsshowframer(boolean isshowframer) {
		this.isshowframer = isshowframer;
	}

	public void setIscolorful(boolean iscolorful) {
		this.iscolorful = iscolorful;
	}

	public void setIsshadow(boolean isshadow, int color) {
		this.isshadow = isshadow;
		this.shadowcolor = color;
	}

	public void setBordertype(int bordertype) {
		this.bordertype = bordertype;
	}

	public void setUri(Uri uri) {
		this.uri = uri;
	}

	public Uri getUri() {
		return uri;
	}

	public void setBitwithuri(Bitwithuri bitwithuri) {
		this.bitwithuri = bitwithuri;
	}

	public Bitwithuri getBitwithuri() {
		return bitwithuri;
	}

	public void setNumber(boolean number) {
		isNumber = number;
	}

	public void setIsSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	/**
	 * Records that the bitmap was replaced by one dx, dy pixels smaller on each side;
	 * StickerRenderable.resetwh then keeps the picture's centre in place.
	 */
	public void setIschangesize(boolean ischangesize, int dx, int dy) {
		this.ischangesize = ischangesize;
		this.changeX = dx;
		this.changeY = dy;
	}

	/**
	 * Replaces the bitmap by itself transformed by matrix (a flip).
	 */
	public void changebitmap(Matrix matrix) {
		if (bitmap == null || bitmap.isRecycled()) {
			return;
		}
		// filter true smooths the resampled pixels; the field now holds the new bitmap.
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	@Override
	public void drawInCanvas(Canvas canvas) {
		if (bitmap == null || bitmap.isRecycled()) {
			return;
		}
		float[] v = new float[9];
		transform.getValues(v);
		// Length of the matrix's first column, which is the scale whatever the rotation: scale 2
		// rotated by 90° still gives 2.
		float scale = (float) Math.sqrt(v[Matrix.MSCALE_X] * v[Matrix.MSCALE_X] + v[Matrix.MSKEW_Y] * v[Matrix.MSKEW_Y]);
		// Guards the divisions below against a degenerate matrix.
		if (scale <= 0) {
			scale = 1;
		}
		float w = bitmap.getWidth();
		float h = bitmap.getHeight();
		// After concat, dividing by scale keeps the outline outlinewidth pixels wide on screen: at
		// scale 2, an outline of 3 becomes 1.5 bitmap units.
		float ow = isshowframer && !isonepic ? outlinewidth / scale : 0;
		canvas.save();
		canvas.concat(transform);
		if (isshadow) {
			float off = outlinewidth * 2 / scale;
			// Keeps the shadow's RGB and sets its alpha to 0x33.
			shadowPaint.setColor((shadowcolor & 0x00ffffff) | 0x33000000);
			// Offset right and down by twice the outline width in screen pixels, and as large as
			// the outlined rectangle.
			canvas.drawRect(-ow + off, -ow + off, w + ow + off, h + ow + off, shadowPaint);
		}
		if (ow > 0) {
			if (iscolorful) {
				framePaint.setShader(new SweepGradient(w / 2, h / 2,
						new int[]{Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED}, null));
			} else {
				framePaint.setShader(null);
				framePaint.setColor(outlinecolor);
			}
			// framePaint fills, so once the bitmap is drawn over this rectangle only a band ow
			// wide shows around it.
			canvas.drawRect(-ow, -ow, w + ow, h + ow, framePaint);
		}
		// 8% of the shorter side: a 500x400 picture gets a radius of 32.
		float radius = Math.min(w, h) * 0.08f;
		if (isonepic && (bordertype == 2 || bordertype == 3)) {
			// A copy of the sticker's paint, so its settings carry over while the shader fills the
			// rounded shape with the bitmap.
			Paint p = new Paint(mPaint);
			p.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
			canvas.drawRoundRect(new RectF(0, 0, w, h), radius, radius, p);
		} else {
			canvas.drawBitmap(bitmap, 0, 0, mPaint);
		}
		if (isonepic && (bordertype == 1 || bordertype == 3)) {
			// Stroke of 4% of the shorter side (16 for 500x400), inset by half its width so the
			// whole stroke lies inside the picture.
			float b = Math.min(w, h) * 0.04f;
			borderPaint.setStrokeWidth(b);
			RectF rect = new RectF(b / 2, b / 2, w - b / 2, h - b / 2);
			if (bordertype == 3) {
				canvas.drawRoundRect(rect, radius, radius, borderPaint);
			} else {
				canvas.drawRect(rect, borderPaint);
			}
		}
		canvas.restore();
	}
}
