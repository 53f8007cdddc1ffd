/*
 * Tests DiyStickerActivity, the sheet of saved DIY stickers, with native graphics and storage
 * permissions granted. One test writes a sticker and its thumbnail into the app's external
 * folders, then checks that the sticker is listed after the add cell and returned by its full
 * path. Another walks the add cell through ACTION_PICK and the cut-out screen, feeding each result
 * back by hand. The third drags the grid down from its top and expects the sheet to finish. The
 * helpers run the main looper, write blank PNGs and find a grid cell's icon.
 */
package com.prinetro.grid.photo.editor.lab.stickers.diy_sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.grid.photo.editor.lab.CRFEVFDS.packages.AppPackages;
import com.prinetro.grid.photo.editor.lab.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The DIY sticker sheet: saved stickers are listed after the add cell and a tapped one is handed
 * back by its full-size path; the add cell goes through the gallery to the cut-out screen and
 * hands back what that screen saved; a drag down at the top closes the sheet.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiyStickerActivityTest {

    /**
     * Each round sleeps 20 ms, then runs the main-looper tasks due within the next 100 ms. This
     * gives background loading a chance to post back.
     */
    private static void run(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Creates the parent folders first, writes a blank 40×40 ARGB PNG, and returns the same file
     * so callers can keep its path.
     */
    private static File png(File file) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    private static View cell(Activity activity, int position) {
        RecyclerView grid = activity.findViewById(R.id.diysicker_grid);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // callers must let the grid lay out first, as run(3) does.
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_icon);
    }

    /**
     * Grants both storage permissions before any sheet is opened and returns the application for
     * building paths.
     */
    private static Application start() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        return app;
    }

    @Test
    public void savedStickerIsListedAndHandedBack() throws Exception {
        Application app = start();
        // The folder is the external storage root plus the name AppPackages gives for this
        // package. The saved-sticker locations are appended to it.
        String dir = Environment.getExternalStorageDirectory().getPath() + "/"
                + AppPackages.getAppName(app.getPackageName());
        File full = png(new File(dir + DiyStickerActivity.NEW_SAVE_LOCATION, "diy_1.png"));
        // The thumbnail gets the same file name as the full-size image, under the small-save
        // folder.
        png(new File(dir + DiyStickerActivity.NEW_SMALL_SAVE_LOCATION, "diy_1.png"));

        DiyStickerActivity activity = Robolectric.buildActivity(DiyStickerActivity.class).setup().get();
        run(3);
        // Two items are expected: the add cell at position 0 and the one saved sticker at position
        // 1.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.diysicker_grid)).getAdapter().getItemCount());
        // diysticker_init is hidden when a sticker exists. The next test, which has none, expects
        // it VISIBLE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.diysticker_init).getVisibility());

        cell(activity, 1).performClick();
        assertTrue(activity.isFinishing());
        ArrayList<String> data = shadowOf(activity).getResultIntent().getStringArrayListExtra("data");
        assertEquals(1, data.size());
        // The list handed back holds the full-size path written above, not the thumbnail's.
        assertEquals(full.getPath(), data.get(0));
    }

    @Test
    public void addCellPicksAPhotoForTheCutOutScreen() throws Exception {
        Application app = start();
        File photo = png(new File(app.getCacheDir(), "photo.png"));
        DiyStickerActivity activity = Robolectric.buildActivity(DiyStickerActivity.class).setup().get();
        run(3);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.diysticker_init).getVisibility());

        cell(activity, 0).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // The add cell starts a gallery pick for a result. receiveResult answers it with RESULT_OK
        // and the photo's file URI as data.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // The picked photo is test-loaded first; the cut-out screen opens once it decodes.
        ShadowActivity.IntentForResult cut = null;
        // The cut-out screen is started only after the picked photo decodes, so the test polls for
        // up to 300 rounds.
        for (int i = 0; i < 300 && cut == null; i++) {
            run(1);
            cut = shadow.getNextStartedActivityForResult();
        }
        assertNotNull(cut);
        assertEquals(DiyConstructStickerActivity.class.getName(), cut.intent.getComponent().getClassName());
        assertEquals(DiyConstructStickerActivity.REQUESETIMG, cut.requestCode);
        // The URI is passed on as a string extra named uri, the same form the cut-out screen's own
        // test supplies.
        assertEquals(Uri.fromFile(photo).toString(), cut.intent.getStringExtra("uri"));

        // The path need not exist. The test checks only that the sheet returns it as given.
        String saved = "/sdcard/x/.diysticker/diy_2.png";
        // The result code is REQUESETIMG rather than RESULT_OK, matching the code the cut-out
        // screen sets when it finishes.
        shadow.receiveResult(cut.intent, DiyConstructStickerActivity.REQUESETIMG, new Intent().putExtra("data", saved));
        assertTrue(activity.isFinishing());
        assertEquals(saved, shadow.getResultIntent().getStringArrayListExtra("data").get(0));
    }

    @Test
    public void draggingTheSheetDownAtItsTopClosesIt() throws Exception {
        start();
        DiyStickerActivity activity = Robolectric.buildActivity(DiyStickerActivity.class).setup().get();
        run(3);
        RecyclerView grid = activity.findViewById(R.id.diysicker_grid);
        float x = grid.getWidth() / 2f;
        long now = SystemClock.uptimeMillis();
        // The grid starts unscrolled, and the finger moves down from y 20 to y 120 over 60 ms. No
        // looper idling is needed before the finish check.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 20, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, x, 60, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_MOVE, x, 120, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, x, 120, 0));
        assertTrue(activity.isFinishing());
    }
}
