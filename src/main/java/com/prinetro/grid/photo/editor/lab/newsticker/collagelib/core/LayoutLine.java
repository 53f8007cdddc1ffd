package com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * An edge line of line-path cells, given by two points in CollageView coordinates (unscaled).
 * Lines are equal when their names are equal, so a name-only probe finds them in lists. A public
 * line is shared by every cell that names it and can be moved by a TiltControlLayout within its
 * min/max border (on y when borderFromY, else on x).
 */
public class LayoutLine implements Cloneable {

    private String name;
    private PointF startPoint;
    private PointF endPoint;

    /**
     * Slope dy/dx; Float.MAX_VALUE for a vertical line.
     */
    public float K;

    private boolean isPublic = false;
    private boolean borderFromY = false;
    private float minBorder = -Float.MAX_VALUE;
    private float maxBorder = Float.MAX_VALUE;
    private LayoutLine previousLine;

    private List<PointF> crossoverPoints = new ArrayList<>();
    private PointF sExtremePoint = new PointF();
    private PointF eExtremePoint = new PointF();

    public LayoutLine(String name, float x1, float y1, float x2, float y2) {
        this.name = name;
        startPoint = new PointF(x1, y1);
        endPoint = new PointF(x2, y2);
        countK();
        sExtremePoint.set(startPoint);
        eExtremePoint.set(endPoint);
    }

    private void countK() {
        if (endPoint.x == startPoint.x) {
            K = Float.MAX_VALUE;
        } else {
            K = (endPoint.y - startPoint.y) / (endPoint.x - startPoint.x);
        }
    }

    public String getName() {
        return name;
    }

    public PointF getStartPoint() {
        return startPoint;
    }

    public PointF getEndPoint() {
        return endPoint;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public void setPublic(boolean isPublic) {
        this.isPublic = isPublic;
    }

    public boolean isBorderFromY() {
        return borderFromY;
    }

    public void setBorderFromY(boolean borderFromY) {
        this.borderFromY = borderFromY;
    }

    public void setMinBorder(float minBorder) {
        this.minBorder = minBorder;
    }

    public void setMaxBorder(float maxBorder) {
        this.maxBorder = maxBorder;
    }

    public float getMinBorder() {
        return minBorder;
    }

    public float getMaxBorder() {
        return maxBorder;
    }

    public LayoutLine getPreviousLine() {
        return previousLine;
    }

    public void setPreviousLine(LayoutLine previousLine) {
        this.previousLine = previousLine;
    }

    /**
     * Moves the line along its border axis by d, but not past the min/max border. Returns the
     * distance actually moved.
     */
    public float move(float d) {
        float lo = borderFromY ? Math.min(startPoint.y, endPoint.y) : Math.min(startPoint.x, endPoint.x);
        float hi = borderFromY ? Math.max(startPoint.y, endPoint.y) : Math.max(startPoint.x, endPoint.x);
        if (lo + d < minBorder) {
            d = minBorder - lo;
        }
        if (hi + d > maxBorder) {
            d = maxBorder - hi;
        }
        if (borderFromY) {
            startPoint.y += d;
            endPoint.y += d;
            sExtremePoint.y += d;
            eExtremePoint.y += d;
        } else {
            startPoint.x += d;
            endPoint.x += d;
            sExtremePoint.x += d;
            eExtremePoint.x += d;
        }
        return d;
    }

    /**
     * Where this line meets the other one, or null for parallel lines.
     */
    public PointF crossPoint(LayoutLine other) {
        return crossPoint(startPoint, endPoint, other.startPoint, other.endPoint);
    }

    public static PointF crossPoint(PointF a1, PointF a2, PointF b1, PointF b2) {
        float d = (a1.x - a2.x) * (b1.y - b2.y) - (a1.y - a2.y) * (b1.x - b2.x);
        if (Math.abs(d) < 1e-6f) {
            return null;
        }
        float ca = a1.x * a2.y - a1.y * a2.x;
        float cb = b1.x * b2.y - b1.y * b2.x;
        return new PointF((ca * (b1.x - b2.x) - (a1.x - a2.x) * cb) / d,
                (ca * (b1.y - b2.y) - (a1.y - a2.y) * cb) / d);
    }

    public void addCrossoverPoint(PointF pointF) {
        crossoverPoints.add(new PointF(pointF.x, pointF.y));
    }

    public void clearCrossoverPoints() {
        crossoverPoints.clear();
    }

    /**
     * The extreme points are the two crossover points farthest apart along the line: the part of
     * the line that cells really use. Without crossover points the defining points are kept.
     */
    public void countSEPoint() {
        if (crossoverPoints.size() < 2) {
            return;
        }
        float dx = endPoint.x - startPoint.x;
        float dy = endPoint.y - startPoint.y;
        PointF min = null, max = null;
        float minP = Float.MAX_VALUE, maxP = -Float.MAX_VALUE;
        for (PointF p : crossoverPoints) {
            float proj = p.x * dx + p.y * dy;
            if (proj < minP) {
                minP = proj;
                min = p;
            }
            if (proj > maxP) {
                maxP = proj;
                max = p;
            }
        }
        if (min != null && max != null && min != max) {
            sExtremePoint.set(min);
            eExtremePoint.set(max);
        }
    }

    public PointF getsExtremePoint() {
        return sExtremePoint;
    }

    public PointF geteExtremePoint() {
        return eExtremePoint;
    }

    @Override
    public LayoutLine clone() throws CloneNotSupportedException {
        LayoutLine line = (LayoutLine) super.clone();
        line.startPoint = new PointF(startPoint.x, startPoint.y);
        line.endPoint = new PointF(endPoint.x, endPoint.y);
        line.sExtremePoint = new PointF(sExtremePoint.x, sExtremePoint.y);
        line.eExtremePoint = new PointF(eExtremePoint.x, eExtremePoint.y);
        line.crossoverPoints = new ArrayList<>();
        return line;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LayoutLine)) return false;
        String other = ((LayoutLine) o).name;
        return name == null ? other == null : name.equals(other);
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }
}
