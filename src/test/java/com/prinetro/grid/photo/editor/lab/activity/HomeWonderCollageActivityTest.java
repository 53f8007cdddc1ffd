/*
 * Exercises the home screen under Robolectric by tapping its views and reading the intents the
 * shadow activity recorded, in start order, through next, which also checks each target class.
 * Permission outcomes are either granted on the shadow application up front or fed into
 * onRequestPermissionsResult with request code 10, and closing is read from isFinishing. The
 * camera test borrows the capture answer from MainActivityTest and installs PickerMediaStore so
 * the capture has a row to write into.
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
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;

import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.activitylongimage.MainActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * The collage home: each tile opens the photo picker with its mode (collage, free style with one
 * photo fewer than diynum, mirror, which also closes home) or the settings; a launch asking for a
 * collage opens the picker once with its sticker group; without storage the picker is not opened
 * and a denial closes home; Back exits on the second press; a camera photo opens the collage
 * editor with it, a cancelled capture leaves no empty photo behind.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeWonderCollageActivityTest {

    @Test
    public void tilesOpenThePickerInTheirMode() {
        Application app = RuntimeEnvironment.getApplication();
        // Storage is granted before setup so the tiles open the picker directly instead of asking
        // for permission.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeWonderCollageActivity home = Robolectric.buildActivity(HomeWonderCollageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Each tap is followed by next, which consumes exactly one started intent, so the checks
        // must follow tap order; a tap that started nothing would make next fail on a null intent.
        home.findViewById(R.id.collageiv).performClick();
        Intent collage = next(home, CallageSelectImageActivity.class);
        assertEquals(1, collage.getIntExtra("start_activity_key", 0));
        assertEquals("Yes", collage.getStringExtra("isMore"));
        assertEquals("No", collage.getStringExtra("isFrame"));
        // isdiy? is read with a default of true, so false here means the tile set it; a plain home
        // launch passes no sticker group.
        assertFalse(collage.getBooleanExtra("isdiy?", true));
        assertNull(collage.getStringExtra("sticker_group_name"));

        home.findViewById(R.id.freestyleiv).performClick();
        Intent diy = next(home, CallageSelectImageActivity.class);
        // max_select_pic_key is read with a default of 0, so 12 must come from the free-style
        // tile.
        assertEquals(12, diy.getIntExtra("max_select_pic_key", 0));
        assertTrue(diy.getBooleanExtra("isdiy?", false));

        home.findViewById(R.id.btn_home_setting).performClick();
        next(home, WonderMainSetingActivity.class);

        // Mirror is tapped last because besides opening the picker with start_activity_key 11 it
        // finishes home.
        home.findViewById(R.id.mirroriv).performClick();
        assertEquals(11, next(home, CallageSelectImageActivity.class).getIntExtra("start_activity_key", 0));
        assertTrue(home.isFinishing());
    }

    @Test
    public void collageLaunchOpensThePickerOnce() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The new_intent extra asks home to open the picker at once, handing on the sticker group
        // given here.
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), HomeWonderCollageActivity.class)
                .putExtra("new_intent", "collage").putExtra("sticker_group_name", "emoji");
        ActivityController<HomeWonderCollageActivity> controller =
                Robolectric.buildActivity(HomeWonderCollageActivity.class, launch).setup();
        HomeWonderCollageActivity home = controller.get();
        // The picker has been started during setup, before any tap.
        Intent picker = next(home, CallageSelectImageActivity.class);
        assertEquals("emoji", picker.getStringExtra("sticker_group_name"));
        // Back from the picker: home stays home.
        controller.pause().stop().restart().start().resume();
        // Taking home through stop and back to resume must not start the picker again, so the
        // launch extra is acted on only once.
        assertNull(shadowOf(home).getNextStartedActivity());

        // The first Back only shows the home_back_first toast; a second Back right after it
        // finishes home.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(home.isFinishing());
        assertEquals(home.getString(R.string.home_back_first), ShadowToast.getTextOfLatestToast());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }

    @Test
    public void withoutStorageNothingOpensAndADenialClosesHome() {
        // No permission is granted here, so the collage tile must request storage instead of
        // opening the picker.
        HomeWonderCollageActivity home = Robolectric.buildActivity(HomeWonderCollageActivity.class).setup().get();
        home.findViewById(R.id.collageiv).performClick();
        // Only the system's permission screen is started, never the picker.
        for (Intent i = shadowOf(home).getNextStartedActivity(); i != null; i = shadowOf(home).getNextStartedActivity()) {
            // Every intent started must be the system permission screen's action, which proves the
            // picker never opened.
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", i.getAction());
        }
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        // Denying storage with request code 10 finishes home.
        home.onRequestPermissionsResult(10, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(home.isFinishing());
    }

    @Test
    public void aCameraDenialKeepsHomeOpen() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The rationale flag for CAMERA is set on the shadow package manager before the tap; with
        // it set, a camera denial must leave home open.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        HomeWonderCollageActivity home = Robolectric.buildActivity(HomeWonderCollageActivity.class).setup().get();
        home.findViewById(R.id.ll_camera).performClick();
        assertEquals(Manifest.permission.CAMERA,
                shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        home.onRequestPermissionsResult(10, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(home.isFinishing());
    }

    @Test
    public void cameraPhotoOpensTheEditor() throws Exception {
        // Both permissions are granted and the fake store installed, so the camera tile goes
        // straight to a capture into a new MediaStore row.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        PickerMediaStore.install();
        HomeWonderCollageActivity home = Robolectric.buildActivity(HomeWonderCollageActivity.class).setup().get();
        home.findViewById(R.id.ll_camera).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(home).getNextStartedActivityForResult();
        // The capture is started for a result with request code 6.
        assertEquals(6, capture.requestCode);
        // answerCapture returns the editor intent started after the capture; it must report one
        // image taken with the camera, and uriList must hold only the capture's output Uri.
        Intent editor = MainActivityTest.answerCapture(home, capture);
        Uri photo = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(1, editor.getIntExtra("image_Number", 0));
        assertEquals("Yes", editor.getStringExtra("isCamera"));
        assertEquals(Collections.singletonList(photo), CallageSelectImageActivity.uriList);

        home.findViewById(R.id.ll_camera).performClick();
        capture = shadowOf(home).getNextStartedActivityForResult();
        Uri unused = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A second capture that comes back cancelled with no data must have its output row deleted
        // through the content resolver, so no empty photo stays in the store.
        shadowOf(home).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        assertTrue(shadowOf(home.getContentResolver()).getDeletedUris().contains(unused));
    }

    private static Intent next(HomeWonderCollageActivity home, Class<?> screen) {
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
