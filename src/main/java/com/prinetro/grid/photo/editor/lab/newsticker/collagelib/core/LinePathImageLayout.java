/*
 * Turns a cyclic list of lines into a clipped polygon cell. Lines come in through setLineList or
 * addLines, where each is placed after its previous line, and changeLineData runs the handlers and
 * records where neighbours cross. buildPath then intersects each pair of consecutive scaled lines
 * to get the vertices, shifts every line inward by the padding, and intersects the shifted lines
 * to get the padded vertices. It sets the location and shown rects from the unpadded bounds and
 * traces rounded corners into a path local to the shown rect. Changing the rect, padding, rounding
 * or scale rebuilds everything, and hit tests use the unpadded polygon.
 */
package com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core;

import android.content.Context;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.CollageConfig;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.PathMaskDrawExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A polygon cell bounded by lines (for tilted dividers). Line i is the edge from vertex i-1 to
 * vertex i, so vertex i is where line i meets line i+1 (the last wraps to the first). The cell's
 * location rect is the polygon's bounding box; its path is local to the shown rect and is drawn
 * through a PathMaskDrawExecutor. Lines keep unscaled coordinates (public lines are shared), the
 * cell applies its own scaling when it builds the polygon.
 */
public class LinePathImageLayout extends ImageLayout {

    /**
     * Order matters: consecutive entries meet at a vertex, and the last meets the first.
     * setLineList keeps the caller's list itself rather than a copy.
     */
    private List<LayoutLine> lineList = new ArrayList<>();
    private List<ChangeLineHandler> handlers = new ArrayList<>();
    private Map<String, String> paddingOrientation = new HashMap<>();
    /**
     * Keyed by line name, so every line with an equal name shares the no-padding setting.
     */
    private Set<String> noPaddingLines = new HashSet<>();

    private float layoutRound = 0;
    /**
     * Both factors multiply in place: scalingToX(2) and then scalingToX(0.5) brings scaleX back to
     * 1.
     */
    private float scaleX = 1, scaleY = 1;

    private final Path path = new Path();
    /**
     * The unpadded vertices give the bounds and the hit test. The padded ones give the path, and
     * the Bezier list holds three points per vertex.
     */
    private List<PointF> oriVertexPointList = new ArrayList<>();
    private List<PointF> vertexPointList = new ArrayList<>();
    private List<PointF> bezierPointList = new ArrayList<>();

    public LinePathImageLayout(Context context) {
        super(context);
        setLayoutDraw(new PathMaskDrawExecutor(this, path));
    }

    public void setLineList(List<LayoutLine> lineList) {
        // A null list becomes empty, so buildPath returns early until at least three lines are
        // set.
        this.lineList = lineList != null ? lineList : new ArrayList<LayoutLine>();
    }

    public List<LayoutLine> getLineList() {
        return lineList;
    }

    public void setHandlers(List<ChangeLineHandler> handlers) {
        this.handlers = handlers != null ? handlers : new ArrayList<ChangeLineHandler>();
    }

    /**
     * line name -> side of the line the cell lies on (left, right, top, bottom); padding moves the
     * edge towards that side. Lines not named use the side of the polygon's centre.
     */
    public void setPaddingOrientation(Map<String, String> paddingOrientation) {
        this.paddingOrientation = paddingOrientation != null ? paddingOrientation : new HashMap<String, String>();
    }

    void addLines(List<LayoutLine> lines) {
        for (LayoutLine line : lines) {
            // contains compares by name, so a line whose name is already present is skipped even
            // if its points differ.
            if (lineList.contains(line)) {
                continue;
            }
            // For example, if the previous line sits at index 2, the new line goes to index 3. If
            // there is no previous line, or it is not in the list, the new line is appended.
            int index = line.getPreviousLine() == null ? -1 : lineList.indexOf(line.getPreviousLine());
            if (index == -1) {
                lineList.add(line);
            } else {
                lineList.add(index + 1, line);
            }
        }
    }

    void removeLines(List<LayoutLine> lines) {
        lineList.removeAll(lines);
    }

    void setLinePadding(LayoutLine line, boolean padding) {
        if (padding) {
            noPaddingLines.remove(line.getName());
        } else {
            noPaddingLines.add(line.getName());
        }
    }

    /**
     * Applies the line handlers and records where neighbouring lines cross on the lines.
     */
    public void changeLineData() {
        // Handlers run first, so the crossings below come from the lines as the handlers leave
        // them.
        for (ChangeLineHandler handler : handlers) {
            handler.changeLine();
        }
        int n = lineList.size();
        if (n < 3) {
            return;
        }
        for (int i = 0; i < n; i++) {
            LayoutLine line = lineList.get(i);
            LayoutLine next = lineList.get((i + 1) % n);
            // Parallel neighbours have no crossing and record nothing.
            PointF p = line.crossPoint(next);
            if (p != null) {
                line.addCrossoverPoint(p);
                next.addCrossoverPoint(p);
            }
        }
    }

    private PointF scaled(PointF p) {
        return new PointF(p.x * scaleX, p.y * scaleY);
    }

    /**
     * Rebuilds the polygon, the padded polygon, the rounded corners, the bounds and the path.
     */
    public void buildPath() {
        int n = lineList.size();
        if (n < 3) {
            return;
        }
        List<PointF> ori = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            LayoutLine a = lineList.get(i);
            LayoutLine b = lineList.get((i + 1) % n);
            // scaled returns new points, so shared lines keep their unscaled coordinates.
            PointF p = LayoutLine.crossPoint(scaled(a.getStartPoint()), scaled(a.getEndPoint()),
                    scaled(b.getStartPoint()), scaled(b.getEndPoint()));
            if (p == null) {
                // If two neighbours are parallel there is no vertex, and the rebuild stops,
                // leaving the previous vertices and path in place.
                return;
            }
            ori.add(p);
        }
        float cx = 0, cy = 0;
        for (PointF p : ori) {
            cx += p.x;
            cy += p.y;
        }
        // The vertex average serves as an inside reference for lines with no padding side.
        cx /= n;
        cy /= n;

        // each line moved inwards by the padding
        PointF[][] inner = new PointF[n][];
        for (int i = 0; i < n; i++) {
            LayoutLine line = lineList.get(i);
            PointF a = scaled(line.getStartPoint());
            PointF b = scaled(line.getEndPoint());
            // (-dy, dx) is a normal of the line. For a = (0,0) and b = (0,10) it is (-1,0) after
            // normalising, and a "right" side flips it to (1,0).
            float nx = -(b.y - a.y);
            float ny = b.x - a.x;
            float len = (float) Math.sqrt(nx * nx + ny * ny);
            if (len == 0) {
                // A line with equal start and end points has no direction, so the rebuild stops.
                return;
            }
            nx /= len;
            ny /= len;
            String side = paddingOrientation.get(line.getName());
            boolean flip;
            if ("left".equals(side)) {
                flip = nx > 0;
            } else if ("right".equals(side)) {
                flip = nx < 0;
            } else if ("top".equals(side)) {
                flip = ny > 0;
            } else if ("bottom".equals(side)) {
                flip = ny < 0;
            } else {
                // With no side given, the normal is flipped when it points away from the centre,
                // so padding always moves the edge towards the centre.
                flip = nx * (cx - a.x) + ny * (cy - a.y) < 0;
            }
            if (flip) {
                nx = -nx;
                ny = -ny;
            }
            float pad = noPaddingLines.contains(line.getName()) ? 0 : paddingLayout;
            inner[i] = new PointF[]{new PointF(a.x + nx * pad, a.y + ny * pad), new PointF(b.x + nx * pad, b.y + ny * pad)};
        }
        List<PointF> padded = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            PointF[] a = inner[i];
            PointF[] b = inner[(i + 1) % n];
            PointF p = LayoutLine.crossPoint(a[0], a[1], b[0], b[1]);
            // If two shifted lines are parallel, the unpadded vertex is used instead.
            padded.add(p != null ? p : ori.get(i));
        }
        oriVertexPointList = ori;
        vertexPointList = padded;

        // The bounds come from the unpadded vertices; the shown rect then shrinks by the padding
        // on every side.
        RectF bounds = new RectF(ori.get(0).x, ori.get(0).y, ori.get(0).x, ori.get(0).y);
        for (PointF p : ori) {
            bounds.union(p.x, p.y);
        }
        locationRect.set(bounds);
        showRect.set(bounds.left + paddingLayout, bounds.top + paddingLayout,
                bounds.right - paddingLayout, bounds.bottom - paddingLayout);
        applyShowRect();

        float radius = 0;
        if (layoutRound != 0) {
            float size = layoutPuzzle != null ? layoutPuzzle.getMinRelativelySize() : CollageConfig.LayoutSize;
            // With layoutRound 0 the radius stays 0, and towards returns the vertex itself, giving
            // sharp corners.
            radius = CollageConfig.getSingleton().layout2screen(size * layoutRound);
        }
        bezierPointList = new ArrayList<>();
        path.reset();
        for (int i = 0; i < n; i++) {
            PointF v = padded.get(i);
            PointF prev = padded.get((i + n - 1) % n);
            PointF next = padded.get((i + 1) % n);
            // Each corner becomes a quadratic curve from a point on the edge towards the previous
            // vertex, through the vertex as control point, to a point towards the next one.
            PointF start = towards(v, prev, radius);
            PointF end = towards(v, next, radius);
            bezierPointList.add(start);
            bezierPointList.add(new PointF(v.x, v.y));
            bezierPointList.add(end);
            if (i == 0) {
                // Subtracting the shown rect's origin makes the path local to that rect.
                path.moveTo(start.x - showRect.left, start.y - showRect.top);
            } else {
                path.lineTo(start.x - showRect.left, start.y - showRect.top);
            }
            path.quadTo(v.x - showRect.left, v.y - showRect.top, end.x - showRect.left, end.y - showRect.top);
        }
        path.close();
        invalidate();
    }

    /**
     * The point at distance d from v towards p, but not past half way.
     */
    private static PointF towards(PointF v, PointF p, float d) {
        float dx = p.x - v.x;
        float dy = p.y - v.y;
        float len = (float) Math.sqrt(dx * dx + dy * dy);
        if (len == 0 || d <= 0) {
            return new PointF(v.x, v.y);
        }
        // For example, with d = 10 and an edge length of 12, t = 6/12, so the point is the
        // midpoint. This keeps the curves of adjacent corners from overlapping.
        float t = Math.min(d, len / 2) / len;
        return new PointF(v.x + dx * t, v.y + dy * t);
    }

    @Override
    public void setLocationRect(RectF rectF) {
        super.setLocationRect(rectF);
        buildPath();
    }

    @Override
    public void setPaddingLayout(float paddingLayout) {
        super.setPaddingLayout(paddingLayout);
        buildPath();
    }

    /**
     * Inside the polygon (CollageView coordinates).
     */
    @Override
    public boolean contains(float x, float y) {
        if (oriVertexPointList.size() < 3) {
            // Until a polygon has been built, the inherited rectangle test applies.
            return super.contains(x, y);
        }
        boolean inside = false;
        int n = oriVertexPointList.size();
        for (int i = 0, j = n - 1; i < n; j = i++) {
            PointF a = oriVertexPointList.get(i);
            PointF b = oriVertexPointList.get(j);
            // Even-odd ray casting counts edges crossing a horizontal ray to the right of the
            // point, and an odd count means inside. The y test skips horizontal edges, so the
            // division never divides by zero.
            if ((a.y > y) != (b.y > y) && x < (b.x - a.x) * (y - a.y) / (b.y - a.y) + a.x) {
                inside = !inside;
            }
        }
        return inside;
    }

    /**
     * The polygon local to the shown rect. The same instance is rebuilt in place.
     */
    public Path getPath() {
        return path;
    }

    public List<PointF> getOriVertexPointList() {
        return oriVertexPointList;
    }

    public List<PointF> getVertexPointList() {
        return vertexPointList;
    }

    public List<PointF> getBezierPointList() {
        return bezierPointList;
    }

    public void setLayoutRound(float layoutRound) {
        this.layoutRound = layoutRound;
        buildPath();
    }

    public float getLayoutRound() {
        return layoutRound;
    }

    public void scalingToX(float scale) {
        // The factor multiplies the current scale rather than replacing it.
        scaleX *= scale;
        buildPath();
    }

    public void scalingToY(float scale) {
        scaleY *= scale;
        buildPath();
    }
}
