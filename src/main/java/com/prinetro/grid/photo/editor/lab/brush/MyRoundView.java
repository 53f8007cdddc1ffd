/*
 * Draws a colour swatch as a filled circle centred in the view, its radius taken from the smaller
 * half of the width or height. setColor and setIshasside only store their value and call
 * invalidate, so onDraw repaints with the new state. The selection ring's stroke width (2dp) and
 * its pink colour are fixed when the view is built.
 */
package com.prinetro.grid.photo.editor.lab.brush;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A colour swatch: a filled circle of the given colour. When it is the selected swatch
 * (setIshasside(true)) a ring is drawn around it.
 */
public class MyRoundView extends View {
    private int color = Color.WHITE;
    private boolean ishasside = false;
    private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint sidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MyRoundView(Context context) {
        this(context, null);
    }

    public MyRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        sidePaint.setStyle(Paint.Style.STROKE);
        sidePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        sidePaint.setColor(Color.parseColor("#F50F66"));
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public int getColor() {
        return color;
    }

    public void setIshasside(boolean ishasside) {
        this.ishasside = ishasside;
        invalidate();
    }

    public boolean isIshasside() {
        return ishasside;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float r = Math.min(cx, cy);
        float ring = sidePaint.getStrokeWidth();
        fillPaint.setColor(color);
        // the swatch shrinks to leave room for the ring
        canvas.drawCircle(cx, cy, r - ring * 2.5f, fillPaint);
        if (ishasside) {
            // The ring is centred half a stroke in from the edge, so its outer edge meets the view
            // bounds. For a 60x60 view at density 2: ring = 4, r = 30, the ring is drawn at radius
            // 28 (covering 26 to 30) and the fill at 30 - 10 = 20, leaving a 6px gap.
            canvas.drawCircle(cx, cy, r - ring / 2, sidePaint);
        }
    }
}
