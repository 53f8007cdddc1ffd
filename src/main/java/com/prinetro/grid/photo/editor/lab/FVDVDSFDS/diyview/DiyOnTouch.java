/*
 * Turns single-pointer touches on a DiyItem into dragging and one-axis stretching. On down, the
 * touch point is mapped through the view's transform matrix and classified into a zone on a 1/8
 * grid of the view. For the four edge zones, it also records the reference distance or line from
 * the view's centre to the down point. On move, zone 8 shifts the view by the offset from the down
 * point. The edge zones instead set scaleX or scaleY to the current-to-initial distance ratio. Up
 * resets the zone to 8, and inner listener classes adjust rotation and scale from gesture-detector
 * callbacks.
 */
package com.prinetro.grid.photo.editor.lab.FVDVDSFDS.diyview;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.prinetro.grid.photo.editor.lab.stickers.util.MoveGestureDetector;
import com.prinetro.grid.photo.editor.lab.stickers.util.MyScaleGestureDetector;
import com.prinetro.grid.photo.editor.lab.stickers.util.RotateGestureDetector;
import com.socks.library.KLog;

public class DiyOnTouch {
    private DiyItem diyItem;

    public DiyOnTouch(DiyItem diyItem, Context context) {
        this.diyItem = diyItem;
    }

    private PointF mCenter;
    private PointF mPtDown;
    /**
     * slope and intercept describe the line through the centre and the down point, used for
     * diagonal edge drags.
     */
    private float slope = 0;
    /**
     * Values match the state constants below; 0 only holds before the first down.
     */
    private int clickstate = 0;//1 2 3 4 5 6 7 8 0
    private boolean isx = false;//y=kx+b;
    private boolean isy = false;
    private float intercept = 0;

    private float mRotationDegrees = 0.f;
    private float mScaleFactor = 1.f;
    /**
     * Raw view-local coordinates of the press; both are reset to 0 on up or cancel.
     */
    float downX;
    float downY;

    /**
     * Reference distance from centre at down; the stretch factor is the current distance divided
     * by this.
     */
    float length;

    public boolean onTouchEvent(MotionEvent event) {
        event.getPointerCount();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            mPtDown = new PointF(downX, downY);
            // getmCenter replaces mPtDown with its mapped coordinates, so mPtDown must be set
            // first.
            getmCenter();
            float[] ff = {downX, downY};
            diyItem.getMatrix().mapPoints(ff);
            getstate(ff[0], ff[1]);

            if (clickstate >= 1 && clickstate <= 4) {
                chax = mPtDown.x - mCenter.x;
                chay = mPtDown.y - mCenter.y;
                isx = false;
                isy = false;
                // Within one pixel of the centre horizontally, the line is near vertical, so only
                // the vertical offset is used; e.g. centre (100,100) and down (100.5,20) give isy
                // and length 80.
                if (-1 < chax && chax < 1) {
                    isy = true;
                    length = mCenter.y - mPtDown.y;
                    KLog.e();
                } else if (-1 < chay && chay < 1) {
                    isx = true;
                    length = mCenter.x - mPtDown.x;
                    KLog.e();
                } else {
                    // e.g. centre (0,0) and down (3,4) give slope 4/3, intercept 0 and length 5.
                    slope = chay / chax;
                    intercept = mPtDown.y - slope * mPtDown.x;
                    length = distance(mCenter, mPtDown);
                    KLog.e();
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Event coordinates are view-local, so after the view moves by the offset the finger
            // sits at downX again; e.g. down (50,50) and move (60,45) shift the view 10 right and
            // 5 up.
            if (clickstate == 8) {
                float tempx = event.getX() - downX;
                float tempy = event.getY() - downY;
                // Moves with zero change on both axes are skipped.
                if (tempx != 0 || tempy != 0) {
                    int templ = (int) (diyItem.getLeft() + tempx);
                    int tempt = (int) (diyItem.getTop() + tempy);
                    // The right edge comes from the layout-params width, and the bottom shifts by
                    // the same dy, so the size stays fixed.
                    diyItem.layout(templ, tempt, templ + diyItem.getLayoutParams().width, (int) (diyItem.getBottom() + tempy));

                }
            } else if (clickstate >= 1 && clickstate <= 4) {

                float changelength = 0;
                float[] mp = {event.getX(), event.getY()};
                diyItem.getMatrix().mapPoints(mp);
                if (isx) {
                    changelength = mCenter.x - mp[0];

                } else if (isy) {
                    changelength = mCenter.y - mp[1];
                } else {
                    // project the touch point onto the line through the center and the down point
                    float slope2 = -1 / slope;
                    // e.g. line slope 1, intercept 0 and touch (4,2) give slope2 -1, intercept2 6,
                    // foot (3,3), distance about 4.24.
                    float intercept2 = mp[1] - slope2 * mp[0];
                    float sx = (intercept2 - intercept) / (slope - slope2);
                    float sy = slope * sx + intercept;
                    PointF movepoint = new PointF(sx, sy);
                    changelength = distance(mCenter, movepoint);
                }
                // e.g. length 80 and changelength 120 give 1.5; in the axis cases the difference
                // keeps its sign, so passing the centre gives a negative factor.
                mScaleFactor = changelength / length;
                // Zones 1 and 2 stretch horizontally, and 3 and 4 vertically; the factor replaces
                // the previous scale rather than multiplying it.
                if (clickstate == 1) {
                    diyItem.setScaleX(mScaleFactor);
                } else if (clickstate == 2) {
                    diyItem.setScaleX(mScaleFactor);
                } else if (clickstate == 4) {
                    diyItem.setScaleY(mScaleFactor);
                } else if (clickstate == 3) {
                    diyItem.setScaleY(mScaleFactor);
                }

            }

        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // After release the zone is 8, so moves arriving before a new down drag the view.
            clickstate = 8;
        }
        if (event.getAction() == MotionEvent.ACTION_UP ||
                event.getAction() == MotionEvent.ACTION_CANCEL) {
            downX = 0;
            downY = 0;

        }

        return true;
    }

    private float chax;
    private float chay;

    private float distance(PointF pointF1, PointF pointF2) {
        return (float) Math.sqrt((pointF2.x - pointF1.x) * (pointF2.x - pointF1.x) + (pointF2.y - pointF1.y) * (pointF2.y - pointF1.y));
    }


    private final int stateleft = 1, stateright = 2, statetop = 3, statebottom = 4, statescale = 5, stateremove = 6, statemirror = 7, stateother = 8;

    /**
     * Uses View.getMatrix, the view's own scale and rotation transform, not DiyItem's bitmap
     * matrix; mCenter is the centre of the mapped bounds.
     */
    public void getmCenter() {
        RectF rectF = new RectF(0, 0, diyItem.getWidth(), diyItem.getHeight());
        diyItem.getMatrix().mapRect(rectF);
        float[] points = {mPtDown.x, mPtDown.y};
        diyItem.getMatrix().mapPoints(points);
        mPtDown = new PointF(points[0], points[1]);
        mCenter = new PointF(rectF.centerX(), rectF.centerY());
    }


    private class MoveListener extends MoveGestureDetector.SimpleOnMoveGestureListener {
        @Override
        public boolean onMove(MoveGestureDetector detector, MotionEvent event) {

            detector.getFocusDelta();
            return true;
        }
    }

    private class RotateListener extends RotateGestureDetector.SimpleOnRotateGestureListener {
        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            // The negated delta accumulates in mRotationDegrees, and that running total is added
            // to the current rotation.
            mRotationDegrees -= detector.getRotationDegreesDelta();
            diyItem.setRotation(diyItem.getRotation() + mRotationDegrees);
            return true;
        }

        @Override
        public void onRotateEnd(RotateGestureDetector detector) {
            super.onRotateEnd(detector);
        }

        @Override
        public boolean onRotateBegin(RotateGestureDetector detector) {
            return super.onRotateBegin(detector);
        }
    }

    private class ScaleListener extends MyScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(MyScaleGestureDetector detector) {
            mScaleFactor *= detector.getScaleFactor();
            // Clamps the factor to 0.5–2.0; e.g. 2.4 becomes 2.0.
            mScaleFactor = Math.max(0.5f, Math.min(mScaleFactor, 2.0f));
            // The clamped factor multiplies the view's current scale.
            diyItem.setScaleX(diyItem.getScaleX() * mScaleFactor);
            diyItem.setScaleY(diyItem.getScaleY() * mScaleFactor);
            return true;
        }

        @Override
        public boolean onScaleBegin(MyScaleGestureDetector detector) {
            return super.onScaleBegin(detector);
        }

        @Override
        public void onScaleEnd(MyScaleGestureDetector detector) {
            super.onScaleEnd(detector);
        }
    }


    private void getstate(float x, float y) {
        KLog.e(x + "  " + y + "  " + diyItem.getWidth() + "  " + diyItem.getHeight());
        // Corners are tested first, then edge middles, in this order. Sizes use integer division;
        // e.g. an 800x800 view maps x<100,y<100 to remove, and x<200 with 400<y<600 to left.
        if (x < diyItem.getWidth() / 8 && y < diyItem.getHeight() / 8) {
            clickstate = stateremove;
        } else if (x < diyItem.getWidth() / 8 && y > diyItem.getHeight() / 8 * 7) {
            clickstate = statemirror;
        } else if (x > diyItem.getWidth() / 8 * 7 && y > diyItem.getHeight() / 8 * 7) {
            clickstate = statescale;
        } else if (x < diyItem.getWidth() / 8 * 2 && y > diyItem.getHeight() / 8 * 4 && y < diyItem.getHeight() / 8 * 6) {
            clickstate = stateleft;
        } else if (x > diyItem.getWidth() / 8 * 6 && y > diyItem.getHeight() / 8 * 4 && y < diyItem.getHeight() / 8 * 6) {
            clickstate = stateright;
        } else if (y < diyItem.getHeight() / 8 * 2 && x > diyItem.getWidth() / 8 * 4 && x < diyItem.getWidth() / 8 * 6) {
            clickstate = statetop;
        } else if (y > diyItem.getHeight() / 8 * 6 && x > diyItem.getWidth() / 8 * 4 && x < diyItem.getWidth() / 8 * 6) {
            clickstate = statebottom;
        } else {
            clickstate = stateother;
        }
        KLog.e(clickstate);
    }

    private boolean isdiy() {
        return true;
    }
}
