/*
 * Supplies the seventh set of collage backgrounds as one shared instance whose entries bg7_1 to
 * bg7_N are added by initData during construction. For i = 5, both icon and image use
 * bground/bg7/bg_icon_5.jpg.
 */
package com.prinetro.grid.photo.editor.lab.FVDVDSFDS.bg.image;

import android.content.Context;

import com.prinetro.grid.photo.editor.lab.storage.resource.WBImageRes;

public class PPCollageBackgroundImageManager7 extends PPCollageBackgroundBaseManager {

    protected PPCollageBackgroundImageManager7(Context context, int assetCount) {
        super(context, assetCount);
    }

    private static PPCollageBackgroundImageManager7 instance;

    public static PPCollageBackgroundImageManager7 getSingletManager(Context context,
                                                                      int assetCount) {
        // The first call's assetCount fixes the number of entries, and later calls get the same
        // instance back. The stored context is the application context.
        if (null == instance) {
            instance = new PPCollageBackgroundImageManager7(context.getApplicationContext(),
                    assetCount);
        }
        return instance;
    }

    @Override
    protected void initData(int assetCount) {
        for (int i = 1; i <= assetCount; i++) {
            addItem(initAssetItem("bg7_" + String.valueOf(i),
                    WBImageRes.FitType.SCALE,
                    "bground/bg7/" + "bg_icon_" + String.valueOf(i) + ".jpg",
                    "bground/bg7/" + "bg_icon_" + String.valueOf(i) + ".jpg"));
        }
    }
}
