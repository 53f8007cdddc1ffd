/*
 * Runs the cut-out screen DiyConstructStickerActivity with native graphics on a 400×300 PNG whose
 * left half is red and right half blue. After the layout settles, the test reads the photo's
 * on-screen corners from the BaseMatrixImageView. It then traces a closed triangle inside the left
 * half with touch events, presses the cut button and waits for the screen to finish. The result
 * must carry REQUESETIMG and the path of a saved PNG that has a thumbnail. That PNG's pixels must
 * include red, contain no blue, and be transparent outside the outline.
 */
package com.prinetro.grid.photo.editor.lab.stickers.diy_sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.stickers.diy_sticker.view.BaseMatrixImageView;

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
 * The DIY cut-out screen: a triangle traced by a finger on the left (red) half of a red/blue
 * photo is saved as a PNG (full size and thumbnail) and its path handed back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiyConstructStickerActivityTest {

    /**
     * Each round sleeps 20 ms of real time, then runs the main-looper tasks due within the next
     * 100 ms. This lets background work post back and delayed messages fire.
     */
    private static void run(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Dispatches a single-pointer event with both of its times at 0, and recycles the event after
     * dispatch since obtain() takes it from a pool.
     */
    private static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void tracedOutlineIsSavedAsASticker() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both storage permissions are granted up front, so the screen can read the photo and
        // write the sticker without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        File photo = new File(app.getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        // The rectangle covers x 0 to 200 of the 400-pixel width, so exactly the left half is red
        // and the right half stays blue.
        new Canvas(bitmap).drawRect(0, 0, 200, 300, paint);
        FileOutputStream out = new FileOutputStream(photo);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        Intent intent = new Intent(app, DiyConstructStickerActivity.class)
                .putExtra("uri", Uri.fromFile(photo).toString());
        DiyConstructStickerActivity activity =
                Robolectric.buildActivity(DiyConstructStickerActivity.class, intent).setup().get();
        // Ten rounds, about 200 ms of sleep, give the photo time to load and the layout time to
        // settle before drawing.
        run(10);
        View root = activity.getWindow().getDecorView();
        // A draw pass into a scratch bitmap the size of the window runs before the corner points
        // are read.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));

        // Photo corners on screen, then a triangle inside its left half.
        float[] c = ((BaseMatrixImageView) activity.findViewById(R.id.img_edit)).getNewmaxPoints();
        // c[0], c[1] is the photo's top-left corner on screen and c[2], c[3] its bottom-right, so
        // w and h are its displayed width and height.
        float w = c[2] - c[0], h = c[3] - c[1];
        // All x fractions lie between 0.1 and 0.45 of the width, left of the red/blue border at
        // 0.5. For example, with w = 400 the triangle spans x from 40 to 180 past the left edge.
        // The fourth point repeats the first to close the outline.
        float[][] points = {{c[0] + 0.1f * w, c[1] + 0.8f * h}, {c[0] + 0.45f * w, c[1] + 0.8f * h},
                {c[0] + 0.275f * w, c[1] + 0.2f * h}, {c[0] + 0.1f * w, c[1] + 0.8f * h}};
        View layout = activity.findViewById(R.id.layout_cutout_new);
        touch(layout, MotionEvent.ACTION_DOWN, points[0][0], points[0][1]);
        for (int i = 1; i < points.length; i++) {
            // Each edge is split into ten steps, t = 0.1 to 1.0, so 30 MOVE events trace the three
            // edges. The last step of each edge lands exactly on its end point.
            for (int s = 1; s <= 10; s++) {
                float t = s / 10f;
                touch(layout, MotionEvent.ACTION_MOVE, points[i - 1][0] + (points[i][0] - points[i - 1][0]) * t,
                        points[i - 1][1] + (points[i][1] - points[i - 1][1]) * t);
            }
        }
        touch(layout, MotionEvent.ACTION_UP, points[0][0], points[0][1]);
        activity.findViewById(R.id.btn_cutout).performClick();
        // Up to 300 rounds, at least 6 s of sleep, are allowed for the save to end and the screen
        // to finish.
        for (int i = 0; i < 300 && !activity.isFinishing(); i++) {
            run(1);
        }

        assertEquals(DiyConstructStickerActivity.REQUESETIMG, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra("data");
        // The path doubles as the failure message, so a wrong path shows up in the report.
        assertTrue(path, path.contains("/.diysticker/diy_") && new File(path).exists());
        // The thumbnail has the same file name, under .diysticker_small instead of .diysticker.
        assertTrue(new File(path.replace("/.diysticker/", "/.diysticker_small/")).exists());
        Bitmap sticker = BitmapFactory.decodeFile(path);
        boolean red = false, blue = false;
        // Every second pixel in each direction is sampled, which is enough to hit both colour
        // areas if they are present.
        for (int y = 0; y < sticker.getHeight(); y += 2) {
            for (int x = 0; x < sticker.getWidth(); x += 2) {
                red |= sticker.getPixel(x, y) == Color.RED;
                // Any pixel with a nonzero blue channel counts, not only pure blue.
                blue |= Color.blue(sticker.getPixel(x, y)) > 0;
            }
        }
        assertTrue("the traced part of the photo", red);
        assertFalse("nothing of the right half", blue);
        // Pixel (1,1) at the image corner lies outside the traced triangle, so it must be fully
        // transparent.
        assertEquals("outside the outline", 0, Color.alpha(sticker.getPixel(1, 1)));
    }
}
