package com.prinetro.grid.photo.editor.lab.newsticker.collagelib;

import android.graphics.Canvas;

/**
 * Drawing target for a layout: either into a bitmap canvas at an explicit position and size, or
 * into a view's canvas.
 */
public interface LayoutDrawInterface {
    /**
     * @param canvas
     * @param x      横坐标
     * @param y      纵坐标
     * @param w      宽度
     * @param h      高度
     */
    void drawInBitmap(Canvas canvas, int x, int y, int w, int h);

    void drawInView(Canvas canvas);
}
