/*
 * Builds a 100 by 40 bitmap split at column 50 into black and white, blurs it at radius 10 into a
 * new bitmap and at radius 4 in place, and checks grey values near the split, exact values far
 * from it, full alpha, and null results for a zero radius or a null source.
 */
package com.prinetro.grid.photo.editor.lab.newsticker.instafilter.lib.filter.cpu.normal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The CPU blur spreads a hard edge over the radius, leaves flat parts alone, and blurs in place
 * only when it may.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FastBlurFilterTest {

    private static Bitmap halfBlackHalfWhite() {
        Bitmap b = Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.BLACK);
        Paint p = new Paint();
        p.setColor(Color.WHITE);
        // The rectangle covers columns 50 to 99, so column 49 is the last black one and column 50
        // the first white one.
        c.drawRect(50, 0, 100, 40, p);
        return b;
    }

    @Test
    public void blurSpreadsTheEdge() {
        Bitmap src = halfBlackHalfWhite();
        Bitmap out = FastBlurFilter.blur(src, 10, false);
        assertNotSame(src, out);
        // The source is untouched.
        assertEquals(Color.WHITE, src.getPixel(50, 20));
        int left = Color.red(out.getPixel(47, 20));
        int right = Color.red(out.getPixel(52, 20));
        // Columns 47 and 52 sit within three pixels of the split, well inside radius 10, so each
        // mixes both halves; the ranges keep the left pixel below mid-grey 128 and the right one
        // above it.
        assertTrue("left of the edge turns grey: " + left, left > 40 && left < 128);
        assertTrue("right of the edge turns grey: " + right, right > 128 && right < 215);
        // Far from the edge nothing changes.
        assertEquals(0, Color.red(out.getPixel(2, 20)));
        assertEquals(255, Color.red(out.getPixel(97, 20)));
        assertEquals(255, Color.alpha(out.getPixel(47, 20)));

        Bitmap same = FastBlurFilter.blur(src, 4, true);
        assertSame(src, same);
        // Column 49 was pure black before the call, so a red value above zero shows the source
        // bitmap itself was rewritten.
        assertTrue(Color.red(src.getPixel(49, 20)) > 0);

        assertNull(FastBlurFilter.blur(src, 0, false));
        assertNull(FastBlurFilter.blur(null, 5, false));
    }
}
