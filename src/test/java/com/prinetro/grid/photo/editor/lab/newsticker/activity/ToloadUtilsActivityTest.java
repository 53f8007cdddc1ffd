package com.prinetro.grid.photo.editor.lab.newsticker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.prinetro.grid.photo.editor.lab.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The ad screen of a locked pack: it shows that an ad is loading; no ad comes, so back leaves it
 * without reopening the picker with the unlock.
 */
@RunWith(RobolectricTestRunner.class)
public class ToloadUtilsActivityTest {

    @Test
    public void noAdNoUnlock() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToloadUtilsActivity.class)
                .putExtra(ToloadUtilsActivity.brush_stickerkey, "ANIMAL");
        ToloadUtilsActivity activity = Robolectric.buildActivity(ToloadUtilsActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.loading_ad),
                ((TextView) activity.findViewById(R.id.loading_ad_tv)).getText().toString());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
