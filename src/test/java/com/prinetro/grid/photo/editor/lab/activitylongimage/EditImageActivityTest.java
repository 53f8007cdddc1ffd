/*
 * Checks the long-image editor `EditImageActivity`, which receives picture paths in the
 * `"ImageUris"` extra. On save it must stack them at the width of `recyView_Copy` and start
 * `ShareEndActivity` with the saved file in `"sharePath"`. A row is chosen by clicking its
 * `iv_image`, then a toolbar button acts on that row. Answers from the crop screen (request 50),
 * the picker (19) and the doodle screen (21) are fed back with `receiveResult`. The helpers
 * `picture`, `nextStarted` and `near` are package-visible and also used by
 * `DoodleDrawPicActivityTest`.
 */
package com.prinetro.grid.photo.editor.lab.activitylongimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import com.prinetro.grid.photo.editor.lab.activitylongimage.doodle.DoodleParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

/**
 * Vertical long image: the picked pictures are stacked at the list's width and saved, then the
 * share screen opens with "sharePath"; an added picture joins the end, a picture cut in the crop
 * screen or painted in the doodle screen takes its place; a turn stays with its picture when
 * another is deleted; a failed save closes the progress dialog.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditImageActivityTest {

    /**
     * Writes a solid-colour PNG into the cache directory and returns the file. PNG is lossless, so
     * the file decodes to exactly that colour. Reusing a name overwrites the earlier file.
     */
    static File picture(String name, int w, int h, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(f);
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return f;
    }

    // waits out the 600 ms capture delay and the saver's worker thread
    static Intent nextStarted(Activity activity) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        // Up to 300 passes of 20 ms (about 6 s), idling the looper each time. It returns null if
        // nothing was started, which the empty-save case relies on.
        for (int i = 0; i < 300; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return null;
    }

    /**
     * Compares red, green and blue within 16 each and ignores alpha, so colours blended by scaling
     * or compression still match.
     */
    static boolean near(int color, int expected) {
        return Math.abs(Color.red(color) - Color.red(expected)) < 16
                && Math.abs(Color.green(color) - Color.green(expected)) < 16
                && Math.abs(Color.blue(color) - Color.blue(expected)) < 16;
    }

    @Test
    public void savesStackedPicturesAndCroppedReplacement() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture("red.png", 60, 40, Color.RED).getPath());
        paths.add(picture("blue.png", 60, 20, Color.BLUE).getPath());
        EditImageActivity activity = Robolectric.buildActivity(EditImageActivity.class,
                new Intent(app, EditImageActivity.class).putStringArrayListExtra("ImageUris", paths)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.rl_Save).performClick();
        Intent share = nextStarted(activity);
        assertNotNull("share screen not started", share);
        assertEquals(ShareEndActivity.class.getName(), share.getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeFile(share.getStringExtra("sharePath"));
        // The saved picture's width is compared with this copy list's width, not the visible
        // list's.
        int w = activity.findViewById(R.id.recyView_Copy).getWidth();
        assertEquals(w, saved.getWidth());
        // 60x40 and 60x20 at the list's width: two thirds red over one third blue
        assertEquals(w, saved.getHeight(), 2);
        // y = w/3 lies in the middle of the red band (0 to 2w/3), and y = 5w/6 in the middle of
        // the blue band (2w/3 to w).
        assertTrue(near(saved.getPixel(w / 2, w / 3), Color.RED));
        assertTrue(near(saved.getPixel(w / 2, w * 5 / 6), Color.BLUE));

        // tap the second picture, crop it: the crop screen gets its file and request 50
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_image).performClick();
        activity.findViewById(R.id.ll_corp_cj).performClick();
        // The same launch is read from both shadow queues: the for-result one gives the request
        // code, the plain one gives the intent.
        ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(50, forResult.requestCode);
        Intent clip = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClipImageActivity.class.getName(), clip.getComponent().getClassName());
        assertEquals(Uri.fromFile(new File(paths.get(1))), clip.getData());
        File cut = picture("cut.png", 30, 30, Color.GREEN);
        // Hands back a 30x30 green file as the cut of the selected second picture.
        shadowOf(activity).receiveResult(clip, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(cut)));
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.rl_Save).performClick();
        saved = BitmapFactory.decodeFile(nextStarted(activity).getStringExtra("sharePath"));
        // red 60x40 over a square green cut
        assertEquals(w * 2 / 3 + w, saved.getHeight(), 2);
        // y = 2w/3 + w/2 is the centre of the green square.
        assertTrue(near(saved.getPixel(w / 2, w * 2 / 3 + w / 2), Color.GREEN));
    }

    @Test
    public void rotationStaysWithItsPictureAndEmptySaveFails() throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture("red.png", 60, 40, Color.RED).getPath());
        paths.add(picture("blue.png", 60, 20, Color.BLUE).getPath());
        EditImageActivity activity = Robolectric.buildActivity(EditImageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditImageActivity.class)
                        .putStringArrayListExtra("ImageUris", paths)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recyclerview);

        // turn the blue picture, then delete the red one: the blue one stays turned (20x60)
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_image).performClick();
        // Rotates the selected blue picture before the red row above it is removed.
        activity.findViewById(R.id.ll_right_xz).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_image).performClick();
        activity.findViewById(R.id.ll_removeImage).performClick();
        activity.findViewById(R.id.rl_Save).performClick();
        Bitmap saved = BitmapFactory.decodeFile(nextStarted(activity).getStringExtra("sharePath"));
        int w = list.getWidth();
        // Only the turned blue picture remains: 60x20 turned is 20x60, so at width w it is 3w
        // high.
        assertEquals(w * 3, saved.getHeight(), 2);

        // nothing left to save: the progress dialog closes with the failure toast
        shadowOf(Looper.getMainLooper()).idle();
        // Selects and removes the last remaining row, leaving nothing to save.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_image).performClick();
        activity.findViewById(R.id.ll_removeImage).performClick();
        activity.findViewById(R.id.rl_Save).performClick();
        // No share screen within the whole wait means the save did not go through.
        assertNull(nextStarted(activity));
        assertEquals(activity.getString(R.string.warning_failed_save), ShadowToast.getTextOfLatestToast());
        // The latest dialog is taken to be the save's progress dialog; it must be closed after the
        // failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void addsPickedPictureAndDoodledReplacement() throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture("red.png", 60, 40, Color.RED).getPath());
        EditImageActivity activity = Robolectric.buildActivity(EditImageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditImageActivity.class)
                        .putStringArrayListExtra("ImageUris", paths)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Add: the picker (request 19) gives back one picture
        activity.findViewById(R.id.ll_addimage).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The picker is asked for with request code 19.
        assertEquals(19, pick.requestCode);
        // Drains the picker launch from the plain queue; otherwise `nextStarted` after saving
        // would return the picker intent instead of the share screen.
        shadowOf(activity).getNextStartedActivity();
        File blue = picture("blue.png", 60, 20, Color.BLUE);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(blue)));
        shadowOf(Looper.getMainLooper()).idle();

        // Doodle on it: the doodle screen gets its path and gives back a painted file
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_image).performClick();
        activity.findViewById(R.id.ll_dama_ty).performClick();
        ShadowActivity.IntentForResult doodle = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(21, doodle.requestCode);
        // Drains the doodle launch for the same reason as the picker launch above.
        shadowOf(activity).getNextStartedActivity();
        // The doodle screen's `DoodleParams` must point at the added blue file, the picture
        // selected in row 1.
        DoodleParams params = doodle.intent.getParcelableExtra(DoodleDrawPicActivity.KEY_PARAMS);
        assertEquals(blue.getPath(), params.mImagePath);
        File painted = picture("painted.png", 60, 60, Color.GREEN);
        shadowOf(activity).receiveResult(doodle.intent, Activity.RESULT_OK,
                new Intent().putExtra("key_image_path", painted.getPath()));
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.rl_Save).performClick();
        Bitmap saved = BitmapFactory.decodeFile(nextStarted(activity).getStringExtra("sharePath"));
        int w = list.getWidth();
        // The red 60x40 band is 2w/3 high and the 60x60 painted file is w high, so the green
        // centre sits at 2w/3 + w/2.
        assertEquals(w * 2 / 3 + w, saved.getHeight(), 2);
        assertTrue(near(saved.getPixel(w / 2, w * 2 / 3 + w / 2), Color.GREEN));
    }

    @Test
    public void dragPastTwoPicturesSavesTheShownOrder() throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture("red.png", 60, 20, Color.RED).getPath());
        paths.add(picture("green.png", 60, 20, Color.GREEN).getPath());
        paths.add(picture("blue.png", 60, 20, Color.BLUE).getPath());
        EditImageActivity activity = Robolectric.buildActivity(EditImageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditImageActivity.class)
                        .putStringArrayListExtra("ImageUris", paths)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // the rows are square placeholders until the pictures arrive, then w / 3 high
        for (int i = 0; i < 300 && list.findViewHolderForAdapterPosition(2) == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // one fast drag takes the first picture below the third: shown order green, blue, red
        activity.callback.onMove(list, list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(2));
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.rl_Save).performClick();
        Bitmap saved = BitmapFactory.decodeFile(nextStarted(activity).getStringExtra("sharePath"));
        // Three 60x20 pictures at width w are each w/3 high, so their centres lie at w/6, w/2 and
        // 5w/6.
        int w = activity.findViewById(R.id.recyView_Copy).getWidth();
        // each picture w / 3 high, one below the other in the shown order
        assertTrue(near(saved.getPixel(w / 2, w / 6), Color.GREEN));
        assertTrue(near(saved.getPixel(w / 2, w / 2), Color.BLUE));
        assertTrue(near(saved.getPixel(w / 2, w * 5 / 6), Color.RED));
    }
}
