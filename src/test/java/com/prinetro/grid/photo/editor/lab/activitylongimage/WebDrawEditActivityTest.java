/*
 * The capture reaches WebDrawEditActivity through the static SwapBitmap.bitmapin field, which must
 * be set before the activity is built. The test then saves, shares, crops and saves again.
 * saveAndDecode clicks iv_baocun_ss and polls for the ShareEndActivity intent, which must name an
 * existing .jpg file. The file is decoded so sizes and colours can be compared. The second test
 * hands the activity and its save button id to PosterDraw1ActivityTest's shared failure helper.
 */
package com.prinetro.grid.photo.editor.lab.activitylongimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.storage.swap.SwapBitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The web capture preview saves the capture (no ad fills, so at once) and opens the share screen
 * with the saved path, shares it as an image, and after a crop saves the cropped picture instead.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebDrawEditActivityTest {

    @Test
    public void saveOpensShareEndWithThePictureAndACropReplacesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted so the save path runs with storage permission already held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Bitmap page = Bitmap.createBitmap(60, 120, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.RED);
        // Set before buildActivity because setup() runs onCreate right away.
        SwapBitmap.bitmapin = page;
        WebDrawEditActivity activity = Robolectric.buildActivity(WebDrawEditActivity.class).setup().get();

        Bitmap saved = saveAndDecode(activity);
        assertEquals(60, saved.getWidth());
        assertEquals(120, saved.getHeight());
        // JPEG is lossy, so colour is compared within assertNear's tolerance rather than exactly.
        assertNear(Color.RED, saved.getPixel(30, 60));

        // Share sends the capture as an image.
        activity.findViewById(R.id.ll_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Crop: the capture goes to the crop screen (request 50); its result is what is saved next.
        activity.findViewById(R.id.ll_caijian).performClick();
        // Crop is started for a result; its intent is kept to hand the result back to the activity
        // below.
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).getNextStartedActivity(); // off the list, so that Save's poll sees only the share screen
        assertEquals(ClipImageActivity.class.getName(), crop.getComponent().getClassName());
        Bitmap part = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        part.eraseColor(Color.BLUE);
        File cropped = new File(app.getCacheDir(), "webcrop.png");
        FileOutputStream out = new FileOutputStream(cropped);
        part.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Plays the crop screen's reply: a file URI to a 40 by 30 blue PNG.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(cropped)));

        saved = saveAndDecode(activity);
        // The size changes from 60 by 120 to the crop's 40 by 30, showing the second save wrote
        // the returned picture and not the first capture.
        assertEquals(40, saved.getWidth());
        assertEquals(30, saved.getHeight());
        assertNear(Color.BLUE, saved.getPixel(20, 15));
    }

    @Test
    public void failedSaveClosesTheProgressDialog() throws Exception {
        WebDrawEditActivity activity = Robolectric.buildActivity(WebDrawEditActivity.class).setup().get();
        PosterDraw1ActivityTest.failedSaveClosesTheProgressDialog(activity, R.id.iv_baocun_ss);
    }

    /**
     * Each call pops at most one started intent, so any intent left unread earlier would be
     * returned here instead of the share screen.
     */
    private static Bitmap saveAndDecode(WebDrawEditActivity activity) throws Exception {
        activity.findViewById(R.id.iv_baocun_ss).performClick();
        Intent next = null;
        // Up to 250 rounds of 20 ms, about 5 s of real time, idling the main looper each round.
        for (int i = 0; i < 250 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull("no share screen", next);
        assertEquals(ShareEndActivity.class.getName(), next.getComponent().getClassName());
        String path = next.getStringExtra("sharePath");
        // The path is the failure message, so a wrong extension or a missing file shows what was
        // produced.
        assertTrue(path, path.endsWith(".jpg") && new File(path).isFile());
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Each of red, green and blue must differ by under 12, and alpha is ignored. With want = red
     * (255, 0, 0), got (250, 3, 2) passes but (240, 0, 0) fails.
     */
    private static void assertNear(int want, int got) {
        assertTrue(Integer.toHexString(got), Math.abs(Color.red(want) - Color.red(got)) < 12
                && Math.abs(Color.green(want) - Color.green(got)) < 12
                && Math.abs(Color.blue(want) - Color.blue(got)) < 12);
    }
}
