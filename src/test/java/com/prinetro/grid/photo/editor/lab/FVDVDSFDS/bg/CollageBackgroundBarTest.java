/*
 * Drives the collage background bar through its listener under Robolectric with native graphics.
 * setUp builds the bar, counts each callback or records the picked resource, and lays the bar out.
 * Each test opens a sub-panel by clicking its button, then lays out again so that the panel's new
 * views have sizes, and then taps inside it. A pick is checked by the type and value of the
 * resource handed to onBgItemClicked. The blur test first gives the bar a photo file and waits for
 * it to be decoded before opening the blur panel.
 */
package com.prinetro.grid.photo.editor.lab.FVDVDSFDS.bg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.prinetro.grid.photo.editor.lab.CRFEVFDS.sysbackground.color.SysColors;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBColorRes;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBImageRes;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBRes;
import com.prinetro.grid.photo.editor.lab.view.CollageOperationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The collage background bar: a tap on none, a colour or a group picture reaches the host's
 * listener with that resource; cancel backs out one level, ok closes all.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageBackgroundBarTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Holds every resource passed to onBgItemClicked, in order; the tests read the last entry to
     * see the most recent pick.
     */
    private final List<WBRes> picked = new ArrayList<>();
    private int photoPicks;
    private int cancels;
    private int oks;
    private CollageBackgroundBar bar;

    @Before
    public void setUp() {
        bar = new CollageBackgroundBar(context);
        bar.setCollageBgBarClickListener(new CollageBackgroundBar.CollageBgBarClickListener() {
            @Override
            public void onBgCancel() {
                cancels++;
            }

            @Override
            public void onBgOk() {
                oks++;
            }

            @Override
            public void onBgItemClicked(WBRes res) {
                picked.add(res);
            }

            @Override
            public void onPhotoSelectClicked() {
                photoPicks++;
            }
        });
        // Lays out only after the listener is set, so every click in the tests has a host to
        // report to.
        layout();
    }

    /**
     * The width is exactly 1080 and the height is at most 600, so the bar takes its own height up
     * to that cap. The method is called again after each panel switch, because views added by a
     * click have no size until the next pass.
     */
    private void layout() {
        bar.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
        bar.layout(0, 0, 1080, bar.getMeasuredHeight());
        ShadowLooper.idleMainLooper();
    }

    /**
     * Builds a down event and an up event at the same point, 50 ms apart, and dispatches both,
     * like a short finger tap. It is used where the target resolves the touch point itself, such
     * as an item inside a strip or a spot along a SeekBar. Pooled events are recycled after
     * dispatch.
     */
    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    @Test
    public void groupPictureReachesHostAndCancelBacksOutOneLevel() {
        bar.findViewById(R.id.img_background_image2).performClick();
        // Lays out again so the group strip that was just added has positioned children.
        layout();
        ViewGroup strip = (ViewGroup) bar.findViewById(R.id.hrzBackgroundImage);
        assertNotNull(strip);
        View third = strip.getChildAt(2);
        // x is the centre of the third child in the strip's own coordinates, and y is half the
        // child's height, taking the child's top as 0. The strip itself works out which item lies
        // under the point.
        tap(strip, third.getLeft() + third.getWidth() / 2f, third.getHeight() / 2f);

        assertEquals(1, picked.size());
        WBImageRes res = (WBImageRes) picked.get(0);
        // The third picture of group 2 is expected to be named "bg2_3", so these names count from
        // 1. Its icon is expected to be 96 px wide.
        assertEquals("bg2_3", res.getName());
        assertEquals(96, res.getIconBitmap().getWidth());

        // The first cancel closes the group strip, the second one reaches the host.
        bar.findViewById(R.id.bg_cancel).performClick();
        assertEquals(0, cancels);
        // findViewById returns null, so the strip was removed from the bar rather than hidden.
        assertNull(bar.findViewById(R.id.hrzBackgroundImage));
        assertEquals(View.VISIBLE, bar.findViewById(R.id.function_area).getVisibility());
        bar.findViewById(R.id.bg_cancel).performClick();
        assertEquals(1, cancels);
    }

    @Test
    public void noneAndColourArePickedAsColoursAndOkClosesAll() {
        bar.findViewById(R.id.img_background_none).performClick();
        // "None" arrives as a colour resource with value -1, not as a null resource.
        assertEquals(-1, ((WBColorRes) picked.get(0)).getColorValue());

        bar.findViewById(R.id.img_background_color).performClick();
        layout();
        ViewGroup colours = (ViewGroup) bar.findViewById(R.id.ly_colors);
        // Child 7 of the colour row must give SysColors.getColor(7), so the child index is the
        // colour index.
        colours.getChildAt(7).performClick();
        assertEquals(2, picked.size());
        assertEquals(SysColors.getColor(7), ((WBColorRes) picked.get(1)).getColorValue());

        bar.findViewById(R.id.bg_ok).performClick();
        assertEquals(1, oks);
        // Ok reaches the host once and also removes the colour panel, returning to the main
        // function area.
        assertNull(bar.findViewById(R.id.ly_colors));
        assertEquals(View.VISIBLE, bar.findViewById(R.id.function_area).getVisibility());

        // The add button goes to onPhotoSelectClicked, not to onBgItemClicked.
        bar.findViewById(R.id.img_background_add).performClick();
        assertEquals(1, photoPicks);
    }

    @Test
    public void blurOfFirstPhotoFollowsSliderAndTint() throws Exception {
        bar.setCollageView(new CollageOperationView(context));
        // Writes a solid red 200x150 image as a PNG to the cache, and the bar reads it back
        // through its Uri.
        Bitmap photo = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        File file = new File(context.getCacheDir(), "blur_source.png");
        FileOutputStream out = new FileOutputStream(file);
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        bar.setblurUri(Uri.fromFile(file));
        // Polls up to 300 times, 10 ms apart (about 3 s). Each round idles the main looper so that
        // a result posted back to the main thread is delivered. The loop stops as soon as
        // blurBitmap is set.
        for (int i = 0; i < 300 && bar.blurBitmap == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(bar.blurBitmap);

        bar.findViewById(R.id.img_background_blur).performClick();
        layout();
        SeekBar slider = (SeekBar) bar.findViewById(R.id.effect_seekbar);
        // The blur panel opens with the slider at 60.
        assertEquals(60, slider.getProgress());
        // The user drags the slider to about a quarter.
        float x = slider.getPaddingLeft() + 0.25f * (slider.getWidth() - slider.getPaddingLeft() - slider.getPaddingRight());
        tap(slider, x, slider.getHeight() / 2f);
        RsWBBlurRes blur = (RsWBBlurRes) picked.get(picked.size() - 1);
        // The 0.03 tolerance absorbs the rounding between a touch position and the slider's
        // whole-number progress.
        assertEquals(0.25f, blur.getRatio(), 0.03f);
        Bitmap blurred = blur.getBlurBitmap();
        // The blurred result is expected to be 300 px wide whatever the source size. A uniformly
        // red source blurs to red, so its centre must stay strongly red with little green.
        assertEquals(300, blurred.getWidth());
        int centre = blurred.getPixel(150, 150);
        assertTrue(Color.red(centre) > 200 && Color.green(centre) < 60);

        ((ViewGroup) bar.findViewById(R.id.effect_colors)).getChildAt(3).performClick();
        // The tint pick sends a new blur resource that carries tint colour 3 and remembers
        // position 3.
        blur = (RsWBBlurRes) picked.get(picked.size() - 1);
        assertEquals(SysColors.getColor(3), blur.getFilterColorRes().getColorValue());
        assertEquals(3, blur.getFilterRsPosition());
    }
}
