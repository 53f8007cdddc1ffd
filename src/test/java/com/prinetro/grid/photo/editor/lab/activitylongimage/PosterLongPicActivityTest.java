/*
 * Runs the poster template chooser through one unlock in a single Robolectric test. The activity
 * starts with a one-path photo list, and the test waits for the grid to lay out. It clicks the
 * second cell to raise the popup, clicks its ll_jiesuo view, and moves the virtual clock past the
 * delayed step. It then reads the JSON stored under "Poser_Downing" and clicks the same cell again
 * to check the editor intent. The label is fetched again after the download instead of reused, so
 * the assertion reads whatever view the grid has bound at that position then.
 */
package com.prinetro.grid.photo.editor.lab.activitylongimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.activitylongimage.util.SharedPreferencesUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

/**
 * The poster chooser: on a fresh install every template is "to download"; unlocking one (no
 * reward ad loads, so straight to the 3 s download) marks and stores it, and then it opens the
 * poster editor with its position and the picked photos.
 */
@RunWith(RobolectricTestRunner.class)
public class PosterLongPicActivityTest {

    @Test
    public void unlockedTemplateOpensTheEditor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<String> paths = new ArrayList<>();
        paths.add("/sdcard/a.jpg");
        Intent start = new Intent(app, PosterLongPicActivity.class).putStringArrayListExtra("imagePosterUri", paths);
        PosterLongPicActivity activity = Robolectric.buildActivity(PosterLongPicActivity.class, start).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recyclerview);
        // Runs posted main-thread work so the adapter has laid out its cells;
        // findViewHolderForAdapterPosition returns null for a position that is not laid out.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(8, grid.getAdapter().getItemCount());
        TextView label = label(grid, 1);
        assertEquals(app.getString(R.string.downding), label.getText().toString());

        label.performClick();
        // A locked template must not navigate on its first click: null means no activity was
        // started, only the popup shown.
        assertTrue(shadowOf(activity).getNextStartedActivity() == null);
        PopupWindow ask = shadowOf(app).getLatestPopupWindow();
        assertTrue(ask.isShowing());
        ask.getContentView().findViewById(R.id.ll_jiesuo).performClick();
        // idleFor advances Robolectric's virtual clock by 3000 ms and runs the delayed messages
        // due by then, with no real waiting; the idle() after it runs whatever those messages
        // post.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        shadowOf(Looper.getMainLooper()).idle();

        // The stored object holds a data array with one entry per template, 8 in all; entry 0
        // stays 0 while entry 1 becomes 1, so only the clicked position is marked.
        JSONArray stored = new JSONObject(SharedPreferencesUtils.getString(app, "Poser_Downing", "")).getJSONArray("data");
        assertEquals(8, stored.length());
        assertEquals(0, stored.getJSONObject(0).getInt("isItemDown"));
        assertEquals(1, stored.getJSONObject(1).getInt("isItemDown"));
        label = label(grid, 1);
        assertEquals(app.getString(R.string.Applying), label.getText().toString());

        label.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PosterDraw1Activity.class.getName(), next.getComponent().getClassName());
        // The default -1 tells a missing extra apart from a real position 0.
        assertEquals(1, next.getIntExtra("position", -1));
        assertEquals(paths, next.getStringArrayListExtra("imagePosterUri"));
    }

    /**
     * Returns the tv_xiazaiOrApply view of the cell at position; it throws NullPointerException if
     * that position has no bound view holder.
     */
    private static TextView label(RecyclerView grid, int position) {
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_xiazaiOrApply);
    }
}
