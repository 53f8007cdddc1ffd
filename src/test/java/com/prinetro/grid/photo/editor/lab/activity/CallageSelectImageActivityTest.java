/*
 * Drives the picker screen under Robolectric against a fake media store installed by
 * PickerMediaStore, then reads the outcome from the views, from the static
 * CallageSelectImageActivity.uriList and from the intents the shadow activity records. Each test
 * installs its store before building the activity, because the gallery rows are read during setup,
 * and idles the main looper after clicks so posted updates reach the views. The gallery grid is
 * reached through the pager's first page, and the camera tests feed permission results and capture
 * results in by hand, one step at a time.
 */
package com.prinetro.grid.photo.editor.lab.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.application.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The photo picker for a collage: the gallery page lists the device's photos (newest first,
 * small files left out), two taps pick two of them, and OK opens the collage editor with them.
 * Each pick adds one row to the tray's end. A cell counts how often its photo is picked, and
 * dropping the last pick from the tray hides OK;
 * a long press shows the photo large until the finger lifts. The camera asks for its permission
 * first, then adds the shot it wrote into a new MediaStore row.
 */
@RunWith(RobolectricTestRunner.class)
public class CallageSelectImageActivityTest {

    @Test
    public void pickedPhotosGoToTheCollageEditor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The store goes in before the activity is built so that setup reads these rows; the Uri
        // each addPhoto returns is what the picker is expected to put into uriList.
        PickerMediaStore store = PickerMediaStore.install();
        File camera = new File(app.getCacheDir(), "DCIM/Camera");
        Uri older = store.addPhoto(camera, "older.png", 200000, 100);
        // tiny.png has the smallest third argument of the three and is the row the grid must leave
        // out, which is why the count checked below is 2, not 3.
        store.addPhoto(camera, "tiny.png", 5000, 300);
        Uri newer = store.addPhoto(new File(app.getCacheDir(), "Pictures"), "newer.png", 300000, 200);

        // START_ACTIVITY_KEY set to COLLAGE_ACTIVITY picks the branch of OK that opens
        // CallageImageDrawActivity; the other extras are checked below to arrive there unchanged.
        Intent start = new Intent(app, CallageSelectImageActivity.class)
                .putExtra(CallageSelectImageActivity.START_ACTIVITY_KEY, CallageSelectImageActivity.COLLAGE_ACTIVITY)
                .putExtra("isMore", "Yes").putExtra("isFrame", "No")
                .putExtra("sticker_group_name", "emoji");
        CallageSelectImageActivity activity =
                Robolectric.buildActivity(CallageSelectImageActivity.class, start).setup().get();
        ShadowLooper.idleMainLooper();

        // FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>, so this
        // finds the fragment at position 0, which holds the gallery grid.
        SelectWonderImageFragment all = (SelectWonderImageFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":0");
        RecyclerView grid = all.getView().findViewById(R.id.picker_grid);
        assertEquals(2, grid.getAdapter().getItemCount());
        // With nothing picked yet, OK starts hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.gallery_next).getVisibility());

        // Position 0 is newer and position 1 is older, so uriList must hold them in tap order, and
        // gallery_num then reads (2).
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(newer, older), CallageSelectImageActivity.uriList);
        assertEquals("(2)", ((TextView) activity.findViewById(R.id.gallery_num)).getText().toString());
        // A cell's picker_count shows how many times its photo is in the tray, here once.
        TextView mark = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.picker_count);
        assertEquals("1", mark.getText().toString());

        activity.findViewById(R.id.gallery_next).performClick();
        // Idling 300 ms lets any start posted with a short delay run; the started intent must
        // carry the Uris as strings in pick order, their count as image_Number, the copied extras
        // and isdiy false, and the picker finishes itself.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CallageImageDrawActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(new ArrayList<>(Arrays.asList(newer.toString(), older.toString())),
                next.getStringArrayListExtra("uris"));
        assertEquals(2, next.getIntExtra("image_Number", 0));
        assertEquals("Yes", next.getStringExtra("isMore"));
        assertEquals("No", next.getStringExtra("isFrame"));
        assertEquals("emoji", next.getStringExtra("sticker_group_name"));
        assertEquals(false, next.getBooleanExtra(BaseApplication.isdiy, true));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachPickIsAddedToTheTrayAsOneRow() throws Exception {
        CallageSelectImageActivity activity = openWithOnePhoto();
        View cell = grid(activity).findViewHolderForAdapterPosition(0).itemView;
        List<String> inserted = new ArrayList<>();
        // The observer is registered after setup, so only inserts caused by the clicks below are
        // recorded; a notifyDataSetChanged refresh would not call onItemRangeInserted and would
        // leave the list empty.
        activity.<RecyclerView>findViewById(R.id.gallery_recycler_view).getAdapter()
                .registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onItemRangeInserted(int positionStart, int itemCount) {
                        inserted.add(positionStart + "+" + itemCount);
                    }
                });
        // The same cell is tapped three times; each tap must append one row at the tray's current
        // end, giving 0+1, 1+1, 2+1, so repeated picks of one photo are kept as separate rows.
        cell.performClick();
        cell.performClick();
        cell.performClick();
        assertEquals(Arrays.asList("0+1", "1+1", "2+1"), inserted);
    }

    @Test
    public void cellMarksFollowTheTrayAndLongPressPreviews() throws Exception {
        CallageSelectImageActivity activity = openWithOnePhoto();
        RecyclerView grid = grid(activity);
        // Two taps on the one photo put two rows in the tray and set its mark to 2.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("2", mark(grid).getText().toString());
        RecyclerView tray = activity.findViewById(R.id.gallery_recycler_view);
        // Deleting the tray's first row lowers the mark to 1 and leaves OK shown, since one pick
        // remains.
        tray.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_delete).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("1", mark(grid).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gallery_next).getVisibility());
        // Once the last row is gone the mark is hidden rather than showing 0, and OK hides as
        // well.
        tray.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_delete).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, mark(grid).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.gallery_next).getVisibility());

        View cell = grid.findViewHolderForAdapterPosition(0).itemView;
        // A long press shows the cover_ll preview; an ACTION_UP sent to the same cell, at any
        // coordinates, must hide it again.
        cell.performLongClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cover_ll).getVisibility());
        cell.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(View.GONE, activity.findViewById(R.id.cover_ll).getVisibility());
    }

    @Test
    public void cameraAsksForItsPermissionThenAddsTheShot() {
        Application app = RuntimeEnvironment.getApplication();
        PickerMediaStore.install();
        // Storage is granted but CAMERA is not, so the first tap must ask for CAMERA instead of
        // opening the camera.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CallageSelectImageActivity activity =
                Robolectric.buildActivity(CallageSelectImageActivity.class).setup().get();
        View camera = activity.findViewById(R.id.btn_gallery_camera);

        camera.performClick();
        assertEquals(Manifest.permission.CAMERA,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric records the permission request as a started activity; draining it here lets
        // the null check prove that no capture intent followed.
        shadowOf(activity).getNextStartedActivity();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Once CAMERA is granted the tap starts ACTION_IMAGE_CAPTURE with EXTRA_OUTPUT set to a
        // MediaStore row; an OK result with an empty intent is enough for that row to become the
        // only pick, shown as (1).
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        camera.performClick();
        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri row = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent());
        assertEquals(Arrays.asList(row), CallageSelectImageActivity.uriList);
        assertEquals("(1)", ((TextView) activity.findViewById(R.id.gallery_num)).getText().toString());
    }

    @Test
    public void cameraShotSurvivesTheScreenBeingRecreated() {
        Application app = RuntimeEnvironment.getApplication();
        PickerMediaStore.install();
        // Both permissions are granted up front so the first tap goes straight to the capture
        // intent.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ActivityController<CallageSelectImageActivity> controller =
                Robolectric.buildActivity(CallageSelectImageActivity.class).setup();
        controller.get().findViewById(R.id.btn_gallery_camera).performClick();
        Intent capture = shadowOf(controller.get()).getNextStartedActivity();
        Uri row = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the screen turns while the camera app is in front
        controller.recreate();
        // The result reaches the new instance, which never started the capture itself, so the
        // output row must still be known after recreation for it to be added.
        shadowOf(controller.get()).receiveResult(capture, Activity.RESULT_OK, new Intent());
        assertEquals(Arrays.asList(row), CallageSelectImageActivity.uriList);
    }

    @Test
    public void cameraDenialKeepsThePicksAndAGrantOpensTheCamera() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // One photo is picked before the camera is tried, to check that the permission flow leaves
        // earlier picks in place.
        Uri photo = PickerMediaStore.install().addPhoto(new File(app.getCacheDir(), "DCIM"), "a.png", 200000, 100);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CallageSelectImageActivity activity =
                Robolectric.buildActivity(CallageSelectImageActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView grid = grid(activity);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();

        activity.findViewById(R.id.btn_gallery_camera).performClick();
        assertEquals(Manifest.permission.CAMERA,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(activity).getNextStartedActivity();
        // The result is fed in directly with request code 10; a denial must neither finish the
        // picker nor drop the pick.
        activity.onRequestPermissionsResult(10, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
        assertEquals(Arrays.asList(photo), CallageSelectImageActivity.uriList);

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // A grant arriving through the same callback must start the capture without another tap,
        // and uriList is unchanged because no capture result has come back yet.
        activity.onRequestPermissionsResult(10, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper();
        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        assertEquals(Arrays.asList(photo), CallageSelectImageActivity.uriList);
    }

    /**
     * Installs a store with one photo, builds the picker and idles so that the grid's single cell
     * is bound at position 0.
     */
    private static CallageSelectImageActivity openWithOnePhoto() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PickerMediaStore.install().addPhoto(new File(app.getCacheDir(), "DCIM"), "a.png", 200000, 100);
        CallageSelectImageActivity activity =
                Robolectric.buildActivity(CallageSelectImageActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static RecyclerView grid(CallageSelectImageActivity activity) {
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":0").getView().findViewById(R.id.picker_grid);
    }

    /**
     * The count badge of the grid's first cell, the only cell in the one-photo tests.
     */
    private static TextView mark(RecyclerView grid) {
        return grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.picker_count);
    }
}
