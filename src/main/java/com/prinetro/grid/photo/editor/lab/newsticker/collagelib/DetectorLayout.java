/*
 * Stands in as a LayoutBase that only tracks its own rectangle. setLocationRect copies a rect in,
 * each changeXMobile call shifts one edge, and getLocationRect copies the rect out. The neighbour,
 * name, contains and distance methods do nothing or return fixed values.
 */
package com.prinetro.grid.photo.editor.lab.newsticker.collagelib;

import android.graphics.RectF;

import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core.LayoutBase;

public class DetectorLayout implements LayoutBase {

    /**
     * Owned copy. Values are copied in and out with set, so a caller's RectF is never aliased by
     * this field.
     */
    private RectF locationRect = new RectF();

    public void setLocationRect(RectF locationRect) {
        this.locationRect.set(locationRect);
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
    public boolean contains(float x, float y) {
        return false;
    }

    @Override
    public void changeTopMobile(float f) {
        // Adds the delta to one edge only. For example, top 10 with f 5 gives 15, so the height
        // shrinks by 5 and the bottom stays put.
        locationRect.top += f;

    }

    @Override
    public void changeLeftMobile(float f) {
        locationRect.left += f;
    }

    @Override
    public void changeRightMobile(float f) {
        locationRect.right += f;
    }

    @Override
    public void changeBottomMobile(float f) {
        locationRect.bottom += f;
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

    }

    @Override
    public String getName() {
        return null;
    }

    public float getWidth() {
        // RectF.width() is right minus left. If edge moves make the edges cross, this goes
        // negative; getHeight behaves the same way.
        return locationRect.width();
    }

    public float getHeight() {
        return locationRect.height();
    }
}
