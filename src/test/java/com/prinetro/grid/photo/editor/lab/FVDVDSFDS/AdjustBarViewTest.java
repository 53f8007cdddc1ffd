/*
 * Checks AdjustBarView's three tabs and sliders by feeding real touch events to the SeekBarView
 * tracks. The panel is measured and laid out by hand with lay, because slider positions depend on
 * view widths. After a tab shows a slider that was hidden, lay runs again so that slider has a
 * width before tap aims at it. The listener records each callback as a prefix plus the value, so
 * the final list shows both which slider fired and what it reported.
 */
package com.prinetro.grid.photo.editor.lab.FVDVDSFDS;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.view.SeekBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The border panel: each tab shows its own slider, and dragging a slider reports to the
 * matching callback (inner border, outer border, corners).
 */
@RunWith(RobolectricTestRunner.class)
public class AdjustBarViewTest {
    /**
     * JUnit makes a new instance per test, so each test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** a finger put down at this part of the track and lifted there */
    static void tap(View bar, float fraction) {
        // The track starts one thumb radius (8 dp) inside the padding and ends one radius before
        // it; with no padding at density 1 and a width of 200, fraction 0.5 gives 8 + 0.5 × 184 =
        // 100.
        long t = SystemClock.uptimeMillis();
        float thumb = 8 * bar.getResources().getDisplayMetrics().density;
        float x = bar.getPaddingLeft() + thumb
                + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight() - 2 * thumb);
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, 10, 0));
    }

    static void lay(View panel) {
        // Width is fixed at 632 px; height is left to the panel, and layout then uses the measured
        // height.
        panel.measure(View.MeasureSpec.makeMeasureSpec(632, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.UNSPECIFIED));
        panel.layout(0, 0, 632, panel.getMeasuredHeight());
    }

    @Test
    public void tabsShowTheirSliderAndSlidersReportTheirValue() {
        AdjustBarView panel = new AdjustBarView(activity);
        final List<String> calls = new ArrayList<>();
        panel.setAdjustBarProgressListener(new AdjustBarView.AdjustBarInProgressListener() {
            @Override
            public void onInProgressChanged(int progress) {
                calls.add("in" + progress);
            }

            @Override
            public void onOutProgressChanged(int progress) {
                calls.add("out" + progress);
            }

            @Override
            public void onRoundChanged(int progress) {
                calls.add("round" + progress);
            }
        });
        activity.setContentView(panel);
        lay(panel);
        SeekBarView in = panel.findViewById(R.id.adjust_seek_bar_in);
        SeekBarView out = panel.findViewById(R.id.adjust_seek_bar_out);
        SeekBarView round = panel.findViewById(R.id.adjust_seek_bar_round);

        tap(in, 1f);
        panel.findViewById(R.id.ll_shadow).performClick();
        assertEquals(View.GONE, in.getVisibility());
        assertEquals(View.VISIBLE, out.getVisibility());
        lay(panel);
        tap(out, 0.25f);
        panel.findViewById(R.id.ll_margin).performClick();
        assertEquals(View.VISIBLE, round.getVisibility());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.view_margin).getVisibility());
        assertEquals(View.INVISIBLE, panel.findViewById(R.id.view_shadow).getVisibility());
        lay(panel);
        tap(round, 0.5f);

        assertEquals("[in100, out25, round50]", calls.toString());
        // The static fields keep the last outer and corner values; seekBar holds 25 from the out
        // slider, not the inner 100.
        assertEquals(25, AdjustBarView.seekBar);
        assertEquals(50, AdjustBarView.seekRound);
    }
}
