/*
 * Robolectric tests that lay a ScaleLayout out with room for every ratio, tap its rows by child
 * index, then compare the listener's log with the adapter's selection; the accept field sets what
 * the listener answers.
 */
package com.prinetro.grid.photo.editor.lab.widget.scale;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.grid.photo.editor.lab.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The ratio picker: a tap hands the tapped ratio to the editor; the selection moves only when
 * the editor accepts it; one-picture mode puts "no ratio" (0:0) first.
 */
@RunWith(RobolectricTestRunner.class)
public class ScaleLayoutTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Each call the listener gets, as position=width:height, in tap order.
     */
    private final List<String> picked = new ArrayList<>();
    /**
     * The listener's answer; the first test sets it false partway through to check a refused
     * ratio.
     */
    private boolean accept = true;

    private RecyclerView show(ScaleLayout layout) {
        layout.setClick(new ScaleEditAdapter.OnItemClickListener() {
            @Override
            public boolean onClick(ScaleRes res, int position) {
                picked.add(position + "=" + res.getW() + ":" + res.getH());
                return accept;
            }
        });
        activity.setContentView(layout);
        ShadowLooper.idleMainLooper();
        // The taps below treat child index as adapter position, which holds only while every item
        // is laid out from the first; the wide exact size gives room for that.
        layout.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 4000, 100);
        return layout.findViewById(R.id.recycler_view);
    }

    @Test
    public void aTapHandsTheRatioToTheEditor() {
        ScaleLayout layout = new ScaleLayout(activity, 0, false);
        RecyclerView rec = show(layout);
        assertEquals(13, rec.getAdapter().getItemCount());
        rec.getChildAt(7).performClick();
        rec.getChildAt(11).performClick();
        rec.getChildAt(12).performClick();
        assertEquals("[7=4:5, 11=9:16, 12=16:9]", picked.toString());
        assertEquals(12, layout.adapter.getSelectPos());

        accept = false;
        rec.getChildAt(0).performClick();
        // The refused tap still reaches the listener as its fourth entry, yet the selection stays
        // on 12.
        assertEquals("0=1:1", picked.get(3));
        assertEquals(12, layout.adapter.getSelectPos());
    }

    @Test
    public void onePictureModeStartsWithNoRatio() {
        RecyclerView rec = show(new ScaleLayout(activity, 0, true));
        // One more than the normal 13: 0:0 comes first and 1:1 moves to position 1.
        assertEquals(14, rec.getAdapter().getItemCount());
        rec.getChildAt(0).performClick();
        rec.getChildAt(1).performClick();
        assertEquals("[0=0:0, 1=1:1]", picked.toString());
    }
}
