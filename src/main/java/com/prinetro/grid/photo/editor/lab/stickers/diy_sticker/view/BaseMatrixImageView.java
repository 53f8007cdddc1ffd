/*
 * Draws a single bitmap through its own matrix and lets a two-finger gesture move and zoom it. The
 * first time onDraw runs with a bitmap, it builds baseMatrix to centre the bitmap and fit it at
 * 90% of the view, and keeps a copy in initMatrix. While isDiy is true, pinch moves post
 * translations and scales to baseMatrix, and each draw maps the bitmap's corner points into view
 * space for getNewmaxPoints. Otherwise the bitmap is drawn with the untouched initial matrix. Each
 * post method records its last argument in the public out_ fields.
 */
package com.prinetro.grid.photo.editor.lab.stickers.diy_sticker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class BaseMatrixImageView extends AppCompatImageView {
    public CutoutView cutoutView;
    private float[] defaultMatrix = new float[9];
    private Matrix initMatrix = new Matrix();
    private Boolean isDiy = true;
    public boolean isTouchMove = false;
    /**
     * Holds the bitmap's corners (0,0) and (width,height) in its own pixel coordinates, set by
     * setImageBitmap.
     */
    float[] maxPoints = new float[4];
    private Matrix baseMatrix;
    Bitmap mbitmap;
    private Paint mpaint = new Paint();
    private PointF mCurrentPoint;
    private PointF mOldCurrentPoint;
    public Boolean needInit = true;
    /**
     * Holds the same two corners mapped through baseMatrix, refreshed on every isDiy draw.
     */
    private float[] newmaxPoints = new float[4];
    private PointF mCenter;
    private PointF mOldCenter;
    /**
     * Holds the finger distance from the previous move; 0 means no earlier sample, so the first
     * two-finger move only records a distance.
     */
    private float oldDist = 0;
    private float oldRotation = 0;
    public float out_degree = 0;
    public float out_deltaX = 0;
    public float out_deltaY = 0;
    public float out_scale = 0;

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.mbitmap != null) {
            // baseMatrix is built only while it is null, so later bitmaps reuse the existing
            // matrix.
            if (this.baseMatrix == null) {
                this.baseMatrix = new Matrix();
                // Example: in a 1000x800 view with a 500x200 bitmap, the integer halves give a
                // translation of (250,300). scaleX is 2 and scaleY is 4, the smaller value 2
                // becomes 1.8, and scaling about (500,400) leaves a centred 900x360 image.
                this.baseMatrix.postTranslate((float) (this.getWidth() / 2 - this.mbitmap.getWidth() / 2), (float) (this.getHeight() / 2 - this.mbitmap.getHeight() / 2));
                float scaleX = (float) this.getWidth() / (float) this.mbitmap.getWidth();
                float scaleY = (float) this.getHeight() / (float) this.mbitmap.getHeight();
                float scale = scaleX;
                // Taking the smaller ratio keeps the whole bitmap inside the view on both axes.
                if (scaleX > scaleY) {
                    scale = scaleY;
                }

                scale *= 0.9F;
                this.baseMatrix.postScale(scale, scale, (float) (this.getWidth() / 2), (float) (this.getHeight() / 2));
                this.initMatrix.set(this.baseMatrix);
            }

            if (this.isDiy) {
                if (this.mbitmap != null && !this.mbitmap.isRecycled()) {
                    // Mapping happens at draw time, so getNewmaxPoints reflects the last frame
                    // drawn.
                    this.baseMatrix.mapPoints(this.newmaxPoints, this.maxPoints);
                    canvas.drawBitmap(this.mbitmap, this.baseMatrix, this.mpaint);
                }
            } else if (this.mbitmap != null && !this.mbitmap.isRecycled()) {
                canvas.drawBitmap(this.mbitmap, this.initMatrix, this.mpaint);
            }

            canvas.concat(this.baseMatrix);
            canvas.save();
        }

    }

    public BaseMatrixImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float[] getNewmaxPoints() {
        return this.newmaxPoints;
    }

    /**
     * Requires baseMatrix, which exists only after the first draw with a bitmap.
     */
    public void getValues() {
        this.baseMatrix.getValues(this.defaultMatrix);
    }

    public Matrix getBaseMatrix() {
        return this.baseMatrix;
    }

    public void resetbaseMatrix() {
        this.invalidate();
    }

    public void setIsDiy(Boolean isDiy) {
        this.isDiy = isDiy;
        this.invalidate();
    }

    public void setImageBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            this.mbitmap = bitmap;
            this.maxPoints[0] = 0.0F;
            this.maxPoints[1] = 0.0F;
            this.maxPoints[2] = (float) bitmap.getWidth();
            this.maxPoints[3] = (float) bitmap.getHeight();
            this.needInit = true;
            this.invalidate();
        }

    }

    public Bitmap getMbitmap() {
        return this.mbitmap;
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Masking with 255 strips the pointer-index bits. 0 is down, 1 is up, 6 is a secondary
        // pointer up and 2 is a move.
        switch(event.getAction() & 255) {
            case 0:
                this.mCurrentPoint = new PointF(event.getX(), event.getY());
                break;
            case 1:
            case 6:
                this.actionup_clear();
                break;
            case 2:
                this.mCurrentPoint = new PointF(event.getX(), event.getY());
                // This reduces to exactly two pointers while isDiy is true. Any other move falls
                // through to actionup_clear, so a one-finger move resets the pinch state.
                if (event.getPointerCount() != 1 && event.getPointerCount() == 2 && this.isDiy) {
                    this.getDoubleCenter(event);
                    // The first two-finger sample only stores the centre. Example: if the centre
                    // goes from (100,100) to (110,95), the image moves by (10,-5).
                    if (this.mOldCenter != null) {
                        this.postTranslate(this.mCenter.x - this.mOldCenter.x, this.mCenter.y - this.mOldCenter.y);
                    }

                    this.mOldCenter = this.mCenter;
                    float spacing = this.getDoubleSpacing(event);
                    // Scale is the ratio of successive spacings. Example: a spacing that grows
                    // from 200 to 220 scales by 1.1 about the current centre.
                    if (this.oldDist != 0.0F) {
                        this.postScale(spacing / this.oldDist);
                    }

                    this.oldDist = spacing;
                    return true;
                }

                this.actionup_clear();
        }

        return true;
    }

    /**
     * Clearing the previous centre and distance makes the next gesture start fresh instead of
     * jumping by the gap since the last one.
     */
    private void actionup_clear() {
        this.mOldCurrentPoint = null;
        this.mOldCenter = null;
        this.oldDist = 0.0F;
        this.oldRotation = 0.0F;
    }

    public void postRotation(float degree) {
        this.out_degree = degree;
        // Needs mCenter, which only a two-finger move sets, and baseMatrix from the first draw.
        this.baseMatrix.postRotate(degree, this.mCenter.x, this.mCenter.y);
        this.invalidate();
    }

    public void postScale(float scale) {
        this.out_scale = scale;
        this.baseMatrix.postScale(scale, scale, this.mCenter.x, this.mCenter.y);
        this.invalidate();
    }

    public void postTranslate(float deltaX, float deltaY) {
        // A zero move skips recording and redrawing, so out_deltaX and out_deltaY keep their
        // previous values.
        if (deltaX != 0.0F || deltaY != 0.0F) {
            this.out_deltaX = deltaX;
            this.out_deltaY = deltaY;
            this.baseMatrix.postTranslate(deltaX, deltaY);
            this.invalidate();
        }

    }

    /**
     * Uses the midpoint of pointers 0 and 1; any other pointer count sets mCenter to null.
     */
    public void getDoubleCenter(MotionEvent event) {
        if (event.getPointerCount() == 2) {
            this.mCenter = new PointF((event.getX(0) + event.getX(1)) / 2.0F, (event.getY(0) + event.getY(1)) / 2.0F);
        } else {
            this.mCenter = null;
        }

    }

    private float getDoubleSpacing(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float)Math.sqrt((double)(dx * dx + dy * dy));
    }

    private float getDoubleRotate(MotionEvent event) {
        double dy = event.getY(0) - event.getY(1);
        double dx = event.getX(0) - event.getX(1);
        return (float)Math.toDegrees(Math.atan2(dy, dx));
    }

    /**
     * Runs this view's gesture handling for the event, then stores the cutout view reference.
     */
    public void setOnTouchEvent(MotionEvent event, CutoutView cutoutView) {
        this.onTouchEvent(event);
        this.cutoutView = cutoutView;
    }
}
