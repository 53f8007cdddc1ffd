package com.prinetro.grid.photo.editor.lab.stickers.diy_sticker.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prinetro.grid.photo.editor.lab.stickers.diy_sticker.res.ShapeManager;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBImageRes;

/**
 * Overlay of the two cut-out screens (DiyConstructStickerActivity through NewCutoutLayout, and
 * ConstructNewSticActivity through newsticker's CutoutLayout), laid over the shown photo.
 * Draw mode (setDraw(true), the start): one finger traces an outline, closed when the finger
 * lifts. Shape mode: a mask picture (a white shape on transparent) lies over the photo; one finger
 * moves it, two fingers scale it. Outside the outline or the shape the photo is dimmed.
 * drawCutoutCanvas cuts the photo along the outline or through the shape's alpha, at the photo's
 * own resolution, into a transparent bitmap as large as the part cut out.
 * Coordinates are this view's own. Touches come either to onTouchEvent (CutoutLayout) or through
 * setOnTouchEvent from the parent (NewCutoutLayout), shifted by the offsets of
 * setBitmapWidthAndHeight.
 */
public class CutoutView extends View {

    public interface OnPointerMoveListener {
        void pointerMove();
    }

    private OnPointerMoveListener onPointerMoveListener;

    /** Outline in view coordinates; closed once the finger lifts after at least three points. */
    private Path path = new Path();
    private boolean pathClosed = false;
    private int pathPoints = 0;
    /** Outline before the current gesture, put back when the gesture turns out to be a pinch or a tap. */
    private Path savedPath = new Path();
    private boolean savedClosed = false;
    private boolean drawing = false;

    private boolean isDraw = true;

    private Bitmap maskBitmap;
    /** Maps the mask picture into view coordinates. */
    private Matrix maskMatrix = new Matrix();
    /** The mask waits for this view's size before it is placed. */
    private boolean maskPlaced = false;

    private float lastX, lastY;
    private float oldDist = 0;
    private boolean reseed = true;

    private boolean fitHeight = true;
    private float offsetX = 0, offsetY = 0;
    private int[] location = new int[2];
    /** Last display matrix of the photo seen in setOnTouchEvent; the outline follows its changes. */
    private Matrix seenImageMatrix;

    private Paint linePaint;
    private Paint shadePaint;
    private Paint holePaint;
    private Paint bitmapPaint;
    private Paint maskInPaint;

    public CutoutView(Context context) {
        this(context, null);
    }

    public CutoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CutoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(4);
        linePaint.setColor(Color.WHITE);
        linePaint.setPathEffect(new DashPathEffect(new float[]{12, 8}, 0));
        shadePaint = new Paint();
        shadePaint.setColor(0x99000000);
        holePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        maskInPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        maskInPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    /**
     * Where the photo lies in the parent that passes touches through setOnTouchEvent: fitHeight
     * when it fills the parent's height (offset in x), else it fills the width (offset in y).
     */
    public void setBitmapWidthAndHeight(boolean fitHeight, float offsetX, float offsetY) {
        this.fitHeight = fitHeight;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    /** Records this view's place in the window (as the caller measured it). */
    public void setLocationParram(Activity activity, int[] location) {
        if (location != null && location.length >= 2) {
            this.location[0] = location[0];
            this.location[1] = location[1];
        }
    }

    public void setOnPointerMoveListener(OnPointerMoveListener listener) {
        this.onPointerMoveListener = listener;
    }

    public void setDraw(boolean draw) {
        this.isDraw = draw;
        invalidate();
    }

    public boolean isDraw() {
        return isDraw;
    }

    /** A new mask in the centre of the view (the previous one is recycled). */
    public void setMaskBitmap(Bitmap mask) {
        setMask(mask, false);
    }

    /** As setMaskBitmap(mask); type is the shape's number in the caller's list. */
    public void setMaskBitmap(Bitmap mask, int type) {
        setMask(mask, false);
    }

    /**
     * Mask of shape index of the DIY ShapeManager. keepPlace true (a shape picked in the strip):
     * the new shape takes the place and size of the current one; false: centred afresh.
     */
    public void setMaskBitmap(int index, Boolean keepPlace) {
        ShapeManager manager = ShapeManager.getInstance(getContext());
        if (index < 0 || index >= manager.getCount()) {
            return;
        }
        Bitmap mask = ((WBImageRes) manager.getRes(index)).getLocalImageBitmap();
        setMask(mask, keepPlace != null && keepPlace);
    }

    private void setMask(Bitmap mask, boolean keepPlace) {
        RectF oldRect = maskPlaced ? getMaskRect() : null;
        if (maskBitmap != null && maskBitmap != mask && !maskBitmap.isRecycled()) {
            maskBitmap.recycle();
        }
        maskBitmap = mask;
        maskPlaced = false;
        if (mask != null) {
            if (keepPlace && oldRect != null) {
                maskMatrix.setRectToRect(new RectF(0, 0, mask.getWidth(), mask.getHeight()), oldRect,
                        Matrix.ScaleToFit.CENTER);
                maskPlaced = true;
            } else {
                placeMask();
            }
        }
        invalidate();
    }

    /** Centres the mask, its longer side 2/3 of the view's shorter side. */
    private void placeMask() {
        if (maskBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float side = Math.min(getWidth(), getHeight()) * 2f / 3f;
        float scale = side / Math.max(maskBitmap.getWidth(), maskBitmap.getHeight());
        maskMatrix.reset();
        maskMatrix.postScale(scale, scale);
        maskMatrix.postTranslate((getWidth() - maskBitmap.getWidth() * scale) / 2f,
                (getHeight() - maskBitmap.getHeight() * scale) / 2f);
        maskPlaced = true;
    }

    private RectF getMaskRect() {
        RectF rect = new RectF();
        if (maskBitmap != null) {
            rect.set(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight());
            maskMatrix.mapRect(rect);
        }
        return rect;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!maskPlaced) {
            placeMask();
        }
    }

    public void recycleMask() {
        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            maskBitmap.recycle();
        }
        maskBitmap = null;
        maskPlaced = false;
        invalidate();
    }

    /** The outline drawn (draw mode) or the rectangle the shape covers, in view coordinates. */
    public Path getPath() {
        if (isDraw) {
            return new Path(path);
        }
        Path rectPath = new Path();
        if (maskBitmap != null) {
            rectPath.addRect(getMaskRect(), Path.Direction.CW);
        }
        return rectPath;
    }

    /** True while no closed outline is drawn. */
    public Boolean isPathNull() {
        return !pathClosed;
    }

    public void clearPath() {
        path.reset();
        pathClosed = false;
        pathPoints = 0;
        drawing = false;
        invalidate();
    }

    /** True when there is something to cut: a closed outline in draw mode, a mask in shape mode. */
    public boolean isCutout() {
        return isDraw ? pathClosed : maskBitmap != null && !maskBitmap.isRecycled();
    }

    /** Touches of the parent (NewCutoutLayout); the outline follows moves of the photo. */
    public void setOnTouchEvent(MotionEvent event, BaseMatrixImageView imageView) {
        if (imageView != null && imageView.getBaseMatrix() != null) {
            Matrix current = imageView.getBaseMatrix();
            if (seenImageMatrix == null) {
                seenImageMatrix = new Matrix(current);
            } else if (!seenImageMatrix.equals(current)) {
                Matrix change = new Matrix();
                if (seenImageMatrix.invert(change)) {
                    change.postConcat(current);
                    path.transform(change);
                    savedPath.transform(change);
                }
                seenImageMatrix.set(current);
            }
        }
        handleTouch(event, offsetX, offsetY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        handleTouch(event, 0, 0);
        return true;
    }

    private void handleTouch(MotionEvent event, float dx, float dy) {
        int action = event.getActionMasked();
        float x = clamp(event.getX() - dx, getWidth());
        float y = clamp(event.getY() - dy, getHeight());
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                savedPath.set(path);
                savedClosed = pathClosed;
                if (isDraw) {
                    path.reset();
                    path.moveTo(x, y);
                    pathPoints = 1;
                    pathClosed = false;
                    drawing = true;
                }
                lastX = x;
                lastY = y;
                reseed = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (isDraw && drawing) {
                    // a second finger moves the photo: the outline from before stays
                    path.set(savedPath);
                    pathClosed = savedClosed;
                    drawing = false;
                }
                oldDist = spacing(event);
                reseed = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (onPointerMoveListener != null) {
                    onPointerMoveListener.pointerMove();
                }
                if (isDraw) {
                    if (drawing && event.getPointerCount() == 1) {
                        path.lineTo(x, y);
                        pathPoints++;
                    }
                } else if (maskBitmap != null) {
                    if (event.getPointerCount() >= 2) {
                        float mx = (event.getX(0) + event.getX(1)) / 2f - dx;
                        float my = (event.getY(0) + event.getY(1)) / 2f - dy;
                        float dist = spacing(event);
                        if (!reseed) {
                            maskMatrix.postTranslate(mx - lastX, my - lastY);
                        }
                        if (oldDist > 10 && dist > 10) {
                            maskMatrix.postScale(dist / oldDist, dist / oldDist, mx, my);
                        }
                        oldDist = dist;
                        lastX = mx;
                        lastY = my;
                    } else {
                        if (!reseed) {
                            maskMatrix.postTranslate(x - lastX, y - lastY);
                        }
                        lastX = x;
                        lastY = y;
                    }
                    reseed = false;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                reseed = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isDraw && drawing) {
                    if (pathPoints >= 3 && action == MotionEvent.ACTION_UP) {
                        path.close();
                        pathClosed = true;
                    } else {
                        // a tap: the outline from before stays
                        path.set(savedPath);
                        pathClosed = savedClosed;
                    }
                }
                drawing = false;
                break;
        }
        invalidate();
    }

    private static float clamp(float v, int max) {
        if (max <= 0) {
            return v;
        }
        return Math.max(0, Math.min(max, v));
    }

    private static float spacing(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return 0;
        }
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isDraw) {
            if (!path.isEmpty()) {
                if (pathClosed) {
                    int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
                    canvas.drawRect(0, 0, getWidth(), getHeight(), shadePaint);
                    holePaint.setStyle(Paint.Style.FILL);
                    canvas.drawPath(path, holePaint);
                    canvas.restoreToCount(count);
                }
                canvas.drawPath(path, linePaint);
            }
        } else if (maskBitmap != null && !maskBitmap.isRecycled()) {
            int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            canvas.drawRect(0, 0, getWidth(), getHeight(), shadePaint);
            canvas.drawBitmap(maskBitmap, maskMatrix, holePaint);
            canvas.restoreToCount(count);
        }
    }

    /** As the five-argument form, the photo's corners taken from its matrix. */
    public Bitmap drawCutoutCanvas(Bitmap src, Matrix imageMatrix, int viewWidth, int viewHeight) {
        float[] corners = new float[4];
        if (src != null && imageMatrix != null) {
            imageMatrix.mapPoints(corners, new float[]{0, 0, src.getWidth(), src.getHeight()});
        }
        return drawCutoutCanvas(src, imageMatrix, corners, viewWidth, viewHeight);
    }

    /**
     * Cuts src, shown in this view through imageMatrix (its corners (0,0) and (w,h) at
     * corners[0..1] and corners[2..3] in view coordinates), along the outline (draw mode) or
     * through the mask (shape mode). The result covers the part cut out that lies on the photo and
     * inside the view, at the photo's resolution, transparent outside the cut. Nothing to cut or
     * nothing on the photo: a transparent 20x20 bitmap.
     */
    public Bitmap drawCutoutCanvas(Bitmap src, Matrix imageMatrix, float[] corners, int viewWidth, int viewHeight) {
        if (src == null || src.isRecycled() || imageMatrix == null || !isCutout()) {
            return Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        }
        RectF area = new RectF();
        if (isDraw) {
            path.computeBounds(area, true);
        } else {
            area.set(getMaskRect());
        }
        RectF picture = new RectF(Math.min(corners[0], corners[2]), Math.min(corners[1], corners[3]),
                Math.max(corners[0], corners[2]), Math.max(corners[1], corners[3]));
        if (!area.intersect(picture) || (viewWidth > 0 && viewHeight > 0 && !area.intersect(0, 0, viewWidth, viewHeight))) {
            return Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        }
        float[] values = new float[9];
        imageMatrix.getValues(values);
        float scale = (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X]
                + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
        float k = scale > 0 ? 1f / scale : 1f;
        int outWidth = Math.max(1, Math.round(area.width() * k));
        int outHeight = Math.max(1, Math.round(area.height() * k));
        Bitmap result = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Matrix toResult = new Matrix();
        toResult.setTranslate(-area.left, -area.top);
        toResult.postScale(k, k);
        canvas.concat(toResult);
        if (isDraw) {
            canvas.clipPath(path);
            canvas.drawBitmap(src, imageMatrix, bitmapPaint);
        } else {
            canvas.clipRect(area);
            canvas.drawBitmap(src, imageMatrix, bitmapPaint);
            canvas.drawBitmap(maskBitmap, maskMatrix, maskInPaint);
        }
        return result;
    }
}
