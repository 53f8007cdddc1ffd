package com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;

import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.CollageConfig;

/**
 * Touch handle of a tilted public line. Dragging it moves the line across (on x, or on y for a
 * line whose border is measured on y) within the line's min/max border; the line-path cells that
 * share the line follow when their paths are rebuilt.
 */
public class TiltControlLayout implements LayoutBase {

    private Context context;
    private RectF locationRect = new RectF();
    private String name;
    private LayoutLine line;
    private float padding;

    public TiltControlLayout(Context context) {
        this.context = context;
    }

    public LayoutLine getLine() {
        return line;
    }

    public void setLine(LayoutLine line) {
        this.line = line;
    }

    public void setPadding(float padding) {
        this.padding = padding;
    }

    public float getPadding() {
        return padding;
    }

    /**
     * True when (x, y) is within the touch offset of the used part of the line.
     */
    @Override
    public boolean contains(float x, float y) {
        if (line == null) {
            return false;
        }
        PointF s = line.getsExtremePoint();
        PointF e = line.geteExtremePoint();
        float dx = e.x - s.x;
        float dy = e.y - s.y;
        float len2 = dx * dx + dy * dy;
        float t = len2 == 0 ? 0 : ((x - s.x) * dx + (y - s.y) * dy) / len2;
        t = Math.max(0, Math.min(1, t));
        float px = s.x + t * dx - x;
        float py = s.y + t * dy - y;
        return Math.sqrt(px * px + py * py) <= CollageConfig.TouchOffset + padding;
    }

    private void moveLine(float d, boolean fromY) {
        if (line != null && line.isBorderFromY() == fromY) {
            float moved = line.move(d);
            if (fromY) {
                locationRect.offset(0, moved);
            } else {
                locationRect.offset(moved, 0);
            }
        }
    }

    @Override
    public void changeTopMobile(float f) {
        moveLine(f, true);
    }

    @Override
    public void changeBottomMobile(float f) {
        moveLine(f, true);
    }

    @Override
    public void changeLeftMobile(float f) {
        moveLine(f, false);
    }

    @Override
    public void changeRightMobile(float f) {
        moveLine(f, false);
    }

    @Override
    public float centreDistance(LayoutBase layoutBase) {
        return 0;
    }

    @Override
    public void getLocationRect(RectF rectF) {
        rectF.set(locationRect);
    }

    @Override
    public void setLocationRect(RectF rectF) {
        locationRect.set(rectF);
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
}
