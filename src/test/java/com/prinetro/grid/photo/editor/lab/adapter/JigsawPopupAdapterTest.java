/*
 * Exercises JigsawPopupAdapter on three white filter items with 10x10 bitmaps, shown in a
 * horizontal RecyclerView inside a bare Activity. A listener records every reported position. The
 * list is measured and laid out by hand. A tap on the third row's thumbnail must report position
 * 2, and after another layout the highlight frame must be visible on row 2 and invisible on row 0.
 */
package com.prinetro.grid.photo.editor.lab.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.wonderevent.JigsawItemClickListener;
import com.prinetro.grid.photo.editor.lab.wondermodel.FilterItemData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter thumbnail list: a tap reports the filter and moves the highlight frame to it.
 */
@RunWith(RobolectricTestRunner.class)
public class JigsawPopupAdapterTest {

    @Test
    public void aTapReportsTheFilterAndMovesTheHighlight() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<FilterItemData> items = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // Each item pairs a colour resource with its own bitmap, so the rows differ only by
            // position.
            items.add(new FilterItemData(new FilterItemData.FilterItem(R.color.white),
                    Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        }
        JigsawPopupAdapter adapter = new JigsawPopupAdapter(activity, items);
        final List<Integer> got = new ArrayList<>();
        adapter.setOnItemClickListener(new JigsawItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                got.add(position);
            }
        });
        RecyclerView rec = new RecyclerView(activity);
        rec.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        rec.setAdapter(adapter);
        activity.setContentView(rec);
        // No frame is drawn in this test, so the manual layout is what creates the child rows read
        // through getChildAt.
        layout(rec);
        // Before any tap, the first row carries the highlight.
        assertEquals(View.VISIBLE, rec.getChildAt(0).findViewById(R.id.item_jigsaw_filter_layout).getVisibility());
        rec.getChildAt(2).findViewById(R.id.item_jigsaw_filter_image).performClick();
        // The second layout rebinds the rows the tap marked as changed, so the visibilities below
        // reflect the new selection.
        layout(rec);
        // The listener must fire exactly once, and only for the tapped row.
        assertEquals("[2]", got.toString());
        assertEquals(View.INVISIBLE, rec.getChildAt(0).findViewById(R.id.item_jigsaw_filter_layout).getVisibility());
        assertEquals(View.VISIBLE, rec.getChildAt(2).findViewById(R.id.item_jigsaw_filter_layout).getVisibility());
    }

    /**
     * Fixes the list at 1000 by 100 so its rows exist without a real window pass.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1000, 100);
    }
}
