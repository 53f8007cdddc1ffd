/*
 * Turns touches into an integer progress and back into a thumb position: progressAt maps an x to a
 * value and xOf maps a value to an x, both over a track inset by one thumb radius on each side.
 * The progress field is the only state onDraw reads. moveTo changes it from a drag and notifies
 * the listener, while setProgress and setCenterModeEnable change it through clamp and do not
 * notify. During a drag the parent is asked not to intercept touches, and that request is lifted
 * on up or cancel.
 */
package com.prinetro.grid.photo.editor.lab.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Slider drawn as a thin track with a round thumb. Its range is 0..max (max from android:max in
 * the layout, 100 by default). In centre mode the range is -max..max with 0 in the middle, and the
 * coloured part runs from the middle to the thumb. A drag reports onProgress for every move and
 * onFinished when the finger lifts; setProgress moves the thumb without telling the listener.
 */
public class SeekBarView extends View {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private int max = 100;
    private int progress = 0;
    private boolean centerMode = false;
    private OnSeekBarChangeListener listener;
    private Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float thumbRadius;
    private float trackHeight;

    public SeekBarView(Context context) {
        this(context, null);
    }

    public SeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            // The attributes are read straight from the Android namespace, so a layout's
            // android:max and android:progress work without a custom styleable; when one is
            // missing, the default passed here is used.
            max = attrs.getAttributeIntValue(ANDROID_NS, "max", 100);
            progress = attrs.getAttributeIntValue(ANDROID_NS, "progress", 0);
        }
        // Sizes are in dp, so at density 3 the thumb radius is 24 px and the track is 6 px tall.
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 8 * density;
        trackHeight = 2 * density;
        trackPaint.setColor(Color.parseColor("#D8D8D8"));
        progressPaint.setColor(Color.parseColor("#F50F66"));
        thumbPaint.setColor(Color.parseColor("#F50F66"));
    }

    public interface OnSeekBarChangeListener {
        void onProgress(int progress);

        void onFinished(int progress);
    }

    /**
     * There is one listener field, so this setter and setOnSeekBarProgressListener replace each
     * other's listener.
     */
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Same as setOnSeekBarChangeListener (the border panel uses this name).
     */
    public void setOnSeekBarProgressListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public int getmax() {
        return max;
    }

    /**
     * Two-sided mode: the range becomes -max..max. The progress is kept inside the new range.
     */
    public void setCenterModeEnable(boolean enable) {
        centerMode = enable;
        // Leaving centre mode pulls a negative progress up to 0; for example, -30 becomes 0.
        progress = clamp(progress);
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = clamp(progress);
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    private int clamp(int p) {
        // With max 100 in centre mode, clamp(-150) is -100 and clamp(40) is 40; outside centre
        // mode, clamp(-150) is 0.
        int min = centerMode ? -max : 0;
        return Math.max(min, Math.min(max, p));
    }

    private float trackLeft() {
        // The track starts one thumb radius inside the left padding, so a thumb at either end is
        // drawn whole.
        return getPaddingLeft() + thumbRadius;
    }

    private float trackWidth() {
        // The width is at least 1, so progressAt never divides by zero while the view is still 0
        // wide before layout.
        return Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius);
    }

    /** x of a progress value on the track */
    private float xOf(int p) {
        // In centre mode with max 100, p = -100 gives frac 0 (left end), p = 0 gives 0.5 (middle)
        // and p = 50 gives 0.75.
        float frac = centerMode ? (p + max) / (2f * max) : p / (float) max;
        return trackLeft() + frac * trackWidth();
    }

    private int progressAt(float x) {
        // This is the inverse of xOf. An x past either end is pinned to that end, so dragging
        // beyond the track gives the minimum or the maximum. With a track starting at 24 and 200
        // wide, x = 124 gives frac 0.5, which is 50 in normal mode and 0 in centre mode.
        float frac = (x - trackLeft()) / trackWidth();
        frac = Math.max(0, Math.min(1, frac));
        if (centerMode) {
            return Math.round(frac * 2 * max - max);
        }
        return Math.round(frac * max);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height wraps the thumb's diameter plus the vertical padding; the width takes what
        // the parent allows.
        int h = (int) (thumbRadius * 2 + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float left = trackLeft();
        float right = left + trackWidth();
        canvas.drawRect(left, cy - trackHeight / 2, right, cy + trackHeight / 2, trackPaint);
        // The coloured span starts at the left end, or at the middle in centre mode; min and max
        // let a negative progress colour leftwards from the middle.
        float from = centerMode ? xOf(0) : left;
        float to = xOf(progress);
        canvas.drawRect(Math.min(from, to), cy - trackHeight / 2, Math.max(from, to), cy + trackHeight / 2, progressPaint);
        if (centerMode) {
            // In centre mode, a small dot marks where zero is.
            canvas.drawCircle(xOf(0), cy, trackHeight * 1.5f, trackPaint);
        }
        canvas.drawCircle(to, cy, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled bar returns false, so the touch goes to the views behind it.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over a horizontal drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // A tap alone jumps the thumb to the finger.
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                if (listener != null) {
                    // onFinished also fires on cancel, and even when the progress did not change,
                    // with the last value.
                    listener.onFinished(progress);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void moveTo(float x) {
        int p = progressAt(x);
        // Only real changes are reported, so a move that stays within the same step sends no
        // onProgress.
        if (p != progress) {
            progress = p;
            invalidate();
            if (listener != null) {
                listener.onProgress(p);
            }
        }
    }
}
