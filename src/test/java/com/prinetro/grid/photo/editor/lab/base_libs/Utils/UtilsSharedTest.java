/*
 * Exercises the UtilsShared settings accessors. Each getter returns the caller's default until its
 * field is written. A value written through the application context is read back through the plain
 * context. Writing some fields leaves an unwritten field at its default.
 */
package com.prinetro.grid.photo.editor.lab.base_libs.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.prinetro.grid.photo.editor.lab.activity.WonderSysConfigUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsSharedTest {
    /**
     * No settings are stored at the start of the test, so the first reads return the defaults
     * passed in.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void settingsFallBackToTheCallersDefaultUntilWritten() {
        assertTrue(UtilsShared.getBoolean(context, UtilsShared.SettingField.ISSHOWDIY, true));
        assertFalse(UtilsShared.getBoolean(context, UtilsShared.SettingField.ISBUY_AD, false));
        // An unset int returns the caller's default, here 1024.
        assertEquals(1024, UtilsShared.getInt(context, UtilsShared.SettingField.OUTSIZE_INT, 1024));
        assertEquals("", UtilsShared.getString(context, UtilsShared.SettingField.OUTSIZE, ""));

        // The brush tool clears its red dot through another context; every screen sees it.
        UtilsShared.setBoolean(context.getApplicationContext(), UtilsShared.SettingField.ISSHOWDIY, false);
        UtilsShared.setString(context, UtilsShared.SettingField.OUTSIZE, WonderSysConfigUtils.MAX);
        UtilsShared.setInt(context, UtilsShared.SettingField.OUTSIZE_INT, 2048);
        assertFalse(UtilsShared.getBoolean(context, UtilsShared.SettingField.ISSHOWDIY, true));
        assertEquals(WonderSysConfigUtils.MAX, UtilsShared.getString(context, UtilsShared.SettingField.OUTSIZE, ""));
        // The written 2048 replaces the default of 1024 passed to the getter.
        assertEquals(2048, UtilsShared.getInt(context, UtilsShared.SettingField.OUTSIZE_INT, 1024));
        // The purchase flag is untouched by the other settings.
        assertFalse(UtilsShared.getBoolean(context, UtilsShared.SettingField.ISBUY_AD, false));
    }
}
