package com.prinetro.grid.photo.editor.lab.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;

import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.application.BaseApplication;
import com.prinetro.grid.photo.editor.lab.storage.swap.SwapBitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The collage editor: two picked photos are laid out in a template, and share hands the rendered
 * collage (both photos in it) to the share screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CallageImageDrawActivityTest {

    @Test
    public void pickedPhotosAreRenderedIntoTheSharedCollage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        ArrayList<String> paths = new ArrayList<>();
        CallageSelectImageActivity.uriList.clear();
        int[] colours = {Color.RED, Color.BLUE};
        for (int i = 0; i < colours.length; i++) {
            File file = new File(app.getCacheDir(), "photo" + i + ".png");
            Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colours[i]);
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            paths.add(file.getPath());
            CallageSelectImageActivity.uriList.add(Uri.fromFile(file));
        }
        Intent intent = new Intent(app, CallageImageDrawActivity.class)
                .putExtra("isMore", "Yes").putExtra("isFrame", "No")
                .putExtra(BaseApplication.isdiy, false)
                .putStringArrayListExtra("uris", paths);
        CallageImageDrawActivity activity =
                Robolectric.buildActivity(CallageImageDrawActivity.class, intent).setup().get();
        SwapBitmap.swapIn = null;

        // The photos are decoded on worker threads and laid out from the main looper.
        for (int i = 0; i < 40; i++) {
            SystemClock.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        activity.findViewById(R.id.btn_share).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null && !WonderShareCallageActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(next);
        Bitmap collage = SwapBitmap.swapIn;
        assertNotNull(collage);
        boolean red = false, blue = false;
        for (int y = 0; y < collage.getHeight(); y += 8) {
            for (int x = 0; x < collage.getWidth(); x += 8) {
                int c = collage.getPixel(x, y);
                red |= c == Color.RED;
                blue |= c == Color.BLUE;
            }
        }
        assertTrue("red photo in the collage", red);
        assertTrue("blue photo in the collage", blue);
    }
}
