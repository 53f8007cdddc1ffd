package com.prinetro.grid.photo.editor.lab.storage.sysutillib;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in named SharedPreferences files: get returns null for a key never saved.
 */
public class PreferencesUtil {

	public static String get(Context context, String file, String key) {
		SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
		return sp.getString(key, null);
	}

	public static void save(Context context, String file, String key, String value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		editor.commit();
	}
}
