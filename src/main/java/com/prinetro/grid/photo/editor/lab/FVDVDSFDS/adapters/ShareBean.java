package com.prinetro.grid.photo.editor.lab.FVDVDSFDS.adapters;

/**
 * One share target of ShareAdapter: its icon (drawable id) and its label.
 */
public class ShareBean {
    private int imgsrc;
    private String name;

    public ShareBean(int imgsrc, String name) {
        this.imgsrc = imgsrc;
        this.name = name;
    }

    public int getImgsrc() {
        return imgsrc;
    }

    public String getName() {
        return name;
    }
}
