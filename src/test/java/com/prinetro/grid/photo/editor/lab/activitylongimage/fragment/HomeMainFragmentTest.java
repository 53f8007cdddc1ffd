/*
 * Drives the home tab through MainActivity, using MainActivityTest's start and takePhoto helpers,
 * in three tests. In the first, each tool button must start CallageSelectImageActivity with its
 * own mode extras. In the second, a camera photo must reach the collage editor as one image. In
 * the third, it still must when the activity is recreated while the camera is in front. The camera
 * button sits in HomeMainFragment's layout, so its view is found by scanning the support fragment
 * manager. The recreate test reads EXTRA_OUTPUT from the capture intent before recreating and
 * expects the editor's "uris" list to hold just that URI.
 */
package com.prinetro.grid.photo.editor.lab.activitylongimage.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.activity.CallageImageDrawActivity;
import com.prinetro.grid.photo.editor.lab.activity.CallageSelectImageActivity;
import com.prinetro.grid.photo.editor.lab.activitylongimage.MainActivity;
import com.prinetro.grid.photo.editor.lab.activitylongimage.MainActivityTest;
import com.prinetro.grid.photo.editor.lab.application.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

/** Home tab: collage, free collage and frame open the photo picker in their modes; a camera photo opens the collage editor. */
@RunWith(RobolectricTestRunner.class)
public class HomeMainFragmentTest {

    @Test
    public void toolsOpenThePickerInTheirModes() {
        MainActivity activity = MainActivityTest.start();

        activity.findViewById(R.id.ll_home_bt1).performClick();
        Intent collage = shadowOf(activity).getNextStartedActivity();
        assertEquals(CallageSelectImageActivity.class.getName(), collage.getComponent().getClassName());
        // Collage uses mode 1; the frame button below uses 13.
        assertEquals(1, collage.getIntExtra("start_activity_key", -1));
        assertEquals("Yes", collage.getStringExtra("isMore"));
        assertEquals("No", collage.getStringExtra("isFrame"));
        // Each default is the opposite of the expected value, so a missing extra fails the
        // assertion.
        assertFalse(collage.getBooleanExtra(BaseApplication.isdiy, true));
        assertFalse(collage.hasExtra("sticker_group_name"));

        activity.findViewById(R.id.ll_home_bt2).performClick();
        Intent diy = shadowOf(activity).getNextStartedActivity();
        assertTrue(diy.getBooleanExtra(BaseApplication.isdiy, false));
        // The limit is one below BaseApplication.diynum: if diynum were 9, the key would be 8.
        assertEquals(BaseApplication.diynum - 1, diy.getIntExtra("max_select_pic_key", -1));

        activity.findViewById(R.id.ll_home_bt3).performClick();
        Intent frame = shadowOf(activity).getNextStartedActivity();
        assertEquals(13, frame.getIntExtra("start_activity_key", -1));
        assertEquals("Yes", frame.getStringExtra("isFrame"));
        assertEquals("No", frame.getStringExtra("isMore"));
    }

    @Test
    public void cameraPhotoOpensTheCollageEditor() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity activity = MainActivityTest.start();
        View page = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // page stays null if no HomeMainFragment is attached, and the next step then throws
            // NullPointerException.
            if (f instanceof HomeMainFragment) page = f.getView();
        }
        // takePhoto makes the camera round trip from the given button and returns the intent that
        // opens the editor.
        Intent editor = MainActivityTest.takePhoto(activity, page.findViewById(R.id.rl_xiangji));
        assertEquals(1, editor.getIntExtra("image_Number", 0));
        assertFalse(editor.getBooleanExtra(BaseApplication.isdiy, true));
    }

    @Test
    public void cameraPhotoOpensTheEditorAfterTheScreenWasRecreated() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs posted work so the fragments are attached and HomeMainFragment has a view before
        // the scan.
        shadowOf(Looper.getMainLooper()).idle();
        View page = null;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeMainFragment) page = f.getView();
        }
        page.findViewById(R.id.rl_xiangji).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(controller.get()).getNextStartedActivityForResult();
        // Takes the capture off the plain started list so the poll below sees only the editor.
        assertEquals(capture.intent, shadowOf(controller.get()).getNextStartedActivity());
        // The file URI the camera was told to write; it is read before recreation to compare with
        // the editor's list.
        Uri photo = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

        // the screen turns while the camera app is in front
        controller.recreate();
        // After recreate, controller.get() returns the new instance, so the result and later
        // started intents are read from it.
        MainActivity activity = controller.get();
        // The request code from before recreation and null data: the URI can only come from what
        // the screen kept across recreation.
        shadowOf(activity).callOnActivityResult(capture.requestCode, Activity.RESULT_OK, null);

        Intent editor = null;
        // Up to 100 rounds of 20 ms, about 2 s, idling the main looper each round.
        for (int i = 0; i < 100 && editor == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            editor = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(CallageImageDrawActivity.class.getName(), editor.getComponent().getClassName());
        // The list must hold one element, the string form of the EXTRA_OUTPUT URI.
        assertEquals(new ArrayList<>(Arrays.asList(photo.toString())), editor.getStringArrayListExtra("uris"));
    }
}
