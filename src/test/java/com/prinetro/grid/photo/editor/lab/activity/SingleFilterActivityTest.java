package com.prinetro.grid.photo.editor.lab.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.storage.io.BitmapIoCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The single-picture filter screen (request 113): a filter tapped on the bar, OK stores the
 * filtered picture under the editor's cache name and returns RESULT_OK; the editor's picture
 * survives the screen. The GL renderer is a stand-in that hands the picture back unchanged.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SingleFilterActivityTest {

    @Test
    public void storesTheFilteredPictureOnOk() {
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(10, 200, 30));
        picture.setPixel(39, 29, Color.BLUE);
        CallageImageDrawActivity.cropbitmap = picture;
        BitmapIoCache.putRGB(CallageImageDrawActivity.cachename,
                Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        ActivityController<SingleFilterActivity> controller =
                Robolectric.buildActivity(SingleFilterActivity.class).setup();
        SingleFilterActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        FrameLayout bar = activity.findViewById(R.id.singlefilter_bar);
        RecyclerView list = bar.findViewById(R.id.recycler_view);
        // Item 1 is a real filter (not "None"), so it goes through the renderer.
        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The preview now shows the renderer's picture, not the editor's own bitmap.
        ImageView preview = activity.findViewById(R.id.singlefilter_image);
        assertNotSame(picture, ((BitmapDrawable) preview.getDrawable()).getBitmap());
        activity.findViewById(R.id.singlefilter_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bitmap stored = BitmapIoCache.getBitmapFromRGB(CallageImageDrawActivity.cachename);
        assertNotNull(stored);
        assertEquals(40, stored.getWidth());
        assertEquals(30, stored.getHeight());
        assertEquals(Color.rgb(10, 200, 30), stored.getPixel(0, 0));
        assertEquals(Color.BLUE, stored.getPixel(39, 29));

        controller.destroy();
        assertFalse(picture.isRecycled());
    }
}
