/*
 * Checks the two share paths of the share package under Robolectric. The first test hands
 * ShareIntentHelper a bitmap, then unwraps the chooser intent the activity started to reach the
 * inner send intent and its content uri. It then passes null and expects a toast instead of a
 * chooser. The second test asks InstagramShare to share a uri while that app is absent and expects
 * a store intent, then asks ShareDispatcher and expects a plain chooser with no target package.
 * Each started intent is popped from the shadow activity's queue, so every read sees only the
 * intent from the call just made.
 */
package com.prinetro.grid.photo.editor.lab.CRFEVFDS.CDSVDT.WRETYFUYJG.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.application.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareIntentHelperTest {

    @Test
    public void aPictureIsMailedThroughTheFileProvider() throws Exception {
        // BaseApplication.context is a static field; it is pointed at this test's application
        // before the share, so any code that reads it during the call has a live context.
        BaseApplication.context = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap picture = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GREEN);

        ShareIntentHelper.shareImage(activity, picture);

        // getNextStartedActivity removes the intent it returns, which is why the null check after
        // the second call means that call started nothing.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Even a single picture goes out as ACTION_SEND_MULTIPLE, so the uri comes from a list
        // extra and index 0 is the picture.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        Uri uri = streams.get(0);
        assertEquals("content", uri.getScheme());
        assertEquals(activity.getPackageName() + ".fileprovider", uri.getAuthority());
        // The uri names the cached picture.
        assertEquals("image/jpeg", activity.getContentResolver().getType(uri));
        assertNull(ShadowToast.getLatestToast());

        // Nothing to share: a warning instead of a chooser.
        ShareIntentHelper.shareImage(activity, null);
        assertEquals(activity.getString(R.string.warning_no_image), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void anAppShareGoesToTheAppOrItsStorePageAndNoAppMeansTheChooser() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Uri photo = Uri.parse("content://media/external/images/media/7");

        // Instagram is not installed: its store page opens instead.
        InstagramShare.shareImageFromUri(activity, photo, false);
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.instagram.android", market.getDataString());

        ShareDispatcher.shareImageFromUri(activity, photo);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(photo, send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertNull(send.getPackage());
    }
}
