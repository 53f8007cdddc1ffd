/*
 * Drives SeekBarView with synthetic drags on a 216x40 view and logs listener calls in order, as
 * "p" for progress and "f" for finish. It also checks the range taken from the max attribute,
 * clamping in centre mode, and that setProgress reports nothing.
 */
package com.prinetro.grid.photo.editor.lab.view;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The slider of the adjust panels: a drag reports each new value and the last one when the finger
 * lifts; centre mode runs -max..max with 0 in the middle; setProgress is silent.
 */
@RunWith(RobolectricTestRunner.class)
public class SeekBarViewTest {
    /**
     * Listener calls in the order they arrive.
     */
    private final List<String> calls = new ArrayList<>();

    private SeekBarView bar() {
        SeekBarView bar = new SeekBarView(RuntimeEnvironment.getApplication());
        bar.measure(View.MeasureSpec.makeMeasureSpec(216, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        // Layout gives the track its width before any touch.
        bar.layout(0, 0, 216, 40);
        bar.setOnSeekBarChangeListener(new SeekBarView.OnSeekBarChangeListener() {
            @Override
            public void onProgress(int progress) {
                calls.add("p" + progress);
            }

            @Override
            public void onFinished(int progress) {
                calls.add("f" + progress);
            }
        });
        return bar;
    }

    /** track runs from x=8 to x=208 (thumb radius 8 at density 1) */
    private void drag(SeekBarView bar, float... xs) {
        // A down at the first x, one move per further x, and an up at the last x 99 ms later, all
        // at y=20.
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xs[0], 20, 0));
        for (int i = 1; i < xs.length; i++) {
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, xs[i], 20, 0));
        }
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 99, MotionEvent.ACTION_UP, xs[xs.length - 1], 20, 0));
    }

    @Test
    public void aDragReportsItsValuesThenTheLastOne() {
        SeekBarView bar = bar();
        // 200 px cover 0..100: x=58 gives 25, x=108 gives 50, and x=500 clamps to 100. The down
        // reports too, and the up reports only the finish.
        drag(bar, 58, 108, 500);
        assertEquals("[p25, p50, p100, f100]", calls.toString());
        assertEquals(100, bar.getmax());
    }

    @Test
    public void theLayoutSetsTheRange() {
        SeekBarView bar = new SeekBarView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.max, "255").build());
        bar.setProgress(300);
        assertEquals(255, bar.getProgress());
        assertEquals(255, bar.getmax());
    }

    @Test
    public void centreModeRunsBothWaysFromTheMiddle() {
        SeekBarView bar = bar();
        bar.setCenterModeEnable(true);
        // In centre mode the 200 px cover -100..100: x=0 clamps to -100, 108 is the middle (0),
        // and 158 is 50.
        drag(bar, 0, 108, 158);
        assertEquals("[p-100, p0, p50, f50]", calls.toString());
        calls.clear();
        // set by code: no report, kept in range
        bar.setProgress(-250);
        assertEquals(-100, bar.getProgress());
        bar.setCenterModeEnable(false);
        // Leaving centre mode resets the progress to 0.
        assertEquals(0, bar.getProgress());
        bar.setProgress(70);
        assertEquals(70, bar.getProgress());
        assertEquals(0, calls.size());
    }
}
