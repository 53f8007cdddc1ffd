/*
 * Registers the heart sticker set. init appends twenty-four asset-backed items to the inherited
 * list, each with a name, an icon path under heart/icons and an image path under heart.
 */
package com.prinetro.grid.photo.editor.lab.stickers.resource.manager;

public class StHeartStickerManager extends StCommonStickersManager {

    @Override
    public void init() {
        // Index 0 for getRes(int); the call order here sets every index. Names count from 0000 and
        // files from 1, so heart_000n maps to icon_(n+1).png and (n+1).png. For example,
        // heart_0009 uses icon_10.png and 10.png.
        resList.add(initAssetItem(getContext(), "heart_0000", "heart/icons/icon_1.png", "heart/01.png"));
        // Only the first image uses a leading zero, 01.png; this one and the rest use bare
        // numbers.
        resList.add(initAssetItem(getContext(), "heart_0001", "heart/icons/icon_2.png", "heart/2.png"));
        resList.add(initAssetItem(getContext(), "heart_0002", "heart/icons/icon_3.png", "heart/3.png"));
        resList.add(initAssetItem(getContext(), "heart_0003", "heart/icons/icon_4.png", "heart/4.png"));
        resList.add(initAssetItem(getContext(), "heart_0004", "heart/icons/icon_5.png", "heart/5.png"));
        resList.add(initAssetItem(getContext(), "heart_0005", "heart/icons/icon_6.png", "heart/6.png"));
        resList.add(initAssetItem(getContext(), "heart_0006", "heart/icons/icon_7.png", "heart/7.png"));
        resList.add(initAssetItem(getContext(), "heart_0007", "heart/icons/icon_8.png", "heart/8.png"));
        resList.add(initAssetItem(getContext(), "heart_0008", "heart/icons/icon_9.png", "heart/9.png"));
        resList.add(initAssetItem(getContext(), "heart_0009", "heart/icons/icon_10.png", "heart/10.png"));
        resList.add(initAssetItem(getContext(), "heart_0010", "heart/icons/icon_11.png", "heart/11.png"));
        resList.add(initAssetItem(getContext(), "heart_0011", "heart/icons/icon_12.png", "heart/12.png"));
        resList.add(initAssetItem(getContext(), "heart_0012", "heart/icons/icon_13.png", "heart/13.png"));
        resList.add(initAssetItem(getContext(), "heart_0013", "heart/icons/icon_14.png", "heart/14.png"));
        resList.add(initAssetItem(getContext(), "heart_0014", "heart/icons/icon_15.png", "heart/15.png"));
        resList.add(initAssetItem(getContext(), "heart_0015", "heart/icons/icon_16.png", "heart/16.png"));
        resList.add(initAssetItem(getContext(), "heart_0016", "heart/icons/icon_17.png", "heart/17.png"));
        resList.add(initAssetItem(getContext(), "heart_0017", "heart/icons/icon_18.png", "heart/18.png"));
        resList.add(initAssetItem(getContext(), "heart_0018", "heart/icons/icon_19.png", "heart/19.png"));
        resList.add(initAssetItem(getContext(), "heart_0019", "heart/icons/icon_20.png", "heart/20.png"));
        // This set runs past the twenty entries of the cute and emoji sets, so indexes 20 to 23
        // exist only here.
        resList.add(initAssetItem(getContext(), "heart_0020", "heart/icons/icon_21.png", "heart/21.png"));
        resList.add(initAssetItem(getContext(), "heart_0021", "heart/icons/icon_22.png", "heart/22.png"));
        resList.add(initAssetItem(getContext(), "heart_0022", "heart/icons/icon_23.png", "heart/23.png"));
        // Last entry, index 23, so getCount returns 24 after one init. heart_0023 uses icon_24.png
        // and 24.png, and a repeated init would double the list with duplicate names.
        resList.add(initAssetItem(getContext(), "heart_0023", "heart/icons/icon_24.png", "heart/24.png"));
    }
}
