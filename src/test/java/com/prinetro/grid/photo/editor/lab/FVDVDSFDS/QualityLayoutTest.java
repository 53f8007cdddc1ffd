/*
 * Checks that QualityLayout stores the chosen export size as a name and a pixel value in
 * UtilsShared settings, and checks the matching radio button on a fresh panel.
 */
package com.prinetro.grid.photo.editor.lab.FVDVDSFDS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.RadioButton;

import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.base_libs.Utils.UtilsShared;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The export size choice: an option (or its label) stores the size the collage is saved at, and
 * the stored choice is checked when the panel opens again.
 */
@RunWith(RobolectricTestRunner.class)
public class QualityLayoutTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void anOptionStoresTheExportSize() {
        QualityLayout layout = new QualityLayout(activity);
        // Tapping the label, not the radio button, picks the large option: name max, 2048 px, and
        // radio_large becomes checked.
        layout.findViewById(R.id.hightv).performClick();
        assertEquals("max", UtilsShared.getString(activity, UtilsShared.SettingField.OUTSIZE, ""));
        assertEquals(2048, UtilsShared.getInt(activity, UtilsShared.SettingField.OUTSIZE_INT, -1));
        assertTrue(((RadioButton) layout.findViewById(R.id.radio_large)).isChecked());

        // The middle button stores mix and 1024 px.
        layout.findViewById(R.id.radio_middle).performClick();
        assertEquals("mix", UtilsShared.getString(activity, UtilsShared.SettingField.OUTSIZE, ""));
        assertEquals(1024, UtilsShared.getInt(activity, UtilsShared.SettingField.OUTSIZE_INT, -1));

        // A new panel reads the stored setting to choose which button starts checked.
        QualityLayout again = new QualityLayout(activity);
        assertTrue(((RadioButton) again.findViewById(R.id.radio_middle)).isChecked());
    }
}
