/*
 * Checks four list adapters under Robolectric. Each test builds an adapter with fixed data and
 * sets a listener that appends what it receives to the shared taps list. It then lays the adapter
 * out in a real RecyclerView through row, clicks a view in one bound row, and compares the
 * recorded values. taps is an instance field, and JUnit makes a new instance for each test, so
 * every test starts with an empty list.
 */
package com.prinetro.grid.photo.editor.lab.FVDVDSFDS.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.grid.photo.editor.lab.GREFERE.SettingBean;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.application.BaseApplication;
import com.prinetro.grid.photo.editor.lab.brush.MyRoundView;
import com.prinetro.grid.photo.editor.lab.listeners.ItemClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The list adapters of the collage screens hand a tapped row to their host.
 */
@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {
    /**
     * The Robolectric application context is enough for adapters that only inflate rows; the
     * settings test builds a real Activity instead.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Integer> taps = new ArrayList<>();

    /**
     * Uses a vertical list, which is what most of the adapters here are shown in.
     */
    private View row(RecyclerView.Adapter<?> adapter, int position) {
        return row(adapter, position, LinearLayoutManager.VERTICAL);
    }

    /**
     * Creates a new RecyclerView for each call, so rows from an earlier call are never updated by
     * a later one. It fixes the size at 1080x4000 and runs measure and layout, because
     * RecyclerView only creates and binds children during layout. Idling the main looper then runs
     * any posted work.
     */
    private View row(RecyclerView.Adapter<?> adapter, int position, int orientation) {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context, orientation, false));
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        ShadowLooper.idleMainLooper();
        // findViewHolderForAdapterPosition returns null for a position that was not laid out, so
        // asking for a row beyond the fitted area fails here with a NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void pickedPhotoTrayDeletesOnce() {
        // Wraps the list in a mutable ArrayList, so the adapter gets a list that supports removal,
        // which the fixed-size Arrays.asList view does not.
        List<Uri> uris = new ArrayList<>(Arrays.asList(Uri.parse("file:///a.jpg"), Uri.parse("file:///b.jpg")));
        GallerySelectedListAdapter adapter = new GallerySelectedListAdapter(context, uris);
        adapter.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                taps.add(position);
            }
        });
        // Position 1 is the second photo, b.jpg, so the listener is expected to receive 1 from its
        // delete button.
        View delete = row(adapter, 1, LinearLayoutManager.HORIZONTAL).findViewById(R.id.item_delete);
        delete.performClick();
        assertEquals(Arrays.asList(1), taps);
        // The button takes no second tap for the same photo.
        assertFalse(delete.isClickable());
    }

    @Test
    public void frameColourTapMovesTheRing() {
        FramerColoraAdapter adapter = new FramerColoraAdapter(context);
        adapter.setColorChange(new FramerColoraAdapter.OnFramerColorChange() {
            @Override
            public void change(int pos) {
                taps.add(pos);
            }
        });
        row(adapter, 3).performClick();
        assertEquals(Arrays.asList(3), taps);
        // Calling row again binds fresh rows in a new list, so the ring here comes from the
        // selection the adapter stored on the tap, not from the clicked view's own state.
        MyRoundView swatch = (MyRoundView) row(adapter, 3).findViewById(R.id.myroundview);
        assertTrue(swatch.isIshasside());
        // The test expects row 3 to show FramerColor[2], so this adapter's colour index runs one
        // behind its list position.
        assertEquals(FramerColoraAdapter.FramerColor[2], swatch.getColor());
        // Only the tapped row carries the ring; row 1 must not.
        assertFalse(((MyRoundView) row(adapter, 1).findViewById(R.id.myroundview)).isIshasside());
    }

    @Test
    public void settingsRowGivesItsIdAndVersionRowShowsVersion() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Set before row binds the rows, so that the version row below is expected to read "V
        // 1.2".
        BaseApplication.versionname = "1.2";
        // The second bean's last flag is true; the test expects that row to show the version and
        // to keep its id 7 from the listener.
        SettingAdapter adapter = new SettingAdapter(activity, Arrays.asList(
                new SettingBean(1, R.string.dialog_ok, R.drawable.bg_add, false),
                new SettingBean(7, R.string.dialog_cancel, R.drawable.bg_add, true)));
        adapter.SetOnClikListener(new ItemClickListener() {
            @Override
            public void OnItemClik(View view, int id) {
                taps.add(id);
            }
        });
        row(adapter, 0).findViewById(R.id.ll_item).performClick();
        View version = row(adapter, 1);
        version.findViewById(R.id.ll_item).performClick();
        // Only id 1 is recorded, so a tap on the version row does not reach the listener.
        assertEquals(Arrays.asList(1), taps);
        assertEquals("V 1.2", ((TextView) version.findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void shareTargetTapGivesItsPosition() {
        // Position 1 is "More", which the text check below relies on before the tap.
        ShareAdapter adapter = new ShareAdapter(context, new ArrayList<>(Arrays.asList(
                new ShareBean(R.drawable.bg_add, "Mail"), new ShareBean(R.drawable.bg_blur, "More"))));
        adapter.setOnItemClick(new ShareAdapter.OnItemClick() {
            @Override
            public void onClick(int pos) {
                taps.add(pos);
            }
        });
        View second = row(adapter, 1);
        assertEquals("More", ((TextView) second.findViewById(R.id.share_text)).getText().toString());
        second.performClick();
        assertEquals(Arrays.asList(1), taps);
    }
}
