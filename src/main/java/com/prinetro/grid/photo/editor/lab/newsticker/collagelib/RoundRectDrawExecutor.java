/*
 * Renders one collage cell's photo clipped to a rounded rectangle, both on screen and into a
 * full-size output bitmap. Each path first draws an opaque grey rounded-rectangle mask into an
 * offscreen layer. It then draws the photo with SRC_IN, so only pixels under the mask survive, and
 * restores the layer to composite the result. The corner radius is roundSize times roundScale
 * converted from layout units, so the default roundScale of 0 gives square corners. drawRect is
 * scratch state shared by both paths.
 */
package com.prinetro.grid.photo.editor.lab.newsticker.collagelib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core.ImageLayout;
import it.sephiroth.android.library.imagezoom.graphics.FastBitmapDrawable;
import com.socks.library.KLog;

public class RoundRectDrawExecutor implements LayoutDrawInterface {

    private ImageLayout imageLayout;

    private float roundScale = 0.0f;//圆角半径尺寸系数（相对于原始尺寸）

    private float roundSize = CollageConfig.LayoutSize;//半径尺寸，单位：Layout坐标单位

    /**
     * Scratch rectangle reused on every draw; after drawInBitmap it holds the cell's bounds in
     * output pixels, which the final log reads.
     */
    private RectF drawRect;

    public RoundRectDrawExecutor(ImageLayout imageLayout) {

        this.imageLayout = imageLayout;

        drawRect = new RectF();
    }

    //生成一个矩形
    Bitmap makeRectBitmap(int w, int h, RectF rect, float round) {

        // Builds a transparent w by h bitmap with only the rounded rect painted opaque; its alpha
        // is the mask for the later SRC_IN draw, so where a photo is drawn the grey is replaced,
        // and where none is drawn the grey shape stays visible.
        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bm);

        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);

        p.setColor(Color.parseColor("#666666"));

        canvas.drawRoundRect(rect, round, round, p);

        return bm;
    }

    /**
     * Same result as makeRectBitmap; drawInBitmap calls it with output-canvas dimensions.
     */
    Bitmap DrawRectBitmap(int w, int h, RectF rect, float round) {
        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bm);

        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);

        p.setColor(Color.parseColor("#666666"));

        canvas.drawRoundRect(rect, round, round, p);

        return bm;

    }

    /**
     * Draws the layout's current bitmap through its image matrix into a fresh w by h bitmap; a
     * null or recycled source leaves the result fully transparent.
     */
    Bitmap makeImage(int w, int h) {

        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);

        Bitmap bitmap = imageLayout.getmBitmap();

        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(imageLayout.getmBitmap(), imageLayout.getImageMatrix(), p);
        }
        return bm;
    }

    /**
     * Like makeImage but with a caller-supplied matrix, so drawInBitmap can place the photo in
     * output coordinates without touching the layout's own matrix.
     */
    Bitmap DrawmakeImage(int w, int h, Matrix matrix) {

        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);

        Bitmap bitmap = imageLayout.getmBitmap();

        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(imageLayout.getmBitmap(), matrix, p);
        }
        return bm;
    }

    @Override
    public void drawInView(Canvas canvas) {

        // Offscreen layer the size of the cell, so the SRC_IN blend sees only the mask and not
        // whatever is already on the view canvas; without it the photo would be clipped by earlier
        // content.
        int sc = canvas.saveLayer(0, 0, imageLayout.getWidth(), imageLayout.getHeight(), null, Canvas.MATRIX_SAVE_FLAG |
                Canvas.CLIP_SAVE_FLAG |
                Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                Canvas.CLIP_TO_LAYER_SAVE_FLAG);

        Paint p = new Paint();

        p.setColor(Color.WHITE);
        p.setStyle(Paint.Style.FILL);
        p.setAntiAlias(true);

        drawRect.set(0, 0, imageLayout.getWidth(), imageLayout.getHeight());

        // Radius in screen pixels from layout units, e.g. roundScale 0.1 gives layout2screen(0.1 *
        // roundSize).
        canvas.drawBitmap(makeRectBitmap(imageLayout.getWidth(), imageLayout.getHeight(), drawRect, CollageConfig.getSingleton().layout2screen(roundSize * roundScale)), 0, 0, p);

        // SRC_IN keeps the photo's colour only where the mask is opaque, and the antialiased mask
        // edges give soft corners.
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        Bitmap bitmap = imageLayout.getmBitmap();
        if (bitmap != null && !bitmap.isRecycled() && canvas != null) {
            canvas.drawBitmap(makeImage(imageLayout.getWidth(), imageLayout.getHeight()), 0, 0, p);
        }

        // Clears the blend mode before restoreToCount composites the layer onto the view.
        p.setXfermode(null);

        canvas.restoreToCount(sc);

        // Overlays are drawn after the layer is restored, so they fill the current clip instead of
        // being limited to the mask; the semi-transparent black dim goes first and the mask colour
        // is drawn over it.
        if (imageLayout.isAvoid()) {
            canvas.drawColor(Color.parseColor("#99000000"));
        }
        if (imageLayout.isMaskColor()) {
            canvas.drawColor(imageLayout.getMaskColor());
        }
    }


    @Override
    public void drawInBitmap(Canvas canvas, int inSampleSizeW, int inSampleSizeH, int canvasW, int canvasH) {
        KLog.e();

        RectF showRect = new RectF();
        imageLayout.getShowLocationRect(showRect);

        CollageConfig config = CollageConfig.getSingleton();

        // Converts the on-screen cell bounds to output pixels so the mask lands where the cell
        // sits in the exported image.
        RectF rect = new RectF(CollageConfig.screen2out(showRect.left, inSampleSizeW, canvasW),
                CollageConfig.screen2out(showRect.top, inSampleSizeH, canvasH),
                CollageConfig.screen2out(showRect.right, inSampleSizeW, canvasW),
                CollageConfig.screen2out(showRect.bottom, inSampleSizeH, canvasH));


        // The cast throws ClassCastException if the drawable is any other type.
        FastBitmapDrawable bitmapDrawable = (FastBitmapDrawable) imageLayout.getDrawable();

        if (bitmapDrawable != null) {// 确保有图片
            Bitmap bitmap = bitmapDrawable.getBitmap();

            if (bitmap != null && !bitmap.isRecycled()) {

                Matrix matrix = imageLayout.getImageViewMatrix();

                // Copy, so the translate and scale below leave the matrix the view itself uses
                // unchanged.
                Matrix newMatrix = new Matrix();
                newMatrix.set(matrix);

                Paint p = new Paint();

                p.setColor(Color.BLUE);
                p.setStyle(Paint.Style.FILL);
                p.setAntiAlias(true);

                // Layer spans the whole output canvas because the mask bitmap is canvas-sized and
                // positioned only by rect.
                int sc = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.MATRIX_SAVE_FLAG |
                        Canvas.CLIP_SAVE_FLAG |
                        Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                        Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                        Canvas.CLIP_TO_LAYER_SAVE_FLAG);

                drawRect.set(rect);

                // Here the radius is scaled against the larger output side rather than the screen.
                canvas.drawBitmap(DrawRectBitmap(canvas.getWidth(), canvas.getHeight(), drawRect, config.layout2screen(roundSize * roundScale, Math.max(canvas.getWidth(), canvas.getHeight()))), 0, 0, p);

                p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

                // Output-to-screen ratios; the larger one is used on both axes, e.g. 2000/1000 = 2
                // and 1800/1000 = 1.8 give a uniform scale of 2.
                float scalex = inSampleSizeW / (float) canvasW;
                float scaley = inSampleSizeH / (float) canvasH;

                // Translating first in screen units and then scaling also scales the offset to
                // output size; reversing the order would leave the offset unscaled.
                newMatrix.postTranslate(showRect.left, showRect.top);
                newMatrix.postScale(scalex > scaley ? scalex : scaley, scalex <= scaley ? scaley : scalex);

                canvas.drawBitmap(DrawmakeImage(canvas.getWidth(), canvas.getHeight(), newMatrix), new Matrix(), p);

                canvas.restoreToCount(sc);

            }
        }

        // Logs the width-to-height ratio of drawRect; if no photo was drawn it still holds what an
        // earlier draw left, and a zero height gives Infinity or NaN rather than an exception.
        KLog.e((drawRect.right - drawRect.left) / (drawRect.bottom - drawRect.top));
    }


    public float getRoundScale() {
        return roundScale;
    }

    /**
     * Takes effect on the next draw; nothing is invalidated here.
     */
    public void setRoundScale(float roundScale) {
        this.roundScale = roundScale;
    }

    public float getRoundSize() {
        return roundSize;
    }

    public void setRoundSize(float roundSize) {
        this.roundSize = roundSize;
    }
}
