package com.prinetro.grid.photo.editor.lab.storage.sysutillib;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

/**
 * Screen size in pixels and dp, dp/px conversion and the soft-key check, read from the
 * display metrics of the context given.
 */
public class ScreenInfoUtil {

	public static int screenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int screenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int screenWidthDp(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return (int) (dm.widthPixels / dm.density + 0.5f);
	}

	public static int screenHeightDp(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return (int) (dm.heightPixels / dm.density + 0.5f);
	}

	/** dp to px, rounded: 100 dp at density 3 gives 300. */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/** px to dp, rounded. */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/** True when the device draws its navigation keys on screen (no hardware menu/back key). */
	public static boolean HasSoftKeys(Context context) {
		boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
		boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
		return !hasMenuKey && !hasBackKey;
	}
}
