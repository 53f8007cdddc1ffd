package com.prinetro.grid.photo.editor.lab.activitylongimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.prinetro.grid.photo.editor.lab.storage.recycle.file.saver.AppPaths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

/**
 * The poster editor shows one picked photo per row in the chosen template; a tapped photo can be
 * replaced from the picker or cropped, and Save stacks all rows into one picture and opens the
 * share screen with its path.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PosterDraw1ActivityTest {
    private Application app;
    private final ArrayList<String> paths = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        paths.add(photo("p0.png", Color.RED));
        paths.add(photo("p1.png", Color.BLUE));
    }

    @Test
    public void replacedAndCroppedPhotosAreInTheSavedPoster() throws Exception {
        String green = photo("p2.png", Color.GREEN);
        String yellow = photo("p3.png", Color.YELLOW);
        PosterDraw1Activity activity = start(2);
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        assertEquals(2, list.getAdapter().getItemCount());

        // Row 1: Replace, the picker gives the green photo.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_image_pic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_tihuan).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).getNextStartedActivity(); // off the list, so that Save's poll sees only the share screen
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(green))));
        assertEquals(green, paths.get(1));
        shadowOf(Looper.getMainLooper()).idle();

        // Row 0: Crop opens the crop screen on its photo; the crop (yellow) takes its place.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_image_pic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_caijian_dialog).performClick();
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).getNextStartedActivity();
        assertEquals(ClipImageActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(Uri.fromFile(new File(paths.get(0))), crop.getData());
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(yellow))));
        assertEquals(yellow, paths.get(0));

        Bitmap poster = save(activity);
        assertEquals(list.getWidth(), poster.getWidth());
        // Two rows of the same height: the photos' centres are at a quarter and three quarters.
        assertNear(Color.YELLOW, poster.getPixel(poster.getWidth() / 2, poster.getHeight() / 4));
        assertNear(Color.GREEN, poster.getPixel(poster.getWidth() / 2, poster.getHeight() * 3 / 4));
    }

    @Test
    public void everyTemplateStacksThePhotosInOrder() throws Exception {
        for (int template = 0; template < 8; template++) {
            Bitmap poster = save(start(template));
            // Down the middle column: the red photo (row 0) comes before the blue one (row 1).
            int red = -1, blue = -1;
            for (int y = 0; y < poster.getHeight(); y++) {
                int c = poster.getPixel(poster.getWidth() / 2, y);
                if (red < 0 && near(Color.RED, c)) red = y;
                if (blue < 0 && near(Color.BLUE, c)) blue = y;
            }
            assertTrue("template " + template + ": red " + red + " blue " + blue, red >= 0 && blue > red);
        }
    }

    @Test
    public void failedSaveClosesTheProgressDialog() throws Exception {
        failedSaveClosesTheProgressDialog(start(0), R.id.rl_Save);
    }

    /**
     * Save on a screen where a file stands in place of the save folder: the picture cannot be
     * written, the failure is told and the progress dialog closes.
     */
    static void failedSaveClosesTheProgressDialog(Activity activity, int save) throws Exception {
        // a file where the save folder should be: the picture cannot be written
        File dir = new File(AppPaths.APPDIR);
        deleteAll(dir);
        dir.getParentFile().mkdirs();
        assertTrue(dir.createNewFile());
        try {
            activity.findViewById(save).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
            for (int i = 0; i < 250 && ShadowToast.getLatestToast() == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(activity.getString(R.string.warning_failed_save), ShadowToast.getTextOfLatestToast());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            dir.delete();
        }
    }

    private static void deleteAll(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) deleteAll(c);
        }
        f.delete();
    }

    private PosterDraw1Activity start(int template) {
        Intent start = new Intent(app, PosterDraw1Activity.class)
                .putExtra("position", template).putStringArrayListExtra("imagePosterUri", paths);
        PosterDraw1Activity activity = Robolectric.buildActivity(PosterDraw1Activity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Save (no ad fills: the rows are captured after 800 ms), then the share screen's picture. */
    private static Bitmap save(PosterDraw1Activity activity) throws Exception {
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
        return BitmapFactory.decodeFile(next.getStringExtra("sharePath"));
    }

    private String photo(String name, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = new File(app.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(f);
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return f.getPath();
    }

    private static boolean near(int want, int got) {
        return Math.abs(Color.red(want) - Color.red(got)) < 12
                && Math.abs(Color.green(want) - Color.green(got)) < 12
                && Math.abs(Color.blue(want) - Color.blue(got)) < 12;
    }

    private static void assertNear(int want, int got) {
        assertTrue(Integer.toHexString(got), near(want, got));
    }
}
