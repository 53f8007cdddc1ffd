/*
 * Produces a soft shadow for a path by rendering the path into an off-screen bitmap the size of
 * the canvas and drawing a blurred alpha copy of it back. drawInBitmap fills the path at the
 * stored offset, then erases a stroke around its outline, leaving the shape shrunk inward. onDraw
 * extracts the alpha of that bitmap through a 16-pixel blur and draws it back at 0x70 alpha,
 * shifted by part of the offset the blur reports. setParameter stores the parameters and origin,
 * and drawInBitmap draws only after that has happened.
 */
package com.prinetro.grid.photo.editor.lab.shadow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.prinetro.grid.photo.editor.lab.storage.sysutillib.ScreenInfoUtil;

public class SpecialShadowPath extends ShadowPath {

    private Context mContext;
    private int width, height;

    private Paint mTopPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mBottomPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float strokeWidth = 6.0f;

    public SpecialShadowPath(Context context){
        this.mContext = context;
    }

    public void setSize(int width, int height){
        this.width = width;
        this.height = height;
    }
    /**
     * The width is doubled because the stroke in drawInBitmap is centred on the outline, so only
     * half of it falls inside the filled shape. setStrokeWidth(3) gives a 6-pixel stroke and trims
     * 3 pixels off the inside edge; the default of 6 trims 3.
     */
    public void setStrokeWidth(float strokeWidth){
        this.strokeWidth = strokeWidth*2;
    }

    @Override
    public void setParameter(ZDepthParam param, int offsetX, int offsetY, int width, int height) {
        this.param = param;
        this.offsetPoint.x = offsetX;
        this.offsetPoint.y = offsetY;

        mTopPaint.setColor(Color.argb(param.mAlphaTopShadow, 0, 0, 0));
        if (0.0f < param.mBlurTopShadowPx) {
            mTopPaint.setMaskFilter(new BlurMaskFilter(param.mBlurTopShadowPx, BlurMaskFilter.Blur.NORMAL));
        } else {
            mTopPaint.setMaskFilter(null);
        }
        mBottomPaint.setColor(Color.argb(param.mAlphaBottomShadow, 0, 0, 0));
        if (0.0f < param.mBlurBottomShadowPx) {
            mBottomPaint.setMaskFilter(new BlurMaskFilter(param.mBlurBottomShadowPx, BlurMaskFilter.Blur.NORMAL));
        } else {
            mBottomPaint.setMaskFilter(null);
        }

    }

    @Override
    public void onDraw(Canvas canvas) {
        // The size is taken from the canvas on every draw, so values from setSize are replaced
        // here before drawInBitmap uses them.
        width = canvas.getWidth();
        height = canvas.getHeight();

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAlpha(0x70);
        paint.setMaskFilter(new BlurMaskFilter(16, BlurMaskFilter.Blur.NORMAL));
        int[] offset = new int[2];
        Bitmap bitmap = drawInBitmap(1.0f);
        // extractAlpha writes into offset where the blurred mask sits relative to the source
        // bitmap, because the blur spreads the mask beyond the original edges.
        Bitmap back = bitmap.extractAlpha(paint, offset);
        // Integer division happens before the dp conversion, so an offset of -18 becomes -4. Only
        // a quarter of the blur offset is applied, and the second translate undoes the first
        // exactly.
        canvas.translate(-ScreenInfoUtil.dip2px(mContext,offset[0]/4),- ScreenInfoUtil.dip2px(mContext,offset[1]/4));
        canvas.drawBitmap(back, 0, 0, paint);
        canvas.translate(ScreenInfoUtil.dip2px(mContext,offset[0]/4),ScreenInfoUtil.dip2px(mContext,offset[1]/4));
    }

    public Bitmap drawInBitmap(float scale) {
        Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Bitmap mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(mBitmap);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.drawColor(Color.TRANSPARENT);
        if (param != null) {
            canvas.translate(offsetPoint.x, offsetPoint.y);
            pathPaint.setStyle(Paint.Style.FILL);
            canvas.drawPath(path, pathPaint);
            pathPaint.setStyle(Paint.Style.STROKE);
            pathPaint.setStrokeWidth(strokeWidth * scale);
            // DST_OUT removes existing pixels wherever the stroke covers them, so the outer half
            // of the stroke, which lies on empty pixels, has no effect and only the inner band is
            // cleared.
            pathPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            canvas.drawPath(path, pathPaint);
            pathPaint.setXfermode(null);
            canvas.translate(-offsetPoint.x, -offsetPoint.y);
        }

        return mBitmap;
    }

    @Override
    public void setPath(Path path) {
        super.setPath(path);
        this.path = path;
    }
}
