/*
 * The layout comes from three numbers: pageNum, intervalSize and itemWidth. contentWidth turns
 * them into the row's length, which onMeasure uses for the size and onDraw uses for centring.
 * position and offset only decide where the highlighted line is drawn over the grey ones; they are
 * set by onPageScrolled, and setPageNum resets position when it falls outside the new count.
 */
package com.prinetro.grid.photo.editor.lab.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Page marks under a banner carousel: one short line per page (intervalSize long, itemWidth
 * thick, itemWidth*2 apart), centred; the current page's line has the select colour.
 * onPageScrolled moves the mark (offset 0..1 slides it towards the next page).
 */
public class PageIndicator extends View {
    private int selectLineColor = Color.parseColor("#F50F66");
    private int unSelectLineColor = Color.parseColor("#D8D8D8");
    private int pageNum = 0;
    /**
     * itemWidth is both the thickness of a line and half of the gap between lines.
     */
    private int itemWidth = 6;
    private int intervalSize = 40;
    private int position = 0;
    private float offset = 0;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PageIndicator(Context context) {
        this(context, null);
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectLineColor(int color) {
        selectLineColor = color;
        invalidate();
    }

    public void setUnSelectLineColor(int color) {
        unSelectLineColor = color;
        invalidate();
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
        // If the current page no longer exists under the new count, the mark goes back to page 0.
        if (position >= pageNum) {
            position = 0;
        }
        requestLayout();
        invalidate();
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
        requestLayout();
        invalidate();
    }

    public void setIntervalSize(int intervalSize) {
        this.intervalSize = intervalSize;
        requestLayout();
        invalidate();
    }

    /**
     * Marks page position (offset = part of the way to the next page); dx, the scroll step, is
     * not needed for drawing.
     */
    public void onPageScrolled(int position, float offset, int dx) {
        // A position outside 0..pageNum-1 is ignored, and the mark stays where it was.
        if (position < 0 || position >= pageNum) {
            return;
        }
        this.position = position;
        this.offset = offset;
        invalidate();
    }

    public int getCurrentPosition() {
        return position;
    }

    private int contentWidth() {
        // For 3 pages, an interval of 40 and an itemWidth of 6, the row is 3*40 + 2*12 = 144.
        return pageNum <= 0 ? 0 : pageNum * intervalSize + (pageNum - 1) * itemWidth * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = contentWidth() + getPaddingLeft() + getPaddingRight();
        int h = itemWidth + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageNum <= 0) {
            return;
        }
        // step is one line's length plus the gap to the next line.
        float step = intervalSize + itemWidth * 2;
        // Centres the row in the view's width.
        float left = (getWidth() - contentWidth()) / 2f;
        float top = (getHeight() - itemWidth) / 2f;
        paint.setColor(unSelectLineColor);
        for (int i = 0; i < pageNum; i++) {
            float l = left + i * step;
            canvas.drawRect(l, top, l + intervalSize, top + itemWidth, paint);
        }
        paint.setColor(selectLineColor);
        float l = left + (position + offset) * step;
        canvas.drawRect(l, top, l + intervalSize, top + itemWidth, paint);
    }
}
