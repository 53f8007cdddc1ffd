/*
 * Builds the fixed, ordered list of aspect-ratio presets the scale adapter shows. Each ScaleRes
 * holds a normal icon, a selected icon, a w:h ratio and width and height values. Only index
 * lookups work: getRes(String) returns null and isRes returns false.
 */
package com.prinetro.grid.photo.editor.lab.widget.scale;

import android.content.Context;

import com.prinetro.grid.photo.editor.lab.storage.resource.manager.WBManager;
import com.prinetro.grid.photo.editor.lab.R;

import java.util.ArrayList;
import java.util.List;

public class ScaleEditResManager implements WBManager {
    private List<ScaleRes> resList = new ArrayList<>();

    public ScaleEditResManager(Context context, boolean isonpic) {
        // With isonpic a no-ratio entry with w and h of 0 comes first and shifts every ratio up by
        // one, e.g. 1:1 moves from index 0 to 1. Thirteen ratio entries follow, so the count is 14
        // or 13.
        if (isonpic) {
            resList.add(initItem(context, R.drawable.noratio, R.drawable.noratio_selected, 0, 0, 44, 60));
        }
        // After 1:1, each ratio is followed by its rotated counterpart: 1:2 and 2:1, 2:3 and 3:2,
        // on up to 9:16 and 16:9.
        resList.add(initItem(context, R.drawable.collage_pic_ratio1_sd, R.drawable.collage_ratio_1_selected_bai, 1, 1, 50, 50));
        resList.add(initItem(context, R.drawable.collage_pic_ratio3_sel, R.drawable.collage_ratio_3_selected_bai, 1, 2, 50, 50));
        resList.add(initItem(context, R.drawable.collage_pic_ratio2_sd, R.drawable.collage_ratio_2_selected_bai, 2, 1, 50, 50));
        resList.add(initItem(context, R.drawable.collage_pic_newratio4_selected, R.drawable.collage_ratio_4_selected_bai, 2, 3, 50, 50));
        resList.add(initItem(context, R.drawable.collage_pic_newratio5_sd, R.drawable.collage_ratio_5_selected_bai, 3, 2, 50, 50));
        resList.add(initItem(context, R.drawable.collage_pic_ratio34, R.drawable.collage_ratio_3_4_bai, 3, 4, 50, 50));
        resList.add(initItem(context, R.drawable.collage_pic_newratio6_sd, R.drawable.collage_ratio_6_selected_bai, 4, 3, 50, 50));
        resList.add(initItem(context, R.drawable.collage_pic_ratio45_sd, R.drawable.collage_ratio45_selected_bai, 4, 5, 50, 50));
        resList.add(initItem(context, R.drawable.collage_pic_newratio54_sd, R.drawable.collage_ratio_54_selected_bai, 5, 4, 50, 50));
        resList.add(initItem(context, R.drawable.collage_pic_newratio57_sd, R.drawable.collage_pic_newratio57_bai, 5, 7, 50, 50));
        resList.add(initItem(context, R.drawable.collage_pic_newratio75_sd, R.drawable.collage_ratio_75_selected_bai, 7, 5, 50, 50));
        resList.add(initItem(context, R.drawable.collage_pic_ratio25_sd, R.drawable.collage_ratio_916_selected_bai, 9, 16, 50, 50));
        resList.add(initItem(context, R.drawable.collage_pic_newratio16_sd, R.drawable.collage_ratio_169_selected_bai, 16, 9, 50, 50));
    }

    /**
     * Copies the arguments onto a new ScaleRes; w and h are the ratio, while width and heigh are
     * 50 by 50 for each ratio entry and 44 by 60 for the no-ratio entry.
     */
    private ScaleRes initItem(Context context, int iconId, int selectid, int w, int h, int width, int heigh) {
        ScaleRes res = new ScaleRes();
        res.setContext(context);
        res.setIconID(iconId);
        res.setSelectid(selectid);
        res.setW(w);
        res.setH(h);
        res.setWidth(width);
        res.setHeigh(heigh);
        return res;
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public ScaleRes getRes(int index) {
        // An index outside 0 to getCount() - 1 throws IndexOutOfBoundsException from List.get.
        return resList.get(index);
    }

    @Override
    public ScaleRes getRes(String name) {
        return null;
    }

    @Override
    public boolean isRes(String name) {
        return false;
    }
}
