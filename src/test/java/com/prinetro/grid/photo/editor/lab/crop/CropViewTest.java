package com.prinetro.grid.photo.editor.lab.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The crop views cut a real picture to their frame in each mode, hand the frame over through
 * CropHolder.cropRect, and CropCache cuts a later (filtered) picture the same way.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropViewTest {

    /**
     * 200x100: every pixel's red is its x, green its y.
     */
    private static Bitmap picture() {
        Bitmap b = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 100; y++) {
            for (int x = 0; x < 200; x++) {
                b.setPixel(x, y, Color.rgb(x, y, 50));
            }
        }
        return b;
    }

    private static void assertCut(Bitmap out, Rect expected) {
        assertEquals(expected, CropHolder.cropRect);
        assertEquals(expected.width(), out.getWidth());
        assertEquals(expected.height(), out.getHeight());
        int c = out.getPixel(0, 0);
        assertEquals(expected.left, Color.red(c));
        assertEquals(expected.top, Color.green(c));
    }

    @Test
    public void modesCutThePictureAndHandTheRectOver() {
        CropView view = new CropView(RuntimeEnvironment.getApplication());
        view.setImageBitmap(picture());
        view.setCropMode(CropView.CropMode.FREE);
        assertCut(view.getCroppedBitmap(), new Rect(0, 0, 200, 100));

        view.setCropMode(CropView.CropMode.CUSTOM);
        view.setCustomRatio(1, 1);
        assertCut(view.getCroppedBitmap(), new Rect(50, 0, 150, 100));

        view.setCustomRatio(4, 1);
        view.setInitialFrameScale(0.5f);
        assertCut(view.getCroppedBitmap(), new Rect(50, 38, 150, 63));

        view.setInitialFrameScale(1f);
        view.setCropMode(CropView.CropMode.CIRCLE);
        Bitmap round = view.getCroppedBitmap();
        assertEquals(new Rect(50, 0, 150, 100), CropHolder.cropRect);
        assertEquals(0, Color.alpha(round.getPixel(2, 2)));
        assertEquals(255, Color.alpha(round.getPixel(50, 50)));

        // The one-picture screen's view: DIY takes its ratio with the mode.
        ShapeCropImageView shape = new ShapeCropImageView(RuntimeEnvironment.getApplication());
        shape.setImageBitmap(picture());
        shape.setCropMode(ShapeCropImageView.CropMode.DIY, 1, 2);
        assertCut(shape.getCroppedBitmap(), new Rect(75, 0, 125, 100));

        CropHolder.cropRect = null;
        assertNull(new CropView(RuntimeEnvironment.getApplication()).getCroppedBitmap());
        assertNull(CropHolder.cropRect);
    }

    @Test
    public void draggingMovesAndSizesTheFrameOnThePicture() {
        CropView view = new CropView(RuntimeEnvironment.getApplication());
        view.setTouchPaddingInDp(0);
        view.setImageBitmap(picture());
        view.setCropMode(CropView.CropMode.CUSTOM);
        view.setCustomRatio(1, 1);
        // Shown twice as large: the frame 50..150 is 100..300 on screen.
        view.layout(0, 0, 400, 200);
        drag(view, 200, 100, 240, 100);
        assertCut(view.getCroppedBitmap(), new Rect(70, 0, 170, 100));
        // The frame stops at the picture's edge.
        drag(view, 200, 100, 390, 100);
        assertEquals(new Rect(100, 0, 200, 100), rectOf(view));
        // A corner drag keeps the ratio: the top-left corner pulled in by 20 px of the picture.
        view.setTouchPaddingInDp(5);
        view.layout(0, 0, 400, 200);
        Rect before = rectOf(view);
        dragCorner(view, before);
        Rect after = rectOf(view);
        assertEquals(before.right, after.right);
        assertEquals(before.bottom, after.bottom);
        assertEquals(after.width(), after.height());
        assertEquals(before.width() - 20, after.width(), 1);
    }

    @Test
    public void cropCacheCutsALaterPictureTheSameWay() {
        Bitmap filtered = picture();
        CropHolder.cropRect = new Rect(20, 10, 60, 30);
        Bitmap again = CropCache.getoldcache(filtered, RuntimeEnvironment.getApplication());
        assertEquals(40, again.getWidth());
        assertEquals(20, again.getHeight());
        assertEquals(20, Color.red(again.getPixel(0, 0)));
        assertEquals(10, Color.green(again.getPixel(0, 0)));
        // A rect past the picture is cut to it; none, or an empty one, leaves the picture as is.
        assertEquals(50, CropCache.getoldcache(filtered, null, new Rect(150, 50, 400, 400)).getWidth());
        assertSame(filtered, CropCache.getoldcache(filtered, null, new Rect(0, 0, 0, 0)));
        CropHolder.cropRect = null;
        assertSame(filtered, CropCache.getoldcache(filtered, null));
    }

    private static Rect rectOf(CropView view) {
        android.graphics.RectF f = view.getFrameRect();
        return new Rect(Math.round(f.left), Math.round(f.top), Math.round(f.right), Math.round(f.bottom));
    }

    private static void dragCorner(CropView view, Rect frame) {
        // Picture to screen: the picture fitted into the view less the padding, centred.
        float pad = 5 * view.getResources().getDisplayMetrics().density;
        float scale = Math.min((400 - 2 * pad) / 200f, (200 - 2 * pad) / 100f);
        float ox = (400 - 200 * scale) / 2f;
        float oy = (200 - 100 * scale) / 2f;
        float sx = ox + frame.left * scale;
        float sy = oy + frame.top * scale;
        drag(view, sx, sy, sx + 20 * scale, sy + 20 * scale);
    }

    private static void drag(CropView view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x1, y1, 0));
    }
}
