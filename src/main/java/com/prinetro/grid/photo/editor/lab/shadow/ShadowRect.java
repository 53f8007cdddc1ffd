/*
 * Draws a two-layer shadow beneath a rectangle on the caller's canvas. setParameter must run
 * first: it stores the bounds and the ZDepthParam and sets both paints' black alpha and blur, and
 * onDraw draws nothing until a param and a non-empty rect are set. onDraw paints the top shadow,
 * then the bottom one, each a copy of the rect shifted down by its own offset; drawShape is the
 * single step a subclass replaces to change the outline.
 */
package com.prinetro.grid.photo.editor.lab.shadow;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Drop shadow of a (rounded) rectangle: a soft top shadow and a sharper bottom shadow, each moved
 * down by its offset. setParameter takes the rectangle as left, top, right, bottom.
 */
public class ShadowRect implements Shadow {

    protected RectF rect = new RectF();
    protected ZDepthParam param;
    /**
     * Corner radius in px for both shadows; 0 gives square corners.
     */
    protected float roundSize = 0;

    protected Paint topPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint bottomPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public void setRoundSize(float roundSize) {
        this.roundSize = roundSize;
    }

    @Override
    public void setParameter(ZDepthParam param, int left, int top, int right, int bottom) {
        this.param = param;
        rect.set(left, top, right, bottom);
        topPaint.setColor(Color.argb(param.mAlphaTopShadow, 0, 0, 0));
        // A zero blur clears the mask filter, since BlurMaskFilter needs a radius above 0.
        topPaint.setMaskFilter(param.mBlurTopShadowPx > 0
                ? new BlurMaskFilter(param.mBlurTopShadowPx, BlurMaskFilter.Blur.NORMAL) : null);
        bottomPaint.setColor(Color.argb(param.mAlphaBottomShadow, 0, 0, 0));
        bottomPaint.setMaskFilter(param.mBlurBottomShadowPx > 0
                ? new BlurMaskFilter(param.mBlurBottomShadowPx, BlurMaskFilter.Blur.NORMAL) : null);
    }

    protected void drawShape(Canvas canvas, RectF r, Paint paint) {
        canvas.drawRoundRect(r, roundSize, roundSize, paint);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (param == null || rect.width() <= 0 || rect.height() <= 0) {
            return;
        }
        RectF r = new RectF(rect);
        r.offset(0, param.mOffsetYTopShadowPx);
        drawShape(canvas, r, topPaint);
        // Resets r to the unshifted bounds so the bottom offset is not added to the top one.
        r.set(rect);
        r.offset(0, param.mOffsetYBottomShadowPx);
        drawShape(canvas, r, bottomPaint);
    }
}
