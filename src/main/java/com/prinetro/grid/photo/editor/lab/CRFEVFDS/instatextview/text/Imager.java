package com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.text;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A drawable placed relative to the text of a TextDrawer: behind it (StretchDrawable, grown by
 * the rect's offsets in dp), or as a mark left or right of it (LeftDrawable, RightDrawable: the
 * rect holds the gap in dp, the vertical offset and the width as fractions of the text height,
 * and the height as a fraction of the text height).
 */
public abstract class Imager {

	protected TextDrawer textDrawer;
	protected Drawable drawable;
	private int alpha = 255;

	protected Imager(TextDrawer textDrawer, Drawable drawable) {
		this.textDrawer = textDrawer;
		this.drawable = drawable;
	}

	public Drawable getDrawable() {
		return drawable;
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	public int getAlpha() {
		return alpha;
	}

	/**
	 * Where the drawable goes for text occupying textRect, with density dp-to-px.
	 */
	public abstract RectF getBounds(RectF textRect, float density);

	public void draw(Canvas canvas, RectF textRect, float density) {
		if (drawable == null) {
			return;
		}
		RectF r = getBounds(textRect, density);
		drawable.setBounds((int) r.left, (int) r.top, (int) r.right, (int) r.bottom);
		drawable.setAlpha(alpha);
		drawable.draw(canvas);
	}

	public static class StretchDrawable extends Imager {
		private Rect offset;

		public StretchDrawable(TextDrawer textDrawer, Drawable drawable, Rect offset) {
			super(textDrawer, drawable);
			this.offset = offset;
		}

		@Override
		public RectF getBounds(RectF textRect, float density) {
			return new RectF(textRect.left + offset.left * density, textRect.top + offset.top * density,
					textRect.right + offset.right * density, textRect.bottom + offset.bottom * density);
		}
	}

	public static class LeftDrawable extends Imager {
		private RectF place;

		public LeftDrawable(TextDrawer textDrawer, Drawable drawable, RectF place) {
			super(textDrawer, drawable);
			this.place = place;
		}

		@Override
		public RectF getBounds(RectF textRect, float density) {
			float h = textRect.height();
			float size = h * place.right;
			float right = textRect.left + place.left * density;
			float top = textRect.centerY() + place.top * size;
			return new RectF(right - size, top, right, top + size * place.bottom);
		}
	}

	public static class RightDrawable extends Imager {
		private RectF place;

		public RightDrawable(TextDrawer textDrawer, Drawable drawable, RectF place) {
			super(textDrawer, drawable);
			this.place = place;
		}

		@Override
		public RectF getBounds(RectF textRect, float density) {
			float h = textRect.height();
			float size = h * place.right;
			float left = textRect.right + place.left * density;
			float top = textRect.centerY() + place.top * size;
			return new RectF(left, top, left + size, top + size * place.bottom);
		}
	}
}
