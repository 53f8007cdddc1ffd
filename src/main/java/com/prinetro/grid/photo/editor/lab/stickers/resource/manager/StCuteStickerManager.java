/*
 * Registers the cute sticker set. init appends twenty asset-backed items to the inherited list,
 * each with a name, an icon path and an image path under the cute asset folder.
 */
package com.prinetro.grid.photo.editor.lab.stickers.resource.manager;

public class StCuteStickerManager extends StCommonStickersManager {

    @Override
    public void init() {
        // The order of these calls fixes the indexes used by getRes(int), and this entry is index
        // 0. Names count from 0000 while icon and image files count from 1, so cute_000n maps to
        // icon_(n+1).png. For example, cute_0009 uses icon_10.png and 10.png.
        resList.add(initAssetItem(getContext(), "cute_0000", "cute/icons/icon_1.png", "cute/01.png"));
        // Only the first image file has a leading zero, 01.png; from here on the names are bare
        // numbers such as 2.png.
        resList.add(initAssetItem(getContext(), "cute_0001", "cute/icons/icon_2.png", "cute/2.png"));
        resList.add(initAssetItem(getContext(), "cute_0002", "cute/icons/icon_3.png", "cute/3.png"));
        resList.add(initAssetItem(getContext(), "cute_0003", "cute/icons/icon_4.png", "cute/4.png"));
        resList.add(initAssetItem(getContext(), "cute_0004", "cute/icons/icon_5.png", "cute/5.png"));
        resList.add(initAssetItem(getContext(), "cute_0005", "cute/icons/icon_6.png", "cute/6.png"));
        resList.add(initAssetItem(getContext(), "cute_0006", "cute/icons/icon_7.png", "cute/7.png"));
        resList.add(initAssetItem(getContext(), "cute_0007", "cute/icons/icon_8.png", "cute/8.png"));
        resList.add(initAssetItem(getContext(), "cute_0008", "cute/icons/icon_9.png", "cute/9.png"));
        resList.add(initAssetItem(getContext(), "cute_0009", "cute/icons/icon_10.png", "cute/10.png"));
        resList.add(initAssetItem(getContext(), "cute_0010", "cute/icons/icon_11.png", "cute/11.png"));
        resList.add(initAssetItem(getContext(), "cute_0011", "cute/icons/icon_12.png", "cute/12.png"));
        resList.add(initAssetItem(getContext(), "cute_0012", "cute/icons/icon_13.png", "cute/13.png"));
        resList.add(initAssetItem(getContext(), "cute_0013", "cute/icons/icon_14.png", "cute/14.png"));
        resList.add(initAssetItem(getContext(), "cute_0014", "cute/icons/icon_15.png", "cute/15.png"));
        resList.add(initAssetItem(getContext(), "cute_0015", "cute/icons/icon_16.png", "cute/16.png"));
        resList.add(initAssetItem(getContext(), "cute_0016", "cute/icons/icon_17.png", "cute/17.png"));
        resList.add(initAssetItem(getContext(), "cute_0017", "cute/icons/icon_18.png", "cute/18.png"));
        resList.add(initAssetItem(getContext(), "cute_0018", "cute/icons/icon_19.png", "cute/19.png"));
        // Last of twenty entries, so getCount returns 20 after one init. A second init would
        // append all twenty again, and getRes(String) would return the first copy of each name.
        resList.add(initAssetItem(getContext(), "cute_0019", "cute/icons/icon_20.png", "cute/20.png"));
    }
}
