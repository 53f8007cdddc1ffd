/*
 * Tests the launcher screen with Robolectric and holds public static helpers for reuse: tap sends
 * a real touch through the window, settle lets a page change finish, takePhoto and answerCapture
 * play the camera's side of a capture and return the collage editor's intent, and start opens the
 * screen with storage already granted. The tests cover the pager's tabs, tools under the empty
 * page 1 taking touches only while it is shown, and the camera path, including a screen recreated
 * mid-capture. They also cover what refusing each permission does. Started intents come off
 * Robolectric's shadow queues, so each must be taken off before the next one is checked.
 */
package com.prinetro.grid.photo.editor.lab.activitylongimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.activity.CallageImageDrawActivity;
import com.prinetro.grid.photo.editor.lab.activitylongimage.view.NoScrollViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** The launcher: tabs switch pages, the long-image tools show through page 1 and start their screens. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Unlike performClick, this goes through the decor view's hit testing, so a view covering the
     * target, such as a pager page, gets the touch first; the page tests rely on this.
     */
    public static void tap(Activity activity, View target) {
        int[] at = new int[2];
        target.getLocationInWindow(at);
        // Window coordinates of the target's centre, e.g. a 200x100 view at (40, 300) is touched
        // at (140, 350).
        float x = at[0] + target.getWidth() / 2f;
        float y = at[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View root = activity.getWindow().getDecorView();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Up comes 50 ms after down at the same point, so it still counts as a tap.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the click and any delayed work it posts within the next second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Lets the pager's page change run to its end: time passes and the window draws a frame. */
    public static void settle(Activity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = activity.getWindow().getDecorView();
        // The root must already have a size, since a zero width or height makes createBitmap
        // throw.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        // Runs anything posted during drawing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Taps the camera button, answers the capture with a photo and returns the collage editor's
     * intent, which must carry that photo.
     */
    public static Intent takePhoto(Activity activity, View button) throws InterruptedException {
        // With camera permission granted, the click is expected to start the capture for a result,
        // which is then answered.
        button.performClick();
        return answerCapture(activity, shadowOf(activity).getNextStartedActivityForResult());
    }

    /** Answers a started capture with a photo and returns the collage editor's intent, as takePhoto. */
    public static Intent answerCapture(Activity activity, ShadowActivity.IntentForResult capture) throws InterruptedException {
        // The first for-result start must be the capture itself.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The same intent also sits on the plain started queue; taking it off here leaves the poll
        // below to find only the editor.
        assertEquals(capture.intent, shadowOf(activity).getNextStartedActivity());
        // The Uri the app told the camera to write to; the editor must be handed this same Uri.
        Uri photo = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Null data, so the app can only find the photo through the output Uri it chose.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);

        Intent editor = null;
        // The editor may start some time after the result arrives: poll up to 100 times, 20 ms
        // apart, about 2 s in all; a still-null editor then fails at the next line.
        for (int i = 0; i < 100 && editor == null; i++) {
            Thread.sleep(20);
            editor = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(CallageImageDrawActivity.class.getName(), editor.getComponent().getClassName());
        // Exactly one entry: the output Uri in string form.
        assertEquals(new ArrayList<>(Arrays.asList(photo.toString())), editor.getStringArrayListExtra("uris"));
        return editor;
    }

    public static MainActivity start() {
        // Granted before creation so the screen does not ask for storage;
        // refusingStorageClosesTheApp shows what happens without it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets start-up work posted to the main thread run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    @Test
    public void longImageToolsThroughPageOneStartTheirScreens() throws Exception {
        MainActivity activity = start();
        NoScrollViewPager pager = activity.findViewById(R.id.view_pager);
        // The pager opens on page 0.
        assertEquals(0, pager.getCurrentItem());

        activity.findViewById(R.id.ll_homect).performClick();
        settle(activity);
        assertEquals(1, pager.getCurrentItem());
        // The chosen tab's label turns black while the other is a faded black with #70 alpha.
        assertEquals(Color.parseColor("#000000"), ((TextView) activity.findViewById(R.id.tv_text_home2)).getCurrentTextColor());
        assertEquals(Color.parseColor("#70000000"), ((TextView) activity.findViewById(R.id.tv_text_home1)).getCurrentTextColor());

        // A finger on the vertical long-image tool, seen through the empty page, opens the picker.
        tap(activity, activity.findViewById(R.id.rl_pinchangtu));
        // Tapping through page 1 starts the picker for a result with request code 17; it also
        // appears on the plain queue and is taken off there.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(17, picker.requestCode);
        assertEquals(picker.intent, shadowOf(activity).getNextStartedActivity());
        // An empty file is enough, since only its path is passed on.
        File photo = new File(activity.getCacheDir(), "p1.jpg");
        new FileOutputStream(photo).close();
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The picked Uri reaches the edit screen as a plain file path in the ImageUris list.
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditImageActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(new ArrayList<>(Arrays.asList(photo.getPath())), edit.getStringArrayListExtra("ImageUris"));

        // These two are clicked directly, not tapped, so they check only which screen each one
        // starts.
        activity.findViewById(R.id.rl_gifzhizuo).performClick();
        assertEquals(VideoToGifZZMakeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.rl_webview).performClick();
        assertEquals(WebViewLongPicActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // On an opaque page the tools behind it get no touch.
        activity.findViewById(R.id.ll_home3).performClick();
        settle(activity);
        assertEquals(3, pager.getCurrentItem());
        tap(activity, activity.findViewById(R.id.rl_pinchangtu));
        ShadowActivity.IntentForResult other = shadowOf(activity).getNextStartedActivityForResult();
        // Either nothing was started, or what started was not the picker with code 17.
        assertTrue(other == null || other.requestCode != 17);
    }

    @Test
    public void cameraPhotoOpensTheCollageEditor() throws Exception {
        // Granted so the camera button goes straight to the capture instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity activity = start();
        // A fake camera activity that answers ACTION_IMAGE_CAPTURE, so the package manager finds a
        // handler for the capture intent.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        Intent editor = takePhoto(activity, activity.findViewById(R.id.rl_xiangji));
        // The editor is told the photo came from the camera and that there is one picture.
        assertEquals("Yes", editor.getStringExtra("isCamera"));
        assertEquals(1, editor.getIntExtra("image_Number", 0));
    }

    @Test
    public void cameraPhotoSurvivesTheScreenBeingRecreated() throws Exception {
        // Both are granted here because start() is not used; the controller is needed to recreate
        // the screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(controller.get().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        // the system drops the screen while the camera is open; the photo comes back to the new one
        controller.get().findViewById(R.id.rl_xiangji).performClick();
        // The capture is taken from the old instance before it is recreated.
        ShadowActivity.IntentForResult capture = shadowOf(controller.get()).getNextStartedActivityForResult();
        controller.recreate();
        // The result goes to the new instance, and answerCapture still expects the editor to get
        // the Uri from the old capture intent, so the output Uri has to outlive recreation for
        // this to pass.
        answerCapture(controller.get(), capture);
    }

    @Test
    public void refusingTheCameraKeepsTheAppOpen() {
        MainActivity activity = start();
        // Camera is not granted, so the click asks for it instead of starting a capture.
        activity.findViewById(R.id.rl_xiangji).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // The refusal is passed straight to the callback with the request's own code.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(activity.isFinishing());
    }

    @Test
    public void refusingStorageClosesTheApp() {
        // Storage is not granted, so setting up alone requests it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // Asking alone does not close the screen.
        assertFalse(activity.isFinishing());
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // Only the refusal does.
        assertTrue(activity.isFinishing());
    }
}
