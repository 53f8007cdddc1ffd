/*
 * Extends the group resource with the string fields and flags of one sticker group, with its items
 * typed as StickerRes, and makes it Serializable. Every member is a plain getter or setter except
 * getCache. getCache builds a per-group directory path under the app's files directory on its
 * first call and keeps it.
 */
package com.prinetro.grid.photo.editor.lab.stickers.res;

import com.prinetro.grid.photo.editor.lab.newsticker.resources.res.StickerRes;

import java.io.File;
import java.io.Serializable;

public class StarStickerGroupRes extends StarGroupRes<StickerRes> implements Serializable {

    private String icon;
    private String image;
    private String thumbs;
    private String data_zip;
    private long data_size;
    private String banner;
    /**
     * Not transient, so a path computed by getCache is serialized with the object and reused after
     * deserialization rather than rebuilt.
     */
    private String cache;

    /**
     * Fixed serialization id; changing it makes instances serialized under the old value fail to
     * deserialize.
     */
    public static final long serialVersionUID = 21939;
    private boolean isHomeBanner;
    private boolean is_h_cell;

    private int sort;

    private boolean isOnline;

    /**
     * These overrides read and write this class's own isOnline field, so calls through either type
     * see this value.
     */
    @Override
    public boolean isOnline() {
        return isOnline;
    }

    @Override
    public void setOnline(boolean online) {
        isOnline = online;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getThumbs() {
        return thumbs;
    }

    public void setThumbs(String thumbs) {
        this.thumbs = thumbs;
    }

    public String getData_zip() {
        return data_zip;
    }

    public void setData_zip(String data_zip) {
        this.data_zip = data_zip;
    }

    public long getData_size() {
        return data_size;
    }

    public void setData_size(long data_size) {
        this.data_size = data_size;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    /**
     * Builds the path once and returns the same string afterwards, so a later setName does not
     * move it. A context must be set before the first call, since getFilesDir is called on it. For
     * example, the name "hearts" gives filesDir + "/StickerCache/hearts/", ending in a separator.
     */
    public String getCache() {
        if (cache == null) {
            cache = (getContext().getFilesDir() + File.separator + "StickerCache" + File.separator +
                    getName() + File.separator);
        }
        return cache;
    }

    public boolean isHomeBanner() {
        return isHomeBanner;
    }

    public void setHomeBanner(boolean homeBanner) {
        isHomeBanner = homeBanner;
    }

    public boolean isIs_h_cell() {
        return is_h_cell;
    }

    public void setIs_h_cell(boolean is_h_cell) {
        this.is_h_cell = is_h_cell;
    }
}
