/*
 * Builds a fixed, process-wide catalogue of GPU filter entries and serves it through the WBManager
 * lookup calls. The constructor fills the list once, in display order, with entries made by
 * initAssetItem. getCount, getRes and getIndexOf then read that same list by position, by name or
 * by filter type. dispose releases each entry's resources but leaves the entries in the list.
 */
package com.prinetro.grid.photo.editor.lab.gpufilters.manager;

import android.content.Context;
import android.graphics.Color;

import com.prinetro.grid.photo.editor.lab.storage.resource.WBRes;
import com.prinetro.grid.photo.editor.lab.storage.resource.manager.WBManager;
import com.prinetro.grid.photo.editor.lab.newsticker.instafilter.lib.filter.gpu.GPUFilterType;
import com.prinetro.grid.photo.editor.lab.newsticker.instafilter.resource.GPUFilterRes;

import java.util.ArrayList;
import java.util.List;

public class FilterArtManager implements WBManager {
    private Context mContext;
    private static FilterArtManager bManager;

    private List<GPUFilterRes> resList= new ArrayList<>();

    /**
     * Returns the one shared instance and creates it on the first call. Every entry keeps the
     * context passed on that first call, and contexts passed on later calls are ignored.
     */
    public static FilterArtManager getSingletManager(Context mContext){

        if(bManager ==null){
            bManager=new FilterArtManager(mContext);
        }
        return bManager;
    }

    private FilterArtManager(Context mContext) {
        this.mContext = mContext;
        // The order of these calls is both the display order and the index getIndexOf reports.
        // "f0" with NOFILTER sits at index 0, which getIndexOf also returns for a type that is not
        // listed.
        resList.add(initAssetItem("f0",GPUFilterType.NOFILTER,"None"));
        resList.add(initAssetItem("A1",GPUFilterType.PIXEL_P13,"Spring1"));
        resList.add(initAssetItem("A2",GPUFilterType.PIXEL_P14,"Spring2"));
        resList.add(initAssetItem("A3",GPUFilterType.PIXEL_P15,"Spring3"));
        resList.add(initAssetItem("A4",GPUFilterType.PIXEL_P16,"Spring4"));
        resList.add(initAssetItem("A5",GPUFilterType.PIXEL_P17,"Summer1"));
        resList.add(initAssetItem("B1",GPUFilterType.PIXEL_P18,"Summer2"));
        resList.add(initAssetItem("B2",GPUFilterType.LOOKUP_01,"Summer3"));
        resList.add(initAssetItem("B3",GPUFilterType.LOOKUP_03,"Summer4"));
        resList.add(initAssetItem("B4",GPUFilterType.LOOKUP_05,"August1"));
        resList.add(initAssetItem("B5",GPUFilterType.LOOKUP_12,"August2"));
        resList.add(initAssetItem("C2",GPUFilterType.TONE_WARM,"August3"));
        resList.add(initAssetItem("S1",GPUFilterType.PIXEL_P17," August4"));
        resList.add(initAssetItem("S2",GPUFilterType.PIXEL_P2,"Winter1"));
        resList.add(initAssetItem("S3",GPUFilterType.PIXEL_P18,"Winter2"));
        resList.add(initAssetItem("S4",GPUFilterType.PIXEL_P14,"Winter3"));
        resList.add(initAssetItem("S5",GPUFilterType.PIXEL_P16,"Winter4"));
    }
    private String strValue;
    /**
     * Creates one entry whose icon location type is FILTERED, with its caption shown in white. The
     * name becomes the key that getRes(String) matches against.
     */
    protected GPUFilterRes initAssetItem(String name,GPUFilterType filterType,String strShowTxt) {
        GPUFilterRes res=new GPUFilterRes();
        res.setContext(mContext);
        res.setName(name);
        res.setIconType(WBRes.LocationType.FILTERED);
        res.setFilterType(filterType);

        res.setIsShowText(true);
        res.setTextColor(Color.WHITE);
        res.setShowText(strShowTxt);
        return res;
    }
    /**
     * Works like the three-argument form, except that the icon comes from the given file name with
     * location type RES.
     */
    protected GPUFilterRes initAssetItem(String name,GPUFilterType filterType,String strFileName,String strShowTxt) {
        GPUFilterRes res=new GPUFilterRes();
        res.setContext(mContext);
        res.setName(name);
        res.setIconFileName(strFileName);
        res.setIconType(WBRes.LocationType.RES);
        res.setFilterType(filterType);

        res.setIsShowText(true);
        res.setTextColor(Color.WHITE);
        res.setShowText(strShowTxt);
        return res;
    }
    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public WBRes getRes(int position) {
        return resList.get(position);
    }

    /**
     * Scans the list for an exact, case-sensitive match on name. The first match wins, and null is
     * returned when nothing matches, so callers must check the result.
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

    @Override
    public boolean isRes(String strName) {
        return false;
    }
    /**
     * Returns the position of the first entry that uses the given type, or 0 (the NOFILTER entry)
     * when none does. A type listed twice resolves to its first slot: PIXEL_P17 is at A5 (index 5)
     * and at S1 (index 12), so this returns 5.
     */
    public int getIndexOf(GPUFilterType type){
        for(int i=0;i<resList.size();i++){
            GPUFilterRes res=resList.get(i);
            if(res.getFilterType()==type){
                return i;
            }
        }
        return 0;
    }
    public void dispose()
    {
        if(resList!=null)
        {
            for(GPUFilterRes res:resList)
            {
                res.dispose();
            }
        }
    }
}
