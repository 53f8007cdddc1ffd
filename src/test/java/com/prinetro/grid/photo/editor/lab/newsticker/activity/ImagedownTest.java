/*
 * Opens the screen, taps its install image and checks that it starts a VIEW intent on a store
 * details link, then taps the close image and checks that the screen finishes.
 */
package com.prinetro.grid.photo.editor.lab.newsticker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.prinetro.grid.photo.editor.lab.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The page for the other app: Install opens its store page, Close leaves.
 */
@RunWith(RobolectricTestRunner.class)
public class ImagedownTest {

    @Test
    public void installOpensStorePage() {
        Imagedown activity = Robolectric.buildActivity(Imagedown.class).setup().get();
        activity.findViewById(R.id.installimg).performClick();
        // getNextStartedActivity takes the earliest started intent off the shadow's queue, so it
        // is read right after the install tap.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=image.download.repost.imagedownloaderforinstagram",
                store.getDataString());

        activity.findViewById(R.id.closeimg).performClick();
        assertTrue(activity.isFinishing());
    }
}
