/*
 * Each cell sits in the collage as a RelativeLayout child: setLocationRect and the change*Mobile
 * calls move the location rect, derive the padded show rect from it, and turn that rect into a
 * size and margins. Edge moves arrive through LayoutBase from the dividers and are passed on, with
 * the same distance, to the layoutListener. Touch is ignored while the LayoutPuzzle's touch flag
 * is off. The finger count set from outside gates tap selection and the long-press swap, which
 * hands a SwitchLedsLayout snapshot to the CollageView. Draw executors and the swap copy read the
 * photo state kept here: the bitmap, Bitwithuri, filter, order and mask flags.
 */
package com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.ImageExtras;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.LayoutDrawInterface;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.SwitchLedsLayout;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.create.LayoutPuzzle;
import com.prinetro.grid.photo.editor.lab.newsticker.instafilter.lib.filter.gpu.GPUFilterType;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

/**
 * One photo cell of a collage. The cell occupies its location rect (CollageView coordinates)
 * inset by the padding; the photo always covers the cell and can be panned and pinch-zoomed
 * inside it. A tap selects the cell, a long press starts swapping its photo with another cell.
 * When a LayoutDrawInterface is set (circle, rounded rect, path or bitmap mask) it draws the cell.
 */
public class ImageLayout extends ImageViewTouch implements LayoutBase {

    public interface OnSelectedLayoutListener {
        void onSelectedLayout(ImageLayout imageLayout);
    }

    /**
     * The cell rect in CollageView coordinates, including the padding; hit tests and distances use
     * it.
     */
    protected RectF locationRect = new RectF();
    /**
     * locationRect inset by paddingLayout on every side, rebuilt by updateShowRect whenever either
     * of them changes.
     */
    protected RectF showRect = new RectF();
    protected float paddingLayout = 0;

    private String name;
    private LayoutBase layoutListener;
    private OnSelectedLayoutListener selectedLayoutListener;
    protected LayoutPuzzle layoutPuzzle;
    private ImageExtras imageExtras;
    private LayoutDrawInterface layoutDraw;

    /** Cleared by the editor while a filter replaces this cell's picture. */
    public boolean isAutoChange = true;
    private boolean isAvoid = false;
    private boolean isMaskColor = false;
    private int maskColor;

    private int imageSize;
    private Uri oriImageUri;
    private GPUFilterType gpuFilterType = GPUFilterType.NOFILTER;
    private int order;
    private Bitwithuri bitwithuri;

    /**
     * Fingers in the current gesture. It is reset to 1 on each down and raised through setPoint.
     */
    private int pointCount = 1;
    private Bitmap mBitmap;

    public ImageLayout(Context context) {
        super(context, null);
        setDisplayType(DisplayType.FIT_TO_SCREEN);
        setDoubleTapEnabled(false);
        setSingleTapListener(new OnImageViewTouchSingleTapListener() {
            @Override
            public void onSingleTapConfirmed() {
                // A tap that ends a multi-finger gesture does not select the cell.
                if (selectedLayoutListener != null && pointCount < 2) {
                    selectedLayoutListener.onSelectedLayout(ImageLayout.this);
                }
            }
        });
        setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The swap needs a photo, a reachable CollageView and touch enabled; in any other
                // case it returns false and leaves the long press unhandled.
                if (pointCount < 2 && mBitmap != null && layoutPuzzle != null
                        && layoutPuzzle.getCollageView() != null && layoutPuzzle.isTouchLayoutFlag()) {
                    layoutPuzzle.getCollageView().switchLeds(new SwitchLedsLayout(getContext(), ImageLayout.this));
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * The photo is scaled to cover the whole cell (centre crop), not to fit inside it.
     */
    @Override
    protected void getProperBaseMatrix(Drawable drawable, Matrix matrix, RectF rect) {
        float w = drawable.getIntrinsicWidth();
        float h = drawable.getIntrinsicHeight();
        matrix.reset();
        // A drawable with no size keeps the identity matrix instead of dividing by zero.
        if (w <= 0 || h <= 0) {
            return;
        }
        // Example: a 200 by 100 cell and a 400 by 400 photo give scale max(0.5, 0.25) = 0.5, so
        // the photo is 200 by 200 and shifted up by 50, covering the cell with the overflow split
        // evenly.
        float scale = Math.max(rect.width() / w, rect.height() / h);
        matrix.postScale(scale, scale);
        matrix.postTranslate(rect.left + (rect.width() - w * scale) / 2, rect.top + (rect.height() - h * scale) / 2);
    }

    /**
     * The library gets the view's bounds in its parent; the photo is placed in the view's own
     * coordinates, so the view port starts at 0, 0.
     */
    @Override
    protected void onViewPortChanged(float left, float top, float right, float bottom) {
        super.onViewPortChanged(0, 0, right - left, bottom - top);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While editing is locked, returning false leaves the event to the parent and stops
        // panning and zooming.
        if (layoutPuzzle != null && !layoutPuzzle.isTouchLayoutFlag()) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Each new gesture starts counting at one finger, so an earlier pinch does not block
            // the next tap.
            pointCount = 1;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Number of fingers seen by the CollageView; after a pinch no tap or long press fires.
     */
    public void setPoint(int pointCount) {
        this.pointCount = pointCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing a recycled bitmap throws, so a cell whose photo was freed draws nothing until a
        // new one is set.
        if (mBitmap != null && mBitmap.isRecycled()) {
            return;
        }
        if (layoutDraw != null) {
            // The executor draws the photo, dim and mask colour itself, so the plain drawing below
            // is skipped.
            layoutDraw.drawInView(canvas);
            return;
        }
        super.onDraw(canvas);
        if (isAvoid) {
            // Dims the whole cell with black at 0x99 alpha; the mask colour is then laid over it.
            canvas.drawColor(0x99000000);
        }
        if (isMaskColor) {
            canvas.drawColor(maskColor);
        }
    }

    // ---------------------------------------------------------------- geometry

    @Override
    public void setLocationRect(RectF rectF) {
        locationRect.set(rectF);
        updateShowRect();
    }

    @Override
    public void getLocationRect(RectF rectF) {
        rectF.set(locationRect);
    }

    /**
     * The rect the view really occupies: the location rect inset by the padding.
     */
    public void getShowLocationRect(RectF rectF) {
        rectF.set(showRect);
    }

    public void setPaddingLayout(float paddingLayout) {
        this.paddingLayout = paddingLayout;
        updateShowRect();
    }

    public float getPaddingLayout() {
        return paddingLayout;
    }

    protected void updateShowRect() {
        // Example: location (0, 0, 300, 200) with padding 5 gives (5, 5, 295, 195).
        showRect.set(locationRect.left + paddingLayout, locationRect.top + paddingLayout,
                locationRect.right - paddingLayout, locationRect.bottom - paddingLayout);
        applyShowRect();
    }

    protected void applyShowRect() {
        // The edges are rounded, not the width, so two cells sharing an edge end on the same
        // pixel. For example, left 5.4 and right 295.5 give margin 5 and width 291. Width and
        // height are at least 1.
        int left = Math.round(showRect.left);
        int top = Math.round(showRect.top);
        int width = Math.max(1, Math.round(showRect.right) - left);
        int height = Math.max(1, Math.round(showRect.bottom) - top);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.leftMargin = left;
        params.topMargin = top;
        setLayoutParams(params);
    }

    @Override
    public float centreDistance(LayoutBase layoutBase) {
        RectF rectF = new RectF();
        layoutBase.getLocationRect(rectF);
        float dx = rectF.centerX() - locationRect.centerX();
        float dy = rectF.centerY() - locationRect.centerY();
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    @Override
    public boolean contains(float x, float y) {
        // Hit testing uses the rect that includes the padding, so a touch in the gap counts for
        // this cell.
        return locationRect.contains(x, y);
    }

    @Override
    public void changeTopMobile(float f) {
        // The edge moves first and the show rect and view follow it; the listener then gets the
        // same distance, so the frame tracks the edge.
        locationRect.top += f;
        updateShowRect();
        if (layoutListener != null) {
            layoutListener.changeTopMobile(f);
        }
    }

    @Override
    public void changeLeftMobile(float f) {
        locationRect.left += f;
        updateShowRect();
        if (layoutListener != null) {
            layoutListener.changeLeftMobile(f);
        }
    }

    @Override
    public void changeRightMobile(float f) {
        locationRect.right += f;
        updateShowRect();
        if (layoutListener != null) {
            layoutListener.changeRightMobile(f);
        }
    }

    @Override
    public void changeBottomMobile(float f) {
        locationRect.bottom += f;
        updateShowRect();
        if (layoutListener != null) {
            layoutListener.changeBottomMobile(f);
        }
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

    /**
     * The layout (the selection frame) that follows this cell's edges, or null.
     */
    public void setLayoutListener(LayoutBase layoutListener) {
        this.layoutListener = layoutListener;
    }

    public void setSelectedLayoutListener(OnSelectedLayoutListener selectedLayoutListener) {
        this.selectedLayoutListener = selectedLayoutListener;
    }

    // ---------------------------------------------------------------- photo

    @Override
    public void setImageBitmap(Bitmap bitmap, Matrix matrix, float minZoom, float maxZoom) {
        // Stored before the library call, so anything that call triggers, such as a redraw,
        // already sees the new photo.
        mBitmap = bitmap;
        super.setImageBitmap(bitmap, matrix, minZoom, maxZoom);
    }

    public void setImageBitmap(Bitmap bitmap, Matrix matrix) {
        setImageBitmap(bitmap, matrix, -1f, -1f);
    }

    /**
     * Replaces the photo (after a filter, crop or replace) and keeps the current pan and zoom
     * when no matrix is given.
     */
    public void setImageBitmapfilter(Bitmap bitmap, Matrix matrix) {
        // Uses the same zoom limits, 1 and 4, as flip.
        setImageBitmap(bitmap, matrix != null ? matrix : getDisplayMatrix(), 1f, 4f);
    }

    public Bitmap getmBitmap() {
        return mBitmap;
    }

    /**
     * Pans the photo back so that it covers the cell again.
     */
    public void centerDisplay(boolean vertical) {
        center(true, true);
        invalidate();
    }

    /**
     * Mirrors the photo and records it in the Bitwithuri, so the next template shows it mirrored.
     */
    public void flipHorizontal() {
        // flipHorizontal2 only changes the picture; toggling the stored flag here keeps it in
        // step, so two flips restore both the picture and the flag.
        flipHorizontal2();
        if (bitwithuri != null) {
            bitwithuri.setIsmirror_w(!bitwithuri.isIsmirror_w());
        }
    }

    public void flipVertical() {
        flipVertical2();
        if (bitwithuri != null) {
            bitwithuri.setIsmirror_h(!bitwithuri.isIsmirror_h());
        }
    }

    /**
     * Mirrors the picture without touching the Bitwithuri flags.
     */
    public void flipHorizontal2() {
        flip(-1, 1);
    }

    public void flipVertical2() {
        flip(1, -1);
    }

    private void flip(float sx, float sy) {
        if (mBitmap == null || mBitmap.isRecycled()) {
            return;
        }
        Matrix matrix = new Matrix();
        // Scaling by -1 around the bitmap centre keeps the mirrored pixels within the same width
        // and height.
        matrix.setScale(sx, sy, mBitmap.getWidth() / 2f, mBitmap.getHeight() / 2f);
        Bitmap flipped = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
        // The new bitmap is set with the current display matrix, so the pan and zoom stay as they
        // were.
        setImageBitmap(flipped, getDisplayMatrix(), 1f, 4f);
        invalidate();
    }

    // ---------------------------------------------------------------- state

    public LayoutDrawInterface getLayoutDraw() {
        return layoutDraw;
    }

    public void setLayoutDraw(LayoutDrawInterface layoutDraw) {
        this.layoutDraw = layoutDraw;
        // Redraws because onDraw switches to the executor at once.
        invalidate();
    }

    public boolean isAvoid() {
        return isAvoid;
    }

    public void setIsAvoid(boolean isAvoid) {
        // This does not redraw; the dim shows on the next invalidate.
        this.isAvoid = isAvoid;
    }

    public boolean isMaskColor() {
        return isMaskColor;
    }

    public void setIsMaskColor(boolean isMaskColor) {
        this.isMaskColor = isMaskColor;
    }

    public int getMaskColor() {
        return maskColor;
    }

    public void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
    }

    public int getImageSize() {
        return imageSize;
    }

    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

    public Uri getOriImageUri() {
        return oriImageUri;
    }

    public void setOriImageUri(Uri oriImageUri) {
        this.oriImageUri = oriImageUri;
    }

    public GPUFilterType getGpuFilterType() {
        return gpuFilterType;
    }

    public void setGpuFilterType(GPUFilterType gpuFilterType) {
        this.gpuFilterType = gpuFilterType;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public Bitwithuri getBitwithuri() {
        return bitwithuri;
    }

    public void setBitwithuri(Bitwithuri bitwithuri) {
        this.bitwithuri = bitwithuri;
    }

    public ImageExtras getImageExtras() {
        return imageExtras;
    }

    public void setImageExtras(ImageExtras imageExtras) {
        this.imageExtras = imageExtras;
    }

    public LayoutPuzzle getLayoutPuzzle() {
        return layoutPuzzle;
    }

    public void setLayoutPuzzle(LayoutPuzzle layoutPuzzle) {
        this.layoutPuzzle = layoutPuzzle;
    }
}
