package com.prinetro.grid.photo.editor.lab.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.prinetro.grid.photo.editor.lab.storage.view.image.IgnoreRecycleImageView;

import java.io.InputStream;

/**
 * Shows a picture with a crop frame on it. The frame is moved by dragging inside it and sized by
 * dragging a corner; in every mode but FREE it keeps its ratio (CUSTOM: setCustomRatio, CIRCLE:
 * 1:1 cut round, DIY: the ratio given with the mode, cut to the shape of the mask picture named by
 * setpathname). getCroppedBitmap() cuts the picture to the frame and stores the frame, in the
 * picture's pixels, in CropHolder.cropRect. The picture belongs to the caller (the editor's
 * cell or sticker), so ImageUtils.RecycleImageView only takes it off this view.
 */
public class CropView extends IgnoreRecycleImageView {

    public enum CropMode {
        FREE, CUSTOM, CIRCLE, DIY
    }

    /**
     * When the guide lines (thirds) show: always, only while a finger is on the frame, or never.
     */
    public enum ShowMode {
        SHOW_ALWAYS, SHOW_ON_TOUCH, NOT_SHOW
    }

    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_MOVE = 1;
    private static final int TOUCH_LEFT_TOP = 2;
    private static final int TOUCH_RIGHT_TOP = 3;
    private static final int TOUCH_LEFT_BOTTOM = 4;
    private static final int TOUCH_RIGHT_BOTTOM = 5;

    private Bitmap mBitmap;
    /**
     * The frame in the picture's pixels.
     */
    private RectF mFrame = new RectF();
    private Matrix mMatrix = new Matrix();
    private Matrix mInverse = new Matrix();
    private CropMode mCropMode = CropMode.FREE;
    private ShowMode mGuideShowMode = ShowMode.SHOW_ALWAYS;
    private int mRatioX = 1;
    private int mRatioY = 1;
    private float mInitialFrameScale = 1f;
    private float mTouchPadding;
    private String mPathName;
    private int mTouchArea = TOUCH_NONE;
    private float mLastX;
    private float mLastY;
    private Paint mOverlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mGuidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        mTouchPadding = 15 * getResources().getDisplayMetrics().density;
        mOverlayPaint.setColor(0xAA000000);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mGuidePaint.setColor(0x88FFFFFF);
        mGuidePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    /**
     * How far from a corner (in dp) a touch still takes that corner.
     */
    public void setTouchPaddingInDp(int dp) {
        mTouchPadding = dp * getResources().getDisplayMetrics().density;
        updateMatrix();
    }

    /**
     * The share of the picture (0.01 to 1) the frame covers when it is first placed.
     */
    public void setInitialFrameScale(float scale) {
        mInitialFrameScale = Math.max(0.01f, Math.min(1f, scale));
        resetFrame();
    }

    public void setGuideShowMode(ShowMode mode) {
        mGuideShowMode = mode;
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        mBitmap = bm;
        super.setImageBitmap(bm);
        updateMatrix();
        resetFrame();
    }

    public void setCropMode(CropMode mode) {
        mCropMode = mode;
        if (mode == CropMode.CIRCLE) {
            mRatioX = 1;
            mRatioY = 1;
        }
        resetFrame();
    }

    /**
     * The x:y ratio the frame keeps in CUSTOM mode (and DIY); the mode is set to CUSTOM unless it
     * is DIY.
     */
    public void setCustomRatio(int x, int y) {
        if (x <= 0 || y <= 0) {
            return;
        }
        mRatioX = x;
        mRatioY = y;
        if (mCropMode != CropMode.DIY) {
            mCropMode = CropMode.CUSTOM;
        }
        resetFrame();
    }

    /**
     * The asset path of the mask picture for DIY mode: what it covers (its alpha) is kept.
     */
    public void setpathname(String pathName) {
        mPathName = pathName;
    }

    public CropMode getCropMode() {
        return mCropMode;
    }

    /**
     * The frame, in the picture's pixels.
     */
    public RectF getFrameRect() {
        return new RectF(mFrame);
    }

    /**
     * The picture cut to the frame (round in CIRCLE mode, the mask's shape in DIY mode, with a
     * clear outside); the frame, in the picture's pixels, is stored in CropHolder.cropRect. Null
     * without a picture.
     */
    public Bitmap getCroppedBitmap() {
        if (mBitmap == null || mBitmap.isRecycled()) {
            return null;
        }
        Rect rect = new Rect(Math.round(mFrame.left), Math.round(mFrame.top),
                Math.round(mFrame.right), Math.round(mFrame.bottom));
        if (!rect.intersect(0, 0, mBitmap.getWidth(), mBitmap.getHeight()) || rect.isEmpty()) {
            rect.set(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        }
        CropHolder.cropRect = new Rect(rect);
        Bitmap cropped = Bitmap.createBitmap(mBitmap, rect.left, rect.top, rect.width(), rect.height());
        if (mCropMode == CropMode.CIRCLE) {
            return cutCircle(cropped);
        }
        if (mCropMode == CropMode.DIY) {
            return cutMask(cropped);
        }
        return cropped;
    }

    protected void setCropModeRatio(CropMode mode, int x, int y) {
        mCropMode = mode;
        if (x > 0 && y > 0) {
            mRatioX = x;
            mRatioY = y;
        }
        resetFrame();
    }

    private Bitmap cutCircle(Bitmap src) {
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawOval(new RectF(0, 0, src.getWidth(), src.getHeight()), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(src, 0, 0, paint);
        return out;
    }

    private Bitmap cutMask(Bitmap src) {
        Bitmap mask = loadMask();
        if (mask == null) {
            return src;
        }
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(src, 0, 0, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(mask, null, new Rect(0, 0, src.getWidth(), src.getHeight()), paint);
        return out;
    }

    private Bitmap loadMask() {
        if (mPathName == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = getContext().getAssets().open(mPathName);
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * The largest frame of the mode's ratio, times the initial scale, in the middle of the
     * picture.
     */
    private void resetFrame() {
        if (mBitmap == null) {
            mFrame.setEmpty();
            invalidate();
            return;
        }
        float bw = mBitmap.getWidth();
        float bh = mBitmap.getHeight();
        float w = bw;
        float h = bh;
        if (mCropMode != CropMode.FREE) {
            float ratio = (float) mRatioX / mRatioY;
            if (bw / bh > ratio) {
                w = bh * ratio;
            } else {
                h = bw / ratio;
            }
        }
        w *= mInitialFrameScale;
        h *= mInitialFrameScale;
        mFrame.set((bw - w) / 2f, (bh - h) / 2f, (bw + w) / 2f, (bh + h) / 2f);
        invalidate();
    }

    private void updateMatrix() {
        mMatrix.reset();
        if (mBitmap != null && getWidth() > 0 && getHeight() > 0) {
            float pad = mTouchPadding;
            RectF src = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
            RectF dst = new RectF(pad, pad, getWidth() - pad, getHeight() - pad);
            mMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        mMatrix.invert(mInverse);
        setImageMatrix(mMatrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null || mFrame.isEmpty()) {
            return;
        }
        RectF frame = new RectF();
        mMatrix.mapRect(frame, mFrame);
        RectF image = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        mMatrix.mapRect(image);
        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(image, Path.Direction.CW);
        if (mCropMode == CropMode.CIRCLE) {
            outside.addOval(frame, Path.Direction.CCW);
        } else {
            outside.addRect(frame, Path.Direction.CCW);
        }
        canvas.drawPath(outside, mOverlayPaint);
        canvas.drawRect(frame, mFramePaint);
        if (mCropMode == CropMode.CIRCLE) {
            canvas.drawOval(frame, mFramePaint);
        }
        if (mGuideShowMode == ShowMode.SHOW_ALWAYS
                || (mGuideShowMode == ShowMode.SHOW_ON_TOUCH && mTouchArea != TOUCH_NONE)) {
            for (int i = 1; i < 3; i++) {
                float x = frame.left + frame.width() * i / 3f;
                float y = frame.top + frame.height() * i / 3f;
                canvas.drawLine(x, frame.top, x, frame.bottom, mGuidePaint);
                canvas.drawLine(frame.left, y, frame.right, y, mGuidePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null || !isEnabled()) {
            return false;
        }
        float[] p = {event.getX(), event.getY()};
        mInverse.mapPoints(p);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchArea = findTouchArea(p[0], p[1]);
                mLastX = p[0];
                mLastY = p[1];
                invalidate();
                return mTouchArea != TOUCH_NONE;
            case MotionEvent.ACTION_MOVE:
                if (mTouchArea == TOUCH_MOVE) {
                    moveFrame(p[0] - mLastX, p[1] - mLastY);
                } else if (mTouchArea != TOUCH_NONE) {
                    dragCorner(p[0], p[1]);
                }
                mLastX = p[0];
                mLastY = p[1];
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouchArea = TOUCH_NONE;
                invalidate();
                return true;
        }
        return false;
    }

    private int findTouchArea(float x, float y) {
        float pad = mTouchPadding * mInverse.mapRadius(1f);
        if (near(x, y, mFrame.left, mFrame.top, pad)) {
            return TOUCH_LEFT_TOP;
        }
        if (near(x, y, mFrame.right, mFrame.top, pad)) {
            return TOUCH_RIGHT_TOP;
        }
        if (near(x, y, mFrame.left, mFrame.bottom, pad)) {
            return TOUCH_LEFT_BOTTOM;
        }
        if (near(x, y, mFrame.right, mFrame.bottom, pad)) {
            return TOUCH_RIGHT_BOTTOM;
        }
        if (mFrame.contains(x, y)) {
            return TOUCH_MOVE;
        }
        return TOUCH_NONE;
    }

    private static boolean near(float x, float y, float cx, float cy, float pad) {
        return Math.abs(x - cx) <= pad && Math.abs(y - cy) <= pad;
    }

    private void moveFrame(float dx, float dy) {
        float bw = mBitmap.getWidth();
        float bh = mBitmap.getHeight();
        dx = Math.max(-mFrame.left, Math.min(bw - mFrame.right, dx));
        dy = Math.max(-mFrame.top, Math.min(bh - mFrame.bottom, dy));
        mFrame.offset(dx, dy);
    }

    /**
     * The dragged corner follows the finger, the opposite corner stays; with a fixed ratio the
     * height follows the width. The frame stays on the picture and at least minSize wide.
     */
    private void dragCorner(float x, float y) {
        float bw = mBitmap.getWidth();
        float bh = mBitmap.getHeight();
        float minSize = Math.max(1f, Math.min(bw, bh) / 10f);
        boolean left = mTouchArea == TOUCH_LEFT_TOP || mTouchArea == TOUCH_LEFT_BOTTOM;
        boolean top = mTouchArea == TOUCH_LEFT_TOP || mTouchArea == TOUCH_RIGHT_TOP;
        float ax = left ? mFrame.right : mFrame.left;
        float ay = top ? mFrame.bottom : mFrame.top;
        x = Math.max(0, Math.min(bw, x));
        y = Math.max(0, Math.min(bh, y));
        float w = Math.max(minSize, Math.abs(x - ax));
        float h = Math.max(minSize, Math.abs(y - ay));
        if (mCropMode != CropMode.FREE) {
            float ratio = (float) mRatioX / mRatioY;
            h = w / ratio;
            float maxW = left ? ax : bw - ax;
            float maxH = top ? ay : bh - ay;
            if (w > maxW) {
                w = maxW;
                h = w / ratio;
            }
            if (h > maxH) {
                h = maxH;
                w = h * ratio;
            }
        } else {
            w = Math.min(w, left ? ax : bw - ax);
            h = Math.min(h, top ? ay : bh - ay);
        }
        mFrame.set(left ? ax - w : ax, top ? ay - h : ay, left ? ax : ax + w, top ? ay : ay + h);
    }
}
