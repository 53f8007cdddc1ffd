/*
 * Holds the catalogue of mirror template entries as TPhotoComposeInfo objects and serves them
 * through the WBManager lookups. CreatResList rebuilds the list in place with a left and a right
 * variant of each shape. The constructor runs it once with frame width 3, round radius 10 and
 * fillet radius 2. getRes, by position or by name, then reads the current list.
 */
package com.prinetro.grid.photo.editor.lab.mirror;

import android.content.Context;
import android.graphics.Rect;

import com.prinetro.grid.photo.editor.lab.storage.resource.WBImageRes;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBRes;
import com.prinetro.grid.photo.editor.lab.storage.resource.manager.WBManager;

import java.util.ArrayList;
import java.util.List;

public class MirrorTemplate3dManager implements WBManager {
    List<TPhotoComposeInfo> resList=new ArrayList<>();
    Context mContext;
    public MirrorTemplate3dManager(Context mContext) {
        this.mContext=mContext;
        CreatResList(3,10,2);
    }
    /**
     * Builds one entry whose icon and image both come from the asset path fn1, with location type
     * ASSERT. The fillet radius argument is stored through setIndex, while roundRadius and
     * frameWidth go through their own setters.
     */
    protected TPhotoComposeInfo initAssetItem(String name,WBImageRes.FitType imageCrop,String fn1,String fn1_alphatxt,List<Rect> picRects,
                                              int roundRadius,int filletRadius,int frameWidth) {
        TPhotoComposeInfo res=new TPhotoComposeInfo();
        res.setName(name);
        res.setIconFileName(fn1);
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setRoundRadius(roundRadius);
        res.setIndex(filletRadius);
        res.setFrameWidth(frameWidth);

        res.setImageFileName(fn1);
        res.setImageType(WBRes.LocationType.ASSERT);
        res.setScaleType(imageCrop);
        res.setContext(mContext);
        return res;
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    /**
     * Returns the concrete TPhotoComposeInfo, so callers can reach its compose settings without a
     * cast. An index outside 0 to getCount()-1 makes the list throw.
     */
    @Override
    public TPhotoComposeInfo getRes(int position) {
        return resList.get(position);
    }

    /**
     * Looks for an exact, case-sensitive match on name. The first hit wins, and null means no
     * entry has that name.
     */
    @Override
    public WBRes getRes(String strName) {

        for(int i=0;i<resList.size();i++){
            WBRes res=resList.get(i);
            if(res.getName().compareTo(strName)==0){
                return res;
            }
        }
        return null;
    }

    /**
     * The list is cleared first, so a second call replaces the entries with 20 new objects instead
     * of appending. Anyone holding the old entries, or an array copied from them, keeps the old
     * ones. Each entry receives frameWidth and roundRadius as passed and 0 for the value stored
     * through setIndex. After the constructor's call, every entry has frame width 3, round radius
     * 10 and index 0.
     */
    public void CreatResList(int frameWidth,int roundRadius,int filletRadius) {
        resList.clear();
        List<Rect> picRects = new ArrayList<>();
        // Entries come in pairs, with the left image at an even index and its "_r" right image at
        // the next odd index. For example, 3d_heart2 is at 0 and 3d_heart2_r at 1, and 3d_circle_r
        // closes the list at 19.
        resList.add(initAssetItem("3d_heart2", WBImageRes.FitType.TITLE, "newmirror/s/heart2/l.png", "shape/heart2/l.png", null,roundRadius,0,frameWidth));
        resList.add(initAssetItem("3d_heart2_r", WBImageRes.FitType.TITLE, "newmirror/s/heart2/r.png", "newmirror/s/heart2/r.png", null,roundRadius,0,frameWidth));

        resList.add(initAssetItem("3d_shield", WBImageRes.FitType.TITLE, "newmirror/s/shield/l.png", "newmirror/s/shield/l.png", null,roundRadius,0,frameWidth));
        resList.add(initAssetItem("3d_shield_r", WBImageRes.FitType.TITLE, "newmirror/s/shield/r.png", "newmirror/s/shield/r.png", null,roundRadius,0,frameWidth));


        resList.add(initAssetItem("3d_double_heart", WBImageRes.FitType.TITLE, "newmirror/s/double_heart/l.png", "newmirror/s/double_heart/l.png", null,roundRadius,0,frameWidth));
        resList.add(initAssetItem("3d_double_heart_r", WBImageRes.FitType.TITLE, "newmirror/s/double_heart/r.png", "newmirror/s/double_heart/r.png", null,roundRadius,0,frameWidth));
        resList.add(initAssetItem("3d_yezi", WBImageRes.FitType.TITLE, "newmirror/s/leaf/l.png", "newmirror/s/leaf/l.png", null,roundRadius,0,frameWidth));
        resList.add(initAssetItem("3d_yezi_r", WBImageRes.FitType.TITLE, "newmirror/s/leaf/r.png", "newmirror/s/leaf/r.png", null,roundRadius,0,frameWidth));

        resList.add(initAssetItem("3d_fly", WBImageRes.FitType.TITLE, "newmirror/s/fly/l.png", "newmirror/s/fly/l.png", null,roundRadius,0,frameWidth));
        resList.add(initAssetItem("3d_fly_r", WBImageRes.FitType.TITLE, "newmirror/s/fly/r.png", "newmirror/s/fly/r.png", null,roundRadius,0,frameWidth));
        resList.add(initAssetItem("3d_window", WBImageRes.FitType.TITLE, "newmirror/s/window/l.png", "newmirror/s/window/l.png", null,roundRadius,0,frameWidth));
        resList.add(initAssetItem("3d_window_r", WBImageRes.FitType.TITLE, "newmirror/s/window/r.png", "newmirror/s/window/r.png", null,roundRadius,0,frameWidth));


        resList.add(initAssetItem("3d_apple", WBImageRes.FitType.TITLE, "newmirror/s/apple/l.png", "newmirror/s/apple/l.png", null,roundRadius,0,frameWidth));
        resList.add(initAssetItem("3d_apple_r", WBImageRes.FitType.TITLE, "newmirror/s/apple/r.png", "newmirror/s/apple/r.png", null,roundRadius,0,frameWidth));
        resList.add(initAssetItem("3d_pages", WBImageRes.FitType.TITLE, "newmirror/s/pages/l.png", "newmirror/s/pages/l.png", null,roundRadius,0,frameWidth));
        resList.add(initAssetItem("3d_pages_r", WBImageRes.FitType.TITLE, "newmirror/s/pages/r.png", "newmirror/s/pages/r.png", null,roundRadius,0,frameWidth));


        resList.add(initAssetItem("3d_dobule_circle", WBImageRes.FitType.TITLE, "newmirror/s/double_circle/l.png", "newmirror/s/double_circle/l.png", null,roundRadius,0,frameWidth));
        resList.add(initAssetItem("3d_dobule_circle_r", WBImageRes.FitType.TITLE, "newmirror/s/double_circle/r.png", "newmirror/s/double_circle/r.png", null,roundRadius,0,frameWidth));
        resList.add(initAssetItem("3d_circle", WBImageRes.FitType.TITLE, "newmirror/s/circle/l.png", "newmirror/s/circle/l.png", null,roundRadius,0,frameWidth));
        resList.add(initAssetItem("3d_circle_r", WBImageRes.FitType.TITLE, "newmirror/s/circle/r.png", "newmirror/s/circle/r.png", null,roundRadius,0,frameWidth));

    }

    @Override
    public boolean isRes(String strName) {
        return false;
    }
}
