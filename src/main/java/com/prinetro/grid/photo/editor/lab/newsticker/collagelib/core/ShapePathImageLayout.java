package com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core;

import android.content.Context;
import android.graphics.Path;

import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.PathMaskDrawExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * A cell whose photo is cut to an SVG shape (heart, star...). The shape path is local to the
 * shown rect and rebuilt in place whenever the cell changes size.
 */
public class ShapePathImageLayout extends ImageLayout {

    private final Path drawPath = new Path();
    private List<ShapeMaskHolder> maskHolders = new ArrayList<>();
    private float layoutRound = 0;
    /**
     * 1 in the editor, 0 for template thumbnails.
     */
    private int mode;

    public ShapePathImageLayout(Context context, int mode) {
        super(context);
        this.mode = mode;
        setLayoutDraw(new PathMaskDrawExecutor(this, drawPath));
    }

    public void addMaskHolder(ShapeMaskHolder holder) {
        maskHolders.add(holder);
        buildDrawPath();
    }

    public List<ShapeMaskHolder> getMaskHolders() {
        return maskHolders;
    }

    @Override
    protected void updateShowRect() {
        super.updateShowRect();
        buildDrawPath();
    }

    private void buildDrawPath() {
        if (maskHolders != null) {
            ShapeMaskHolder.buildPath(maskHolders, drawPath, showRect.width(), showRect.height());
            invalidate();
        }
    }

    public Path getDrawPath() {
        return drawPath;
    }

    /**
     * Stored only: a shape keeps its own outline.
     */
    public void setLayoutRound(float layoutRound) {
        this.layoutRound = layoutRound;
    }

    public float getLayoutRound() {
        return layoutRound;
    }
}
