package com.prinetro.grid.photo.editor.lab.base_libs.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one SharedPreferences file under the keys of SettingField.
 */
public class UtilsShared {
	private static final String FILE = "utils_shared_settings";

	/** Setting keys. */
	public static class SettingField {
		/** Export size name: WonderSysConfigUtils.AUTO / MIX / MAX. */
		public static final String OUTSIZE = "outsize";
		/** Export size in pixels (0 = auto, 1024, 2048). */
		public static final String OUTSIZE_INT = "outsize_int";
		/** Whether the red dot on the brush/diy tool is still shown. */
		public static final String ISSHOWDIY = "isshowdiy";
		/** Whether the no-ads purchase was made. */
		public static final String ISBUY_AD = "isbuy_ad";
		/** Whether the thumbnails of the saved diy stickers were built. */
		public static final String ISUPDATE_DIYSTIKCER = "isupdate_diysticker";
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}

	public static void setString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	public static int getInt(Context context, String key, int defValue) {
		return prefs(context).getInt(key, defValue);
	}

	public static void setInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}

	public static void setBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}
}
