package com.prinetro.grid.photo.editor.lab.home;

/**
 * One banner of a home carousel: the action its tap starts ("collage", "sticker", "free",
 * "longimage") and its picture (an asset path, or a url for sticker banners).
 */
public class BannerItem {
    private String action;
    private String icon;

    public BannerItem(String action, String icon) {
        this.action = action;
        this.icon = icon;
    }

    public String getAction() {
        return action;
    }

    public String getIcon() {
        return icon;
    }
}
