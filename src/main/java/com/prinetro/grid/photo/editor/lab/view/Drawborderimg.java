/*
 * Draws the image as a plain ImageView unless one-picture mode is on. In that mode, styles 2 and 3
 * clip the image to a rounded rectangle before ImageView draws it, and styles 1 and 3 add a white
 * stroke on top. Both setters redraw the view at once.
 */
package com.prinetro.grid.photo.editor.lab.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The background image of the collage and mirror editors. In one-picture mode (setIsuse(true))
 * it takes the same border style as the picture: 0 none, 1 white frame, 2 round corners,
 * 3 round corners with a white frame.
 */
public class Drawborderimg extends ImageView {

	private boolean isuse = false;
	private int bordertype = 0;
	private Paint framePaint;

	public Drawborderimg(Context context) {
		this(context, null);
	}

	public Drawborderimg(Context context, AttributeSet attrs) {
		super(context, attrs);
		framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setColor(Color.WHITE);
	}

	public void setIsuse(boolean isuse) {
		this.isuse = isuse;
		invalidate();
	}

	public void setBordertype(int bordertype) {
		this.bordertype = bordertype;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float h = getHeight();
		// Radius and stroke follow the view's size: a 600x400 view gets a radius of 32 and a
		// stroke of 16.
		float radius = Math.min(w, h) * 0.08f;
		boolean round = isuse && (bordertype == 2 || bordertype == 3);
		if (round) {
			Path clip = new Path();
			clip.addRoundRect(new RectF(0, 0, w, h), radius, radius, Path.Direction.CW);
			// Saved so the clip applies only to the image and is undone before the frame is drawn.
			canvas.save();
			canvas.clipPath(clip);
		}
		super.onDraw(canvas);
		if (round) {
			canvas.restore();
		}
		if (isuse && (bordertype == 1 || bordertype == 3)) {
			float b = Math.min(w, h) * 0.04f;
			framePaint.setStrokeWidth(b);
			// Inset by half the stroke so the frame stays inside the view.
			RectF rect = new RectF(b / 2, b / 2, w - b / 2, h - b / 2);
			if (round) {
				canvas.drawRoundRect(rect, radius, radius, framePaint);
			} else {
				canvas.drawRect(rect, framePaint);
			}
		}
	}
}
