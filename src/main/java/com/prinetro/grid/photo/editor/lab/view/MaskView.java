package com.prinetro.grid.photo.editor.lab.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Guide shown over the collage for a moment while a picture is moved: a thin outline of the
 * canvas and its thirds.
 */
public class MaskView extends View {

	private Paint paint;

	public MaskView(Context context) {
		this(context, null);
	}

	public MaskView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(0xaaffffff);
		paint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float w = getWidth();
		float h = getHeight();
		canvas.drawRect(0, 0, w - 1, h - 1, paint);
		canvas.drawLine(w / 3f, 0, w / 3f, h, paint);
		canvas.drawLine(w * 2 / 3f, 0, w * 2 / 3f, h, paint);
		canvas.drawLine(0, h / 3f, w, h / 3f, paint);
		canvas.drawLine(0, h * 2 / 3f, w, h * 2 / 3f, paint);
	}
}
