/*
 * Draws a download bar: a rounded track across the whole view, with a rounded filled part on top
 * whose width is the view width times getRatio. Each setter stores its value and calls invalidate,
 * so the bar redraws with the new numbers.
 */
package com.prinetro.grid.photo.editor.lab.newsticker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Download button progress: a rounded bar filled from the left by
 * (progress - MIX) / (MAX - MIX). With MAX not above MIX the bar is empty.
 */
public class ButtonProgressBar extends View {
    private int max = 100;
    private int mix = 0;
    private int progress = 0;
    private Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();

    public ButtonProgressBar(Context context) {
        this(context, null);
    }

    public ButtonProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        backPaint.setColor(Color.parseColor("#D8D8D8"));
        fillPaint.setColor(Color.parseColor("#F50F66"));
    }

    public void setMAX(int max) {
        this.max = max;
        invalidate();
    }

    public void setMIX(int mix) {
        this.mix = mix;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    /** filled part, 0..1 */
    public float getRatio() {
        // Prevents a division by zero or by a negative span.
        if (max <= mix) {
            return 0;
        }
        // Example: mix 0, max 100 and progress 40 give 0.4; progress 150 gives 1.5, which the next
        // line clamps to 1.
        float r = (progress - mix) / (float) (max - mix);
        return Math.max(0, Math.min(1, r));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the height as the corner radius makes both ends fully round.
        float r = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, r, r, backPaint);
        rect.right = getWidth() * getRatio();
        // At ratio 0 no fill is drawn.
        if (rect.right > 0) {
            canvas.drawRoundRect(rect, r, r, fillPaint);
        }
    }
}
