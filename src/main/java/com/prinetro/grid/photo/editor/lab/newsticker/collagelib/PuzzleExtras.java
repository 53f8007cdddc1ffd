package com.prinetro.grid.photo.editor.lab.newsticker.collagelib;

/**
 * Template-wide options read from the template JSON: a blurred copy of one photo or a named
 * background image behind the cells.
 */
public class PuzzleExtras {

    private boolean blurBackground = false;
    /**
     * One-based number of the photo that is blurred for the background.
     */
    private int blurImageNumber = 1;
    private boolean imageBackground = false;
    private String imageBgName;

    public boolean isBlurBackground() {
        return blurBackground;
    }

    public void setBlurBackground(boolean blurBackground) {
        this.blurBackground = blurBackground;
    }

    public int getBlurImageNumber() {
        return blurImageNumber;
    }

    public void setBlurImageNumber(int blurImageNumber) {
        this.blurImageNumber = blurImageNumber;
    }

    public boolean isImageBackground() {
        return imageBackground;
    }

    public void setImageBackground(boolean imageBackground) {
        this.imageBackground = imageBackground;
    }

    public String getImageBgName() {
        return imageBgName;
    }

    public void setImageBgName(String imageBgName) {
        this.imageBgName = imageBgName;
    }
}
