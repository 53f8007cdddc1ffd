package com.prinetro.grid.photo.editor.lab.newsticker.type;

import com.prinetro.grid.photo.editor.lab.downloads.GoogleDownloadServer.ResourceDownloader;
import com.prinetro.grid.photo.editor.lab.newsticker.resources.manager.BrushAssetsManager;

/**
 * The brush-sticker packs: MUSCLE1 ships in the assets, the others are downloaded. A pack is free,
 * to buy (isbuy, key = StickerBuyHelp key) or unlocked by an ad (isad, key = ad key).
 */
public enum BrushTypeEnum {
    MUSCLE1("muscle1", 8, ".png", false, false, false, "", "", "Muscle"),
    ANIMAL("animal", 12, ".webp", true, false, true, "brush_sticker_animalface", "", "Animal Face"),
    ACCESS("access", 12, ".webp", true, false, true, "brush_sticker_accessories", "", "Accessories"),
    TATOO("tatoo", 12, ".webp", true, true, false, "buy_wenshen_sticker", "$0.99", "Tattoo");

    private final String name;
    private final int stickerNumber;
    private final String imageType;
    private final String buykey;
    private final String price;
    private final String title;
    private boolean online;
    private boolean isbuy;
    private boolean isad;
    private BrushAssetsManager stickerAssetsManager;

    BrushTypeEnum(String name, int stickerNumber, String imageType, boolean online, boolean isbuy, boolean isad,
          String buykey, String price, String title) {
        this.name = name;
        this.stickerNumber = stickerNumber;
        this.imageType = imageType;
        this.online = online;
        this.isbuy = isbuy;
        this.isad = isad;
        this.buykey = buykey;
        this.price = price;
        this.title = title;
    }

    /**
     * The pack's folder name: assets/<name>/ for a bundled pack, <SD>/photocollage/.stickers/<name>/
     * once downloaded, and <name>.zip on the server.
     */
    public String getName() {
        return name;
    }

    public int getStickerNumber() {
        return stickerNumber;
    }

    /**
     * The file ending of the pack's pictures, e.g. ".png".
     */
    public String getImageType() {
        return imageType;
    }

    /**
     * The purchase key (StickerBuyHelp) of a pack to buy, the ad key of a pack unlocked by an ad,
     * or "" for a free pack.
     */
    public String getBuykey() {
        return buykey;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Title, number of pictures and size, as the pack's page shows them.
     */
    public String[] getInfo() {
        if (stickerNumber == 0) {
            return null;
        }
        return new String[]{title, String.valueOf(stickerNumber), (stickerNumber * 25) + " KB"};
    }

    /**
     * The preview picture below the storage root (starts with "/").
     */
    public String getLocalPath() {
        return ResourceDownloader.getStickerLocalPath(name + ".jpg");
    }

    /**
     * The preview picture on the download server.
     */
    public String getOnlinePath() {
        return ResourceDownloader.getStickerOnlinePath(name + ".jpg");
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

    public boolean isIsbuy() {
        return isbuy;
    }

    public void setIsbuy(boolean isbuy) {
        this.isbuy = isbuy;
    }

    public boolean isIsad() {
        return isad;
    }

    public void setIsad(boolean isad) {
        this.isad = isad;
    }

    /**
     * The pack's picture list, kept once made.
     */
    public BrushAssetsManager getStickerAssetsManager() {
        return stickerAssetsManager;
    }

    public void setStickerAssetsManager(BrushAssetsManager stickerAssetsManager) {
        this.stickerAssetsManager = stickerAssetsManager;
    }
}
