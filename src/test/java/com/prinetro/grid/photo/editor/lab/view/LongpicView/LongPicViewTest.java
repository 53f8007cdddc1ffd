/*
 * Checks that LongPicView loads photos from file URIs, stacks them in list order scaled to its
 * width, puts white borders round them when switched on, and after reset() draws the order found
 * in getBitmaps(). PNGs are written to the cache, the test waits for the loadover callback, then
 * renders by measure, layout and draw.
 */
package com.prinetro.grid.photo.editor.lab.view.LongpicView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The long picture: the photos stacked in order at the view's width (with a white border when
 * switched on), and the order the menu leaves in getBitmaps() is what gets drawn.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LongPicViewTest {
    /**
     * A real started activity gives the view its context and the cache directory for the PNGs.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private Uri png(String name, int w, int h, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = new File(activity.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(f);
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return Uri.fromFile(f);
    }

    /**
     * Polls up to 250 times, 20 ms apart (about 5 s), idling the looper so a callback posted to
     * the main thread can run. It fails if the flag never gets set.
     */
    private static void waitFor(boolean[] flag) throws Exception {
        for (int i = 0; i < 250 && !flag[0]; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(flag[0]);
    }

    /**
     * The width is fixed at 200 and the height is left unspecified, so the view picks its own
     * height; the bitmap is made that tall.
     */
    private static Bitmap render(LongPicView view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 200, view.getMeasuredHeight());
        Bitmap out = Bitmap.createBitmap(200, view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(out));
        return out;
    }

    @Test
    public void photosAreStackedInTheListOrder() throws Exception {
        LongPicView view = new LongPicView(activity);
        final boolean[] loaded = {false};
        view.setLoad(new LongPicView.onLoad() {
            @Override
            public void loadover() {
                loaded[0] = true;
            }
        });
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(png("long_red.png", 100, 50, Color.RED));
        uris.add(png("long_blue.png", 100, 200, Color.BLUE));
        view.setUriList(uris);
        waitFor(loaded);
        assertEquals(2, view.getBitmaps().size());
        assertEquals(uris.get(0), view.getBitmaps().get(0).getUri());

        Bitmap shot = render(view);
        // Scaled to a width of 200: 100x50 becomes 200x100, and 100x200 becomes 200x400, for a
        // total of 500.
        assertEquals(100 + 400, shot.getHeight());
        assertEquals(Color.RED, shot.getPixel(100, 50));
        assertEquals(Color.BLUE, shot.getPixel(100, 150));

        view.setIsaddframer();
        shot = render(view);
        // With the border, content is 200-16=184 wide, a scale of 1.84. That gives heights of 92
        // and 368, plus three 8 px strips, for 484. Row 104 lies in the strip between the photos
        // (100..108).
        assertEquals(8 + 92 + 8 + 368 + 8, shot.getHeight());
        assertEquals(Color.WHITE, shot.getPixel(2, 50));
        assertEquals(Color.WHITE, shot.getPixel(100, 104));
        // A second call turns the border off again.
        view.setIsaddframer();

        // the menu reorders the shared list, then asks for a redraw
        Collections.reverse(view.getBitmaps());
        view.reset();
        shot = render(view);
        assertEquals(Color.BLUE, shot.getPixel(100, 50));
        assertEquals(Color.RED, shot.getPixel(100, 450));
    }
}
