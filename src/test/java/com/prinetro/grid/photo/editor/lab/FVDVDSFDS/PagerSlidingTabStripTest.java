/*
 * Checks PagerSlidingTabStrip against a ViewPager whose adapter has three pages of empty views
 * titled all, Camera and Screenshots. Both views sit in a vertical LinearLayout set as content,
 * the strip is bound with setViewPager, and the looper is idled so the tab row is built. The test
 * then reads the tab row, taps the last tab, checks the pager's current item, and finally stores
 * and reads back a dots position.
 */
package com.prinetro.grid.photo.editor.lab.FVDVDSFDS;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The folder tabs over the photo pages: one tab per page titled by the pager, and a tap on a tab
 * shows its page.
 */
@RunWith(RobolectricTestRunner.class)
public class PagerSlidingTabStripTest {

    @Test
    public void aTabShowsItsPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] folders = {"all", "Camera", "Screenshots"};
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return folders.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Pages are the views themselves, so identity is enough to match them.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View v = new View(container.getContext());
                container.addView(v);
                return v;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return folders[position];
            }
        });
        PagerSlidingTabStrip tab = new PagerSlidingTabStrip(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // -1 is MATCH_PARENT; the heights are 100 and 400 px.
        root.addView(tab, new LinearLayout.LayoutParams(-1, 100));
        root.addView(pager, new LinearLayout.LayoutParams(-1, 400));
        activity.setContentView(root);
        // The pager already has its adapter, so the strip can read the three titles when bound.
        tab.setViewPager(pager);
        ShadowLooper.idleMainLooper();

        // The strip's first child is the row of tabs; its children are the tab TextViews in page
        // order.
        ViewGroup tabs = (ViewGroup) tab.getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        assertEquals("Camera", ((TextView) tabs.getChildAt(1)).getText().toString());
        tabs.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, pager.getCurrentItem());
        // setDotsPosition is called here with the pager's item, and getDotsPosition returns that
        // value.
        tab.setDotsPosition(pager.getCurrentItem());
        assertEquals(2, tab.getDotsPosition());
    }
}
