package com.prinetro.grid.photo.editor.lab.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.view.StickerImage.StickerImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The brush screen: a stroke over the picture copies that part onto the layer, and OK hands the
 * painted part back with its place in the picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WonderBrushTemplateActivityTest {

    @Test
    public void strokeIsReturnedAsACutOfThePicture() {
        Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        CallageImageDrawActivity.brushBitmap = picture;
        WonderBrushTemplateActivity.result = null;
        WonderBrushTemplateActivity activity =
                Robolectric.buildActivity(WonderBrushTemplateActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        StickerImageView myimg = (StickerImageView) activity.findViewById(R.id.brush_img);
        View canvas = myimg.getSurfaceView();
        assertTrue(canvas.getWidth() > 0);
        float scale = canvas.getWidth() / 300f;

        // A horizontal stroke across the middle of the picture, in view coordinates.
        long t = SystemClock.uptimeMillis();
        float y = 100 * scale;
        touch(canvas, t, MotionEvent.ACTION_DOWN, 100 * scale, y);
        for (int x = 110; x <= 200; x += 10) {
            touch(canvas, t, MotionEvent.ACTION_MOVE, x * scale, y);
        }
        touch(canvas, t, MotionEvent.ACTION_UP, 200 * scale, y);
        ShadowLooper.idleMainLooper();

        activity.findViewById(R.id.brush_ok).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent data = shadowOf(activity).getResultIntent();
        assertEquals(300f, data.getFloatExtra("allx", -1), 0f);
        assertEquals(200f, data.getFloatExtra("ally", -1), 0f);
        float topx = data.getFloatExtra("topx", -1);
        float topy = data.getFloatExtra("topy", -1);
        // The stroke starts near x 100 and stays in a band around its line, not the whole picture.
        assertTrue("topx " + topx, topx > 60 && topx < 100);
        assertTrue("topy " + topy, topy > 40 && topy < 100);
        Bitmap result = WonderBrushTemplateActivity.result;
        assertNotNull(result);
        assertTrue(result.getWidth() < 200 && result.getHeight() < 100);
        // The middle of the stroke carries the picture's own colour.
        int mid = result.getPixel(result.getWidth() / 2, (int) (100 - 10 / scale - topy));
        assertEquals(Color.RED, mid);
        // Its corner, outside the round stroke end, stays empty.
        assertEquals(0, Color.alpha(result.getPixel(0, 0)));
    }

    private static void touch(View view, long down, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
