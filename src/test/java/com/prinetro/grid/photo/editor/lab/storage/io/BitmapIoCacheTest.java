/*
 * Exercises BitmapIoCache's static store under three kinds of key: a pixel copy stored and read by
 * name (putRGB and getBitmapFromRGB), a JPEG file in the app's cache folder (putJPG, getBitmap and
 * remove), and a full-size file with a smaller copy in a second folder (putBitmapToPath and
 * putBitmapToSmallPath). None of these methods takes a context, so setUp first points
 * BaseApplication.context at the test application. Results are read back through the same class or
 * by decoding the written files directly.
 */
package com.prinetro.grid.photo.editor.lab.storage.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.prinetro.grid.photo.editor.lab.application.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapIoCacheTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        BaseApplication.context = context;
    }

    /**
     * Decodes a written file without going through the cache, and closes the stream even when
     * decoding throws.
     */
    private static Bitmap decode(File f) throws Exception {
        FileInputStream in = new FileInputStream(f);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }

    @Test
    public void rgbKeepsEveryPixelAndAlpha() {
        // Pixels left unset are fully transparent in a new ARGB_8888 bitmap and (1,0) is set
        // transparent on purpose, so the pixel-by-pixel check below also covers alpha.
        Bitmap src = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        src.setPixel(0, 0, Color.argb(255, 10, 20, 30));
        src.setPixel(1, 0, Color.argb(0, 0, 0, 0));
        src.setPixel(2, 1, Color.argb(255, 250, 0, 5));
        BitmapIoCache.putRGB("fotocollagepic_adjust.jpg", src);

        Bitmap back = BitmapIoCache.getBitmapFromRGB("fotocollagepic_adjust.jpg");
        assertEquals(3, back.getWidth());
        assertEquals(2, back.getHeight());
        for (int x = 0; x < 3; x++) {
            for (int y = 0; y < 2; y++) {
                assertEquals(src.getPixel(x, y), back.getPixel(x, y));
            }
        }
        // A later put under the same key replaces the picture (the crop screens' hand-over).
        BitmapIoCache.putRGB("fotocollagepic_adjust.jpg", Bitmap.createBitmap(5, 4, Bitmap.Config.RGB_565));
        assertEquals(5, BitmapIoCache.getBitmapFromRGB("fotocollagepic_adjust.jpg").getWidth());
        // A key never stored reads back as null rather than throwing.
        assertNull(BitmapIoCache.getBitmapFromRGB("never_put"));
    }

    @Test
    public void jpgLivesInTheCacheFolderUntilRemoved() {
        Bitmap src = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.BLUE);
        // putJPG returns the absolute path of the file it wrote.
        String path = BitmapIoCache.putJPG("bg_image_blur_cache1.jpg", src);
        assertTrue(path.startsWith(context.getCacheDir().getAbsolutePath()));
        assertTrue(new File(path).isFile());

        Bitmap back = BitmapIoCache.getBitmap("bg_image_blur_cache1.jpg");
        assertEquals(40, back.getWidth());
        assertEquals(30, back.getHeight());
        assertNull(BitmapIoCache.getBitmap(null));

        BitmapIoCache.remove("bg_image_blur_cache1.jpg");
        // remove deletes the file itself, so a later getBitmap under that key finds nothing.
        assertFalse(new File(path).exists());
        assertNull(BitmapIoCache.getBitmap("bg_image_blur_cache1.jpg"));
    }

    @Test
    public void diyStickersGetAThumbnailInTheSmallFolder() throws Exception {
        File full = new File(context.getFilesDir(), "app/.diysticker/diy_1.png");
        File small = new File(context.getFilesDir(), "app/.diysticker_small/diy_1.png");
        // The small path comes first and the full path second; an 800 by 400 picture is saved
        // whole and as a thumbnail a quarter as wide.
        BitmapIoCache.putBitmapToPath(small.getPath(), full.getPath(), Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888));
        assertEquals(800, decode(full).getWidth());
        assertEquals(200, decode(small).getWidth());

        // Rebuilding thumbnails from the saved full-size file lands in the same place.
        assertTrue(small.delete());
        // Given only the full-size path, the thumbnail goes to the matching file in the
        // .diysticker_small folder at 200 by 100, keeping the 2:1 shape.
        BitmapIoCache.putBitmapToSmallPath(full.getPath());
        Bitmap thumb = decode(small);
        assertNotNull(thumb);
        assertEquals(200, thumb.getWidth());
        assertEquals(100, thumb.getHeight());
    }
}
