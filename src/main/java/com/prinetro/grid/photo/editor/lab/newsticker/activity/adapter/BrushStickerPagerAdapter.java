/*
 * Backs a brush pager with one BrushNewFragment per entry of a BrushMenuManager. The brush type of
 * each page comes from the BannerRes at that position. The callbacks held in fields are copied
 * into each fragment when it is created, so they reach only pages built after they are set. The
 * one exception is setOnItemClickListener, which also updates the page currently shown.
 * setPrimaryItem tracks that page for getCurrentFragment.
 */
package com.prinetro.grid.photo.editor.lab.newsticker.activity.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.prinetro.grid.photo.editor.lab.newsticker.layout.BrushNewFragment;
import com.prinetro.grid.photo.editor.lab.newsticker.resources.manager.BrushMenuManager;
import com.prinetro.grid.photo.editor.lab.newsticker.resources.res.BannerRes;
import com.prinetro.grid.photo.editor.lab.newsticker.type.BrushTypeEnum;
import com.socks.library.KLog;

public class BrushStickerPagerAdapter extends FragmentPagerAdapter {
    private BrushNewFragment fragment;
    private BrushNewFragment.OnItemClickListener listener;
    private BrushMenuManager menuManager;
    private BrushNewFragment.openPICK openPICK;
    private BrushNewFragment.ClickByAd clickByAd;
    private Context context;

    public BrushStickerPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        menuManager = new BrushMenuManager(context);
    }

    public void setClickByAd(BrushNewFragment.ClickByAd clickByAd){
        this.clickByAd = clickByAd;
    }

    public void clear() {
    }

    private BrushNewFragment.CloseActivity closeActivity;
    public void setCloseActivity(BrushNewFragment.CloseActivity closeActivity){
        this.closeActivity = closeActivity;
    }


    /**
     * FragmentPagerAdapter calls this only when no fragment exists yet for the position, so each
     * page is configured once here.
     */
    @Override
    public Fragment getItem(int position) {
        BrushTypeEnum typeEnum = ((BannerRes) menuManager.getRes(position)).getTypeEnumBrush();
        BrushNewFragment fragment = new BrushNewFragment();
        fragment.initData(typeEnum,position);
        fragment.setOnItemClickListener(listener);
        fragment.setOpenPICK(openPICK);
        fragment.setCloseActivity(closeActivity);
        // The ad callback is attached only when the type's isIsbuy is true and a callback has been
        // set.
        if(typeEnum.isIsbuy()){
            if(clickByAd!=null) {
                fragment.setAdlistener(clickByAd);
            }
        }
        return fragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Remembers the page the pager last made primary; it stays null until the first call.
        fragment = (BrushNewFragment) object;
        super.setPrimaryItem(container, position, object);
    }

    public BrushNewFragment getCurrentFragment() {
        return fragment;
    }

    @Override
    public int getCount() {
        // Zero pages while there is no menu manager.
        return menuManager != null ? menuManager.getCount() : 0;
    }

    public void setOnItemClickListener(BrushNewFragment.OnItemClickListener listener) {
        this.listener = listener;
        if (fragment != null) {
            fragment.setOnItemClickListener(listener);
        }
    }

    public void setOpenPICK(BrushNewFragment.openPICK openPICK) {
        this.openPICK = openPICK;
    }

    /**
     * Rebuilds the menu from scratch; the pager sees a new count only after it is notified.
     */
    public void reset() {
        menuManager = new BrushMenuManager(context);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Logs when the garbage collector finalizes the adapter.
        KLog.e("finalize:=============adapter " );
    }
}
