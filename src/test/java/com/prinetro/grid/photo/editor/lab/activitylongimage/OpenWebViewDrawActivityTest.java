package com.prinetro.grid.photo.editor.lab.activitylongimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.storage.swap.SwapBitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * The web screen loads the typed address and, once the page is there, captures it into
 * SwapBitmap.bitmapin and opens the preview screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OpenWebViewDrawActivityTest {

    @Test
    public void loadedPageIsCapturedAndHandedToThePreview() {
        SwapBitmap.bitmapin = null;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenWebViewDrawActivity.class)
                .putExtra("openUrl", " www.example.com ");
        OpenWebViewDrawActivity activity = Robolectric.buildActivity(OpenWebViewDrawActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.web_view);
        assertEquals("http://www.example.com", shadowOf(web).getLastLoadedUrl());
        assertFalse(activity.findViewById(R.id.tv_capture).isEnabled());

        // The page has loaded (what the real WebView reports to its client).
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://www.example.com/", null);
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://www.example.com/");
        assertTrue(activity.findViewById(R.id.tv_capture).isEnabled());
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric's WebView leaves its size to the (absent) browser engine and stays 0 x 0;
        // a real one fills the rest of the screen: give it that frame.
        View screen = (View) web.getParent();
        ReflectionHelpers.setField(web, "mTop", screen.getHeight() - 400);
        ReflectionHelpers.setField(web, "mRight", screen.getWidth());
        ReflectionHelpers.setField(web, "mBottom", screen.getHeight());
        activity.findViewById(R.id.tv_capture).performClick();

        Bitmap shot = SwapBitmap.bitmapin;
        assertNotNull(shot);
        assertEquals(web.getWidth(), shot.getWidth());
        assertEquals(400, shot.getHeight());
        assertEquals(Color.WHITE, shot.getPixel(shot.getWidth() / 2, shot.getHeight() / 2));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebDrawEditActivity.class.getName(), next.getComponent().getClassName());

        // Nothing typed: nothing to load, the screen closes.
        Intent empty = new Intent(RuntimeEnvironment.getApplication(), OpenWebViewDrawActivity.class)
                .putExtra("openUrl", "");
        assertTrue(Robolectric.buildActivity(OpenWebViewDrawActivity.class, empty).setup().get().isFinishing());
    }
}
