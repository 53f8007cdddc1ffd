package com.prinetro.grid.photo.editor.lab.activitylongimage.util;

import android.content.Context;

import com.prinetro.grid.photo.editor.lab.base_libs.Utils.UtilsShared;

/**
 * String settings of the long-image screens (e.g. the poster download flags "Poser_Downing"),
 * kept with the app's other settings (UtilsShared).
 */
public class SharedPreferencesUtils {

    public static void saveString(Context context, String key, String value) {
        UtilsShared.setString(context, key, value);
    }

    public static String getString(Context context, String key, String defValue) {
        return UtilsShared.getString(context, key, defValue);
    }
}
