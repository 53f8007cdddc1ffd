/*
 * Checks that the share screen writes the handed-over bitmap into `AppPaths.APPDIR` and that back
 * then finishes it. The picture and the format choice reach the screen only through the static
 * fields `SwapBitmap.swapIn` and `CallageImageDrawActivity.ispng`, so both are set before each
 * activity is built. The test then polls the folder until a new file shows up. The PNG copy is
 * compared exactly, including a half-transparent pixel. The JPEG copy is compared within a
 * tolerance and must come back opaque.
 */
package com.prinetro.grid.photo.editor.lab.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;

import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.storage.recycle.file.saver.AppPaths;
import com.prinetro.grid.photo.editor.lab.storage.swap.SwapBitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** The share screen saves the handed-over picture as PNG or JPEG (ispng), and back closes it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WonderShareCallageActivityTest {

    @Test
    public void saveWritesPictureInChosenFormat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted on the shadow application, so both saves below run with the storage write
        // permission in place.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Bitmap src = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.rgb(200, 30, 40));
        // The single half-transparent corner pixel tells the formats apart: PNG keeps its alpha of
        // 0x80, while JPEG has no alpha channel and decodes it as 255.
        src.setPixel(0, 0, Color.argb(0x80, 0, 0, 255));

        File png = saveWith(src, true);
        assertTrue(png.getName(), png.getName().endsWith(".png"));
        Bitmap p = BitmapFactory.decodeFile(png.getPath());
        assertEquals(8, p.getWidth());
        // Pixel (5,5) is away from the altered corner, and PNG is lossless, so the colour must
        // match exactly.
        assertEquals(Color.rgb(200, 30, 40), p.getPixel(5, 5));
        assertEquals(0x80, Color.alpha(p.getPixel(0, 0)));

        File jpg = saveWith(src, false);
        assertTrue(jpg.getName(), jpg.getName().endsWith(".jpg"));
        Bitmap j = BitmapFactory.decodeFile(jpg.getPath());
        assertEquals(8, j.getHeight());
        int c = j.getPixel(5, 5);
        assertEquals(255, Color.alpha(j.getPixel(0, 0)));
        // JPEG is lossy, so red and green only have to land within 12 of 200 and 30.
        assertTrue(Math.abs(Color.red(c) - 200) < 12 && Math.abs(Color.green(c) - 30) < 12);
    }

    /**
     * Sets the two statics, builds the screen, counts the folder's files, then clicks save. It
     * then polls up to 250 times, 20 ms apart (about 5 s), idling the main looper each pass so
     * posted work can run. Once the count grows, it takes the newest file, presses back and
     * returns that file.
     */
    private File saveWith(Bitmap src, boolean ispng) throws Exception {
        SwapBitmap.swapIn = src;
        CallageImageDrawActivity.ispng = ispng;
        WonderShareCallageActivity activity = Robolectric.buildActivity(WonderShareCallageActivity.class).setup().get();
        File dir = new File(AppPaths.APPDIR);
        // A missing folder counts as 0 files; `listFiles` can also return null, which the loop
        // checks before using the array.
        int before = dir.exists() ? dir.listFiles().length : 0;
        activity.findViewById(R.id.btn_save).performClick();
        File saved = null;
        for (int i = 0; i < 250 && saved == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            File[] files = dir.listFiles();
            if (files != null && files.length > before) {
                for (File f : files) {
                    // The PNG from the first call is still in the folder during the second call,
                    // so the newest file is taken by `lastModified`; with `>=`, a tie goes to the
                    // later entry in the array.
                    if (saved == null || f.lastModified() >= saved.lastModified()) {
                        saved = f;
                    }
                }
            }
        }
        assertNotNull("nothing saved in " + dir, saved);
        // Back must close the screen after the save for the helper to return.
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
        return saved;
    }
}
