/*
 * Drives the mirror editor under Robolectric with a 200x200 photo whose left half is red and right
 * half blue, written to the cache and passed by file URI. start waits for the background load to
 * fill oriBitmap. save presses Save and returns the bitmap the activity leaves in
 * SwapBitmap.swapIn for the share screen. The tests open panels from the tool bar by adapter
 * position and advance the main looper clock between steps so that panel animations and posted
 * work finish before the next assertion.
 */
package com.prinetro.grid.photo.editor.lab.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.storage.swap.SwapBitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The mirror editor: the chosen photo (left half red, right half blue) is shown reflected about
 * the middle, a mirror template from the bar changes which half is reflected, and Save hands the
 * mirrored picture to the share screen. Back closes an open panel first; with none open it asks,
 * and OK leaves for the photo picker.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReflectionWonderActivityTest {

    @Test
    public void savesTheMirroredPhotoAndFollowsTheTemplate() throws Exception {
        // The photo has already loaded here, so the first save sees the default template.
        ReflectionWonderActivity activity = start();

        // Default template: the left half and its reflection.
        Bitmap saved = save(activity);
        // The saved picture is 1200 pixels wide, even though the source photo is 200 pixels wide.
        assertEquals(1200, saved.getWidth());
        // Samples on the middle row; x 100 lies in the left half of 1200 and x 1100 in the right
        // half.
        int mid = saved.getHeight() / 2;
        assertEquals(Color.RED, saved.getPixel(100, mid));
        // Red on both sides shows that the left half was copied over the right.
        assertEquals(Color.RED, saved.getPixel(1100, mid));

        // Mirror tool, template 2 (right half reflected to the left), OK.
        RecyclerView tools = activity.findViewById(R.id.bottom_key);
        // Position 0 of the tool bar is the mirror tool. The view holder exists only because setup
        // already laid the bar out.
        tools.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Moves the clock 100 ms so that the panel's opening runs before its views are searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ViewGroup menu = activity.findViewById(R.id.menu_parent);
        // The template list lives inside the first child that the panel adds to menu_parent.
        AdapterView<?> templates = menu.getChildAt(0).findViewById(R.id.horizontalListView22);
        // Picks the second template, at position 1 with id 1.
        templates.performItemClick(templates.getChildAt(1), 1, 1);
        activity.findViewById(R.id.bottom_sure).performClick();
        // Confirms, then moves the clock 400 ms so that the closing and the redraw with the new
        // template finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

        saved = save(activity);
        assertEquals(Color.BLUE, saved.getPixel(100, mid));
        // Blue on both sides shows that the right half is now reflected onto the left.
        assertEquals(Color.BLUE, saved.getPixel(1100, mid));

        // Opens the panel again so the first Back has something to close.
        tools.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first Back only closes the open panel: the menu is gone and the top bar is shown
        // again.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_menu).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.square_top_bar).getVisibility());
        // With no panel open, Back asks first instead of leaving.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.exit_btn_ok).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(CallageSelectImageActivity.class.getName(), picker.getComponent().getClassName());
        // OK both starts the picker and finishes the editor.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPickedStickerShowsInTheSavedMirror() throws Exception {
        ReflectionWonderActivity activity = start();
        // The exact ARGB of the first emoji sticker. The red and blue photo never holds it, so
        // finding it proves the sticker was drawn.
        int stickerRed = Color.rgb(229, 57, 53);
        assertFalse(contains(save(activity), stickerRed));

        // Sticker tool, then the first sticker of the first group (Emoji: a red circle).
        RecyclerView tools = activity.findViewById(R.id.bottom_key);
        // Position 3 of the tool bar is the sticker tool.
        tools.findViewHolderForAdapterPosition(3).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ViewPager pager = activity.findViewById(R.id.stickerIcon);
        // The first pager page is the first sticker group; its list's first child is the first
        // sticker.
        RecyclerView emoji = pager.getChildAt(0).findViewById(R.id.recycleView);
        emoji.getChildAt(0).performClick();
        // Runs the posted work that adds the sticker before the next save.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(contains(save(activity), stickerRed));

        // Up to 20 stickers are taken; the 21st pick shows the limit with its count.
        for (int i = 1; i <= 20; i++) {
            emoji.getChildAt(0).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("You can select at most 20 stickers", ShadowToast.getTextOfLatestToast());
    }

    private static ReflectionWonderActivity start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        // Paints columns 0 to 99 red and leaves columns 100 to 199 blue, so each half has one
        // colour.
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 200; y++) {
                photo.setPixel(x, y, Color.RED);
            }
        }
        File file = new File(app.getCacheDir(), "mirror.png");
        FileOutputStream out = new FileOutputStream(file);
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        // The editor reads the photo's URI as a string from this extra.
        Intent intent = new Intent(app, ReflectionWonderActivity.class)
                .putExtra("select_single_result_key", Uri.fromFile(file).toString());
        ReflectionWonderActivity activity = Robolectric.buildActivity(ReflectionWonderActivity.class, intent).setup().get();
        // The photo decodes off the main thread. This polls about 5 s (250 times 20 ms), idling
        // the main looper each time so the result posted back is delivered.
        for (int i = 0; i < 250 && activity.oriBitmap == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("photo not loaded", activity.oriBitmap);
        return activity;
    }

    /**
     * Looks for an exact ARGB match, alpha included, anywhere in the bitmap, and stops at the
     * first hit.
     */
    private static boolean contains(Bitmap bitmap, int color) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        for (int pixel : pixels) {
            if (pixel == color) {
                return true;
            }
        }
        return false;
    }

    private static Bitmap save(ReflectionWonderActivity activity) {
        // Clears the slot first, so a bitmap from an earlier save cannot satisfy the non-null
        // check.
        SwapBitmap.swapIn = null;
        activity.findViewById(R.id.btn_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Taking the started intent empties Robolectric's queue, so each save checks only the
        // start it caused.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WonderShareCallageActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(SwapBitmap.swapIn);
        return SwapBitmap.swapIn;
    }
}
