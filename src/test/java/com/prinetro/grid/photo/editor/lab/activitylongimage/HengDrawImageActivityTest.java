/*
 * Drives the horizontal long-image screen through Robolectric with real native graphics. Each test
 * writes small solid-colour PNGs to the cache folder and passes their paths in the "ImageUris"
 * extra. It then clicks Save and decodes the picture named by the share screen's "sharePath"
 * extra. Pixel colours sampled at computed points show where each picture landed, whether it was
 * turned and in which order. Every size is given in terms of h, the recyView_Copy view's width,
 * which the first test asserts is the saved picture's height.
 */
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

/** Horizontal long image: the picked pictures are saved side by side at one height, upright or as turned. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HengDrawImageActivityTest {

    @Test
    public void savesPicturesSideBySide() throws Exception {
        // 60x40, red over yellow (tells up from down); 60x20 blue
        Bitmap a = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        // Yellow fill with red over the top 20 rows, so a picture saved upside down would show
        // yellow on top, and two pixels tell which way up it is.
        a.eraseColor(Color.YELLOW);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(a).drawRect(0, 0, 60, 20, red);
        File fa = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ry.png");
        FileOutputStream out = new FileOutputStream(fa);
        a.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(fa.getPath());
        // A 60x20 blue picture, 3:1 in shape, so once scaled to height h it is three times as wide
        // as it is high.
        paths.add(EditImageActivityTest.picture("blue.png", 60, 20, Color.BLUE).getPath());

        HengDrawImageActivity activity = Robolectric.buildActivity(HengDrawImageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HengDrawImageActivity.class)
                        .putStringArrayListExtra("ImageUris", paths)).setup().get();
        // Runs queued main-thread work, such as the lists' first layout, before Save is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.rl_Save).performClick();
        Intent share = nextStarted(activity);
        assertEquals(ShareEndActivity.class.getName(), share.getComponent().getClassName());

        Bitmap saved = BitmapFactory.decodeFile(share.getStringExtra("sharePath"));
        // Read after Save, once the strip has been laid out; every expected size below is a
        // multiple of this h.
        int h = activity.findViewById(R.id.recyView_Copy).getWidth();
        // both pictures at the strip's height h: 1.5 h wide and 3 h wide
        assertEquals(h, saved.getHeight());
        // 1.5h + 3h = 4.5h; the 3-pixel slack allows for rounding each scaled width, e.g. h = 100
        // gives 450 ± 3.
        assertEquals(h * 9 / 2, saved.getWidth(), 3);
        // Horizontal centre of the first picture, which spans 0 to 1.5h; rows h/4 and 3h/4 fall in
        // its red and yellow halves.
        int ax = h * 3 / 4;
        assertTrue(near(saved.getPixel(ax, h / 4), Color.RED));
        assertTrue(near(saved.getPixel(ax, h * 3 / 4), Color.YELLOW));
        // Blue spans 1.5h to 4.5h, so 3h is its centre.
        assertTrue(near(saved.getPixel(h * 3, h / 2), Color.BLUE));

        // turned right, the first picture is saved 40 wide, 60 high, red on the right
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Taps the first row's picture, then the turn-right control; the turn is expected to apply
        // to that picture only.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_image).performClick();
        activity.findViewById(R.id.ll_right_xz).performClick();
        activity.findViewById(R.id.rl_Save).performClick();
        saved = BitmapFactory.decodeFile(nextStarted(activity).getStringExtra("sharePath"));
        // Turned, the picture is 40x60, so at height h it is 40/60 of h = 2h/3 wide; blue still
        // adds 3h.
        assertEquals(h * 2 / 3 + h * 3, saved.getWidth(), 3);
        // A right turn moves the top edge to the right: yellow fills 0 to h/3 and red h/3 to 2h/3,
        // sampled at their centres h/6 and h/2.
        assertTrue(near(saved.getPixel(h / 6, h / 2), Color.YELLOW));
        assertTrue(near(saved.getPixel(h / 2, h / 2), Color.RED));
    }

    @Test
    public void dragPastTwoPicturesSavesTheShownOrder() throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        // Three 20x100 pictures, each scaling to h/5 wide at height h.
        paths.add(EditImageActivityTest.picture("red.png", 20, 100, Color.RED).getPath());
        paths.add(EditImageActivityTest.picture("green.png", 20, 100, Color.GREEN).getPath());
        paths.add(EditImageActivityTest.picture("blue.png", 20, 100, Color.BLUE).getPath());
        HengDrawImageActivity activity = Robolectric.buildActivity(HengDrawImageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HengDrawImageActivity.class)
                        .putStringArrayListExtra("ImageUris", paths)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // one fast drag takes the first picture past the third: shown order green, blue, red
        activity.callback.onMove(list, list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(2));
        // Lets the list's posted updates run before saving.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.rl_Save).performClick();
        Bitmap saved = BitmapFactory.decodeFile(nextStarted(activity).getStringExtra("sharePath"));
        int h = activity.findViewById(R.id.recyView_Copy).getWidth();
        // each picture h / 5 wide at the strip's height h, side by side in the shown order
        assertTrue(near(saved.getPixel(h / 10, h / 2), Color.GREEN));
        assertTrue(near(saved.getPixel(h * 3 / 10, h / 2), Color.BLUE));
        assertTrue(near(saved.getPixel(h / 2, h / 2), Color.RED));
    }
}
