package com.prinetro.grid.photo.editor.lab.view.AdjustFilterView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.prinetro.grid.photo.editor.lab.base_libs.Bean_Myadjust;
import com.prinetro.grid.photo.editor.lab.newsticker.instafilter.lib.filter.gpu.GPUFilterType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/**
 * The adjust task changes the picture's pixels by each adjustment of the panel's list and hands
 * the result to the screen; untouched items leave the picture as it was.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterTaskTest {

    /**
     * The panel's list: 8 items, colour, then red, green, blue; two-sided where the panel has
     * them; all untouched.
     */
    private static ArrayList<Bean_Myadjust> untouched() {
        int[] max = {200, 200, 200, 200, 100, 200, 100, 100, 100, 100, 100};
        ArrayList<Bean_Myadjust> list = new ArrayList<>();
        for (int m : max) {
            list.add(new Bean_Myadjust(false, 0, "", m, 0, -1, 0));
        }
        return list;
    }

    /**
     * 21x21: a muted red-brown, lighter on the right half, one white dot in the middle.
     */
    private static Bitmap picture() {
        Bitmap b = Bitmap.createBitmap(21, 21, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(150, 100, 80));
        for (int y = 0; y < 21; y++) {
            for (int x = 11; x < 21; x++) {
                b.setPixel(x, y, Color.rgb(200, 180, 170));
            }
        }
        b.setPixel(5, 10, Color.WHITE);
        return b;
    }

    private static int[] at(Bitmap src, int item, int progress, int x, int y) {
        ArrayList<Bean_Myadjust> list = untouched();
        list.get(item).setProgress(progress);
        int c = FilterTask.adjust(src, list).getPixel(x, y);
        return new int[]{Color.red(c), Color.green(c), Color.blue(c)};
    }

    @Test
    public void taskHandsTheAdjustedPictureToTheScreen() {
        final Bitmap src = picture();
        final ArrayList<Bean_Myadjust> list = untouched();
        list.get(FilterTask.BRIGHTNESS).setProgress(50);
        final Object[] got = new Object[4];
        final boolean[] hidden = {false};
        ProcessDialog dialog = new ProcessDialog() {
            public void show() {
            }

            public void hide() {
                hidden[0] = true;
            }

            public void close() {
            }

            public void changebit(Bitmap bitmap, GPUFilterType type, int progress, ArrayList<Bean_Myadjust> l) {
                got[0] = bitmap;
                got[1] = type;
                got[2] = progress;
                got[3] = l;
            }

            public void setGputype(GPUFilterType type) {
            }
        };
        new FilterTask(GPUFilterType.PIXEL_P2, list, RuntimeEnvironment.getApplication(), null, src, dialog, 70).execute();
        long end = System.currentTimeMillis() + 5000;
        while (!hidden[0] && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.yield();
        }
        assertTrue(hidden[0]);
        Bitmap out = (Bitmap) got[0];
        assertNotNull(out);
        assertEquals(GPUFilterType.PIXEL_P2, got[1]);
        assertEquals(70, got[2]);
        assertSame(list, got[3]);
        assertEquals(190, Color.red(out.getPixel(0, 0)));
        // The source is not changed, so the next run starts from it again.
        assertEquals(150, Color.red(src.getPixel(0, 0)));
    }

    @Test
    public void eachAdjustmentChangesThePixels() {
        Bitmap src = picture();
        // Untouched, or back at the start value: the same pixels.
        ArrayList<Bean_Myadjust> none = untouched();
        none.get(FilterTask.CONTRAST).setProgress(0);
        assertEquals(src.getPixel(3, 3), FilterTask.adjust(src, none).getPixel(3, 3));

        int[] v = at(src, FilterTask.BRIGHTNESS, -50, 0, 0);
        assertEquals(110, v[0]);
        v = at(src, FilterTask.CONTRAST, 50, 0, 0);
        assertEquals(161, v[0]);
        assertEquals(86, v[1]);
        v = at(src, FilterTask.WARMTH, 100, 0, 0);
        assertEquals(180, v[0]);
        assertEquals(50, v[2]);
        v = at(src, FilterTask.SATURATION, -100, 0, 0);
        assertEquals(v[0], v[1]);
        assertEquals(v[1], v[2]);
        // Highlights touch only the light half.
        assertEquals(150, at(src, FilterTask.HIGHLIGHTS, 100, 0, 0)[0]);
        assertTrue(at(src, FilterTask.HIGHLIGHTS, 100, 15, 0)[0] > 200);
        // Sharpen raises the step at the edge, leaves flat parts.
        assertTrue(at(src, FilterTask.SHARPEN, 100, 10, 3)[0] < 150);
        assertTrue(at(src, FilterTask.SHARPEN, 100, 11, 3)[0] > 200);
        assertEquals(150, at(src, FilterTask.SHARPEN, 100, 3, 3)[0]);
        // Vignette darkens the corners, not the middle.
        assertTrue(at(src, FilterTask.VIGNETTE, 100, 0, 0)[0] < 20);
        assertEquals(150, at(src, FilterTask.VIGNETTE, 100, 10, 10)[0]);
        assertEquals(200, at(src, FilterTask.RED, 50, 0, 0)[0]);
        assertEquals(150, at(src, FilterTask.GREEN, 50, 0, 0)[1]);
        assertEquals(130, at(src, FilterTask.BLUE, 50, 0, 0)[2]);
    }
}
