/*
 * Exercises the picker in edit and one-picture modes. Each test installs a new PickerMediaStore
 * before building the activity, so the activity's media query at creation reads only that test's
 * rows. Taps on folders and photos are checked through the intents the activity starts. The camera
 * tests grant or deny CAMERA through the shadow application and deliver the capture result by
 * hand, once across a recreation of the screen.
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
import android.view.KeyEvent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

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

/**
 * The older copy of the picker in edit mode: one tab per photo folder (the newest photo's folder
 * first), a folder page lists only that folder's photos, and a tap opens the editor with that
 * photo. Back only closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SingleWonderImageActivityTest {

    @Test
    public void photoOfAFolderPageGoesToTheEditor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Installed before the activity is built, because the activity queries media while it is
        // being created.
        PickerMediaStore store = PickerMediaStore.install();
        File pictures = new File(app.getCacheDir(), "Pictures");
        store.addPhoto(new File(app.getCacheDir(), "DCIM/Camera"), "older.png", 200000, 100);
        Uri newer = store.addPhoto(pictures, "newer.png", 300000, 200);
        // Newest by date, but its 90000 size falls under the picker's size limit, so it must not
        // appear, and Pictures' newest shown photo is newer.png.
        store.addPhoto(pictures, "newest-but-tiny.png", 90000, 300);

        Intent start = new Intent(app, SingleWonderImageActivity.class)
                .putExtra(SingleWonderImageActivity.START_ACTIVITY_KEY, SingleWonderImageActivity.EDIT_ACTIVITY);
        SingleWonderImageActivity activity =
                Robolectric.buildActivity(SingleWonderImageActivity.class, start).setup().get();
        // Lets the loaded query results reach the pager and its pages.
        ShadowLooper.idleMainLooper();

        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Pictures", pager.getAdapter().getPageTitle(1).toString());
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", which is
        // how the page at index 1 is found.
        WonderGalleryFragment folder = (WonderGalleryFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":1");
        RecyclerView grid = folder.getView().findViewById(R.id.picker_grid);
        // Only newer.png is left in the Pictures page once the tiny photo is filtered out.
        assertEquals(1, grid.getAdapter().getItemCount());

        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CallageImageDrawActivity.class.getName(), next.getComponent().getClassName());
        // The editor gets the tapped photo's file URI as a one-item string list.
        assertEquals(new ArrayList<>(Arrays.asList(newer.toString())), next.getStringArrayListExtra("uris"));
        assertEquals(1, next.getIntExtra("image_Number", 0));
        assertEquals(SingleWonderImageActivity.EDIT_ACTIVITY, next.getIntExtra("backType", 0));
        assertEquals(false, next.getBooleanExtra(BaseApplication.isdiy, true));
        // The picked URI is also left in the static uriList, which outlives the activity.
        assertEquals(Arrays.asList(newer), SingleWonderImageActivity.uriList);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cameraDenialKeepsThePickerAndAGrantOpensTheCamera() {
        Application app = RuntimeEnvironment.getApplication();
        PickerMediaStore.install();
        SingleWonderImageActivity activity =
                Robolectric.buildActivity(SingleWonderImageActivity.class).setup().get();
        // CAMERA is not granted yet, so the tap asks for it rather than opening the camera.
        activity.findViewById(R.id.btn_gallery_camera).performClick();
        assertEquals(Manifest.permission.CAMERA,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Empties the started-activity queue, so the check at the end sees only what the grant
        // started.
        shadowOf(activity).getNextStartedActivity();
        // The result is delivered directly with request code 10. On denial the picker stays open.
        activity.onRequestPermissionsResult(10, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(activity.isFinishing());

        // Grants in the shadow application too, so any permission check the activity makes after
        // this callback also passes.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(10, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Runs any posted start of the camera before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void onePicturePhotoOpensTheEditor() {
        Application app = RuntimeEnvironment.getApplication();
        PickerMediaStore.install();
        // Granted in advance, so the camera button starts the capture at once.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        SingleWonderImageActivity activity =
                Robolectric.buildActivity(SingleWonderImageActivity.class, onePictureStart()).setup().get();
        activity.findViewById(R.id.btn_gallery_camera).performClick();
        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera writes to this URI, and the editor must receive the same one.
        Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The returned data intent is empty, so the activity must rely on the output URI it
        // remembered, not on the result.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent());
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(CallageImageDrawActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(photo, editor.getData());
        assertTrue(editor.getBooleanExtra(BaseApplication.isOnepic, false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onePicturePhotoSurvivesTheScreenBeingRecreated() {
        Application app = RuntimeEnvironment.getApplication();
        PickerMediaStore.install();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<SingleWonderImageActivity> controller =
                Robolectric.buildActivity(SingleWonderImageActivity.class, onePictureStart()).setup();
        controller.get().findViewById(R.id.btn_gallery_camera).performClick();
        Intent capture = shadowOf(controller.get()).getNextStartedActivity();
        Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the screen turns while the camera app is in front
        controller.recreate();
        shadowOf(controller.get()).receiveResult(capture, Activity.RESULT_OK, new Intent());
        Intent editor = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(CallageImageDrawActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(photo, editor.getData());
    }

    @Test
    public void backOnlyClosesTheScreen() {
        PickerMediaStore.install();
        SingleWonderImageActivity activity =
                Robolectric.buildActivity(SingleWonderImageActivity.class).setup().get();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Nothing is started: Back just finishes.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    /** One-picture mode, started with a cap of nine pictures. */
    private static Intent onePictureStart() {
        // Both one-picture tests start the picker this way, with a cap of nine and the one-picture
        // flag set.
        return new Intent(RuntimeEnvironment.getApplication(), SingleWonderImageActivity.class)
                .putExtra(SingleWonderImageActivity.MAX_SELECT_PIC_KEY, 9)
                .putExtra(BaseApplication.isOnepic, true);
    }
}
