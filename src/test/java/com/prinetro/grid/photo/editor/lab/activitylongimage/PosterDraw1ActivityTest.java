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

import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.grid.photo.editor.lab.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

/**
 * The poster editor shows one picked photo per row; a tapped photo can be replaced from the
 * picker, and Save stacks all rows into one picture and opens the share screen with its path.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PosterDraw1ActivityTest {

    @Test
    public void replacedPhotoIsInTheSavedPoster() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo(app, "p0.png", Color.RED));
        paths.add(photo(app, "p1.png", Color.BLUE));
        String green = photo(app, "p2.png", Color.GREEN);
        Intent start = new Intent(app, PosterDraw1Activity.class)
                .putExtra("position", 2).putStringArrayListExtra("imagePosterUri", paths);
        PosterDraw1Activity activity = Robolectric.buildActivity(PosterDraw1Activity.class, start).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getItemCount());

        // Tap row 1's photo, Replace, pick the green photo.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_image_pic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_tihuan).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(green))));
        assertEquals(green, paths.get(1));

        // Save: no ad fills, the rows are captured after 800 ms.
        activity.findViewById(R.id.rl_Save).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        Intent next = null;
        for (int i = 0; i < 250 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull("no share screen", next);
        assertEquals(ShareEndActivity.class.getName(), next.getComponent().getClassName());
        Bitmap poster = BitmapFactory.decodeFile(next.getStringExtra("sharePath"));
        assertEquals(list.getWidth(), poster.getWidth());
        // Two rows of the same height: the photos' centres are at a quarter and three quarters.
        assertNear(Color.RED, poster.getPixel(poster.getWidth() / 2, poster.getHeight() / 4));
        assertNear(Color.GREEN, poster.getPixel(poster.getWidth() / 2, poster.getHeight() * 3 / 4));
    }

    private static String photo(Application app, String name, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = new File(app.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(f);
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return f.getPath();
    }

    private static void assertNear(int want, int got) {
        assertTrue(Integer.toHexString(got), Math.abs(Color.red(want) - Color.red(got)) < 12
                && Math.abs(Color.green(want) - Color.green(got)) < 12
                && Math.abs(Color.blue(want) - Color.blue(got)) < 12);
    }
}
