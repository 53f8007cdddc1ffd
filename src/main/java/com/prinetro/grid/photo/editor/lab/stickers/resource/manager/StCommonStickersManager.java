/*
 * Base for managers that serve a fixed list of image resources stored as app assets. A subclass's
 * init fills resList through initAssetItem, and the WBManager methods then read that list by index
 * or by name.
 */
package com.prinetro.grid.photo.editor.lab.stickers.resource.manager;

import android.content.Context;

import com.prinetro.grid.photo.editor.lab.storage.resource.WBImageRes;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBRes;
import com.prinetro.grid.photo.editor.lab.storage.resource.manager.WBManager;

import java.util.ArrayList;
import java.util.List;

public abstract class StCommonStickersManager implements WBManager {
    Context context;
    /**
     * Filled only by init and never cleared here; the index order is the order in which init adds
     * items.
     */
    List<WBImageRes> resList = new ArrayList<>();

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public WBImageRes getRes(int i) {
        // Indexes outside 0 to getCount() - 1 throw from List.get.
        return resList.get(i);
    }

    @Override
    public WBImageRes getRes(String name) {
        for (int i = 0; i < resList.size(); ++i) {
            WBImageRes res = resList.get(i);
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

    abstract public void init();

    /**
     * Builds an item whose icon and image are both asset paths. The item takes the manager's
     * context field, so setContext must run before init.
     */
    protected WBImageRes initAssetItem(Context context, String name, String iconFileName, String imageFileName) {
        WBImageRes result = new WBImageRes();
        result.setContext(this.context);
        result.setName(name);
        result.setIconFileName(iconFileName);
        result.setIconType(WBRes.LocationType.ASSERT);
        result.setImageFileName(imageFileName);
        result.setImageType(WBRes.LocationType.ASSERT);
        return result;
    }
}
