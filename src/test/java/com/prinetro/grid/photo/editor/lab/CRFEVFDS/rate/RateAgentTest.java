/*
 * Drives RateAgent through its two endings on a Robolectric activity. Each call to active counts
 * one use and returns true only when it shows a RateDialog. The dialog's answers are stored as the
 * string "true" under keys of the rate_pics preferences, and a stored answer stops later prompts.
 * The like path clicks the right button twice, first to like and then to rate, which opens the
 * store page. The dislike path clicks left, then right to start feedback through the Feedback
 * callback.
 */
package com.prinetro.grid.photo.editor.lab.CRFEVFDS.rate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.storage.rate.dialog.RateDialog;
import com.prinetro.grid.photo.editor.lab.storage.sysutillib.PreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RateAgentTest {

    /**
     * Feedback stub whose only effect is to raise feedbackStarted, so the dislike test can see
     * that the callback ran.
     */
    private final Feedback feedback = new Feedback() {
        @Override
        public void startFeedback() {
            feedbackStarted = true;
        }
    };
    private boolean feedbackStarted;

    @Test
    public void theFifthUseAsksAndALikeLeadsToTheStorePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Uses one to four ask nothing and show no dialog.
        for (int i = 1; i < 5; i++) {
            assertFalse(RateAgent.active(activity, feedback));
        }
        assertNull(ShadowDialog.getLatestDialog());

        assertTrue(RateAgent.active(activity, feedback));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RateDialog);
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.rate_btn_right).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("true", PreferencesUtil.get(activity, "rate_pics", "liked"));
        // After a like, the right button is relabelled with the rate text, so the same button now
        // rates.
        assertEquals(activity.getString(R.string.util_rate_rate),
                ((TextView) dialog.findViewById(R.id.rate_btn_right)).getText().toString());

        dialog.findViewById(R.id.rate_btn_right).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("true", PreferencesUtil.get(activity, "rate_pics", "rated"));
        assertFalse(dialog.isShowing());
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + activity.getPackageName(), market.getDataString());

        // Once liked, it never asks again.
        assertFalse(RateAgent.active(activity, feedback));
    }

    @Test
    public void aDislikeOffersFeedbackAndStopsTheQuestions() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The limit is static, so it is lowered to ask on the first use and restored to 5 in
        // finally, keeping other tests unaffected even if an assertion fails.
        RateAgent.setLimit(1);
        try {
            assertTrue(RateAgent.active(activity, feedback));
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.rate_btn_left).performClick();
            assertEquals("true", PreferencesUtil.get(activity, "rate_pics", "notLiked"));
            dialog.findViewById(R.id.rate_btn_right).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(feedbackStarted);
            assertEquals("true", PreferencesUtil.get(activity, "rate_pics", "feedbacked"));
            assertFalse(dialog.isShowing());
            assertFalse(RateAgent.active(activity, feedback));
        } finally {
            RateAgent.setLimit(5);
        }
    }
}
