/*
 * Checks the picture loading and cropping helpers: SampleBitmapCrop.CropItemImage limits the
 * longer side of a decoded picture, AsyncBitmapCropper does that work in the background and
 * reports through BitmapCropCallback, and BitmapCropUtil crops and scales bitmaps already in
 * memory. Source pictures are solid red PNGs written to the app's cache folder and passed as file
 * Uris.
 */
package com.prinetro.grid.photo.editor.lab.storage.recycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.prinetro.grid.photo.editor.lab.CRFEVFDS.utils.SampleBitmapCrop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapCropTaskTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * PNG keeps every pixel, so the decoded picture is exactly red.
     */
    private Uri writePng(String name, int w, int h) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        File f = new File(context.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(f);
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return Uri.fromFile(f);
    }

    private static Bitmap[] runTask(Context context, Uri uri, int size) throws Exception {
        // One-element arrays let the anonymous callback hand its result back to this method.
        final Bitmap[] result = new Bitmap[1];
        final boolean[] called = new boolean[1];
        AsyncBitmapCropper.asyncBitmapCrop(context, uri, size, new BitmapCropCallback() {
            @Override
            public void onBitmapCropFinish(Bitmap bitmap) {
                result[0] = bitmap;
                called[0] = true;
            }
        });
        // Waits up to 250 rounds of 20 ms, 5 seconds in all, idling the main looper each round so
        // a callback posted there can run.
        for (int i = 0; i < 250 && !called[0]; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("the crop listener is always called", called[0]);
        return result;
    }

    @Test
    public void decodesNoLongerThanTheSizeAsked() throws Exception {
        Uri big = writePng("crop_big.png", 1000, 600);
        // Sampled by 2 (500x300), then scaled to 300 on the longer side.
        Bitmap b = SampleBitmapCrop.CropItemImage(context, big, 300);
        // Scaling 500 by 300 by 300/500 gives 300 by 180.
        assertEquals(300, b.getWidth());
        assertEquals(180, b.getHeight());
        // (150,90) is the middle of the result.
        assertEquals(Color.RED, b.getPixel(150, 90));
        // A picture smaller than the size keeps its own size.
        Bitmap same = SampleBitmapCrop.CropItemImage(context, big, 2000);
        assertEquals(1000, same.getWidth());
        assertEquals(600, same.getHeight());
        // Portrait: the height is the side limited.
        Bitmap tall = SampleBitmapCrop.CropItemImage(context, writePng("crop_tall.png", 400, 1000), 250);
        // 1000 high down to 250 is a factor of 4, so 400 wide becomes 100.
        assertEquals(100, tall.getWidth());
        assertEquals(250, tall.getHeight());
    }

    @Test
    public void theTaskAnswersOnTheMainThreadWithTheBitmapOrWithNull() throws Exception {
        // An 800 px square asked for 200 comes back as 200 by 200.
        Bitmap b = runTask(context, writePng("crop_task.png", 800, 800), 200)[0];
        assertNotNull(b);
        assertEquals(200, b.getWidth());
        assertEquals(200, b.getHeight());
        // A picture that cannot be read still ends the wait, with null.
        assertNull(runTask(context, Uri.fromFile(new File(context.getCacheDir(), "missing.png")), 200)[0]);
        // A null Uri also ends the wait with a null bitmap instead of no call.
        assertNull(runTask(context, null, 200)[0]);
    }

    @Test
    public void centreCropKeepsTheMiddleOfThePicture() {
        // Left third red, middle third green, right third blue.
        Bitmap src = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            int c = x < 100 ? Color.RED : x < 200 ? Color.GREEN : Color.BLUE;
            for (int y = 0; y < 100; y++) {
                src.setPixel(x, y, c);
            }
        }
        // Scaling 300 by 100 to fill 50 high gives 150 by 50; cutting the middle 50 columns keeps
        // only the green third, so pixels near both edges are green.
        Bitmap square = BitmapCropUtil.cropCenterScaleBitmap(src, 50, 50);
        assertEquals(50, square.getWidth());
        assertEquals(50, square.getHeight());
        assertEquals(Color.GREEN, square.getPixel(2, 25));
        assertEquals(Color.GREEN, square.getPixel(47, 25));
        assertNull(BitmapCropUtil.cropCenterScaleBitmap(null, 50, 50));
        // -1 follows the source's ratio: 200 high gives 600 wide.
        Bitmap real = BitmapCropUtil.realCropFromBitmap(src, -1, 200);
        assertEquals(600, real.getWidth());
        assertEquals(200, real.getHeight());
        // The source is still usable after both calls, so neither helper recycled the bitmap it
        // was given.
        assertTrue(!src.isRecycled());
    }
}
