package com.prinetro.grid.photo.editor.lab.activitylongimage.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String settings of the long-image screens (e.g. the poster download flags "Poser_Downing").
 */
public class SharedPreferencesUtils {

    private static final String FILE_NAME = "longimage_share_data";

    public static void saveString(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        sp.edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.getString(key, defValue);
    }
}
