package com.prinetro.grid.photo.editor.lab.newsticker.type;

import com.prinetro.grid.photo.editor.lab.downloads.GoogleDownloadServer.ResourceDownloader;
import com.prinetro.grid.photo.editor.lab.newsticker.resources.manager.StickerAssetsManager;

/**
 * The sticker packs. HISTORY (recently used) and DIY (cut-outs the user made) are lists of their
 * own; EMOJI, EMOJI2 and FOTO ship in the assets; the others are downloaded. A pack is free, to
 * buy (isbuy, key = StickerBuyHelp key) or unlocked by an ad (isad, key = ad key).
 */
public enum StickerTypeEnum {
    HISTORY("HISTORY", 0, ".png", false, false, false, "", "", "Recent"),
    DIY("DIY", 0, ".png", false, false, false, "", "", "DIY"),
    EMOJI("emoji", 12, ".png", false, false, false, "", "", "Emoji"),
    EMOJI2("emoji2", 12, ".png", false, false, false, "", "", "Emoji 2"),
    FOTO("foto", 12, ".png", false, false, false, "", "", "Photo"),
    CARTOON("cartoon", 16, ".png", true, false, true, "sticker_cartoon", "", "Cartoon"),
    YUMMY("yummy", 16, ".png", true, true, false, "buy_yummy_sticker", "$0.99", "Yummy Food"),
    STRANGE("strange", 16, ".png", true, true, false, "buy_strangestory_sticker", "$0.99", "Strange Story"),
    QUEEN("queen", 16, ".png", true, false, true, "sticker_queen", "", "Queen"),
    EASTER("easter", 16, ".png", true, true, false, "buy_easter_sticker", "$0.99", "Easter Day"),
    EASTEREGG("easteregg", 16, ".png", true, false, true, "sticker_easteregg", "", "Easter Egg"),
    THUG("thug", 16, ".png", true, false, true, "sticker_thug", "", "Thug Life"),
    FLOWERS("flowers", 16, ".png", true, true, false, "buy_flower_sticker", "$0.99", "Flowers"),
    MOTHRESDAY("mothresday", 16, ".png", true, false, true, "sticker_mothersday", "", "Mother's Day"),
    HALLOWEEN("halloween", 16, ".png", true, true, false, "buy_halloween_sticker", "$0.99", "Halloween"),
    XMASFONT("xmasfont", 16, ".png", true, true, false, "buy_merrychristmas1_sticker", "$0.99", "Merry Christmas"),
    GIDDY("giddy", 16, ".png", true, false, true, "sticker_giddy", "", "Giddy"),
    GIRL("girl", 16, ".png", true, false, true, "sticker_girl", "", "Girl"),
    GIRLBOSS("girlboss", 16, ".png", true, true, false, "buy_girlboss_sticker", "$0.99", "Girl Boss"),
    LAST("last", 16, ".png", true, false, true, "sticker_last", "", "Last"),
    XMASPIC("xmaspic", 16, ".png", true, false, true, "sticker_xmaspic", "", "Christmas"),
    LOVE("love", 16, ".png", true, false, true, "sticker_love", "", "Love"),
    PRETTYNUMBER("prettynumber", 16, ".png", true, false, true, "sticker_prettynumber", "", "Pretty Number"),
    SNAP("snap", 16, ".png", true, false, true, "sticker_snap", "", "Snap"),
    THANKS("thanks", 16, ".png", true, false, true, "sticker_thanks", "", "Thanks"),
    STICKY("sticky", 16, ".png", true, false, true, "sticker_sticky", "", "Sticky"),
    GOLDEN("golden", 16, ".png", true, true, false, "buy_goldenlove_sticker", "$0.99", "Golden Love"),
    NEWYEAR("newyear", 16, ".png", true, false, true, "sticker_newyear", "", "New Year"),
    HOLIDAY("holiday", 16, ".png", true, false, true, "sticker_holiday", "", "Holiday"),
    AUTUMN("autumn", 16, ".png", true, false, true, "sticker_autumn", "", "Autumn"),
    ALIEN("alien", 16, ".png", true, false, true, "sticker_alien", "", "Alien"),
    DOODLES("doodles", 16, ".png", true, false, true, "sticker_doodles", "", "Doodles"),
    ROUNDSTICKER("roundsticker", 16, ".png", true, false, true, "sticker_roundsticker", "", "Round"),
    LOVE2("love2", 16, ".png", true, false, true, "sticker_love2", "", "Love 2"),
    HEADWEAR("headwear", 16, ".png", true, false, true, "sticker_headwear", "", "Headwear"),
    VALENTINE("valentine", 16, ".png", true, true, false, "buy_valentine_sticker", "$0.99", "Valentine");

    private final String name;
    private final int stickerNumber;
    private final String imageType;
    private final String buykey;
    private final String price;
    private final String title;
    private boolean online;
    private boolean isbuy;
    private boolean isad;
    private StickerAssetsManager stickerAssetsManager;

    StickerTypeEnum(String name, int stickerNumber, String imageType, boolean online, boolean isbuy, boolean isad,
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
    public StickerAssetsManager getStickerAssetsManager() {
        return stickerAssetsManager;
    }

    public void setStickerAssetsManager(StickerAssetsManager stickerAssetsManager) {
        this.stickerAssetsManager = stickerAssetsManager;
    }
}
