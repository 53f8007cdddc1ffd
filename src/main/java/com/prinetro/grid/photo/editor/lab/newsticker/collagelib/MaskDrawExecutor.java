/*
 * Draws one collage cell's photo clipped to an alpha mask from the app assets, both on screen and
 * into an exported bitmap. Each draw path opens an offscreen layer, paints the photo, then paints
 * the mask with DST_IN so only pixels under opaque mask areas survive, and finally restores the
 * layer. The decoded mask is kept in a field and shared by both paths.
 */
package com.prinetro.grid.photo.editor.lab.newsticker.collagelib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core.ImageLayout;

import java.io.IOException;
import java.io.InputStream;

/**
 * Draws a cell's photo through a bitmap mask from the assets: the photo shows where the mask is
 * opaque. The mask is stretched over the cell. Without a readable mask the photo is drawn plain.
 */
public class MaskDrawExecutor implements LayoutDrawInterface {

    private ImageLayout imageLayout;
    private String maskPath;
    private Bitmap maskBitmap;

    public MaskDrawExecutor(ImageLayout imageLayout, String maskPath) {
        this.imageLayout = imageLayout;
        this.maskPath = maskPath;
    }

    /**
     * Decodes the mask only when none is cached or the cached one was recycled; a null path or an
     * unreadable asset leaves it null, so callers skip masking and the next call tries again.
     */
    private Bitmap getMask() {
        if ((maskBitmap == null || maskBitmap.isRecycled()) && maskPath != null) {
            InputStream in = null;
            try {
                in = imageLayout.getContext().getAssets().open(maskPath);
                maskBitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return maskBitmap;
    }

    @Override
    public void drawInView(Canvas canvas) {
        Bitmap bitmap = imageLayout.getmBitmap();
        int w = imageLayout.getWidth();
        int h = imageLayout.getHeight();
        // The offscreen layer makes DST_IN erase only this cell's own pixels rather than whatever
        // the canvas already holds underneath; restoreToCount then composites the result back.
        int sc = canvas.saveLayer(0, 0, w, h, null, Canvas.ALL_SAVE_FLAG);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, imageLayout.getImageMatrix(), paint);
        }
        // The dim and tint overlays are drawn before the mask, so they are clipped to the mask
        // shape along with the photo.
        if (imageLayout.isAvoid()) {
            canvas.drawColor(Color.parseColor("#99000000"));
        }
        if (imageLayout.isMaskColor()) {
            canvas.drawColor(imageLayout.getMaskColor());
        }
        Bitmap mask = getMask();
        if (mask != null) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawBitmap(mask, new Rect(0, 0, mask.getWidth(), mask.getHeight()), new RectF(0, 0, w, h), paint);
        }
        canvas.restoreToCount(sc);
    }

    @Override
    public void drawInBitmap(Canvas canvas, int outW, int outH, int viewW, int viewH) {
        Bitmap bitmap = imageLayout.getmBitmap();
        // Unlike the on-screen path, the export draws nothing at all when there is no photo, not
        // even the overlays.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        RectF showRect = new RectF();
        imageLayout.getShowLocationRect(showRect);
        // Maps view pixels to output pixels, e.g. viewW 540 and outW 1080 give 2, so a cell whose
        // left edge is at 100 lands at 200.
        float scale = (float) outW / viewW;
        Matrix toOut = new Matrix();
        toOut.setTranslate(showRect.left, showRect.top);
        // Translating before scaling makes the cell offset scale with the photo; reversing the
        // order would leave the offset in view units.
        toOut.postScale(scale, scale);
        Matrix bitmapMatrix = new Matrix(imageLayout.getImageViewMatrix());
        bitmapMatrix.postConcat(toOut);
        RectF dst = new RectF(showRect.left * scale, showRect.top * scale, showRect.right * scale, showRect.bottom * scale);

        // Bounding the layer to dst keeps the mask, stretched over the same rectangle, aligned
        // with where the photo was placed.
        int sc = canvas.saveLayer(dst, null, Canvas.ALL_SAVE_FLAG);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bitmap, bitmapMatrix, paint);
        Bitmap mask = getMask();
        if (mask != null) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawBitmap(mask, new Rect(0, 0, mask.getWidth(), mask.getHeight()), dst, paint);
        }
        canvas.restoreToCount(sc);
    }
}
