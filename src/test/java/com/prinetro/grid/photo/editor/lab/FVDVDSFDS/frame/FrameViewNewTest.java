/*
 * Drives the frame panel through its FramerAdapter.OnClickpos listener. setUp sets the
 * application's static context, builds the panel, and records each pick, ad request, buy and close
 * as a string in calls. It also keeps the last FrameManager handed to Update. row scrolls the
 * panel's list to a position, lays the panel out and returns that row for clicking. The tests
 * check calls in order, together with the lock bar's visibility.
 */
package com.prinetro.grid.photo.editor.lab.FVDVDSFDS.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.application.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The frame panel: a tap on a pack hands it to the host; a locked pack shows the unlock bar,
 * whose button asks the host for the ad, and leaving with it applied takes the frame off.
 */
@RunWith(RobolectricTestRunner.class)
public class FrameViewNewTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> calls = new ArrayList<>();
    /**
     * The last manager passed to Update, read by the tests for its icon id and info.
     */
    private FrameManager updated;
    private FrameViewNew panel;

    @Before
    public void setUp() {
        // The static context is assigned before the panel is built.
        BaseApplication.context = context;
        panel = new FrameViewNew(context);
        panel.setClickPos(-1);
        panel.setClickByAd(new FramerAdapter.OnClickpos() {
            @Override
            public void Clickpos(int pos, int type) {
                calls.add("pick " + pos + "/" + type);
            }

            @Override
            public void Update(FrameManager manager) {
                updated = manager;
            }

            @Override
            public void showAD(FrameManager manager) {
                calls.add("ad " + manager.getADKey());
            }

            @Override
            public void setBuyID(String id) {
                calls.add("buy " + id);
            }

            @Override
            public void close() {
                calls.add("close");
            }
        });
    }

    private View row(int position) {
        RecyclerView list = (RecyclerView) panel.findViewById(R.id.recycler_view);
        // Scrolls first so the wanted position is among the rows that layout creates. Without the
        // scroll, a far position such as 18 could have no view holder.
        list.scrollToPosition(position);
        panel.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        panel.layout(0, 0, 1080, panel.getMeasuredHeight());
        ShadowLooper.idleMainLooper();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Fails with a clear assertion instead of a NullPointerException when the row was not laid
        // out.
        assertNotNull(holder);
        return holder.itemView;
    }

    @Test
    public void pickedPackReachesHost() {
        row(1).performClick();
        // Position 1 with type 0; Update is expected to receive the pack with icon id 1 and one
        // info string, and the lock bar stays hidden.
        assertEquals("pick 1/0", calls.get(0));
        assertEquals(1, updated.getIcon_id());
        assertEquals(1, updated.getStringinfo().size());
        assertEquals(View.GONE, panel.findViewById(R.id.frame_lock_bar).getVisibility());

        panel.findViewById(R.id.frame_close).performClick();
        assertEquals("close", calls.get(1));
    }

    @Test
    public void lockedPackAsksForAdAndIsTakenOffOnLeaving() {
        // List position 18 is pack 19, unlocked by an ad ("framer_youMe").
        row(18).performClick();
        // The icon id is one more than the list position, here 19 for position 18.
        assertEquals(19, updated.getIcon_id());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.frame_lock_bar).getVisibility());

        panel.findViewById(R.id.frame_unlock_ad).performClick();
        // The ad key is passed to the host unchanged.
        assertEquals("ad framer_youMe", calls.get(1));

        panel.setUpdate();
        assertEquals("pick 0/0", calls.get(2));
        // Leaving with the locked pack applied picks position 0 and hands over exactly the first
        // entry of the shared manager list, as assertSame checks identity.
        assertSame(FrameManager.getManager().getlistlogo().get(0), updated);
        assertEquals(View.GONE, panel.findViewById(R.id.frame_lock_bar).getVisibility());
    }
}
