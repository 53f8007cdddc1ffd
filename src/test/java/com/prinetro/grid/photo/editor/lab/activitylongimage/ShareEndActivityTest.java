/*
 * Checks the end screen for a saved picture in one Robolectric test. The picture is a real file
 * made by EditImageActivityTest.picture, and its path goes in as "sharePath". The test then checks
 * three things: the path label, a chooser whose inner ACTION_SEND carries a FileProvider content
 * URI with read permission, and that Home starts MainActivity and finishes the screen.
 */
package com.prinetro.grid.photo.editor.lab.activitylongimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.widget.TextView;

import com.prinetro.grid.photo.editor.lab.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** End screen: shows where "sharePath" is, shares it as image/* through the FileProvider, Home opens the launcher screen. */
@RunWith(RobolectricTestRunner.class)
public class ShareEndActivityTest {

    @Test
    public void sharesSavedPictureAndGoesHome() throws Exception {
        // A 10 by 30 grey picture; only its path is used by the assertions.
        File saved = EditImageActivityTest.picture("long.png", 10, 30, Color.GRAY);
        Activity activity = Robolectric.buildActivity(ShareEndActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShareEndActivity.class)
                        .putExtra("sharePath", saved.getPath())).setup().get();
        // endsWith rather than equals leaves room for label text before the path.
        assertTrue(((TextView) activity.findViewById(R.id.tv_sharepath)).getText().toString().endsWith(saved.getPath()));

        activity.findViewById(R.id.tv_fengxiang).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority must be the package name plus ".fileprovider"; a plain file URI would fail
        // here.
        assertEquals(activity.getPackageName() + ".fileprovider", stream.getAuthority());
        // Tested with a bit mask because other flags may be set too; without this grant the
        // receiving app could not read the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        activity.findViewById(R.id.rl_home_sha).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
