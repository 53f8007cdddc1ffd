/*
 * setSize stores the dot's diameter and invalidates; each onDraw then paints a white filled circle
 * and a one-pixel grey outline of the same radius around the view's centre.
 */
package com.prinetro.grid.photo.editor.lab.FVDVDSFDS;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Brush size preview: a dot of the given diameter (px) centred in the view.
 */
public class CircleView extends View {
    private float size = 0;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint edge = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        edge.setColor(Color.GRAY);
        edge.setStyle(Paint.Style.STROKE);
        // Drawn after the fill, so the grey ring lies on the dot's edge.
        edge.setStrokeWidth(1);
    }

    public void setSize(float size) {
        this.size = size;
        invalidate();
    }

    public float getSize() {
        return size;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Radius is half the diameter: size 40 gives 20 px.
        float r = size / 2;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, edge);
    }
}
