/*
 * Exercises the poster tab of MainActivity with native graphics, so bitmaps have real pixels.
 * showPosters opens the tab and finds the ShopPosterFragment's list, and label reads one row's
 * download-or-apply label. assertReadable compares that label's text colour with the middle pixel
 * of its background bitmap, using relative luminance. One test leaves the tab for Home and
 * returns, checking that the rebuilt list still has eight templates. The other downloads template
 * 1 through its dialog and checks the JSON kept under "Poser_Downing". It then applies the
 * template: the picker result leads to PosterDraw1Activity with the template position and the
 * picked photo path.
 */
package com.prinetro.grid.photo.editor.lab.activitylongimage.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Poster tab: its eight templates on every visit, each label readable; a template is "downloaded"
 * once (kept in the settings), then applied to picked photos.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopPosterFragmentTest {

    private TextView label(RecyclerView grid, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so callers
        // scroll a far row into view first.
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_xiazaiOrApply);
    }

    /** The label's text stands out from the middle of its background (contrast ratio 4.5). */
    private static void assertReadable(TextView label) {
        // The background must be a BitmapDrawable or the cast throws. Only the centre pixel is
        // sampled, so a gradient is judged by its middle.
        Bitmap back = ((BitmapDrawable) label.getBackground()).getBitmap();
        // This is the contrast ratio (L1 + 0.05) / (L2 + 0.05). White text on black gives (1 +
        // 0.05) / (0 + 0.05) = 21.
        double ratio = (luminance(label.getCurrentTextColor()) + 0.05)
                / (luminance(back.getPixel(back.getWidth() / 2, back.getHeight() / 2)) + 0.05);
        // Taking the larger of the ratio and its inverse makes the check independent of which
        // colour is lighter. A ratio of 0.2 becomes 5 and passes.
        assertTrue(Math.max(ratio, 1 / ratio) >= 4.5);
    }

    /**
     * Returns relative luminance from 0 for black to 1 for white. Each channel is linearised from
     * sRGB and then weighted, with green counting most.
     */
    private static double luminance(int colour) {
        int[] channels = {Color.red(colour), Color.green(colour), Color.blue(colour)};
        double[] weights = {0.2126, 0.7152, 0.0722};
        double sum = 0;
        for (int i = 0; i < 3; i++) {
            double v = channels[i] / 255.0;
            // Small values are scaled linearly, larger ones by the power curve. Channel 10 gives v
            // ≈ 0.0392, under the cut-off, so v / 12.92 ≈ 0.0030. Channel 128 gives ((0.502 +
            // 0.055) / 1.055)^2.4 ≈ 0.216.
            sum += weights[i] * (v <= 0.03928 ? v / 12.92 : Math.pow((v + 0.055) / 1.055, 2.4));
        }
        return sum;
    }

    private RecyclerView showPosters(MainActivity activity) {
        activity.findViewById(R.id.ll_home2).performClick();
        MainActivityTest.settle(activity);
        View page = null;
        // The loop keeps the last ShopPosterFragment in the manager. If none is found, page stays
        // null and the lookup below throws.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShopPosterFragment) page = f.getView();
        }
        return page.findViewById(R.id.recyclerview);
    }

    @Test
    public void postersShowTheirEightTemplatesOnEveryVisit() {
        MainActivity activity = MainActivityTest.start();
        showPosters(activity);
        // Home is two pages away, so the pager drops the Posters page's view (on the frame after
        // the scroll ends) and builds it anew.
        activity.findViewById(R.id.ll_home1).performClick();
        MainActivityTest.settle(activity);
        MainActivityTest.settle(activity);
        RecyclerView grid = showPosters(activity);
        assertEquals(8, grid.getAdapter().getItemCount());
        // Row 7 is the last of eight. Scrolling lays it out so label can reach its holder after
        // the settle.
        grid.scrollToPosition(7);
        MainActivityTest.settle(activity);
        assertEquals(activity.getString(R.string.downding), label(grid, 7).getText().toString());
        assertReadable(label(grid, 7));
    }

    @Test
    public void downloadTemplateThenApplyItToPickedPhotos() throws Exception {
        MainActivity activity = MainActivityTest.start();
        RecyclerView grid = showPosters(activity);
        assertEquals(8, grid.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.downding), label(grid, 0).getText().toString());

        // Clicking a label that is not yet downloaded opens the download dialog rather than the
        // picker.
        label(grid, 1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView close = dialog.findViewById(R.id.tv_close_dia);
        // The close control stays hidden while the download is running.
        assertEquals(View.GONE, close.getVisibility());
        // Advancing the main looper by three seconds lets the timed download finish, which shows
        // close and switches to the finished text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, close.getVisibility());
        assertEquals(activity.getString(R.string.down_xzwcccc), ((TextView) dialog.findViewById(R.id.tv_downtext)).getText().toString());
        // The setting holds a JSON object whose "data" array has one entry per template. Only the
        // entry of the downloaded template has isItemDown 1.
        JSONArray saved = new JSONObject(SharedPreferencesUtils.getString(activity, "Poser_Downing", "")).getJSONArray("data");
        assertEquals(8, saved.length());
        assertEquals(1, saved.getJSONObject(1).getInt("isItemDown"));
        assertEquals(0, saved.getJSONObject(0).getInt("isItemDown"));
        close.performClick();
        assertFalse(dialog.isShowing());
        // Settling after the dialog closes lets the list rebind row 1 with its new label.
        MainActivityTest.settle(activity);
        assertEquals(activity.getString(R.string.Applying), label(grid, 1).getText().toString());
        assertReadable(label(grid, 1));

        // A downloaded template's label now starts the picker and records the template index in
        // SwapBitmap.positionType.
        label(grid, 1).performClick();
        assertEquals(1, SwapBitmap.positionType);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(32, picker.requestCode);
        // The picker launch also sits in the plain started-activity queue. Popping it here leaves
        // the editor launch as the next one read.
        assertEquals(picker.intent, shadowOf(activity).getNextStartedActivity());
        File photo = new File(activity.getCacheDir(), "poster.jpg");
        // An empty file is enough; only its path has to exist to be passed on.
        new FileOutputStream(photo).close();
        // The result is matched to the picker through its intent, so request code 32 comes back
        // with the picked file URI.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PosterDraw1Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("position", -1));
        // The editor receives the picked file's path as a one-element list, not the URI.
        assertEquals(new ArrayList<>(Arrays.asList(photo.getPath())), next.getStringArrayListExtra("imagePosterUri"));
    }
}
