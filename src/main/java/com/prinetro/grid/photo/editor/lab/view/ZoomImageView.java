/*
 * Pinch and drag both edit one matrix, and onDraw applies it to the canvas before ImageView draws
 * its own fitted picture, so the zoom sits on top of the fit. The scale field tracks that matrix's
 * zoom factor. applyZoom runs after every change to return to the plain fit at 1x and to keep the
 * picture covering the view.
 */
package com.prinetro.grid.photo.editor.lab.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Picture preview that the user can pinch to zoom (1x to 4x) and drag while zoomed; a double tap
 * is not handled. At rest the picture is fitted and centred.
 */
public class ZoomImageView extends ImageView {
    private Matrix zoomMatrix = new Matrix();
    private float scale = 1f;
    private float lastX, lastY;
    private ScaleGestureDetector scaleDetector;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdjustViewBounds(true);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The new scale is held to 1..4, and f is the factor that moves scale to it. For
                // example, scale 3.5 with a pinch factor of 1.5 gives next = 4 and f ≈ 1.14.
                float next = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor()));
                float f = next / scale;
                scale = next;
                zoomMatrix.postScale(f, f, detector.getFocusX(), detector.getFocusY());
                applyZoom();
                return true;
            }
        });
    }

    private void applyZoom() {
        if (scale <= 1f) {
            // At 1x the matrix is reset, which also drops any leftover pan.
            zoomMatrix.reset();
            scale = 1f;
        }
        float[] v = new float[9];
        zoomMatrix.getValues(v);
        // keep the zoomed picture over the whole view
        float minX = getWidth() - getWidth() * scale, minY = getHeight() - getHeight() * scale;
        // With a width of 1000 at 2x, minX is -1000, so the x translation stays between -1000 and
        // 0.
        v[Matrix.MTRANS_X] = Math.min(0, Math.max(minX, v[Matrix.MTRANS_X]));
        v[Matrix.MTRANS_Y] = Math.min(0, Math.max(minY, v[Matrix.MTRANS_Y]));
        zoomMatrix.setValues(v);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first; panning is left to the switch below.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning needs a zoom above 1x and a single finger, so a pinch does not also pan.
                if (scale > 1f && event.getPointerCount() == 1) {
                    zoomMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    applyZoom();
                }
                // The last point is updated even when nothing pans, so the next pan does not jump.
                lastX = event.getX();
                lastY = event.getY();
                break;
        }
        // Always returning true keeps the whole gesture coming to this view.
        return true;
    }

    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        // save and restore keep the zoom matrix limited to this draw.
        canvas.save();
        canvas.concat(zoomMatrix);
        super.onDraw(canvas);
        canvas.restore();
    }
}
