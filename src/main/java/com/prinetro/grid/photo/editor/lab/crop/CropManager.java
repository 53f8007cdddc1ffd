/*
 * Builds, once per process, the crop choices offered by the editor and hands them out as two
 * lists: aspect ratios and shapes. getInstance creates the singleton from the application context.
 * The constructor fills both lists in a fixed order, which CropRatioAdapter relies on when it
 * picks icons and labels by position. The WBManager methods cover the ratio list only: getCount
 * and getRes(int) index it, while lookups by name find nothing.
 */
package com.prinetro.grid.photo.editor.lab.crop;

import android.content.Context;

import com.prinetro.grid.photo.editor.lab.storage.resource.WBRes;
import com.prinetro.grid.photo.editor.lab.storage.resource.manager.WBManager;
import com.prinetro.grid.photo.editor.lab.R;

import java.util.ArrayList;

public class CropManager implements WBManager {
    private static CropManager itemManager;
    /**
     * Ratio items store their ratio as x:y, so "16:9" gives x=16 and y=9; the first entry stores
     * 0:0 for free cropping.
     */
    private ArrayList<CropItem> resList = new ArrayList<>();
    private ArrayList<CropItem> resListshape = new ArrayList<>();

    private CropManager(Context context) {
        this.resList.add(initAssetsItem(context, 36, "C1", R.drawable.crop1, R.drawable.crop1, context.getResources().getString(R.string.crop_free), 0, 0));
        this.resList.add(initAssetsItem(context, 44, "C2", R.drawable.crop2, R.drawable.crop2, "1:1", 1, 1));
        this.resList.add(initAssetsItem(context, 36, "C4", R.drawable.crop4, R.drawable.crop4, "2:3", 2, 3));
        this.resList.add(initAssetsItem(context, 40, "C5", R.drawable.crop5, R.drawable.crop5, "3:4", 3, 4));
        this.resList.add(initAssetsItem(context, 54, "C6", R.drawable.crop6, R.drawable.crop6, "4:3", 4, 3));
        this.resList.add(initAssetsItem(context, 44, "C3", R.drawable.crop3, R.drawable.crop3, "4:5", 4, 5));
        this.resList.add(initAssetsItem(context, 54, "C7", R.drawable.crop7, R.drawable.crop7, "16:9", 16, 9));
        // Shapes: croptype 1 is a circle; other types cut to the mask picture at the path.
        this.resListshape.add(initAssetsItem(context, 44, "S1", R.drawable.img_shape, "Circle", 1, 1, 1, null));
        this.resListshape.add(initAssetsItem(context, 44, "S2", R.drawable.img_shape, "Heart", 1, 1, 2, "crop/shape/heart.png"));
        this.resListshape.add(initAssetsItem(context, 44, "S3", R.drawable.img_shape, "Star", 1, 1, 2, "crop/shape/star.png"));
    }

    public static CropManager getInstance(Context context) {
        if (itemManager == null) {
            // Using the application context keeps the singleton from holding on to the caller's
            // context.
            itemManager = new CropManager(context.getApplicationContext());
        }
        return itemManager;
    }

    /**
     * Returns the stored lists themselves, so changes made by one caller are seen by every later
     * caller.
     */
    public ArrayList<CropItem> getcroplist(boolean isshape) {
        if (isshape) {
            return this.resListshape;
        }
        return this.resList;
    }

    /**
     * This shape variant stores a crop type and mask path but no selected icon. The ratio variant
     * below leaves croptype at -1 and path null.
     */
    private CropItem initAssetsItem(Context context, int width, String name, int imgsrc, String showText, int x, int y, int croptype, String path) {
        CropItem item = new CropItem();
        item.setContext(context);
        item.setName(name);
        item.setShowText(showText);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setX(x);
        item.setY(y);
        item.setWidth(width);
        item.setImgsrc(imgsrc);
        item.setCroptype(croptype);
        item.setPath(path);
        return item;
    }

    private CropItem initAssetsItem(Context c, int w, String name, int rid, int ridsel, String text, int x, int y) {
        CropItem item = new CropItem();
        item.setContext(c);
        item.setName(name);
        item.setImgsrc(rid);
        item.setImgsrcsel(ridsel);
        item.setShowText(text);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setX(x);
        item.setY(y);
        item.setWidth(w);
        return item;
    }

    @Override
    public int getCount() {
        return this.resList.size();
    }

    @Override
    public boolean isRes(String name) {
        return false;
    }

    @Override
    public WBRes getRes(String name) {
        return null;
    }

    /**
     * Indexes the ratio list; a position outside it throws IndexOutOfBoundsException.
     */
    @Override
    public WBRes getRes(int location) {
        return this.resList.get(location);
    }
}
