package com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * The touch band of a vertical divider. Moving it left or right moves the right edge of every
 * layout left of it and the left edge of every layout right of it by the same distance.
 */
public class VerticalControlLayout implements LayoutBase {

    private RectF locationRect = new RectF();
    private String name;
    private List<LayoutBase> leftLayouts = new ArrayList<>();
    private List<LayoutBase> rightLayouts = new ArrayList<>();

    public List<LayoutBase> getLeftLayouts() {
        return leftLayouts;
    }

    public List<LayoutBase> getRightLayouts() {
        return rightLayouts;
    }

    /**
     * Moves the whole band and its neighbours by f (f < 0: left).
     */
    private void move(float f) {
        locationRect.offset(f, 0);
        for (LayoutBase layout : leftLayouts) {
            if (layout instanceof VerticalControlLayout) {
                ((VerticalControlLayout) layout).locationRect.offset(f, 0);
            } else {
                layout.changeRightMobile(f);
            }
        }
        for (LayoutBase layout : rightLayouts) {
            if (layout instanceof VerticalControlLayout) {
                ((VerticalControlLayout) layout).locationRect.offset(f, 0);
            } else {
                layout.changeLeftMobile(f);
            }
        }
    }

    @Override
    public void changeLeftMobile(float f) {
        move(f);
    }

    @Override
    public void changeRightMobile(float f) {
        move(f);
    }

    /**
     * A vertical band only gets longer or shorter when a horizontal divider next to it moves.
     */
    @Override
    public void changeTopMobile(float f) {
        locationRect.top += f;
    }

    @Override
    public void changeBottomMobile(float f) {
        locationRect.bottom += f;
    }

    @Override
    public float centreDistance(LayoutBase layoutBase) {
        RectF rectF = new RectF();
        layoutBase.getLocationRect(rectF);
        return Math.abs(rectF.centerX() - locationRect.centerX());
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
    public boolean contains(float x, float y) {
        return locationRect.contains(x, y);
    }

    @Override
    public void addTopLayout(LayoutBase layoutBase) {
    }

    @Override
    public void addLeftLayout(LayoutBase layoutBase) {
        leftLayouts.add(layoutBase);
    }

    @Override
    public void addRightLayout(LayoutBase layoutBase) {
        rightLayouts.add(layoutBase);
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
