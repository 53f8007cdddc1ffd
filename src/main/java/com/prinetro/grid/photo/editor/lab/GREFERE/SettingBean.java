package com.prinetro.grid.photo.editor.lab.GREFERE;

/**
 * One row of the settings list: an id the click reports, a title and an icon (resource ids), and
 * whether the row shows a status text (the version) instead of the arrow.
 */
public class SettingBean {
    private int id;
    private int itemName;
    private int imageResource;
    private boolean status;
    private String showText = "";

    public SettingBean(int id, int itemName, int imageResource, boolean status) {
        this.id = id;
        this.itemName = itemName;
        this.imageResource = imageResource;
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public int getItemName() {
        return itemName;
    }

    public int getImageResource() {
        return imageResource;
    }

    public boolean isStatus() {
        return status;
    }

    /**
     * Second line of a two-line row (the save path row).
     */
    public String getShowText() {
        return showText;
    }
}
