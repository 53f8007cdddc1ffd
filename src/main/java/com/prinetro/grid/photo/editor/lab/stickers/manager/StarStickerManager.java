/*
 * Builds the sticker items of one group as soon as it is constructed, one StickerRes for each
 * index from 1 to the group's count. Each item is named with the group's item prefix plus its
 * index, so a count of 16 with prefix "E" gives E1 to E16. For online groups, the image and icon
 * paths point to <cache>data/<i>.data. For local groups they are replaced by asset paths
 * stickers/<fileName>/<i>.png.
 */
package com.prinetro.grid.photo.editor.lab.stickers.manager;

import android.content.Context;

import com.prinetro.grid.photo.editor.lab.storage.resource.WBRes;
import com.prinetro.grid.photo.editor.lab.newsticker.resources.res.StickerRes;
import com.prinetro.grid.photo.editor.lab.stickers.res.StarStickerGroupRes;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;

public class StarStickerManager extends StarGroupItemManager<StickerRes> {
    @Override
    StarStickerGroupRes getGroupRes() {
        return (StarStickerGroupRes) super.getGroupRes();
    }

    public StarStickerManager(Context context, StarStickerGroupRes groupRes) {
        super(context, groupRes);
        // Relies on the super constructor having stored groupRes, since every item reads the
        // group's count, name and cache path.
        createGroupResList();
    }


    private void createGroupResList() {
        resList = new CopyOnWriteArrayList<>();
        // A count of zero or less leaves the list empty.
        for (int i = 1; i <= getGroupRes().getCount(); i++) {
            resList.add(createStickerRes(i));
        }
    }

    private StickerRes createStickerRes(int i) {
        StickerRes stickerRes;
        stickerRes = createRes(getGroupRes().getItemName() + i, false,
                getGroupRes().getCache() + "data" +
                        File.separator + i + StickerResDownloadManager.DATA_POSTFIX,
                getGroupRes().getCache() + "data"+
                        File.separator + i + StickerResDownloadManager.DATA_POSTFIX);
        if (getGroupRes().isOnline()) {
            stickerRes.setOnline(true);
        } else {
            stickerRes.setOnline(false);
            // For a local group with file name "emoji", item 3 uses stickers/emoji/3.png for both
            // its icon and its image.
            stickerRes.setIconFileName("stickers/" + getGroupRes().getFileName() + "/" + i + ".png");
            stickerRes.setImageFileName("stickers/" + getGroupRes().getFileName() + "/" + i + ".png");
        }
        return stickerRes;
    }

    @Override
    StickerRes createRes(String name, boolean unclick, String image, String icon) {
        StickerRes res = new StickerRes();
        res.setName(name);
        res.setImageFileName(image);
        res.setIconFileName(icon);
        res.setContext(getContext());
        res.setRepeat(unclick);
        res.setOnline(getGroupRes().isOnline());
        res.setImageType(WBRes.LocationType.ASSERT);
        res.setIconType(WBRes.LocationType.ASSERT);
        return res;
    }

}
