/*
 * Pages through a fixed set of views that already exist. Each page's key object is the view
 * itself.
 */
package com.prinetro.grid.photo.editor.lab.stickers.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class StickerViewPagerAdapter extends PagerAdapter {

    private CopyOnWriteArrayList<View> views;

    public StickerViewPagerAdapter(ArrayList<View> list) {
        // Copies the given list, so later changes to the caller's ArrayList do not change the
        // pages.
        this.views = new CopyOnWriteArrayList<>(list);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // A view can have only one parent, so it is first taken out of any container that still
        // holds it, since addView would otherwise throw.
        if (view.getParent() instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            viewGroup.removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Compares by identity, because instantiateItem returns the view itself as the page key.
        return arg0 == arg1;
    }
}
