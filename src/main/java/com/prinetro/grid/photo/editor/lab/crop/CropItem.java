/*
 * Holds one crop choice: the x and y parts of an aspect ratio, icon drawable ids, a width, a crop
 * type and an optional asset path, on top of the name and text kept by WBRes.
 */
package com.prinetro.grid.photo.editor.lab.crop;

import com.prinetro.grid.photo.editor.lab.storage.resource.WBRes;

public class CropItem extends WBRes {
    private int imgsrc;
    private int imgsrcsel;
    private int width;
    private int x;
    private int y;
    /**
     * Stays -1 unless set; CropManager sets it only on shape items, where 1 is the circle and 2
     * uses the mask at path.
     */
    private int Croptype = -1;
    private String path;

    public CropItem() {
    }

    public int getX() {
        return this.x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return this.y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getCroptype() {
        return this.Croptype;
    }

    public void setCroptype(int croptype) {
        this.Croptype = croptype;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return this.path;
    }

    public int getImgsrc() {
        return this.imgsrc;
    }

    public void setImgsrc(int resId) {
        this.imgsrc = resId;
    }

    public int getImgsrcsel() {
        return this.imgsrcsel;
    }

    public void setImgsrcsel(int resId) {
        this.imgsrcsel = resId;
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
