package com.prinetro.grid.photo.editor.lab.activitylongimage;

import static com.prinetro.grid.photo.editor.lab.activitylongimage.EditImageActivityTest.near;
import static com.prinetro.grid.photo.editor.lab.activitylongimage.EditImageActivityTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.grid.photo.editor.lab.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Subtitle stitch: the first picture whole, of the next only the band at the bottom (the lowest
 * fifth by default, as the bar shows from the start); moving the bar's right thumb cuts the bottom
 * off as well; the band stays inside short pictures.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpellLinesEditActivityTest {

    // 100 wide, height rows: top colour down to row split, bottom colour below
    private static String twoColour(String name, int height, int split, int top, int bottom) throws Exception {
        Bitmap b = Bitmap.createBitmap(100, height, Bitmap.Config.ARGB_8888);
        b.eraseColor(bottom);
        Paint p = new Paint();
        p.setColor(top);
        new Canvas(b).drawRect(0, 0, 100, split, p);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(f);
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return f.getPath();
    }

    private static void drag(View bar, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, y, 0));
    }

    private static SpellLinesEditActivity start(ArrayList<String> paths) {
        SpellLinesEditActivity activity = Robolectric.buildActivity(SpellLinesEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SpellLinesEditActivity.class)
                        .putStringArrayListExtra("ImageUris", paths)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void keepsSubtitleBandOfLaterPictures() throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(twoColour("first.png", 200, 180, Color.RED, Color.GREEN));
        paths.add(twoColour("line.png", 200, 160, Color.BLUE, Color.YELLOW));
        SpellLinesEditActivity activity = start(paths);
        int w = activity.findViewById(R.id.recyView_Copy).getWidth();
        View bar = activity.findViewById(R.id.doubleslide_withoutrule);
        float left = bar.getPaddingLeft();
        float track = bar.getWidth() - left - bar.getPaddingRight();
        // untouched, the bar shows the band that the save cuts: 80..100
        Bitmap shown = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(shown));
        assertTrue(near(shown.getPixel((int) (left + track * 0.6f), bar.getHeight() / 2), 0xFFCCCCCC));
        assertTrue(near(shown.getPixel((int) (left + track * 0.9f), bar.getHeight() / 2), 0xFFFF4081));

        activity.findViewById(R.id.rl_Save).performClick();
        Intent share = nextStarted(activity);
        assertEquals(ShareEndActivity.class.getName(), share.getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeFile(share.getStringExtra("sharePath"));
        // first picture 2w high, then the lowest fifth (rows 160..199, yellow) of the second
        assertEquals(w * 2 + w * 2 / 5, saved.getHeight(), 2);
        assertTrue(near(saved.getPixel(w / 2, w * 19 / 10), Color.GREEN));
        assertTrue(near(saved.getPixel(w / 2, w * 2 + 3), Color.YELLOW));

        // right thumb from 100 to 90: the lowest tenth of every picture goes
        drag(bar, left + track, left + track * 0.9f);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.rl_Save).performClick();
        saved = BitmapFactory.decodeFile(nextStarted(activity).getStringExtra("sharePath"));
        // first picture rows 0..179 (red only), second rows 160..179 (yellow)
        assertEquals(w * 9 / 5 + w / 5, saved.getHeight(), 2);
        assertTrue(near(saved.getPixel(w / 2, w * 9 / 5 - 3), Color.RED));
        assertTrue(near(saved.getPixel(w / 2, w * 9 / 5 + w / 10), Color.YELLOW));
    }

    @Test
    public void bandStaysInsideShortPictures() throws Exception {
        // 190 rows: a unit is 1 row (a hundredth), so top 80 + bottom 15 units still leave 95 rows
        ArrayList<String> paths = new ArrayList<>();
        paths.add(twoColour("a.png", 190, 190, Color.RED, Color.RED));
        paths.add(twoColour("b.png", 190, 190, Color.BLUE, Color.BLUE));
        SpellLinesEditActivity activity = start(paths);
        View bar = activity.findViewById(R.id.doubleslide_withoutrule);
        float left = bar.getPaddingLeft();
        float track = bar.getWidth() - left - bar.getPaddingRight();
        drag(bar, left + track, left + track * 0.85f);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.rl_Save).performClick();
        Bitmap saved = BitmapFactory.decodeFile(nextStarted(activity).getStringExtra("sharePath"));
        int w = activity.findViewById(R.id.recyView_Copy).getWidth();
        assertEquals(w * 175 / 100 + w * 95 / 100, saved.getHeight(), 2);
    }

    @Test
    public void dragPastTwoPicturesSavesTheShownOrder() throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(twoColour("r.png", 20, 20, Color.RED, Color.RED));
        paths.add(twoColour("g.png", 20, 20, Color.GREEN, Color.GREEN));
        paths.add(twoColour("b.png", 20, 20, Color.BLUE, Color.BLUE));
        SpellLinesEditActivity activity = start(paths);
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // one fast drag takes the first picture below the third: shown order green, blue, red
        activity.callback.onMove(list, list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(2));
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.rl_Save).performClick();
        Bitmap saved = BitmapFactory.decodeFile(nextStarted(activity).getStringExtra("sharePath"));
        int w = activity.findViewById(R.id.recyView_Copy).getWidth();
        // each picture w / 5 high, one below the other in the shown order
        assertTrue(near(saved.getPixel(w / 2, w / 10), Color.GREEN));
        assertTrue(near(saved.getPixel(w / 2, w / 5 + w / 10), Color.BLUE));
        assertTrue(near(saved.getPixel(w / 2, w * 2 / 5 + w / 10), Color.RED));
    }
}
