/*
 * A custom View that draws a bitmap through its own matrix over a blue fill. When selected, it
 * also draws a white frame with seven round handles. A down press selects the item and reports it
 * to a DiyTouch listener, and an up within 100 ms of that down counts as a click. Every touch
 * event is then passed to a DiyOnTouch, which may move or stretch the view. The layout-params
 * margins are then copied from the view's new position. setLayoutParams must receive
 * RelativeLayout.LayoutParams before any touch arrives, because onTouchEvent writes those margins.
 */
package com.prinetro.grid.photo.editor.lab.FVDVDSFDS.diyview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prinetro.grid.photo.editor.lab.application.BaseApplication;

public class DiyItem extends View {
    /**
     * Receives every touch event after this view's own select and click handling has run.
     */
    private DiyOnTouch touch;
    private DiyTouch diyTouch;

    public DiyItem(Context context) {
        super(context);
        init();
    }

    /**
     * Maps bitmap pixels to view pixels; only setscale adds to it, post-multiplying a uniform
     * scale each call.
     */
    private Matrix matrix;
    private Bitmap bitmap;
    private boolean isselect = false;
    private Paint paint = new Paint();
    private RectF rectleft, rectright, recttop, rectbottom, rectremove, rectmirror, rectscale;
    private float linewidth;// 线条宽度
    private float radios;//按鈕大小

    private float showscale;

    private void init() {
        matrix = new Matrix();
        touch = new DiyOnTouch(this, getContext());
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        // Both sizes scale with BaseApplication.dpsize, the handle radius being eight times the
        // line width.
        linewidth = BaseApplication.dpsize * 1;
        radios = BaseApplication.dpsize * 8;
    }

    public void setscale() {
        if (bitmap != null) {
            // Fits the bitmap inside the layout-params box while keeping its aspect ratio; e.g.
            // box 400x300 and bitmap 800x400 give min(0.5, 0.75) = 0.5.
            showscale = Math.min(getLayoutParams().width / (float) bitmap.getWidth(), getLayoutParams().height / (float) bitmap.getHeight());
            matrix.postScale(showscale, showscale);
        }
    }

    private Uri uri;

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Grows the bounds up to the layout-params size when they are smaller; the shown steps
        // only ever enlarge the view.
        if (getWidth() < getLayoutParams().width) {
            layout(getLeft(), getTop(), getLeft() + getLayoutParams().width, getBottom());
        }
        if (getHeight() < getLayoutParams().height) {
            layout(getLeft(), getTop(), getRight(), getTop() + getLayoutParams().height);
        }
        canvas.drawColor(Color.BLUE);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, matrix, null);
        }

        if (isselect) {
            drawlines(canvas);
        }

    }

    private void drawlines(Canvas canvas) {
        // The inset and handle sizes are divided by the view's own scale, so they look constant on
        // screen after stretching; e.g. radius 16 at scaleX 2 is 8 local pixels, still 16 on
        // screen.
        PointF pointF1 = new PointF(radios / getScaleX(), radios / getScaleY());
        PointF pointF2 = new PointF(getWidth() - radios / getScaleX(), getHeight() - radios / getScaleY());
        // Horizontal lines thicken with vertical stretching, so their width is divided by scaleY;
        // the vertical lines below use scaleX.
        paint.setStrokeWidth(linewidth / getScaleY());

        canvas.drawLine(pointF1.x, pointF1.y, pointF2.x, pointF1.y, paint);
        canvas.drawLine(pointF1.x, pointF2.y, pointF2.x, pointF2.y, paint);
        paint.setStrokeWidth(linewidth / getScaleX());
        canvas.drawLine(pointF1.x, pointF1.y, pointF1.x, pointF2.y, paint);
        canvas.drawLine(pointF2.x, pointF1.y, pointF2.x, pointF2.y, paint);

        // Handle rectangles are rebuilt on every selected draw, so the getters reflect the current
        // size and scale.
        setoval();
        canvas.drawOval(rectleft, paint);
        canvas.drawOval(rectright, paint);
        canvas.drawOval(recttop, paint);
        canvas.drawOval(rectbottom, paint);
        canvas.drawOval(rectremove, paint);
        canvas.drawOval(rectmirror, paint);
        canvas.drawOval(rectscale, paint);
    }

    private void setoval() {
        float realradiusx = radios / getScaleX();
        float realradiusy = radios / getScaleY();

        // Integer division truncates the centre for odd sizes; e.g. width 201 gives 100.
        float pointcenterx = getWidth() / 2;
        float pointcentery = getHeight() / 2;
        // Handles sit at the middle of each edge, with remove at top-left, mirror at bottom-left
        // and scale at bottom-right.
        rectleft = new RectF(0, pointcentery - realradiusy, realradiusx * 2, pointcentery + realradiusy);
        rectright = new RectF(getWidth() - realradiusx * 2, pointcentery - realradiusy, getWidth(), pointcentery + realradiusy);
        recttop = new RectF(pointcenterx - realradiusx, 0, pointcenterx + realradiusx, 2 * realradiusy);
        rectbottom = new RectF(pointcenterx - realradiusx, +getHeight() - 2 * realradiusy, pointcenterx + realradiusx, getHeight());
        rectremove = new RectF(0, 0, 2 * realradiusx, 2 * realradiusy);
        rectmirror = new RectF(0, +getHeight() - 2 * realradiusy, 2 * realradiusx, getHeight());
        rectscale = new RectF(getWidth() - 2 * realradiusx, getHeight() - 2 * realradiusy, getWidth(), getHeight());
    }

    /**
     * These getters return null until drawlines has run at least once.
     */
    public RectF getRectremove() {
        return rectremove;
    }

    public RectF getRectmirror() {
        return rectmirror;
    }

    public RectF getRectscale() {
        return rectscale;
    }

    public RectF getRectleft() {
        return rectleft;
    }

    public RectF getRectright() {
        return rectright;
    }

    public RectF getRecttop() {
        return recttop;
    }

    public RectF getRectbottom() {
        return rectbottom;
    }

    public interface ItemClick {
        void doClick();
    }

    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    private ItemClick itemClick;

    /**
     * Time in milliseconds of the latest down event, used to tell a tap from a longer press.
     */
    private long Click_zen;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Click_zen = System.currentTimeMillis();
            setIsselect(true);
            if (diyTouch != null) {
                diyTouch.haschooseitem(this);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // A press released within 100 ms fires doClick; a 300 ms drag does not.
            if (System.currentTimeMillis() - Click_zen < 100) {
                if (itemClick != null) {
                    itemClick.doClick();
                }
            }
        }
        // DiyOnTouch may re-layout the view, so the margins are copied from the new left and top
        // afterwards; the parent's next layout pass then keeps the dragged position.
        touch.onTouchEvent(event);
        layoutParams.leftMargin = getLeft();
        layoutParams.topMargin = getTop();
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    public void setIsselect(boolean isselect) {
        this.isselect = isselect;
        // Redraws so the frame and handles appear or vanish at once.
        this.invalidate();
    }


    private RelativeLayout.LayoutParams layoutParams;


    public void setDiyTouch(DiyTouch diyTouch) {
        this.diyTouch = diyTouch;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // The cast throws ClassCastException for any other LayoutParams type.
        layoutParams = (RelativeLayout.LayoutParams) params;
    }


}
