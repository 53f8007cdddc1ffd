/*
 * Builds a fixed, ordered list of eleven background resources (five solid colors, then six JPEG
 * images read from assets) and serves it through the WBManager lookups by position or by name. One
 * shared instance is created lazily by getInstance, and every item receives the context stored at
 * that moment.
 */
package com.prinetro.grid.photo.editor.lab.FVDVDSFDS.bg;

import android.content.Context;
import android.graphics.Color;

import com.prinetro.grid.photo.editor.lab.background.newbgview.BgColorImageRes;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBRes;
import com.prinetro.grid.photo.editor.lab.storage.resource.manager.WBManager;

import java.util.ArrayList;
import java.util.List;

public class ColorBgImageManager implements WBManager {
    /**
     * Each constant equals the list position of the item with the same name in the constructor, so
     * getRes(bg_3) returns the item named "bg_3"; reordering the adds breaks this mapping.
     */
    public static final int bg_1 = 0;
    public static final int bg_2 = 1;
    public static final int bg_3 = 2;
    public static final int bg_4 = 3;
    public static final int bg_5 = 4;
    public static final int bg_6 = 5;
    public static final int bg_7 = 6;
    public static final int bg_8 = 7;
    public static final int bg_9 = 8;
    public static final int bg_10 = 9;
    public static final int bg_11 = 10;

    private Context mContext;
    private List<WBRes> resList = new ArrayList<>();

    private ColorBgImageManager(Context context) {
        mContext = context;

        resList.add(initResItem("bg_1", Color.WHITE));
        resList.add(initResItem("bg_2", Color.BLACK));

        resList.add(initResItem("bg_3", Color.parseColor("#4285f4")));
        resList.add(initResItem("bg_4", Color.parseColor("#FF4081")));
        resList.add(initResItem("bg_5", Color.parseColor("#f8e71c")));

        // Icon and full image point to the same asset file, so both load the same picture.
        resList.add(initAssetItem("bg_6", "backgrounds/icon/img_bg_5.jpg", "backgrounds/icon/img_bg_5.jpg"));
        resList.add(initAssetItem("bg_7", "backgrounds/icon/img_bg_6.jpg", "backgrounds/icon/img_bg_6.jpg"));

        resList.add(initAssetItem("bg_8", "backgrounds/icon/img_bg_1.jpg", "backgrounds/icon/img_bg_1.jpg"));
        resList.add(initAssetItem("bg_9", "backgrounds/icon/img_bg_2.jpg", "backgrounds/icon/img_bg_2.jpg"));
        resList.add(initAssetItem("bg_10", "backgrounds/icon/img_bg_3.jpg", "backgrounds/icon/img_bg_3.jpg"));
        resList.add(initAssetItem("bg_11", "backgrounds/icon/img_bg_4.jpg", "backgrounds/icon/img_bg_4.jpg"));
    }

    public static ColorBgImageManager colorBgImageManager;

    /**
     * Only the first call's context is kept; later calls return the existing instance and ignore
     * their argument.
     */
    public static ColorBgImageManager getInstance(Context context) {
        if (colorBgImageManager == null) {
            colorBgImageManager = new ColorBgImageManager(context);
        }
        return colorBgImageManager;
    }

    /**
     * The object is a BgColorImageRes, hence the cast for the color setter; only the icon location
     * is set, as RES, and no file name is given.
     */
    private BgImageRes initResItem(String name, int color) {
        BgImageRes imageRes = new BgColorImageRes();
        imageRes.setContext(mContext);
        imageRes.setName(name);
        ((BgColorImageRes) imageRes).setColor(color);
        imageRes.setIconType(WBRes.LocationType.RES);
        return imageRes;
    }

    protected BgImageRes initAssetItem(String resName, String assetIconImageName, String assetImageName) {
        BgImageRes imageRes = new BgImageRes();
        imageRes.setContext(mContext);
        imageRes.setName(resName);
        imageRes.setIconFileName(assetIconImageName);
        imageRes.setIconType(WBRes.LocationType.ASSERT);
        imageRes.setImageFileName(assetImageName);
        imageRes.setImageType(WBRes.LocationType.ASSERT);
        return imageRes;
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public WBRes getRes(int index) {
        // An index outside 0 to getCount() - 1 throws from ArrayList.get rather than returning
        // null.
        return resList.get(index);
    }

    @Override
    public WBRes getRes(String resName) {
        // Linear scan for an exact, case-sensitive name match; the first match wins, null comes
        // back when none matches, and a null name makes compareTo throw.
        for (int i = 0; i < resList.size(); i++) {
            WBRes res = resList.get(i);
            if (res.getName().compareTo(resName) == 0) {
                return res;
            }
        }
        return null;
    }

    @Override
    public boolean isRes(String resName) {
        return false;
    }
}
