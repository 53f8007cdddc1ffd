package com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core;

import android.graphics.RectF;

/**
 * A rectangle of the collage (image cell, divider control, overlay) in CollageView coordinates.
 * The change*Mobile methods move one edge by a delta; the add*Layout methods bind neighbours
 * that follow a control when it moves.
 */
public interface LayoutBase {

    float centreDistance(LayoutBase layoutBase);

    void getLocationRect(RectF rectF);

    void setLocationRect(RectF rectF);

    boolean contains(float x, float y);

    void changeTopMobile(float f);

    void changeLeftMobile(float f);

    void changeRightMobile(float f);

    void changeBottomMobile(float f);

    void addTopLayout(LayoutBase layoutBase);

    void addLeftLayout(LayoutBase layoutBase);

    void addRightLayout(LayoutBase layoutBase);

    void addBottomLayout(LayoutBase layoutBase);

    void setName(String name);

    String getName();
}
