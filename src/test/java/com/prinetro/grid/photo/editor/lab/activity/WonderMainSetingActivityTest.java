/*
 * Builds the settings screen, checks its title, then taps each of its four rows in turn and reads
 * what each tap started. Mail and share go through a chooser, so their real intent is read from
 * the chooser's EXTRA_INTENT. The policy row starts its view intent directly. Back is sent as a
 * key event at the end.
 */
package com.prinetro.grid.photo.editor.lab.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.grid.photo.editor.lab.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The settings screen: its rows write a feedback mail, share the app and open the privacy page;
 * the version row does nothing; Back closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WonderMainSetingActivityTest {

    @Test
    public void rowsOpenMailShareAndPolicy() {
        WonderMainSetingActivity activity = Robolectric.buildActivity(WonderMainSetingActivity.class).setup().get();
        // Lets the list lay out, so its row views exist to be counted and clicked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Settings", ((TextView) activity.findViewById(R.id.title_setting)).getText().toString());
        RecyclerView rows = activity.findViewById(R.id.setting_rcy);
        // getChildCount counts laid-out row views, which is all four on this screen.
        assertEquals(4, rows.getChildCount());

        rows.getChildAt(0).findViewById(R.id.ll_item).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The bare "mailto:" with no address limits SENDTO to mail apps; the address travels in
        // EXTRA_EMAIL instead.
        assertEquals("mailto:", mail.getDataString());
        assertArrayEquals(new String[]{"feedback@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Photo Editor  feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        rows.getChildAt(1).findViewById(R.id.ll_item).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only the ending is checked: the shared text must end with the app's own package id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + activity.getPackageName()));

        rows.getChildAt(2).findViewById(R.id.ll_item).performClick();
        Intent policy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("https://privacy.example/policy", policy.getDataString());

        rows.getChildAt(3).findViewById(R.id.ll_item).performClick();
        // The version row starts nothing, so the queue stays empty.
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
