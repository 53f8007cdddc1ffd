/*
 * LayoutFactory drives these callbacks with one call per template part, so an implementation only
 * assembles the collage pieces while the factory does the parsing.
 */
package com.prinetro.grid.photo.editor.lab.newsticker.collagelib.create;

import android.graphics.Rect;

import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.ImageExtras;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.PuzzleExtras;

import java.util.List;

/**
 * Receives the parts of one template from LayoutFactory, in template units (0..1000). Each
 * method may convert the given Rect in place.
 */
public interface LayoutBuilder {

    void setPuzzleExtras(PuzzleExtras puzzleExtras);

    void buildLayout(String name, Rect rect, ImageExtras imageExtras);

    void buildHorizontalControl(String name, Rect rect);

    void buildVerticalControl(String name, Rect rect);

    /**
     * lineName names a public line that is already built, because the factory sends every public
     * line before any tilt control.
     */
    void buildTiltControl(String name, Rect rect, String lineName);

    /**
     * isThresholdFromY tells whether minThreshold and maxThreshold are measured on y;
     * LayoutFactory passes 0 and 1000 when the JSON leaves them out.
     */
    void buildPublicLine(String name, Rect rect, boolean isThresholdFromY, float minThreshold, float maxThreshold);

    void buildPrivateLine(String name, Rect rect);

    void buildVerticalBinding(String name, List<String> leftName, List<String> rightName);

    void buildHorizontalBinding(String name, List<String> topName, List<String> bottomName);

    void buildStickerImageLayout(String name, Rect rect, String imagePathFile);
}
