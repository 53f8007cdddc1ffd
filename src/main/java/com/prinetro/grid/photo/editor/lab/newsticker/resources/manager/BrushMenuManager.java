/*
 * Builds the brush category menu from OrderListforbrush, which supplies the full list of banner
 * items and a comma-separated string of indices. The constructor copies the items in the order
 * those indices give. Lookup by position is served; lookup by name and isRes always give null and
 * false.
 */
package com.prinetro.grid.photo.editor.lab.newsticker.resources.manager;

import android.content.Context;

import com.prinetro.grid.photo.editor.lab.storage.resource.WBImageRes;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBRes;
import com.prinetro.grid.photo.editor.lab.storage.resource.manager.WBManager;
import com.prinetro.grid.photo.editor.lab.newsticker.resources.res.BannerRes;
import com.prinetro.grid.photo.editor.lab.newsticker.setorder.OrderListforbrush;
import com.prinetro.grid.photo.editor.lab.newsticker.type.StickerTypeEnum;

import java.util.ArrayList;
import java.util.List;

public class BrushMenuManager implements WBManager {
    private List<WBImageRes> resList = new ArrayList();
    /**
     * Full catalogue addressed by the order string; resList holds only the selection that is
     * shown.
     */
    private List<WBImageRes> reList;

    public BrushMenuManager(Context context) {
        this.reList = OrderListforbrush.getReList(context);
        // Each token must parse as an integer or Integer.valueOf throws. An index at or past the
        // catalogue size is skipped, and a repeated index adds the same item twice. Order "2,0,9"
        // with 5 items gives item 2 then item 0.
        for (String index : OrderListforbrush.getOrder(context).split(",")) {
            if (Integer.valueOf(index).intValue() < this.reList.size()) {
                this.resList.add(this.reList.get(Integer.valueOf(index).intValue()));
            }
        }
    }

    /**
     * Creates a banner whose icon and image are the same asset file, tagged with the given sticker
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
        return null;
    }
}
