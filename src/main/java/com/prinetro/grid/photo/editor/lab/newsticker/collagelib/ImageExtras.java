/*
 * Holds per-image options for a collage cell: flips, circular shape and gravity, mask and
 * path-mask settings, an image order, line and padding data as JSONArrays, and a position type.
 * Nine setters return this so calls can be chained. The five setters for circular gravity, line
 * order, the two JSON arrays and position type return void and end a chain.
 */
package com.prinetro.grid.photo.editor.lab.newsticker.collagelib;

import org.json.JSONArray;

public class ImageExtras {

    private boolean circular = false;
    private String circularGravity;

    private boolean flipHorizontal = false;
    private boolean flipVertical = false;

    /**
     * Stays -1 until setImageOrder is called. The booleans default to false, and the strings and
     * arrays to null.
     */
    private int imageOrder = -1;

    private boolean isMaskLayout = false;

    private String maskPath;

    private boolean pathMaskFlag = false;

    private String pathMaskType;

    /**
     * Capitalised field name, read and written only by getPathMaskData and setPathMaskData.
     */
    private String PathMaskData;

    private String lineOrder;
    /**
     * The setter stores the array reference as given and the getter returns that same reference,
     * so edits made through either side show up in this holder.
     */
    private JSONArray changeLinesJSON;

    private JSONArray paddingOrientationJSON;

    private String positionType;


    public boolean isFlipHorizontal() {
        return flipHorizontal;
    }

    public ImageExtras setFlipHorizontal(boolean flipHorizontal) {
        this.flipHorizontal = flipHorizontal;
        return this;
    }

    public boolean isFlipVertical() {
        return flipVertical;
    }

    public ImageExtras setFlipVertical(boolean flipVertical) {
        this.flipVertical = flipVertical;
        return this;
    }

    public int getImageOrder() {
        return imageOrder;
    }

    public ImageExtras setImageOrder(int imageOrder) {
        this.imageOrder = imageOrder;
        return this;
    }

    public boolean isCircular() {
        return circular;
    }

    public ImageExtras setCircular(boolean circular) {
        this.circular = circular;
        return this;
    }

    public String getCircularGravity() {
        return circularGravity;
    }

    /**
     * Returns void, unlike the flip and mask setters, so it cannot take part in a chain.
     */
    public void setCircularGravity(String circularGravity) {
        this.circularGravity = circularGravity;
    }

    public boolean isMaskLayout() {
        return isMaskLayout;
    }

    public ImageExtras setIsMaskLayout(boolean isMaskLayout) {
        this.isMaskLayout = isMaskLayout;
        return this;
    }

    public String getMaskPath() {
        return maskPath;
    }

    public ImageExtras setMaskPath(String maskPath) {
        this.maskPath = maskPath;
        return this;
    }

    public boolean isPathMaskFlag() {
        return pathMaskFlag;
    }

    public ImageExtras setPathMaskFlag(boolean pathMaskFlag) {
        this.pathMaskFlag = pathMaskFlag;
        return this;
    }

    public String getPathMaskType() {
        return pathMaskType;
    }

    public ImageExtras setPathMaskType(String pathMaskType) {
        this.pathMaskType = pathMaskType;
        return this;
    }

    public String getPathMaskData() {
        return PathMaskData;
    }

    public ImageExtras setPathMaskData(String pathMaskData) {
        PathMaskData = pathMaskData;
        return this;
    }

    public String getLineOrder() {
        return lineOrder;
    }

    public void setLineOrder(String lineOrder) {
        this.lineOrder = lineOrder;
    }

    /**
     * Null until setChangeLinesJSON is called.
     */
    public JSONArray getChangeLinesJSON() {
        return changeLinesJSON;
    }

    public void setChangeLinesJSON(JSONArray changeLinesJSON) {
        this.changeLinesJSON = changeLinesJSON;
    }

    /**
     * Null until setPaddingOrientationJSON is called. Like changeLinesJSON, it returns the stored
     * reference itself.
     */
    public JSONArray getPaddingOrientationJSON() {
        return paddingOrientationJSON;
    }

    public void setPaddingOrientationJSON(JSONArray paddingOrientationJSON) {
        this.paddingOrientationJSON = paddingOrientationJSON;
    }

    public String getPositionType() {
        return positionType;
    }

    /**
     * Returns void and keeps the string as given, null included.
     */
    public void setPositionType(String positionType) {
        this.positionType = positionType;
    }

}
