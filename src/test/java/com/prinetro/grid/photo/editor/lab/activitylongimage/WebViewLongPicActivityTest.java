package com.prinetro.grid.photo.editor.lab.activitylongimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.prinetro.grid.photo.editor.lab.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The address screen builds the address from typing and the quick buttons and opens it. */
@RunWith(RobolectricTestRunner.class)
public class WebViewLongPicActivityTest {

    @Test
    public void quickButtonsBuildTheAddressThatIsOpened() {
        WebViewLongPicActivity activity = Robolectric.buildActivity(WebViewLongPicActivity.class).setup().get();
        EditText edit = activity.findViewById(R.id.edit_content);
        edit.setText("example");
        activity.findViewById(R.id.tv_next1).performClick();
        activity.findViewById(R.id.tv_next3).performClick();
        activity.findViewById(R.id.tv_next4).performClick();
        assertEquals("https://www.example.com", edit.getText().toString());

        activity.findViewById(R.id.tv_open_webview).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OpenWebViewDrawActivity.class.getName(), next.getComponent().getClassName());
        // The extra carries the field text unchanged.
        assertEquals("https://www.example.com", next.getStringExtra("openUrl"));

        activity.findViewById(R.id.tv_qingkong).performClick();
        edit.setText("x.");
        activity.findViewById(R.id.tv_next2).performClick();
        // "x." plus tv_next2 gives "x..cn", so the button adds its text without merging the dot
        // already typed.
        assertEquals("x..cn", edit.getText().toString());
        activity.findViewById(R.id.tv_next5).performClick();
        // tv_next5 replaces the whole field rather than appending to "x..cn".
        assertEquals("http://www.google.com", edit.getText().toString());
        activity.findViewById(R.id.tv_qingkong).performClick();
        // tv_qingkong empties the field.
        assertEquals("", edit.getText().toString());
        activity.findViewById(R.id.rl_close).performClick();
        assertTrue(activity.isFinishing());
    }
}
