/*
 * Writes small solid-colour PNGs to the cache, puts their file URIs in the picker's static uriList
 * and builds the long-picture screen. It polls until LongPicView has decoded every photo, then
 * presses Save and reads the result from SwapBitmap.swapIn. The list menu, the screen with no
 * photos and a picture too large to save at full size are each checked through the same static
 * list and save slot.
 */
package com.prinetro.grid.photo.editor.lab.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.application.BaseApplication;
import com.prinetro.grid.photo.editor.lab.storage.swap.SwapBitmap;
import com.prinetro.grid.photo.editor.lab.view.LongpicView.LongPicView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The long picture: the picked photos stacked at the screen's width, saved as one picture for the
 * share screen; a photo deleted in the list menu leaves the picture; with no photos the screen
 * goes back to the picker in long-picture mode.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WonderMoreCallageDrawActivityTest {

    @Test
    public void stacksThePhotosAndSavesThem() throws Exception {
        // The static list is shared between tests, so it is emptied first.
        CallageSelectImageActivity.uriList.clear();
        CallageSelectImageActivity.uriList.add(photo("red.png", Color.RED));
        // Two 100x50 photos scaled to the view width w become w by w/2 each, so the stack is w by
        // w. With w = 320, red covers y 0 to 159 and blue y 160 to 319.
        CallageSelectImageActivity.uriList.add(photo("blue.png", Color.BLUE));
        WonderMoreCallageDrawActivity activity = Robolectric.buildActivity(WonderMoreCallageDrawActivity.class).setup().get();
        LongPicView longpic = activity.findViewById(R.id.longpic);
        // Decoding is asynchronous. This polls about 5 s, idling the main looper so that each
        // decoded bitmap is delivered.
        for (int i = 0; i < 250 && longpic.getBitmaps().size() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // An extra 100 ms lets layout and the photo count catch up after the last bitmap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("2 Photos", ((TextView) activity.findViewById(R.id.numtv)).getText().toString());

        activity.findViewById(R.id.btn_share).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WonderShareCallageActivity.class.getName(), next.getComponent().getClassName());
        Bitmap saved = SwapBitmap.swapIn;
        int w = longpic.getWidth();
        assertEquals(w, saved.getWidth());
        assertEquals(w, saved.getHeight());
        // Samples the middle of each half: y = w/4 falls in the red photo and y = 3w/4 in the blue
        // one.
        assertEquals(Color.RED, saved.getPixel(w / 2, w / 4));
        assertEquals(Color.BLUE, saved.getPixel(w / 2, w * 3 / 4));
        assertFalse(WonderMoreCallageDrawActivity.islongpic);

        // The list menu: delete the first photo, close the menu.
        activity.findViewById(R.id.centerll).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        RecyclerView list = activity.findViewById(R.id.myrec);
        // The list shows three items for two photos.
        assertEquals(3, list.getAdapter().getItemCount());
        // Position 0 is the red photo.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_delete).performClick();
        activity.findViewById(R.id.img_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.GONE, activity.findViewById(R.id.bottomrl).getVisibility());
        assertEquals("1 Photos", ((TextView) activity.findViewById(R.id.numtv)).getText().toString());
        activity.findViewById(R.id.btn_share).performClick();
        // With red gone, the blue photo now starts at y 0, so y = w/4 is blue.
        assertEquals(Color.BLUE, SwapBitmap.swapIn.getPixel(w / 2, w / 4));

        // No photos: back to the picker in long-picture mode.
        CallageSelectImageActivity.uriList.clear();
        // Only create is run: with an empty list, the screen sends the user back to the picker
        // while it is being created.
        WonderMoreCallageDrawActivity empty = Robolectric.buildActivity(WonderMoreCallageDrawActivity.class).create().get();
        Intent picker = shadowOf(empty).getNextStartedActivity();
        assertEquals(CallageSelectImageActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(102, picker.getIntExtra("start_activity_key", 0));
        assertTrue(picker.getBooleanExtra(BaseApplication.isLongpic, false));
        assertTrue(empty.isFinishing());
    }

    /** A picture over the pixel limit is saved smaller, but whole: its bottom edge is in it. */
    @Test
    @Config(qualifiers = "w1080dp-h1920dp")
    public void aTooLargePictureIsSavedWhole() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bitmap tall = Bitmap.createBitmap(100, 1000, Bitmap.Config.ARGB_8888);
        tall.eraseColor(Color.RED);
        // Paints the bottom 30 rows (970 to 999) green, so a save that cut off the bottom would
        // lose all green.
        for (int y = 970; y < 1000; y++) {
            for (int x = 0; x < 100; x++) {
                tall.setPixel(x, y, Color.GREEN);
            }
        }
        File file = new File(app.getCacheDir(), "tall.png");
        FileOutputStream out = new FileOutputStream(file);
        tall.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        CallageSelectImageActivity.uriList.clear();
        CallageSelectImageActivity.uriList.add(Uri.fromFile(file));
        WonderMoreCallageDrawActivity activity = Robolectric.buildActivity(WonderMoreCallageDrawActivity.class).setup().get();
        LongPicView longpic = activity.findViewById(R.id.longpic);
        for (int i = 0; i < 250 && longpic.getBitmaps().size() < 1; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The view's width times height times two is above the limit checked here, so the save
        // must shrink the picture.
        assertTrue(longpic.getWidth() * longpic.getHeight() * 2 > 20971520);

        activity.findViewById(R.id.btn_share).performClick();
        Bitmap saved = SwapBitmap.swapIn;
        // Smaller than the view shows that the save scaled the picture down instead of cropping
        // it.
        assertTrue(saved.getWidth() < longpic.getWidth());
        assertEquals(Color.RED, saved.getPixel(saved.getWidth() / 2, 0));
        assertEquals(Color.GREEN, saved.getPixel(saved.getWidth() / 2, saved.getHeight() - 1));
        // Green in the last row, at the middle and at the right edge, shows that nothing was cut
        // off the bottom or the right.
        assertEquals(Color.GREEN, saved.getPixel(saved.getWidth() - 1, saved.getHeight() - 1));
    }

    /**
     * Writes a solid 100x50 PNG to the cache and returns its file URI. A second call with the same
     * name overwrites the file.
     */
    private static Uri photo(String name, int color) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bitmap bitmap = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(app.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return Uri.fromFile(file);
    }
}
