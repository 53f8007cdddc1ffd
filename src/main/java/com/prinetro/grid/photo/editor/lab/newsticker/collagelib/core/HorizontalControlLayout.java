package com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * The touch band of a horizontal divider. Moving it up or down moves the bottom edge of every
 * layout above it and the top edge of every layout below it by the same distance.
 */
public class HorizontalControlLayout implements LayoutBase {

    private RectF locationRect = new RectF();
    private String name;
    private List<LayoutBase> topLayouts = new ArrayList<>();
    private List<LayoutBase> bottomLayouts = new ArrayList<>();

    public List<LayoutBase> getTopLayouts() {
        return topLayouts;
    }

    public List<LayoutBase> getBottomLayouts() {
        return bottomLayouts;
    }

    /**
     * Moves the whole band and its neighbours by f (f < 0: up).
     */
    private void move(float f) {
        locationRect.offset(0, f);
        for (LayoutBase layout : topLayouts) {
            if (layout instanceof HorizontalControlLayout) {
                ((HorizontalControlLayout) layout).locationRect.offset(0, f);
            } else {
                layout.changeBottomMobile(f);
            }
        }
        for (LayoutBase layout : bottomLayouts) {
            if (layout instanceof HorizontalControlLayout) {
                ((HorizontalControlLayout) layout).locationRect.offset(0, f);
            } else {
                layout.changeTopMobile(f);
            }
        }
    }

    @Override
    public void changeTopMobile(float f) {
        move(f);
    }

    @Override
    public void changeBottomMobile(float f) {
        move(f);
    }

    /**
     * A horizontal band only gets longer or shorter when a vertical divider next to it moves.
     */
    @Override
    public void changeLeftMobile(float f) {
        locationRect.left += f;
    }

    @Override
    public void changeRightMobile(float f) {
        locationRect.right += f;
    }

    @Override
    public float centreDistance(LayoutBase layoutBase) {
        RectF rectF = new RectF();
        layoutBase.getLocationRect(rectF);
        return Math.abs(rectF.centerY() - locationRect.centerY());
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
        topLayouts.add(layoutBase);
    }

    @Override
    public void addLeftLayout(LayoutBase layoutBase) {
    }

    @Override
    public void addRightLayout(LayoutBase layoutBase) {
    }

    @Override
    public void addBottomLayout(LayoutBase layoutBase) {
        bottomLayouts.add(layoutBase);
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
