package com.prinetro.grid.photo.editor.lab.FVDVDSFDS.bg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.prinetro.grid.photo.editor.lab.CRFEVFDS.sysbackground.color.SysColors;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBColorRes;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBImageRes;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBRes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The background bar of the collage and mirror screens: a tap on none, a colour or a group
 * picture reaches the listener with that resource; a panel's back button closes it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BgSquareBarTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<WBRes> picked = new ArrayList<>();
    private int photoPicks;
    private BgSquareBar bar;

    @Before
    public void setUp() {
        bar = new BgSquareBar(context);
        bar.setOnBgBarItemClickListener(new BgSquareBar.onBgBarItemClickListener() {
            @Override
            public void onBgColorItemClicked(WBColorRes res) {
                picked.add(res);
            }

            @Override
            public void onBgImageItemClicked(WBImageRes res) {
                picked.add(res);
            }

            @Override
            public void onBlurClicked() {
            }

            @Override
            public void onPhotoSelectClicked() {
                photoPicks++;
            }
        });
        layout();
    }

    private void layout() {
        bar.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
        bar.layout(0, 0, 1080, bar.getMeasuredHeight());
        ShadowLooper.idleMainLooper();
    }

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
    public void groupPictureReachesListenerAndBackClosesTheStrip() {
        bar.findViewById(R.id.img_background_image2).performClick();
        layout();
        ViewGroup strip = (ViewGroup) bar.findViewById(R.id.hrzBackgroundImage);
        assertNotNull(strip);
        View third = strip.getChildAt(2);
        tap(strip, third.getLeft() + third.getWidth() / 2f, third.getHeight() / 2f);

        assertEquals(1, picked.size());
        WBImageRes res = (WBImageRes) picked.get(0);
        assertEquals("bg2_3", res.getName());
        assertEquals(96, res.getIconBitmap().getWidth());

        assertTrue(bar.isBgChildAdded());
        bar.findViewById(R.id.ly_background_back).performClick();
        assertNull(bar.findViewById(R.id.hrzBackgroundImage));
        assertFalse(bar.isBgChildAdded());
    }

    @Test
    public void noneAndColourArePickedAsColours() {
        bar.findViewById(R.id.img_background_none).performClick();
        assertEquals(-1, ((WBColorRes) picked.get(0)).getColorValue());

        bar.findViewById(R.id.img_background_color).performClick();
        layout();
        ViewGroup colours = (ViewGroup) bar.findViewById(R.id.ly_colors);
        colours.getChildAt(7).performClick();
        assertEquals(2, picked.size());
        assertEquals(SysColors.getColor(7), ((WBColorRes) picked.get(1)).getColorValue());

        bar.findViewById(R.id.ly_color_back).performClick();
        assertNull(bar.findViewById(R.id.ly_colors));
        assertEquals(View.VISIBLE, bar.findViewById(R.id.function_area).getVisibility());

        bar.findViewById(R.id.img_background_add).performClick();
        assertEquals(1, photoPicks);
    }
}
