/*
 * Drives the sticker-making screen end to end with native graphics. It writes a solid red 300 x
 * 240 PNG to the cache and opens the screen with that file's URI. It then taps the shape button,
 * picks the second shape, taps cut-out and waits for the screen to finish. It checks result code
 * 4098, the single name and resource left in StickerSwap, and the saved file under a diy folder.
 * It also compares the saved PNG with the shape asset on a 10 x 10 sample grid; between steps, run
 * pumps the main looper with real sleeps so background work can post back.
 */
package com.prinetro.grid.photo.editor.lab.newsticker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.newsticker.resources.res.StickerRes;
import com.prinetro.grid.photo.editor.lab.newsticker.util.StickerSwap;
import com.prinetro.grid.photo.editor.lab.storage.recycle.ImageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The picker's "make a sticker" screen: a photo cut out through a shape picked in the shape strip
 * is saved as a PNG and handed back (result 4098, StickerSwap) as a DIY sticker.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConstructNewSticActivityTest {

    /**
     * Each round sleeps 20 ms of real time so worker threads can progress, then runs main-looper
     * tasks due within the next 100 ms of looper time; five rounds thus cover about 100 ms real
     * and 500 ms looper time.
     */
    private static void run(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void photoCutThroughAShapeIsHandedBackAsASticker() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both storage permissions are granted before the screen is built, since it reads the
        // photo and the saved sticker ends up on storage.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        File photo = new File(app.getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 240, Bitmap.Config.ARGB_8888);
        // One solid colour lets every opaque pixel of the result be compared with Color.RED
        // exactly.
        bitmap.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(photo);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Reset so the map read after the cut-out holds only what this screen stored.
        StickerSwap.resMap = null;

        // The photo reaches the screen as a URI string under the extra key "uri".
        Intent intent = new Intent(app, ConstructNewSticActivity.class)
                .putExtra("uri", Uri.fromFile(photo).toString());
        ConstructNewSticActivity activity =
                Robolectric.buildActivity(ConstructNewSticActivity.class, intent).setup().get();
        // Ten rounds, about 200 ms real and 1 s of looper time, let the screen load the photo
        // before any button is tapped.
        run(10);

        activity.findViewById(R.id.btn_shape).performClick();
        run(5);
        RecyclerView shapes = activity.findViewById(R.id.shape_list);
        // Adapter position 1 is the second shape, whose mask is the asset shape/icon/02.png read
        // below; the row must already be laid out, which the run(5) after opening the strip
        // allows.
        View second = shapes.findViewHolderForAdapterPosition(1).itemView;
        second.performClick();
        activity.findViewById(R.id.btn_cutout).performClick();
        // Polls at most 300 rounds, about 6 s of real sleep, until the screen finishes after
        // saving.
        for (int i = 0; i < 300 && !activity.isFinishing(); i++) {
            run(1);
        }

        assertEquals(4098, shadowOf(activity).getResultCode());
        assertEquals(1, StickerSwap.stringList.size());
        StickerRes res = StickerSwap.resMap.get(StickerSwap.stringList.get(0));
        File saved = new File(res.getImageFileName());
        // The path is the assert message, so a failure shows where the file went.
        assertTrue(saved.getPath(), saved.getParent().endsWith("/diy") && saved.exists());

        // The saved sticker is the photo where the picked shape (asset of item 2) is opaque,
        // transparent elsewhere.
        Bitmap sticker = BitmapFactory.decodeFile(saved.getPath());
        Bitmap mask = ImageUtils.getImageFromAssetsFile(app.getResources(), "shape/icon/02.png");
        int inside = 0, outside = 0;
        // Samples a 10 x 10 grid at 5, 15, ..., 95 percent of each image's width and height, so
        // mask and sticker are compared at the same relative spot whatever their pixel sizes; e.g.
        // x 45 on a 300 px wide sticker is pixel 135.
        for (int y = 5; y < 100; y += 10) {
            for (int x = 5; x < 100; x += 10) {
                int m = Color.alpha(mask.getPixel(x * mask.getWidth() / 100, y * mask.getHeight() / 100));
                int c = sticker.getPixel(x * sticker.getWidth() / 100, y * sticker.getHeight() / 100);
                // Only fully opaque or fully clear mask samples are checked; edge samples with
                // partial alpha are skipped.
                if (m == 255) {
                    assertEquals(Color.RED, c);
                    inside++;
                } else if (m == 0) {
                    assertEquals(0, Color.alpha(c));
                    outside++;
                }
            }
        }
        // More than ten samples on each side are required, so a shape covering nearly all or
        // nearly none of the photo fails.
        assertTrue(inside > 10 && outside > 10);
    }
}
