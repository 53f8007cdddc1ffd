/*
 * Supplies the pages of a sticker ViewPager, one StickerNewFragment per menu entry from a
 * StickerMenuManager. getItem reads the banner's sticker type at that position and builds the
 * fragment. The click, pick and ad listeners are copied in at that moment, so they should be set
 * before pages are created. setPrimaryItem tracks the visible fragment, and the DIY page is kept
 * separately.
 */
package com.prinetro.grid.photo.editor.lab.newsticker.activity.adapter;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.prinetro.grid.photo.editor.lab.newsticker.layout.StickerNewFragment;
import com.prinetro.grid.photo.editor.lab.newsticker.resources.manager.StickerMenuManager;
import com.prinetro.grid.photo.editor.lab.newsticker.resources.res.BannerRes;
import com.prinetro.grid.photo.editor.lab.newsticker.type.StickerTypeEnum;

public class StickerNewPagerAdapter extends FragmentPagerAdapter {
    private    StickerNewFragment fragment;//当前的fragment
    private   StickerNewFragment diyfragment;//DIY 的fragment
    private StickerMenuManager menuManager;
    private Context context;
    private StickerNewFragment.OnItemClickListener listener;
    private StickerNewFragment.openPICK openPICK;
    private static final String TAG = "StickerNewPagerAdapter";

    public StickerNewPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        menuManager = new StickerMenuManager(context, true, true);
    }

    private StickerNewFragment.ClickByAd clickByAd;

    public void setClickByAd(StickerNewFragment.ClickByAd clickByAd) {
        this.clickByAd = clickByAd;
    }

    /**
     * Builds a fresh fragment for the position. The DIY type is remembered in diyfragment. Paid
     * types (isIsbuy) also get the clickByAd listener, but only if one was set.
     */
    @Override
    public Fragment getItem(int location) {
        StickerTypeEnum menuByType = ((BannerRes) menuManager.getRes(location)).getTypeEnum();

        StickerNewFragment stickerNewFragment = new StickerNewFragment();
        stickerNewFragment.initData(menuByType, location);
        stickerNewFragment.setOnItemClickListener(listener);
        stickerNewFragment.setOpenPICK(openPICK);
        if(menuByType==StickerTypeEnum.DIY){
            diyfragment = stickerNewFragment;
        }else {
            if (menuByType.isIsbuy() ) {
                if (clickByAd != null) {
                    stickerNewFragment.setAdlistener(clickByAd);
                }
            }
        }
        return stickerNewFragment;
    }
    /**
     * Called when a page becomes the primary one; the cast assumes every page came from getItem.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        fragment = (StickerNewFragment) object;
        super.setPrimaryItem(container, position, object);
    }
    public StickerNewFragment getCurrentFragment(){
        return fragment;
    }
    /**
     * Page count follows the menu manager; it is 0 only if the manager is null.
     */
    @Override
    public int getCount() {
        if (menuManager != null) {
            return menuManager.getCount();
        } else {
            return 0;
        }
    }

    /**
     * Only the current fragment is updated now; other pages already built keep the listener they
     * were given, and pages built later get this one.
     */
    public void setOnItemClickListener(StickerNewFragment.OnItemClickListener listener) {
        this.listener = listener;
        if (fragment != null) {
            fragment.setOnItemClickListener(listener);
        }
    }

    public void setOpenPICK(StickerNewFragment.openPICK openPICK) {
        this.openPICK = openPICK;
    }

    public void showdelete(){
        if (diyfragment!=null){

        }
    }
    public void clear() {
    }

     /**
      * Swaps in a new menu manager; getCount and getItem use it from then on, but no change
      * notification is sent here.
      */
     public void reset() {
            menuManager = new StickerMenuManager(context, true, true);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        Log.e(TAG, "finalize:============="+"adapter");
    }
}
