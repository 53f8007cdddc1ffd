package com.prinetro.grid.photo.editor.lab.newsticker.activity.adapter;

import java.io.Serializable;
import java.util.List;

/**
 * One pack of the shop, read with Gson from assets json/shop/shop_sticker.json (sticker and brush
 * packs) or json/shop/shop_bg.json (background packs). icon is the pack's enum name in lower case,
 * group "sticker" for a sticker pack (anything else is a brush pack). save is the banner file
 * below the storage root (starts with "/"), online its path on the download host, color the
 * "#RRGGBB" shown behind it. list holds the pack's preview banners, each with save, online and
 * color only. Sent between screens as the "list" extra.
 */
public class BannerBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String icon;
    private String group;
    private int number;
    private String size;
    private String color;
    private String save;
    private String online;
    private String link;
    private boolean buy;
    private boolean ad;
    private List<BannerBean> list;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getGroup() {
        return group;
    }

    public int getNumber() {
        return number;
    }

    public String getSize() {
        return size;
    }

    public String getColor() {
        return color;
    }

    public String getSave() {
        return save;
    }

    public String getOnline() {
        return online;
    }

    public String getLink() {
        return link;
    }

    public boolean isBuy() {
        return buy;
    }

    public boolean isAd() {
        return ad;
    }

    public List<BannerBean> getList() {
        return list;
    }
}
