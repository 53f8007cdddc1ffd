/*
 * Represents a banner backed by a sticker group. It passes the tag "sticker" and the group's
 * banner to BannerItem, and BannerAdapter recognizes this type so it can load the banner with
 * Glide.
 */
package com.prinetro.grid.photo.editor.lab.home;

import com.prinetro.grid.photo.editor.lab.stickers.res.StarStickerGroupRes;

public class StickerBannerItem extends BannerItem {
    StarStickerGroupRes res;

    public StickerBannerItem(StarStickerGroupRes res){
        super("sticker",res.getBanner());
        this.res=res;
    }

    public StarStickerGroupRes getRes() {
        return res;
    }

    public void setRes(StarStickerGroupRes res) {
        this.res = res;
    }
}
