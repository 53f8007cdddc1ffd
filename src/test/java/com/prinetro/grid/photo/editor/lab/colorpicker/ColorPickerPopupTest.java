/*
 * Exercises ColorPickerPopup. open builds a popup with alpha disabled, shows it with an observer
 * that logs each picked colour as hex and each close, and idles the looper so the window appears.
 * button finds OK or Cancel by its text in the last child of the latest popup window's content. OK
 * logs the colour and then close. Cancel logs only close, and a later dismiss adds nothing.
 */
package com.prinetro.grid.photo.editor.lab.colorpicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The colour chooser of the background and frame colours: OK hands the chosen colour to the
 * editor, Cancel does not; either way the editor hears close().
 */
@RunWith(RobolectricTestRunner.class)
public class ColorPickerPopupTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * One log serves every popup opened in a test and is cleared between checks.
     */
    private final List<String> calls = new ArrayList<>();

    private ColorPickerPopup open(int color) {
        ColorPickerPopup popup = new ColorPickerPopup.Builder(activity).initialColor(color)
                .enableAlpha(false).showIndicator(true).showValue(false).build();
        popup.show(new ColorPickerPopup.ColorPickerObserver() {
            @Override
            public void onColorPicked(int color) {
                calls.add(Integer.toHexString(color));
            }

            @Override
            public void close() {
                calls.add("close");
            }
        });
        ShadowLooper.idleMainLooper();
        return popup;
    }

    private Button button(String text) {
        PopupWindow window = Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow();
        ViewGroup buttons = (ViewGroup) ((ViewGroup) window.getContentView()).getChildAt(
                ((ViewGroup) window.getContentView()).getChildCount() - 1);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            Button b = (Button) buttons.getChildAt(i);
            if (b.getText().toString().equals(text)) return b;
        }
        // Fails with the wanted text when no button in that row matches.
        throw new AssertionError(text);
    }

    @Test
    public void okPicksTheColourCancelDoesNot() {
        // The initial colour has alpha 0x80. With alpha disabled, OK reports it fully opaque as
        // ff4285f4, so only the alpha byte changes.
        ColorPickerPopup popup = open(0x804285F4);
        // ishsow is true while the popup is on screen and false once OK closes it.
        assertTrue(popup.ishsow());
        button(activity.getString(android.R.string.ok)).performClick();
        assertFalse(popup.ishsow());
        assertEquals("[ff4285f4, close]", calls.toString());

        calls.clear();
        popup = open(Color.RED);
        button(activity.getString(android.R.string.cancel)).performClick();
        assertEquals("[close]", calls.toString());
        // A dismiss after Cancel must not call close again, so the log keeps its single entry.
        popup.dismiss();
        assertEquals(1, calls.size());
    }
}
