/*
 * Draws an ImageView's picture inside a clip shape rebuilt on every draw from the view's current
 * size. The shape is a circle on the smaller side when circle is set, otherwise a rectangle with 6
 * dp corners. After the picture, an optional 2 dp ring is stroked just inside the same shape. Each
 * setter only stores its flag and calls invalidate.
 */
package com.prinetro.grid.photo.editor.lab.newsticker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose picture is clipped to a rounded rectangle (or to a circle after
 * setCircle(true)). setChoose(true) draws a ring around it to mark it as chosen.
 */
public class XCRoundRectImageView extends ImageView {
    private boolean circle = false;
    private boolean choose = false;
    private float radius;
    private Path clipPath = new Path();
    private RectF rect = new RectF();
    private Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public XCRoundRectImageView(Context context) {
        this(context, null);
    }

    public XCRoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Radius and stroke width are scaled by screen density, so they keep the same physical
        // size on every screen.
        radius = 6 * density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2 * density);
        ringPaint.setColor(Color.parseColor("#F50F66"));
    }

    public void setCircle(boolean circle) {
        this.circle = circle;
        invalidate();
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        if (circle) {
            clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        } else {
            clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        }
        // save and restore limit the clip to the picture, so the ring drawn afterwards is not cut
        // by it.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
        if (choose) {
            // A stroke is centred on its path, so pulling the path in by half the width keeps the
            // whole ring inside the view: at density 2 the stroke is 4 px and the inset 2 px.
            float half = ringPaint.getStrokeWidth() / 2;
            if (circle) {
                canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f - half, ringPaint);
            } else {
                // Changing rect here is harmless because the next draw sets it again from the view
                // size.
                rect.inset(half, half);
                canvas.drawRoundRect(rect, radius, radius, ringPaint);
            }
        }
    }
}
