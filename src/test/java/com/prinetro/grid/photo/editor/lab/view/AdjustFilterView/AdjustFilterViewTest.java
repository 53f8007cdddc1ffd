/*
 * Puts an AdjustFilterView into a plain Robolectric Activity, gives it a 60 by 40 grey picture
 * through a file Uri and a ProcessDialog stub whose changebit stores the bitmap and adjust list
 * the view hands back. The tests then click the adjust button, the first adjust row, the seek bar
 * or a filter, and idle the main looper until something shows up. await waits until the recparent
 * container has children, which the tests treat as the picture having been read.
 */
package com.prinetro.grid.photo.editor.lab.view.AdjustFilterView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.base_libs.Bean_Myadjust;
import com.prinetro.grid.photo.editor.lab.newsticker.instafilter.lib.filter.gpu.GPUFilterType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

/**
 * The filter and adjust panel of a cell: it opens the cell's picture, and sliding the brightness
 * bar to its end hands the screen a brighter picture with the list that made it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdjustFilterViewTest {
    /**
     * Set only by the dialog stub's changebit; JUnit makes a new test instance per test, so each
     * test starts with null.
     */
    private Bitmap changed;
    private ArrayList<Bean_Myadjust> changedList;


    @Test
    public void brightnessBarBrightensThePicture() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdjustFilterView view = open(activity);
        await(view);

        // Opens the adjust list; the 400 ms idles give the main looper time for posted work before
        // the next view is looked up.
        view.findViewById(R.id.adjust).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        RecyclerView rows = view.findViewById(R.id.myrec);
        // Row 0 opens the seek bar used below.
        rows.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        View bar = view.findViewById(R.id.myseekbar);
        assertNotNull(bar);
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        // Down and up at the bar's last pixel, at half its height, jump it to the end, which the
        // stub sees as progress 100.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() - 1, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, bar.getWidth() - 1, y, 0));
        long end = System.currentTimeMillis() + 5000;
        // Waits up to 5 seconds, idling the main looper 20 ms at a time, because the changed
        // picture arrives later.
        while (changed == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.yield();
        }
        assertNotNull(changed);
        assertEquals(100, changedList.get(0).getProgress());
        // Every pixel started at red 100; at full brightness it reads 180.
        assertEquals(180, Color.red(changed.getPixel(10, 10)));
    }

    @Test
    public void adjustTappedBeforeThePictureIsInWaitsForIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdjustFilterView view = open(activity);
        // the cell's picture is still being read
        view.findViewById(R.id.adjust).performClick();
        await(view);

        // Clicked again once the picture is in; the adjust rows then show.
        view.findViewById(R.id.adjust).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        RecyclerView rows = view.findViewById(R.id.myrec);
        assertTrue(rows.isShown());
    }

    @Test
    public void panelClosedWhileAFilterIsAppliedDoesNotCrash() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdjustFilterView view = open(activity);
        await(view);

        RecyclerView filters = view.findViewById(R.id.recycler_view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Position 1 picks a filter other than the first; idling 100 ms first lets the list lay
        // out its view holders.
        filters.findViewHolderForAdapterPosition(1).itemView.performClick();
        // the screen closes the panel before the filtered picture comes back
        view.destory();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // With the panel destroyed, the filtered picture never reaches changebit.
        assertEquals(null, changed);
    }

    private AdjustFilterView open(Activity activity) throws Exception {
        Bitmap picture = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        // Grey 100 on each channel, the value the brightness test starts from.
        picture.eraseColor(Color.rgb(100, 100, 100));
        File file = new File(activity.getCacheDir(), "cell.png");
        FileOutputStream out = new FileOutputStream(file);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        // The handler runs on the main looper, which the tests idle to let its messages run.
        AdjustFilterView view = new AdjustFilterView(activity, new Handler(Looper.getMainLooper()));
        activity.setContentView(view, new ViewGroup.LayoutParams(1000, 1600));
        view.setDialog(new ProcessDialog() {
            public void show() {
            }

            public void hide() {
            }

            public void close() {
            }

            public void changebit(Bitmap bitmap, GPUFilterType type, int progress, ArrayList<Bean_Myadjust> list) {
                changed = bitmap;
                changedList = list;
            }

            public void setGputype(GPUFilterType type) {
            }
        });
        // Reading the picture starts here; await tells when it is done.
        view.setSrcBitmap(Uri.fromFile(file), GPUFilterType.NOFILTER, 200, null);
        return view;
    }

    private static void await(AdjustFilterView view) {
        // Waits up to 5 seconds for recparent to get its first child, idling the main looper 20 ms
        // at a time.
        ViewGroup recparent = view.findViewById(R.id.recparent);
        long end = System.currentTimeMillis() + 5000;
        while (recparent.getChildCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.yield();
        }
        assertTrue(recparent.getChildCount() > 0);
    }
}
