/*
 * Exercises the "Me" tab of MainActivity under Robolectric, reading each launched intent off the
 * shadow activity. The test switches to the tab and checks the version label, then clicks the
 * feedback, privacy and share rows in turn. Feedback is clicked twice. With no mail app registered
 * it only shows a toast and starts nothing. After the shadow package manager is given a resolver
 * entry for a mailto: SENDTO intent, the same click starts a chooser that wraps the compose
 * intent. getNextStartedActivity pops started intents one at a time, so each assertion reads the
 * launch caused by the click just before it.
 */
package com.prinetro.grid.photo.editor.lab.activitylongimage.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.activitylongimage.MainActivity;
import com.prinetro.grid.photo.editor.lab.activitylongimage.MainActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** "Me" tab: feedback mail (only with a mail app), privacy page, sharing the app link. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @Test
    public void feedbackPrivacyAndShare() {
        MainActivity activity = MainActivityTest.start();
        activity.findViewById(R.id.ll_home3).performClick();
        // The tab click starts a pager change, so the test settles before reading the version view
        // of the new page.
        MainActivityTest.settle(activity);
        assertEquals("V1.13", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());

        activity.findViewById(R.id.ll_fankui).performClick();
        assertEquals("No email clients installed.", ShadowToast.getTextOfLatestToast());
        // Nothing may be queued here, otherwise the later pops would read a stale intent instead
        // of the chooser.
        assertNull(shadowOf(activity).getNextStartedActivity());

        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "com.example.mail";
        mail.activityInfo.name = "com.example.mail.Compose";
        // The entry is keyed by an intent equal to SENDTO with a bare mailto: URI, so a query for
        // that intent now finds one activity.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mail);
        activity.findViewById(R.id.ll_fankui).performClick();
        Intent mailChooser = shadowOf(activity).getNextStartedActivity();
        // The started intent is the chooser itself; the compose intent the test inspects is
        // carried in its EXTRA_INTENT.
        Intent compose = mailChooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, compose.getAction());
        assertArrayEquals(new String[]{"feedback@mail.example"}, compose.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The subject is the app name followed by two spaces and "feedback".
        assertEquals(activity.getString(R.string.app_name) + "  feedback", compose.getStringExtra(Intent.EXTRA_SUBJECT));

        activity.findViewById(R.id.ll_yinsiquanxian).performClick();
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        // The data URI must equal the parse of MineFragment.policy_uri, so changing that constant
        // keeps the test in step.
        assertEquals(Uri.parse(MineFragment.policy_uri), privacy.getData());

        activity.findViewById(R.id.ll_share).performClick();
        // Share is also wrapped in a chooser, so the plain-text send intent is unwrapped from
        // EXTRA_INTENT before checking.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("http://app.hicloud.com/app/YOUR_APP_ID", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
