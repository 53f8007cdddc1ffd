/*
 * Builds a fixed catalogue of eleven shape resources, S0 to S10, and serves it through the
 * WBManager lookup interface. getInstance creates the single instance with the Context of its
 * first caller, and later calls ignore their Context argument and return that same list. Each
 * entry is made by initResItem, which pairs a normal and a selected drawable with an image path
 * string. Callers read entries by position or by exact name.
 */
package com.prinetro.grid.photo.editor.lab.stickers.diy_sticker.res;

import android.content.Context;

import com.prinetro.grid.photo.editor.lab.storage.resource.WBImageRes;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBRes;
import com.prinetro.grid.photo.editor.lab.storage.resource.manager.WBManager;
import com.prinetro.grid.photo.editor.lab.R;

import java.util.ArrayList;
import java.util.List;

public class ShapeManager implements WBManager {

    /**
     * Created lazily by the first getInstance call and shared by every later caller.
     */
    private static ShapeManager shapeManager;

    /**
     * Insertion order defines the indexes: getRes(0) is S0 and getRes(10) is S10, so adding or
     * reordering lines in the constructor shifts every index after the change.
     */
    private List<WBRes> resList = new ArrayList<WBRes>();

    private ShapeManager(Context context) {
        resList.add(initResItem(context, "S0", R.drawable.collage_pic0, R.drawable.collage_pic_selected0, "shape/res/00.png"));
        resList.add(initResItem(context, "S1", R.drawable.collage_pic1, R.drawable.collage_pic_selected1, "shape/res/01.png"));
        resList.add(initResItem(context, "S2", R.drawable.collage_pic2, R.drawable.collage_pic_selected2, "shape/res/02.png"));
        resList.add(initResItem(context, "S3", R.drawable.collage_pic3, R.drawable.collage_pic_selected3, "shape/res/03.png"));
        resList.add(initResItem(context, "S4", R.drawable.collage_pic4, R.drawable.collage_pic_selected4, "shape/res/04.png"));
        resList.add(initResItem(context, "S5", R.drawable.collage_pic5, R.drawable.collage_pic_selected5, "shape/res/05.png"));
        resList.add(initResItem(context, "S6", R.drawable.collage_pic6, R.drawable.collage_pic_selected6, "shape/res/06.png"));
        resList.add(initResItem(context, "S7", R.drawable.collage_pic7, R.drawable.collage_pic_selected7, "shape/res/07.png"));
        resList.add(initResItem(context, "S8", R.drawable.collage_pic8, R.drawable.collage_pic_selected8, "shape/res/08.png"));
        resList.add(initResItem(context, "S9", R.drawable.collage_pic9, R.drawable.collage_pic_selected9, "shape/res/09.png"));
        resList.add(initResItem(context, "S10", R.drawable.collage_pic10, R.drawable.collage_pic_selected10, "shape/res/10.png"));
    }

    public static ShapeManager getInstance(Context context) {
        if (shapeManager == null) {
            shapeManager = new ShapeManager(context);
        }
        return shapeManager;
    }

    /**
     * Marks both the icon and the image as ASSERT-located. The icons are drawable ids, while the
     * full image is found through the imagePath string.
     */
    private WBImageRes initResItem(Context context, String name, int iconDrawId, int selectIconDrawId, String imagePath) {
        WBImageRes res = new WBImageRes();
        res.setContext(context);
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setImageType(WBRes.LocationType.ASSERT);
        res.setName(name);
        res.setIconDraw(iconDrawId);
        res.setSelecticonDraw(selectIconDrawId);
        res.setImageFileName(imagePath);
        return res;
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public WBRes getRes(int i) {
        // There is no bounds check, so an index outside 0 to getCount()-1 throws ArrayList's
        // IndexOutOfBoundsException.
        return resList.get(i);
    }

    @Override
    public WBRes getRes(String name) {
        // Scans the list in order and returns the first entry whose name compares equal. The match
        // is exact and case-sensitive, so "s1" does not find "S1", and an unknown name yields
        // null.
        for (int i = 0; i < resList.size(); i++) {
            WBRes res = resList.get(i);
            if (res.getName().compareTo(name) == 0) {
                return res;
            }
        }
        return null;
    }

    @Override
    public boolean isRes(String name) {
        return false;
    }
}
