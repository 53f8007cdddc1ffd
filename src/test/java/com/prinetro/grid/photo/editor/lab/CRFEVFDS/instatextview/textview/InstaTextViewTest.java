/*
 * Exercises InstaTextView the way the collage screens use it: each edit builds a new editor,
 * attaches it to the activity's root and hands it the same TextDrawer. The background setting
 * lives on the drawer, so a second editor opened on that drawer sees what the first one left. The
 * open helper idles the main looper so that work the editor posts while loading has run before any
 * assertion.
 */
package com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.textview;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.text.TextDrawer;
import com.prinetro.grid.photo.editor.lab.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The text editor the collage screens lay over their picture, built fresh for every edit as they
 * do.
 */
@RunWith(RobolectricTestRunner.class)
public class InstaTextViewTest {

    /**
     * Uses the application context rather than the activity, and calls editText only after the
     * view is attached to root.
     */
    private InstaTextView open(Activity activity, FrameLayout root, TextDrawer drawer) {
        InstaTextView editor = new InstaTextView(activity.getApplicationContext());
        root.addView(editor);
        editor.editText(drawer);
        ShadowLooper.idleMainLooper();
        return editor;
    }

    @Test
    public void aBackgroundTurnedOnIsTurnedOffByOneTapWhenTheTextIsEditedAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        TextDrawer drawer = new TextDrawer(activity, "Hi");

        InstaTextView first = open(activity, root, drawer);
        first.findViewById(R.id.btn_bg_color).performClick();
        assertNotNull(drawer.getStretchDrawable());
        // Removing the first editor stands for closing it; the drawer keeps its background.
        root.removeView(first);

        InstaTextView second = open(activity, root, drawer);
        second.findViewById(R.id.btn_bg_color).performClick();
        // The second editor reads the drawer's current state, so its first tap turns the
        // background off rather than on.
        assertNull(drawer.getStretchDrawable());
    }

    @Test
    public void theBottomBarShowsItsIconsWhenTheEditorOpens() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);

        InstaTextView editor = open(activity, root, new TextDrawer(activity, "Hi"));

        assertNotNull(((ImageView) editor.findViewById(R.id.image_key)).getDrawable());
        assertNotNull(((ImageView) editor.findViewById(R.id.image_typeface)).getDrawable());
        assertNotNull(((ImageView) editor.findViewById(R.id.image_color)).getDrawable());
        assertNotNull(((ImageView) editor.findViewById(R.id.image_setting)).getDrawable());
    }
}
