/*
 * Checks that TouchLinearLayout holds back taps from its child button while the Touchable answers
 * true, and lets them through once it answers false. Taps are dispatched to the row, and a click
 * counter shows whether the button got them.
 */
package com.prinetro.grid.photo.editor.lab.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * The sticker screen's tool row: while cantouch() says so, a new touch never reaches its
 * buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class TouchLinearLayoutTest {

    @Test
    public void blockedRowsSwallowTaps() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TouchLinearLayout row = new TouchLinearLayout(activity);
        View button = new View(activity);
        final int[] clicks = {0};
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks[0]++;
            }
        });
        row.addView(button, 100, 100);
        activity.setContentView(row);
        ShadowLooper.idleMainLooper();
        // An array, so the test can flip the answer that cantouch reads after the callback is set.
        final boolean[] blocked = {true};
        row.setTouchable(new TouchLinearLayout.Touchable() {
            @Override
            public boolean cantouch() {
                return blocked[0];
            }
        });
        // Blocked: no click. The same tap once unblocked: one click.
        tap(row);
        assertEquals(0, clicks[0]);
        blocked[0] = false;
        tap(row);
        assertEquals(1, clicks[0]);
    }

    /**
     * Down and up at (50,50), inside the 100x100 button, 10 ms apart. The looper is then idled so
     * any click the view posts has run before the count is read.
     */
    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 50, 50, 0));
        ShadowLooper.idleMainLooper();
    }
}
