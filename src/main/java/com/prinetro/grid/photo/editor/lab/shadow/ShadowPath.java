/*
 * Paints a drop shadow by filling a path twice on the caller's canvas: once shifted by the
 * top-shadow offset and once by the bottom-shadow offset. setParameter must run first, because it
 * stores the depth parameters and origin and configures one paint per layer with black at the
 * configured alpha and an optional normal blur. onDraw returns without drawing while no parameters
 * are set. The path starts empty and is replaced through setPath.
 */
package com.prinetro.grid.photo.editor.lab.shadow;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

public class ShadowPath implements Shadow {

    protected PointF offsetPoint = new PointF();
    protected Path path = new Path();

    protected ZDepthParam param;

    /**
     * Only the Paint of each ShapeDrawable is used; the rectangle shape itself is never drawn.
     */
    private ShapeDrawable mTopShadow = new ShapeDrawable(new RectShape());
    private ShapeDrawable mBottomShadow = new ShapeDrawable(new RectShape());

    @Override
    public void setParameter(ZDepthParam param, int offsetX, int offsetY,
                             int width, int height) {
        this.param = param;

        this.offsetPoint.x = offsetX;
        this.offsetPoint.y = offsetY;

        mTopShadow.getPaint().setColor(Color.argb(param.mAlphaTopShadow, 0, 0, 0));
        // A blur radius of zero or less removes any mask filter, since BlurMaskFilter needs a
        // positive radius.
        if (0.0f < param.mBlurTopShadowPx) {
            mTopShadow.getPaint().setMaskFilter(new BlurMaskFilter(param.mBlurTopShadowPx, BlurMaskFilter.Blur.NORMAL));
        } else {
            mTopShadow.getPaint().setMaskFilter(null);
        }

        mBottomShadow.getPaint().setColor(Color.argb(param.mAlphaBottomShadow, 0, 0, 0));
        if (0.0f < param.mBlurBottomShadowPx) {
            mBottomShadow.getPaint().setMaskFilter(new BlurMaskFilter(param.mBlurBottomShadowPx, BlurMaskFilter.Blur.NORMAL));
        } else {
            mBottomShadow.getPaint().setMaskFilter(null);
        }
    }


    @Override
    public void onDraw(Canvas canvas) {
        if (null == param) {
            return;
        }
        // Every translate is undone in reverse, so the canvas matrix leaves this method as it came
        // in. For example, with offset (10, 20) and a top shadow offset of 4, the top layer is
        // drawn at (10, 24).
        canvas.translate(offsetPoint.x, offsetPoint.y);

        canvas.translate(0, param.mOffsetYTopShadowPx);
        canvas.drawPath(path, mTopShadow.getPaint());
        canvas.translate(0, -param.mOffsetYTopShadowPx);

        canvas.translate(0, param.mOffsetYBottomShadowPx);
        canvas.drawPath(path, mBottomShadow.getPaint());
        canvas.translate(0, -param.mOffsetYBottomShadowPx);

        canvas.translate(-offsetPoint.x, -offsetPoint.y);
    }

    public void setPath(Path path) {
        this.path = path;
    }

}
