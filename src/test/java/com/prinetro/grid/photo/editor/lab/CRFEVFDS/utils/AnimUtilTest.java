/*
 * Checks AnimUtil's show and hide helpers, which post their visibility change on the given handler
 * after the animation instead of setting it at once.
 */
package com.prinetro.grid.photo.editor.lab.CRFEVFDS.utils;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AnimUtilTest {

    @Test
    public void theVisibilityChangesAfterTheAnimationAndTheLastCallWins() {
        View bar = new View(RuntimeEnvironment.getApplication());
        bar.setVisibility(View.GONE);
        // A main-looper handler, so the posted changes run only when the test idles that looper.
        Handler handler = new Handler(Looper.getMainLooper());

        AnimUtil.viewshowanim(bar, handler);
        // Nothing changes until the posted work runs.
        assertEquals(View.GONE, bar.getVisibility());
        // Advancing the clock 300 ms runs work posted with a delay up to that length.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, bar.getVisibility());

        // This second hide variant ends INVISIBLE, while viewhideanim ends GONE.
        AnimUtil.viewhideanim2(bar, handler);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(View.INVISIBLE, bar.getVisibility());

        // A show followed at once by a hide ends hidden.
        AnimUtil.viewshowanim(bar, handler);
        AnimUtil.viewhideanim(bar, handler);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, bar.getVisibility());
    }
}
