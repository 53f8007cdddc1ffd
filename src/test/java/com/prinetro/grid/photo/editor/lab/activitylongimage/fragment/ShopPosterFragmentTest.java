package com.prinetro.grid.photo.editor.lab.activitylongimage.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.activitylongimage.MainActivity;
import com.prinetro.grid.photo.editor.lab.activitylongimage.MainActivityTest;
import com.prinetro.grid.photo.editor.lab.activitylongimage.PosterDraw1Activity;
import com.prinetro.grid.photo.editor.lab.activitylongimage.util.SharedPreferencesUtils;
import com.prinetro.grid.photo.editor.lab.storage.swap.SwapBitmap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** Poster tab: a template is "downloaded" once (kept in the settings), then applied to picked photos. */
@RunWith(RobolectricTestRunner.class)
public class ShopPosterFragmentTest {

    private TextView label(RecyclerView grid, int position) {
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_xiazaiOrApply);
    }

    @Test
    public void downloadTemplateThenApplyItToPickedPhotos() throws Exception {
        MainActivity activity = MainActivityTest.start();
        activity.findViewById(R.id.ll_home2).performClick();
        MainActivityTest.settle(activity);
        View page = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShopPosterFragment) page = f.getView();
        }
        RecyclerView grid = page.findViewById(R.id.recyclerview);
        assertEquals(8, grid.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.downding), label(grid, 0).getText().toString());

        label(grid, 1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView close = dialog.findViewById(R.id.tv_close_dia);
        assertEquals(View.GONE, close.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, close.getVisibility());
        assertEquals(activity.getString(R.string.down_xzwcccc), ((TextView) dialog.findViewById(R.id.tv_downtext)).getText().toString());
        JSONArray saved = new JSONObject(SharedPreferencesUtils.getString(activity, "Poser_Downing", "")).getJSONArray("data");
        assertEquals(8, saved.length());
        assertEquals(1, saved.getJSONObject(1).getInt("isItemDown"));
        assertEquals(0, saved.getJSONObject(0).getInt("isItemDown"));
        close.performClick();
        assertFalse(dialog.isShowing());
        MainActivityTest.settle(activity);
        assertEquals(activity.getString(R.string.Applying), label(grid, 1).getText().toString());

        label(grid, 1).performClick();
        assertEquals(1, SwapBitmap.positionType);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(32, picker.requestCode);
        assertEquals(picker.intent, shadowOf(activity).getNextStartedActivity());
        File photo = new File(activity.getCacheDir(), "poster.jpg");
        new FileOutputStream(photo).close();
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PosterDraw1Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("position", -1));
        assertEquals(new ArrayList<>(Arrays.asList(photo.getPath())), next.getStringArrayListExtra("imagePosterUri"));
    }
}
