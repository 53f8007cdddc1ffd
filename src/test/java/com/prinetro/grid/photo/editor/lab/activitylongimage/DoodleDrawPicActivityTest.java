/*
 * Checks the doodle screen as opened through `DoodleDrawPicActivity`'s static
 * `startActivityForResult` helper. `start` records the launch intent from a plain caller activity,
 * and the screen is then built from that intent. `paintAndSave` draws one horizontal stroke, can
 * undo it, saves, and decodes the file named by the `"key_image_path"` result extra. An unreadable
 * picture must close the screen with result code -111.
 */
package com.prinetro.grid.photo.editor.lab.activitylongimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.activitylongimage.doodle.DoodleParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

/**
 * Doodle screen: a stroke painted across the picture is in the saved file returned under
 * "key_image_path"; Undo takes it back; an unreadable picture returns -111.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DoodleDrawPicActivityTest {

    /**
     * Fills `DoodleParams` with the image path, a 20-unit red full-screen brush, and returns the
     * intent the helper started.
     */
    private static Intent start(String path) {
        DoodleParams params = new DoodleParams();
        params.mImagePath = path;
        params.mPaintUnitSize = 20;
        params.mPaintColor = Color.RED;
        params.mIsFullScreen = true;
        // A bare `Activity` serves as caller only so its shadow records the intent the helper
        // starts.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        DoodleDrawPicActivity.startActivityForResult(caller, params, 21);
        return shadowOf(caller).getNextStartedActivity();
    }

    private static Bitmap paintAndSave(Activity activity, boolean undo) {
        // The doodle view is taken as the first child of `fl_doodle`, and touches go straight to
        // it.
        View doodle = ((FrameLayout) activity.findViewById(R.id.fl_doodle)).getChildAt(0);
        // The stroke runs at mid-height from 20% to 80% of the width. The test expects this to
        // cross the picture's centre pixel (50,50) and miss (50,10).
        float y = doodle.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        doodle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, doodle.getWidth() * 0.2f, y, 0));
        doodle.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, doodle.getWidth() * 0.5f, y, 0));
        doodle.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, doodle.getWidth() * 0.8f, y, 0));
        doodle.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, doodle.getWidth() * 0.8f, y, 0));
        if (undo) {
            activity.findViewById(R.id.tv_doodle_undo).performClick();
        }
        activity.findViewById(R.id.rl_doodle_save).performClick();
        // The result must be `RESULT_OK` before the extra naming the saved file is read.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return BitmapFactory.decodeFile(shadowOf(activity).getResultIntent().getStringExtra("key_image_path"));
    }

    @Test
    public void savesPaintedPicture() throws Exception {
        String path = EditImageActivityTest.picture("white.png", 100, 100, Color.WHITE).getPath();
        Intent intent = start(path);
        assertEquals(DoodleDrawPicActivity.class.getName(), intent.getComponent().getClassName());

        // The 100x100 white picture is written by `EditImageActivityTest.picture`, so the painted
        // copy must keep that width.
        Bitmap painted = paintAndSave(Robolectric.buildActivity(DoodleDrawPicActivity.class, intent).setup().get(), false);
        assertEquals(100, painted.getWidth());
        int c = painted.getPixel(50, 50);
        // The stroke's pixel must read as the brush red: red above 200, green below 60.
        assertTrue(Color.red(c) > 200 && Color.green(c) < 60);
        // A point 40 px above the stroke must still be white within `near`'s tolerance.
        assertTrue(EditImageActivityTest.near(painted.getPixel(50, 10), Color.WHITE));

        // A fresh screen built from the same intent opens the same white file; after the stroke is
        // undone, the centre must be white again.
        Bitmap undone = paintAndSave(Robolectric.buildActivity(DoodleDrawPicActivity.class, intent).setup().get(), true);
        assertTrue(EditImageActivityTest.near(undone.getPixel(50, 50), Color.WHITE));

        Activity bad = Robolectric.buildActivity(DoodleDrawPicActivity.class, start("/nonexistent.png")).setup().get();
        assertTrue(bad.isFinishing());
        // -111 is the result code the test expects when the picture cannot be read.
        assertEquals(-111, shadowOf(bad).getResultCode());
    }
}
