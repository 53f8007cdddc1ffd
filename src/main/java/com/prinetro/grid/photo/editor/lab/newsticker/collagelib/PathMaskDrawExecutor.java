/*
 * Clips a cell's photo to a path by drawing the path into an offscreen layer and then compositing
 * the photo onto it with SRC_IN, once for the screen and once for the saved output. drawInView
 * works in the cell view's own coordinates and also tints the shape, while drawInBitmap maps the
 * path and photo into output pixels and draws only the photo. Both read the path field when they
 * run, so changes the layout makes to that Path show on the next draw.
 */
package com.prinetro.grid.photo.editor.lab.newsticker.collagelib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core.ImageLayout;

/**
 * Draws a cell's photo cut to a path (line-path polygons and SVG shapes). The path is local to
 * the cell's shown rect; the layout may rebuild it in place.
 */
public class PathMaskDrawExecutor implements LayoutDrawInterface {

    protected ImageLayout imageLayout;
    protected Path path;

    public PathMaskDrawExecutor(ImageLayout imageLayout, Path path) {
        this.imageLayout = imageLayout;
        this.path = path;
    }

    public Path getPath() {
        return path;
    }

    @Override
    public void drawInView(Canvas canvas) {
        // The layer starts transparent, so only the pixels the path covers get alpha, and
        // restoreToCount composites just that shape onto the cell's canvas.
        int sc = canvas.saveLayer(0, 0, imageLayout.getWidth(), imageLayout.getHeight(), null, Canvas.ALL_SAVE_FLAG);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.drawPath(path, paint);
        // SRC_IN keeps the photo only where the layer already holds the path's pixels, which is
        // why the path must be drawn before the bitmap.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        Bitmap bitmap = imageLayout.getmBitmap();
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, imageLayout.getImageMatrix(), paint);
        }
        // dim and colour only inside the shape
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        if (imageLayout.isAvoid()) {
            paint.setColor(Color.parseColor("#99000000"));
            canvas.drawRect(0, 0, imageLayout.getWidth(), imageLayout.getHeight(), paint);
        }
        if (imageLayout.isMaskColor()) {
            paint.setColor(imageLayout.getMaskColor());
            canvas.drawRect(0, 0, imageLayout.getWidth(), imageLayout.getHeight(), paint);
        }
        canvas.restoreToCount(sc);
    }

    /**
     * @param outW  width of the output
     * @param outH  height of the output
     * @param viewW width of the CollageView
     * @param viewH height of the CollageView
     */
    @Override
    public void drawInBitmap(Canvas canvas, int outW, int outH, int viewW, int viewH) {
        Bitmap bitmap = imageLayout.getmBitmap();
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        RectF showRect = new RectF();
        imageLayout.getShowLocationRect(showRect);
        // One ratio, taken from the widths, scales both axes. Example: a view 1000 wide and an
        // output 2000 wide give scale 2, so a path point (10, 20) in a cell shown at (100, 50)
        // goes to (220, 140).
        float scale = (float) outW / viewW;

        Matrix toOut = new Matrix();
        toOut.setTranslate(showRect.left, showRect.top);
        toOut.postScale(scale, scale);
        // A copy is transformed so the cell's own path stays in show-rect coordinates for screen
        // drawing.
        Path outPath = new Path(path);
        outPath.transform(toOut);

        // The photo's matrix is applied before toOut, so the photo lands where it appears on
        // screen and is mapped by the same translate and scale as the path. The dim and mask
        // colour are not drawn into the output.
        Matrix bitmapMatrix = new Matrix(imageLayout.getImageViewMatrix());
        bitmapMatrix.postConcat(toOut);

        int sc = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.drawPath(outPath, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, bitmapMatrix, paint);
        canvas.restoreToCount(sc);
    }
}
