package com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.Gravity;

import java.util.List;

/**
 * One SVG shape of a shape cell. The shape is fitted into the cell (aspect kept) and placed by
 * its gravity; a holder without a path (the SVG could not be read) adds nothing.
 */
public class ShapeMaskHolder {

    private Path path;
    private boolean small = false;
    private int shapeGravity = Gravity.CENTER;
    private int shapeGravity2 = 0;
    private boolean pathOnly = false;
    private int centerLenth = 0;
    private String shapename;

    /**
     * @param src   the parsed SVG path, or null
     * @param scale SVG units to screen pixels
     */
    public void iniPathRecord(Path src, float scale) {
        if (src == null) {
            path = null;
            return;
        }
        path = new Path(src);
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        path.transform(matrix);
    }

    /**
     * Same as iniPathRecord for the simpler path used by template thumbnails.
     */
    public void iniSmallPathRecord(Path src, float scale) {
        iniPathRecord(src, scale);
        small = true;
    }

    public boolean isSmall() {
        return small;
    }

    public Path getPath() {
        return path;
    }

    /**
     * Adds the shape, fitted into a box of w x h at the origin, to out.
     */
    public void addTo(Path out, float w, float h) {
        if (path == null || w <= 0 || h <= 0) {
            return;
        }
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        if (bounds.width() <= 0 || bounds.height() <= 0) {
            return;
        }
        float scale = Math.min(w / bounds.width(), h / bounds.height());
        float sw = bounds.width() * scale;
        float sh = bounds.height() * scale;
        float dx = (w - sw) / 2;
        float dy = (h - sh) / 2;
        int vertical = shapeGravity & Gravity.VERTICAL_GRAVITY_MASK;
        int horizontal = shapeGravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (vertical == Gravity.TOP) {
            dy = 0;
        } else if (vertical == Gravity.BOTTOM) {
            dy = h - sh;
        }
        if (horizontal == Gravity.LEFT) {
            dx = 0;
        } else if (horizontal == Gravity.RIGHT) {
            dx = w - sw;
        }
        Matrix matrix = new Matrix();
        matrix.setTranslate(-bounds.left, -bounds.top);
        matrix.postScale(scale, scale);
        matrix.postTranslate(dx, dy);
        Path placed = new Path(path);
        placed.transform(matrix);
        out.addPath(placed);
    }

    /**
     * Rebuilds out from all holders for a shown rect of w x h.
     */
    static void buildPath(List<ShapeMaskHolder> holders, Path out, float w, float h) {
        out.reset();
        for (ShapeMaskHolder holder : holders) {
            holder.addTo(out, w, h);
        }
    }

    public void setShapeGravity(int shapeGravity) {
        this.shapeGravity = shapeGravity;
    }

    public int getShapeGravity() {
        return shapeGravity;
    }

    public void setShapeGravity2(int shapeGravity2) {
        this.shapeGravity2 = shapeGravity2;
    }

    public int getShapeGravity2() {
        return shapeGravity2;
    }

    public void setPathOnly(boolean pathOnly) {
        this.pathOnly = pathOnly;
    }

    public boolean isPathOnly() {
        return pathOnly;
    }

    public void setCenterLenth(int centerLenth) {
        this.centerLenth = centerLenth;
    }

    public int getCenterLenth() {
        return centerLenth;
    }

    public void setShapename(String shapename) {
        this.shapename = shapename;
    }

    public String getShapename() {
        return shapename;
    }
}
