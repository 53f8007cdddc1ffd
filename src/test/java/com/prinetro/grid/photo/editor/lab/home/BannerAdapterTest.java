/*
 * Hosts BannerAdapter in a horizontal RecyclerView inside a live activity to check what a banner
 * tap hands on. Banner width and height are set before the list is attached. The list is then
 * measured and laid out at 700x100 so both banners are bound as children. The listener records
 * "position:action" for each click, so the final string shows which position and item each row
 * reported.
 */
package com.prinetro.grid.photo.editor.lab.home;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The home banner carousel: a tap on a banner hands its item (with the action it starts) to the
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerAdapterTest {

    @Test
    public void aTapHandsTheBannerToTheScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<BannerItem> items = Arrays.asList(new BannerItem("collage", "home/banner1.png"),
                new BannerItem("longimage", "home/banner3.png"));
        BannerAdapter adapter = new BannerAdapter(activity, items);
        // Set before the adapter is attached; the first child's width of 300, checked below,
        // confirms the adapter uses this value.
        adapter.setWidth(300);
        adapter.setHeight(100);
        final List<String> got = new ArrayList<>();
        adapter.setOnRecyclerViewItemClikListener(new BannerAdapter.onRecyclerViewItemClikListener() {
            @Override
            public void onClick(int pos, BannerItem item) {
                got.add(pos + ":" + item.getAction());
            }
        });
        RecyclerView rec = new RecyclerView(activity);
        rec.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        rec.setAdapter(adapter);
        activity.setContentView(rec);
        // At 700 wide, both 300-wide banners fit on screen, so they are children 0 and 1 after
        // layout.
        rec.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        rec.layout(0, 0, 700, 100);
        assertEquals(300, rec.getChildAt(0).getWidth());
        // The clicks run in reverse order, so each recorded position comes from the clicked row
        // and not from the order of the clicks.
        rec.getChildAt(1).performClick();
        rec.getChildAt(0).performClick();
        assertEquals("[1:longimage, 0:collage]", got.toString());
    }
}
