package com.prinetro.grid.photo.editor.lab.activitylongimage.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prinetro.grid.photo.editor.lab.R;

/**
 * A bar with two thumbs that mark a range between 0 and 100; the left thumb stays at least one
 * step left of the right one. The track runs across the view inside its padding (the thumbs are
 * drawn over the padding). Start values come from the layout (dssb_leftValue, dssb_rightValue;
 * default 0 and 100). While a thumb is dragged the listener hears the range each time a value
 * changes by a whole step, and once more when the finger lifts.
 */
public class DoubleSlideSeekBar extends View {

    private static final float MIN = 0;
    private static final float MAX = 100;
    private static final float GAP = 1;

    private float leftValue = MIN;
    private float rightValue = MAX;
    // thumb being dragged: 0 none, 1 left, 2 right
    private int dragThumb = 0;
    private int lastLeft, lastRight;
    private float thumbRadius;
    private Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private onRangeListener onRangeListener;

    public DoubleSlideSeekBar(Context context) {
        this(context, null);
    }

    public DoubleSlideSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoubleSlideSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DoubleSlideSeekBar);
            leftValue = clamp(a.getFloat(R.styleable.DoubleSlideSeekBar_dssb_leftValue, MIN));
            rightValue = clamp(a.getFloat(R.styleable.DoubleSlideSeekBar_dssb_rightValue, MAX));
            a.recycle();
        }
        if (leftValue > rightValue - GAP) {
            leftValue = Math.max(MIN, rightValue - GAP);
            rightValue = leftValue + GAP;
        }
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 9 * density;
        trackPaint.setColor(Color.parseColor("#FFCCCCCC"));
        trackPaint.setStrokeWidth(3 * density);
        rangePaint.setColor(Color.parseColor("#FFFF4081"));
        rangePaint.setStrokeWidth(3 * density);
        thumbPaint.setColor(Color.WHITE);
        thumbPaint.setShadowLayer(2 * density, 0, 0, Color.GRAY);
    }

    public void setOnRangeListener(onRangeListener onRangeListener) {
        this.onRangeListener = onRangeListener;
    }

    private float clamp(float v) {
        return Math.max(MIN, Math.min(MAX, v));
    }

    private float trackLeft() {
        return getPaddingLeft();
    }

    private float trackWidth() {
        return Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight());
    }

    private float toX(float value) {
        return trackLeft() + (value - MIN) / (MAX - MIN) * trackWidth();
    }

    private float toValue(float x) {
        return clamp(MIN + (x - trackLeft()) / trackWidth() * (MAX - MIN));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2f;
        canvas.drawLine(trackLeft(), cy, trackLeft() + trackWidth(), cy, trackPaint);
        canvas.drawLine(toX(leftValue), cy, toX(rightValue), cy, rangePaint);
        canvas.drawCircle(toX(leftValue), cy, thumbRadius, thumbPaint);
        canvas.drawCircle(toX(rightValue), cy, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // the nearer thumb is taken; on a tie the one on the side of the touch
                float dl = Math.abs(x - toX(leftValue));
                float dr = Math.abs(x - toX(rightValue));
                if (dl < dr || (dl == dr && x < toX(leftValue))) {
                    dragThumb = 1;
                } else {
                    dragThumb = 2;
                }
                lastLeft = Math.round(leftValue);
                lastRight = Math.round(rightValue);
                getParent().requestDisallowInterceptTouchEvent(true);
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragThumb != 0) {
                    moveThumb(x);
                    dragThumb = 0;
                    if (onRangeListener != null) {
                        onRangeListener.onRange(leftValue, rightValue);
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void moveThumb(float x) {
        float value = toValue(x);
        if (dragThumb == 1) {
            leftValue = Math.min(value, rightValue - GAP);
        } else if (dragThumb == 2) {
            rightValue = Math.max(value, leftValue + GAP);
        } else {
            return;
        }
        invalidate();
        int l = Math.round(leftValue);
        int r = Math.round(rightValue);
        if ((l != lastLeft || r != lastRight) && onRangeListener != null) {
            lastLeft = l;
            lastRight = r;
            onRangeListener.onRange(leftValue, rightValue);
        }
    }

    /**
     * Hears the range (left and right value, 0..100) while the user moves a thumb.
     */
    public interface onRangeListener {
        void onRange(float leftValue, float rightValue);
    }
}
