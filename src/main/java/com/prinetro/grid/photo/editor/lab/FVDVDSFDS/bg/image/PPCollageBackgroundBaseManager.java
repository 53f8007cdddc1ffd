/*
 * Keeps an ordered list of image background resources loaded from app assets and serves it by
 * index, by case-insensitive name or as an array. Subclasses fill the list through initData, which
 * the constructor calls once the list exists. Each entry is built by initAssetItem and appended by
 * addItem, so insertion order is the index order used by getRes(int).
 */
package com.prinetro.grid.photo.editor.lab.FVDVDSFDS.bg.image;

import android.content.Context;

import com.prinetro.grid.photo.editor.lab.storage.resource.WBImageRes;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBRes;
import com.prinetro.grid.photo.editor.lab.storage.resource.manager.WBManager;

import java.util.ArrayList;
import java.util.List;

public abstract class PPCollageBackgroundBaseManager implements WBManager {
    private Context mContext;
    private final List<WBImageRes> resList;

    /**
     * resList must be created before initData runs, because subclass overrides call addItem during
     * construction.
     */
    protected PPCollageBackgroundBaseManager(Context context, int assetCount) {
        mContext = context;
        resList = new ArrayList<WBImageRes>();
        initData(assetCount);
    }

    protected abstract void initData(int assetCount);

    /**
     * Both the icon and the full image are marked as asset locations, so the file names are paths
     * relative to the assets folder.
     */
    protected WBImageRes initAssetItem(String Name, WBImageRes.FitType fiytType, String iconFileName,
                                       String imageFileName) {
        WBImageRes res = new WBImageRes();
        res.setContext(mContext);
        res.setName(Name);
        res.setIconFileName(iconFileName);
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setImageFileName(imageFileName);
        res.setImageType(WBRes.LocationType.ASSERT);
        res.setScaleType(fiytType);
        return res;
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public WBImageRes getRes(int index) {
        int count = getCount();

        // An out-of-range index, including a negative one, gives null instead of throwing.
        if (index < 0 || index >= count) {
            return null;
        }

        return resList.get(index);
    }

    @Override
    public WBRes getRes(String Name) {

        if (resList != null) {

            for (int i = 0; i < resList.size(); i++) {
                WBRes dia = resList.get(i);

                // The first match is returned, so when two entries share a name ignoring case, the
                // earlier one wins.
                if (dia.getName().compareToIgnoreCase(Name) == 0) {
                    return dia;
                }
            }
        }
        return null;
    }

    @Override
    public boolean isRes(String Name) {
        return false;
    }

    protected void addItem(WBImageRes item) {
        resList.add(item);
    }

    public void clear() {
        resList.clear();
    }

    /**
     * Returns null, not an empty array, when the list is empty, for example after clear().
     */
    public WBImageRes[] getResArray() {
        if (resList.size() > 0) {
            WBImageRes[] imageress;
            imageress = new WBImageRes[resList.size()];
            return resList.toArray(imageress);
        }
        return null;
    }
}
