/*
 * Drives the single-picture crop screen with a 200x100 blue picture handed in through static
 * fields. It switches to the shape list, picks the circle and confirms. Afterwards the test reads
 * the crop rectangle from CropHolder and the cut picture from the cache under the editor's cache
 * name.
 */
package com.prinetro.grid.photo.editor.lab.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.crop.CropHolder;
import com.prinetro.grid.photo.editor.lab.storage.io.BitmapIoCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * The one-picture crop screen: the shape tab swaps the ratio list for the shape list, the circle
 * cuts the picture round, and OK hands the result and its rectangle back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectImageCallageActivityTest {

    @Test
    public void shapeTabCutsThePictureRound() {
        Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        CallageImageDrawActivity.cropbitmap = picture;
        // Clears any rectangle a previous test left, so the later check sees only this run's
        // result.
        CropHolder.cropRect = null;
        SelectImageCallageActivity activity = Robolectric.buildActivity(SelectImageCallageActivity.class).setup().get();
        ViewGroup lists = activity.findViewById(R.id.recparent);
        // recparent holds the ratio list as child 0 and the shape list as child 1.
        RecyclerView ratios = (RecyclerView) lists.getChildAt(0);
        RecyclerView shapes = (RecyclerView) lists.getChildAt(1);
        assertEquals(View.VISIBLE, ratios.getVisibility());
        assertEquals(View.GONE, shapes.getVisibility());

        activity.findViewById(R.id.shapeiv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, ratios.getVisibility());
        assertEquals(View.VISIBLE, shapes.getVisibility());
        // The first shape is the circle.
        shapes.getChildAt(0).performClick();
        activity.findViewById(R.id.btn_crop_enter).performClick();
        // Gives the crop work posted by OK 600 ms of clock time before the result is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The circle fits the shorter side of 100, centred in the 200-wide picture: left = (200 -
        // 100) / 2 = 50 and right = 150.
        assertEquals(new Rect(50, 0, 150, 100), CropHolder.cropRect);
        Bitmap cut = BitmapIoCache.getBitmapFromRGB(CallageImageDrawActivity.cachename);
        assertEquals(100, cut.getWidth());
        assertEquals(Color.BLUE, cut.getPixel(50, 50));
        // Pixel (1,1) lies outside the circle and is transparent, while the centre keeps the
        // picture's blue.
        assertEquals(0, Color.alpha(cut.getPixel(1, 1)));
    }
}
