/*
 * Supplies a fixed, ordered catalogue of ten cutout shape images read from the app's assets, and
 * serves them by position or by name through WBManager. The first getInstance call builds the one
 * shared instance, whose constructor fills the list once. Later calls return that same instance
 * and ignore the context they pass. The order set in the constructor is the order callers see
 * through getRes(int) and getCount.
 */
package com.prinetro.grid.photo.editor.lab.newsticker.cutout.res;

import android.content.Context;

import com.prinetro.grid.photo.editor.lab.storage.resource.WBImageRes;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBRes;
import com.prinetro.grid.photo.editor.lab.storage.resource.manager.WBManager;

import java.util.ArrayList;
import java.util.List;

public class ShapeManager implements WBManager {

    private static ShapeManager shapeManager;
    private List<WBRes> resList = new ArrayList<>();

    /**
     * Icon and image point at the same asset file for every entry, so one picture serves as both
     * thumbnail and shape.
     */
    private ShapeManager(Context context) {
        resList.add(initResItem(context, "S1", "shape/icon/01.png", "shape/icon/01.png"));
        resList.add(initResItem(context, "S2", "shape/icon/02.png", "shape/icon/02.png"));
        resList.add(initResItem(context, "S3", "shape/icon/03.png", "shape/icon/03.png"));
        resList.add(initResItem(context, "S4", "shape/icon/04.png", "shape/icon/04.png"));
        resList.add(initResItem(context, "S5", "shape/icon/05.png", "shape/icon/05.png"));
        resList.add(initResItem(context, "S6", "shape/icon/06.png", "shape/icon/06.png"));
        resList.add(initResItem(context, "S7", "shape/icon/07.png", "shape/icon/07.png"));
        resList.add(initResItem(context, "S8", "shape/icon/08.png", "shape/icon/08.png"));
        resList.add(initResItem(context, "S9", "shape/icon/12.png", "shape/icon/12.png"));
        resList.add(initResItem(context, "S10", "shape/icon/10.png", "shape/icon/10.png"));
    }

    public static ShapeManager getInstance(Context context) {

        if (shapeManager == null) {
            shapeManager = new ShapeManager(context);
        }
        return shapeManager;


    }

    /**
     * Both locations are marked as asset files, so the file names are paths inside the app's
     * assets folder.
     */
    private WBImageRes initResItem(Context context, String name, String icon, String image) {
        WBImageRes item = new WBImageRes();
        item.setContext(context);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setImageType(WBRes.LocationType.ASSERT);
        item.setName(name);
        item.setIconFileName(icon);
        item.setImageFileName(image);
        return item;
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public boolean isRes(String name) {
        return false;
    }

    @Override
    public WBRes getRes(int index) {
        // Index must be within 0 to getCount()-1; the list throws for anything else.
        return resList.get(index);
    }

    @Override
    public WBRes getRes(String name) {

        for (int i = 0; i < resList.size(); i++) {
            WBRes res = resList.get(i);
            // Match is exact and case-sensitive: "S1" finds the first entry, while "s1" matches
            // nothing and the method returns null.
            if (res.getName().compareTo(name) == 0) {
                return res;
            }
        }

        return null;
    }
}
