package com.prinetro.grid.photo.editor.lab.background.newbgview;

/**
 * The background packs. Bundled packs live in assets "newbackground/<name>/"; an online pack is
 * downloaded as "<name>.zip" and unpacked into ResourceDownloader's background folder, then
 * marked setOnline(false). Purchase and ad locks are checked by the callers with getBuyKey() and
 * the ad flag stored under getName().
 */
public enum BgResType {
    DESSERT("dessert", 4, false, false, false, "bg_dessert", ""),
    SCRUB("scrub", 4, false, false, false, "bg_scrub", ""),
    FLOWER("flower", 4, true, false, true, "bg_flower", "");

    private final String name;
    private final int count;
    private boolean online;
    private boolean buy;
    private final boolean isad;
    private final String buyKey;
    private final String price;

    BgResType(String name, int count, boolean online, boolean buy, boolean isad, String buyKey, String price) {
        this.name = name;
        this.count = count;
        this.online = online;
        this.buy = buy;
        this.isad = isad;
        this.buyKey = buyKey;
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    /**
     * True while the pack still has to be downloaded.
     */
    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    /**
     * True while the pack must be bought.
     */
    public boolean isBuy() {
        return buy;
    }

    public void setBuy(boolean buy) {
        this.buy = buy;
    }

    /**
     * True when the pack is unlocked by watching an ad.
     */
    public boolean isIsad() {
        return isad;
    }

    public String getBuyKey() {
        return buyKey;
    }

    public String getPrice() {
        return price;
    }
}
