package com.prinetro.grid.photo.editor.lab.widget.scale;

import com.prinetro.grid.photo.editor.lab.storage.resource.WBRes;

/**
 * One aspect-ratio entry of the ratio picker: its two ratio terms (w:h, 0:0 = no ratio), the icon
 * shown when selected, and the size of its item in dp.
 */
public class ScaleRes extends WBRes {
    private int selectid;
    private int w;
    private int h;
    private int width;
    private int heigh;

    public int getSelectid() {
        return selectid;
    }

    public void setSelectid(int selectid) {
        this.selectid = selectid;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeigh(int heigh) {
        this.heigh = heigh;
    }
}
