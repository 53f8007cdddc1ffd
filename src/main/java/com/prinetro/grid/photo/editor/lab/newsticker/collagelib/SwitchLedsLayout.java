/*
 * Built from the pressed ImageLayout: it snapshots the cell's mask, source uri, filter, order,
 * Bitwithuri and size, a reference to its bitmap and a copy of its display matrix, then sits as a
 * child view placed by margins. Every move call shifts its location rect and reapplies the layout
 * params. onDraw paints the photo centre-cropped into that rect at reduced alpha. It has no
 * neighbours, so the add calls do nothing and centreDistance returns 0.
 */
package com.prinetro.grid.photo.editor.lab.newsticker.collagelib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;

import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core.Bitwithuri;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core.ImageLayout;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core.LayoutBase;
import com.prinetro.grid.photo.editor.lab.newsticker.instafilter.lib.filter.gpu.GPUFilterType;

/**
 * Floating, half-transparent copy of a cell's photo that follows the finger while the user drags
 * it onto another cell to swap the two photos. Everything the swap needs from the source cell is
 * copied when the drag starts, because the swap overwrites the source cell first.
 */
public class SwitchLedsLayout extends View implements LayoutBase {

    private ImageLayout imageLayout;
    private RectF locationRect = new RectF();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private String name;

    private boolean isMaskColor;
    private int maskColor;
    private Uri oriImageUri;
    private GPUFilterType gpuFilterType;
    private int order;
    private Bitwithuri bitwithuri;
    private int imageSize;
    private Bitmap mBitmap;
    private Matrix displayMatrix;

    public SwitchLedsLayout(Context context, ImageLayout imageLayout) {
        super(context);
        this.imageLayout = imageLayout;
        isMaskColor = imageLayout.isMaskColor();
        maskColor = imageLayout.getMaskColor();
        oriImageUri = imageLayout.getOriImageUri();
        gpuFilterType = imageLayout.getGpuFilterType();
        order = imageLayout.getOrder();
        bitwithuri = imageLayout.getBitwithuri();
        imageSize = imageLayout.getImageSize();
        mBitmap = imageLayout.getmBitmap();
        // The matrix is copied because the cell's own display matrix changes once the cell gets
        // the other photo; the bitmap is only a reference to the cell's.
        displayMatrix = new Matrix(imageLayout.getDisplayMatrix());
        // 0x99 is 153 of 255, about 60 % opaque, so the cells beneath stay visible.
        paint.setAlpha(0x99);

        RectF rectF = new RectF();
        imageLayout.getShowLocationRect(rectF);
        // a smaller copy centred on the cell
        float w = rectF.width() * 0.6f;
        float h = rectF.height() * 0.6f;
        // Example: a show rect of (0, 0, 200, 100) gives a 120 by 60 copy placed at (40, 20, 160,
        // 80).
        setLocationRect(new RectF(rectF.centerX() - w / 2, rectF.centerY() - h / 2,
                rectF.centerX() + w / 2, rectF.centerY() + h / 2));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null || mBitmap.isRecycled()) {
            return;
        }
        // Centre crop in the view's own coordinates: for a 120 by 60 rect and a 400 by 100 bitmap
        // the scale is max(0.3, 0.6) = 0.6, so the photo is 240 by 60 and is shifted left by 60.
        float scale = Math.max(locationRect.width() / mBitmap.getWidth(), locationRect.height() / mBitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate((locationRect.width() - mBitmap.getWidth() * scale) / 2,
                (locationRect.height() - mBitmap.getHeight() * scale) / 2);
        canvas.save();
        // Cuts off the part of the crop that overflows the view's bounds.
        canvas.clipRect(0, 0, locationRect.width(), locationRect.height());
        canvas.drawBitmap(mBitmap, matrix, paint);
        canvas.restore();
    }

    private void applyLocation() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                Math.max(1, (int) locationRect.width()), Math.max(1, (int) locationRect.height()));
        params.leftMargin = (int) locationRect.left;
        params.topMargin = (int) locationRect.top;
        setLayoutParams(params);
    }

    public ImageLayout getImageLayout() {
        return imageLayout;
    }

    /**
     * The getters return the values captured at construction, not the cell's current ones, so they
     * still describe the source photo after the swap changes the cell.
     */
    public boolean isMaskColor() {
        return isMaskColor;
    }

    public int getMaskColor() {
        return maskColor;
    }

    public Uri getOriImageUri() {
        return oriImageUri;
    }

    public GPUFilterType getGpuFilterType() {
        return gpuFilterType;
    }

    public int getOrder() {
        return order;
    }

    public Bitwithuri getBitwithuri() {
        return bitwithuri;
    }

    public int getImageSize() {
        return imageSize;
    }

    public Bitmap getmBitmap() {
        return mBitmap;
    }

    public Matrix getDisplayMatrix() {
        return displayMatrix;
    }

    @Override
    public float centreDistance(LayoutBase layoutBase) {
        return 0;
    }

    @Override
    public void getLocationRect(RectF rectF) {
        rectF.set(locationRect);
    }

    @Override
    public void setLocationRect(RectF rectF) {
        locationRect.set(rectF);
        applyLocation();
    }

    @Override
    public boolean contains(float x, float y) {
        return locationRect.contains(x, y);
    }

    // the whole copy follows the finger, whichever edge is named
    @Override
    public void changeTopMobile(float f) {
        locationRect.offset(0, f);
        applyLocation();
    }

    @Override
    public void changeLeftMobile(float f) {
        locationRect.offset(f, 0);
        applyLocation();
    }

    @Override
    public void changeRightMobile(float f) {
        locationRect.offset(f, 0);
        applyLocation();
    }

    @Override
    public void changeBottomMobile(float f) {
        locationRect.offset(0, f);
        applyLocation();
    }

    @Override
    public void addTopLayout(LayoutBase layoutBase) {
    }

    @Override
    public void addLeftLayout(LayoutBase layoutBase) {
    }

    @Override
    public void addRightLayout(LayoutBase layoutBase) {
    }

    @Override
    public void addBottomLayout(LayoutBase layoutBase) {
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }
}
