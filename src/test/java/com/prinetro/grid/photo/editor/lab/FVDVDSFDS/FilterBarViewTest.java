/*
 * Checks that tapping a FilterBarView item reports the matching FilterArtManager entry, its
 * position and the manager's count, and leaves the source bitmap alive.
 */
package com.prinetro.grid.photo.editor.lab.FVDVDSFDS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.gpufilters.manager.FilterArtManager;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter strip: a tap hands the tapped filter (as the manager lists it) to the editor.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterBarViewTest {

    @Test
    public void aTapHandsTheFilterToTheEditor() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        FilterBarView bar = new FilterBarView(activity, photo);
        final List<String> got = new ArrayList<>();
        // A one-element array lets the anonymous listener hand back the resource.
        final WBRes[] picked = new WBRes[1];
        bar.setmListener(new FilterBarView.OnFilterBarViewListener() {
            @Override
            public void onFilterBarDisappear() {
            }

            @Override
            public void resourceFilterChanged(WBRes resource, String resFilePath, int count, int position) {
                picked[0] = resource;
                got.add(position + "/" + count);
            }
        });
        activity.setContentView(bar);
        // Idling runs the work the bar posts while loading its list, and the wide measure lets the
        // RecyclerView create item 3 as a child.
        ShadowLooper.idleMainLooper();
        bar.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 4000, 120);
        RecyclerView rec = bar.findViewById(R.id.recycler_view);
        rec.getChildAt(3).performClick();
        // The shared manager supplies the expected count and resource; the callback formats them
        // as position/count, for example 3/N for a list of N filters.
        FilterArtManager manager = FilterArtManager.getSingletManager(activity);
        assertEquals("[3/" + manager.getCount() + "]", got.toString());
        assertSame(manager.getRes(3), picked[0]);
        // The bar is built from the photo, and the photo must still be usable afterwards.
        assertEquals(false, photo.isRecycled());
    }
}
