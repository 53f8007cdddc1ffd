/*
 * Checks the crop screen for a collage cell: a 200x100 picture comes in through
 * `CallageImageDrawActivity.cropbitmap`. Picking the 1:1 row and pressing OK must set
 * `CropHolder.cropRect` and write the cut to `BitmapIoCache` under `cachename`. The incoming
 * bitmap must survive the activity being destroyed.
 */
package com.prinetro.grid.photo.editor.lab.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.crop.CropHolder;
import com.prinetro.grid.photo.editor.lab.storage.io.BitmapIoCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * The crop screen for a collage cell: a ratio picked from its list, OK stores the cut picture
 * under the editor's cache name with the crop rectangle, and returns RESULT_OK; the editor's
 * picture survives the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WonderTailorbuteActivityTest {

    @Test
    public void cropsTheCellToThePickedRatio() {
        Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 100; y++) {
                // Each pixel's red equals its x and its green equals its y (both under 256 here),
                // so any pixel of the cut reveals where it came from.
                picture.setPixel(x, y, Color.rgb(x, y, 0));
            }
        }
        CallageImageDrawActivity.cropbitmap = picture;
        // Cleared first, so the rectangle check below cannot pass on a value left over from
        // another test.
        CropHolder.cropRect = null;
        ActivityController<WonderTailorbuteActivity> controller =
                Robolectric.buildActivity(WonderTailorbuteActivity.class).setup();
        WonderTailorbuteActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.crop_list);
        // Row 1 is 1:1.
        list.getChildAt(1).performClick();
        // OK runs with the looper idle for 600 ms afterwards, before the finish and the result are
        // checked.
        activity.findViewById(R.id.btn_quest).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // A 1:1 crop of 200x100 is 100 px square and centred: left = (200 - 100) / 2 = 50, right =
        // 150, full height.
        assertEquals(new Rect(50, 0, 150, 100), CropHolder.cropRect);
        Bitmap cut = BitmapIoCache.getBitmapFromRGB(CallageImageDrawActivity.cachename);
        assertEquals(100, cut.getWidth());
        assertEquals(100, cut.getHeight());
        // The cut's first column has red 50 and its last column (99) has red 149, matching the
        // rectangle's exclusive right edge of 150.
        assertEquals(50, Color.red(cut.getPixel(0, 0)));
        assertEquals(149, Color.red(cut.getPixel(99, 0)));

        // Destroying the screen must not recycle the bitmap it was handed, which the editor still
        // holds through the static.
        controller.destroy();
        assertFalse(picture.isRecycled());
    }
}
