/*
 * Checks `ClipImageActivity`, which gets its picture as the intent's data Uri. The test writes a
 * PNG that is red on the left half and blue on the right into the cache directory. It drags the
 * crop frame's top-right corner to the top middle and confirms that OK returns a file Uri whose
 * picture is the red half. A Uri pointing at no file must finish the screen with
 * `RESULT_CANCELED`.
 */
package com.prinetro.grid.photo.editor.lab.activitylongimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.prinetro.grid.photo.editor.lab.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** Crop screen: the frame dragged to the left half returns that half as a file Uri; an unreadable picture cancels. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClipImageActivityTest {

    @Test
    public void returnsCroppedPart() throws Exception {
        // 100x50: left half red, right half blue
        Bitmap b = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        Paint p = new Paint();
        p.setColor(Color.RED);
        new Canvas(b).drawRect(0, 0, 50, 50, p);
        // PNG is written lossless into the app's cache directory, so the halves keep exact colours
        // for the later check.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "halves.png");
        FileOutputStream out = new FileOutputStream(f);
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        Activity activity = Robolectric.buildActivity(ClipImageActivity.class,
                new Intent().setData(Uri.fromFile(f))).setup().get();
        ImageView crop = activity.findViewById(R.id.cv_clip);
        // drag the frame's top-right corner (the picture's) to the middle of the top edge
        float[] pts = {100, 0, 50, 0};
        // `mapPoints` turns bitmap coordinates into view coordinates in place: first the picture's
        // top-right corner (100,0), then the top middle (50,0). Touch events are in view space.
        crop.getImageMatrix().mapPoints(pts);
        long t = SystemClock.uptimeMillis();
        // Down on the corner, one move to the middle, then up there; all three share down time
        // `t`.
        crop.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, pts[0], pts[1], 0));
        crop.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, pts[2], pts[3], 0));
        crop.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, pts[2], pts[3], 0));
        activity.findViewById(R.id.rl_clip_ok).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Uri result = shadow.getResultIntent().getData();
        assertEquals("file", result.getScheme());
        Bitmap cut = BitmapFactory.decodeFile(result.getPath());
        // Width may be off by 1 to allow rounding when the view position is mapped back onto the
        // bitmap.
        assertEquals(50, cut.getWidth(), 1);
        assertEquals(50, cut.getHeight());
        // Sampled 3 px inside the right edge, close to the boundary at x = 50, to show the cut
        // stops before any blue.
        int c = cut.getPixel(cut.getWidth() - 3, 25);
        assertTrue(Color.red(c) > 200 && Color.blue(c) < 50);

        // A path with no file behind it; building the screen must already finish it as cancelled.
        Activity bad = Robolectric.buildActivity(ClipImageActivity.class,
                new Intent().setData(Uri.fromFile(new File("/nonexistent.png")))).setup().get();
        assertTrue(bad.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(bad).getResultCode());
    }
}
