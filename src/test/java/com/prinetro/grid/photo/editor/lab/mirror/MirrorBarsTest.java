/*
 * Exercises the mirror screen's two bars, with every listener appending to the shared list got.
 * layout measures a bar at 1080 wide and up to 600 high, lays it out, then idles the main looper
 * so posted work runs before any touch. The template test sends a down and an up at the centre of
 * the third child of the template strip. It expects a non-null icon, the template named "g2_3" and
 * a selected position of 2. The tool test clicks the holder at adapter position 2 of the tool list
 * and reads the tool's label from the cell handed to the listener.
 */
package com.prinetro.grid.photo.editor.lab.mirror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.application.BaseApplication;
import com.prinetro.grid.photo.editor.lab.background.newbgview.RecyInterface;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The mirror screen's bars: a template tap hands its icon and template to the host; a tool tap
 * hands the tool's cell, whose label names the tool.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MirrorBarsTest {
    /**
     * JUnit builds a new instance for each test method, so got starts empty in each test.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Object> got = new ArrayList<>();

    /**
     * AT_MOST lets a bar take its own height, capped at 600, while the width is fixed.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void templateTapHandsIconAndTemplate() {
        MirrorTemplateBarView bar = new MirrorTemplateBarView(context);
        // The listener is stored straight into the bar's public field.
        bar.mListener = new MirrorTemplateBarView.OnTemplateChangedListener() {
            @Override
            public void TemplateChanged(Bitmap icon, WBRes template) {
                got.add(icon);
                got.add(template);
            }
        };
        layout(bar);
        ViewGroup strip = (ViewGroup) bar.findViewById(R.id.horizontalListView22);
        View third = strip.getChildAt(2);
        long t = SystemClock.uptimeMillis();
        float x = third.getLeft() + third.getWidth() / 2f;
        // Touches go to the strip in its own coordinates, at the third child's centre and y 10.
        // The up follows 50 ms later, as a tap.
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 10, 0));

        assertNotNull(got.get(0));
        // The template handed on is a TPhotoComposeInfo; its name identifies the third template.
        assertEquals("g2_3", ((TPhotoComposeInfo) got.get(1)).getName());
        assertEquals(2, bar.getSelectPos());
    }

    @Test
    public void toolTapHandsItsCell() {
        // The static application context is filled in before the bar is constructed.
        BaseApplication.context = context;
        MirrorBottomBar bar = new MirrorBottomBar(context);
        bar.setRecyInterface(new RecyInterface() {
            @Override
            public void onItemClick(View view, int position) {
                got.add(((TextView) view.findViewById(R.id.bottomtv)).getText().toString());
                got.add(position);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        layout(bar);
        RecyclerView tools = (RecyclerView) bar.findViewById(R.id.bottom_key);
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so the
        // 1080-wide layout has to have bound at least three tools.
        tools.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The cell handed over for position 2 shows the bottom_8filter label, and the position is
        // passed as 2.
        assertEquals(context.getString(R.string.bottom_8filter), got.get(0));
        assertEquals(2, got.get(1));
    }
}
