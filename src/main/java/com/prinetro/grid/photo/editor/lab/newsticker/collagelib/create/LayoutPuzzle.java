/*
 * Holds what one template build produces: lists of cells, controls, lines and stickers, each
 * filled in the order its add method is called, plus per-collage settings. The getters return the
 * live lists rather than copies, so a change made through one changes the puzzle itself. None of
 * the add methods checks for null or duplicate entries.
 */
package com.prinetro.grid.photo.editor.lab.newsticker.collagelib.create;

import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.CollageConfig;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.CollageView;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.PuzzleExtras;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core.HorizontalControlLayout;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core.ImageLayout;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core.LayoutLine;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core.StickerImageLayout;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core.TiltControlLayout;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core.VerticalControlLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * One built collage template: its photo cells (in build order), divider controls, lines and
 * stickers, and whether its cells take touches and its dividers can be dragged.
 */
public class LayoutPuzzle {

    private List<ImageLayout> imageLayouts = new ArrayList<>();
    private List<HorizontalControlLayout> horControls = new ArrayList<>();
    private List<VerticalControlLayout> verControls = new ArrayList<>();
    private List<TiltControlLayout> tiltControls = new ArrayList<>();
    private List<LayoutLine> layoutLines = new ArrayList<>();
    private List<StickerImageLayout> stickerLayouts = new ArrayList<>();

    /**
     * Both flags start true, so a new puzzle takes touches and lets its dividers move until a
     * caller turns them off.
     */
    private boolean touchLayoutFlag = true;
    private boolean adjustLayoutFlag = true;
    private CollageView collageView;
    private String name;
    /**
     * Starts at CollageConfig.LayoutSize and can be changed for a single puzzle through
     * setMinRelativelySize.
     */
    private float minRelativelySize = CollageConfig.LayoutSize;
    /**
     * Null until setPuzzleExtras is called.
     */
    private PuzzleExtras puzzleExtras;

    /**
     * The live list: adding or removing through it changes this puzzle.
     */
    public List<ImageLayout> getImageLayouts() {
        return imageLayouts;
    }

    public void addImageLayout(ImageLayout imageLayout) {
        imageLayouts.add(imageLayout);
    }

    public List<HorizontalControlLayout> getHorControls() {
        return horControls;
    }

    public void addHorizontalControlLayout(HorizontalControlLayout layout) {
        horControls.add(layout);
    }

    public List<VerticalControlLayout> getVerControls() {
        return verControls;
    }

    public void addVerticalControlLayout(VerticalControlLayout layout) {
        verControls.add(layout);
    }

    public List<TiltControlLayout> getTiltControls() {
        return tiltControls;
    }

    public void addTiltControlLayout(TiltControlLayout layout) {
        tiltControls.add(layout);
    }

    public List<LayoutLine> getLayoutLines() {
        return layoutLines;
    }

    public void addLayoutLine(LayoutLine line) {
        layoutLines.add(line);
    }

    public List<StickerImageLayout> getStickerLayouts() {
        return stickerLayouts;
    }

    public void addStickerLayout(StickerImageLayout layout) {
        stickerLayouts.add(layout);
    }

    /**
     * False while a divider is dragged and for thumbnails: the cells then ignore touches.
     */
    public boolean isTouchLayoutFlag() {
        return touchLayoutFlag;
    }

    public void setTouchLayoutFlag(boolean touchLayoutFlag) {
        this.touchLayoutFlag = touchLayoutFlag;
    }

    /**
     * False for thumbnails: no divider can be dragged.
     */
    public boolean isAdjustLayoutFlag() {
        return adjustLayoutFlag;
    }

    public void setAdjustLayoutFlag(boolean adjustLayoutFlag) {
        this.adjustLayoutFlag = adjustLayoutFlag;
    }

    public CollageView getCollageView() {
        return collageView;
    }

    /**
     * Only the reference is stored; the puzzle neither creates nor releases the view.
     */
    public void setCollageView(CollageView collageView) {
        this.collageView = collageView;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Smallest cell width or height, in template units.
     */
    public float getMinRelativelySize() {
        // Returns LayoutSize unless a caller has set another value.
        return minRelativelySize;
    }

    public void setMinRelativelySize(float minRelativelySize) {
        this.minRelativelySize = minRelativelySize;
    }

    public PuzzleExtras getPuzzleExtras() {
        return puzzleExtras;
    }

    /**
     * Stored as given, with no copy, so later changes to the object show through getPuzzleExtras.
     */
    public void setPuzzleExtras(PuzzleExtras puzzleExtras) {
        this.puzzleExtras = puzzleExtras;
    }
}
