/*
 * Contract for a shadow that is configured once with depth parameters and an origin offset, then
 * painted onto a canvas during drawing.
 */
package com.prinetro.grid.photo.editor.lab.shadow;

import android.graphics.Canvas;

public interface Shadow {

    void setParameter(ZDepthParam param, int offsetX, int offsetY,
                             int width, int height);
    public void onDraw(Canvas canvas);

}
