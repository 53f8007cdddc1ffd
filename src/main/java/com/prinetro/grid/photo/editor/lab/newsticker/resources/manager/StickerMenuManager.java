/*
 * Builds the sticker category menu. An optional history banner pointing at the HISTORY type goes
 * first. The banners from OrderList follow in the order given by its comma-separated index string.
 * Only lookup by position is served; lookup by name and isRes always give null and false.
 */
package com.prinetro.grid.photo.editor.lab.newsticker.resources.manager;

import android.content.Context;

import com.prinetro.grid.photo.editor.lab.storage.resource.WBImageRes;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBRes;
import com.prinetro.grid.photo.editor.lab.storage.resource.manager.WBManager;
import com.prinetro.grid.photo.editor.lab.newsticker.resources.res.BannerRes;
import com.prinetro.grid.photo.editor.lab.newsticker.resources.res.StickerRes;
import com.prinetro.grid.photo.editor.lab.newsticker.setorder.OrderList;
import com.prinetro.grid.photo.editor.lab.newsticker.type.StickerTypeEnum;
import com.prinetro.grid.photo.editor.lab.newsticker.util.StickerHistory;

import java.util.ArrayList;
import java.util.List;

public class StickerMenuManager implements WBManager {
    private List<WBImageRes> resList = new ArrayList();
    private List<WBImageRes> reList;

    public StickerMenuManager(Context context, boolean unusedFlag, boolean showHistory) {
        // The history banner is added only when showHistory is set and StickerHistory holds at
        // least one sticker.
        List<StickerRes> stickerResHistory = StickerHistory.getInstance(context).getStickerResHistory();
        if (showHistory && stickerResHistory != null && stickerResHistory.size() > 0) {
            // Inserting at 0 on the still-empty list puts the history banner ahead of every
            // ordered item. While it is present, each ordered item sits one position later in
            // getRes.
            this.resList.add(0, initAesstsItem(context, "collage_banner_history", "banner/img_recent.jpg", StickerTypeEnum.HISTORY));
        }
        this.reList = OrderList.getReList(context);
        // Each token must parse as an integer. An index at or past the catalogue size is dropped,
        // so order "1,7" with 5 items adds only item 1.
        for (String index : OrderList.getOrder(context).split(",")) {
            if (Integer.valueOf(index).intValue() < this.reList.size()) {
                this.resList.add(this.reList.get(Integer.valueOf(index).intValue()));
            }
        }
    }

    /**
     * Builds a banner whose icon and image are the same asset file, tagged with the given sticker
     * type.
     */
    private BannerRes initAesstsItem(Context context, String name, String fileName, StickerTypeEnum stickerTypeEnum) {
        BannerRes bannerRes = new BannerRes();
        bannerRes.setContext(context);
        bannerRes.setImageType(WBRes.LocationType.ASSERT);
        bannerRes.setIconType(WBRes.LocationType.ASSERT);
        bannerRes.setImageFileName(fileName);
        bannerRes.setIconFileName(fileName);
        bannerRes.setName(name);
        bannerRes.setTypeEnum(stickerTypeEnum);
        return bannerRes;
    }

    @Override
    public int getCount() {
        return this.resList.size();
    }

    @Override
    public boolean isRes(String str) {
        return false;
    }

    @Override
    public WBRes getRes(int i) {
        return this.resList.get(i);
    }

    @Override
    public WBRes getRes(String str) {
        // Lookup by name is not served here and always returns null.
        return null;
    }
}
