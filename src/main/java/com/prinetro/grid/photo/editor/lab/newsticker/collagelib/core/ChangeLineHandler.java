package com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core;

import android.graphics.PointF;

import java.util.List;

/**
 * Watches one public line of a line-path cell. When the line is past the threshold (greater) or
 * before it (less), the given lines are added to or removed from the cell's polygon, and the
 * padding along the watched line is switched on or off.
 */
public class ChangeLineHandler {

    public enum ChangeMode {
        ADD, DEL
    }

    private LinePathImageLayout layout;
    private LayoutLine moveLine;
    private int threshold;
    private boolean thresholdFromY = false;
    private ChangeMode greaterThan;
    private ChangeMode lessThan;
    private ChangeMode paddingMode;
    private List<LayoutLine> changeLine;

    public void setLayout(LinePathImageLayout layout) {
        this.layout = layout;
    }

    public void setMoveLine(LayoutLine moveLine) {
        this.moveLine = moveLine;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public void setThresholdFromY(boolean thresholdFromY) {
        this.thresholdFromY = thresholdFromY;
    }

    public void setGreaterThan(ChangeMode greaterThan) {
        this.greaterThan = greaterThan;
    }

    public void setLessThan(ChangeMode lessThan) {
        this.lessThan = lessThan;
    }

    public void setPaddingMode(ChangeMode paddingMode) {
        this.paddingMode = paddingMode;
    }

    public void setChangeLine(List<LayoutLine> changeLine) {
        this.changeLine = changeLine;
    }

    /**
     * Applies the rule for the watched line's current position.
     */
    public void changeLine() {
        if (layout == null || moveLine == null) {
            return;
        }
        PointF s = moveLine.getStartPoint();
        PointF e = moveLine.getEndPoint();
        float position = thresholdFromY ? (s.y + e.y) / 2 : (s.x + e.x) / 2;
        boolean greater = position > threshold;
        ChangeMode mode = greater ? greaterThan : lessThan;
        if (mode != null && changeLine != null) {
            if (mode == ChangeMode.ADD) {
                layout.addLines(changeLine);
            } else {
                layout.removeLines(changeLine);
            }
        }
        if (paddingMode != null) {
            layout.setLinePadding(moveLine, greater == (paddingMode == ChangeMode.ADD));
        }
    }
}
