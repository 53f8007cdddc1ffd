/*
 * Returns the width of the current display in pixels, read from the context's resource display
 * metrics.
 */
package com.prinetro.grid.photo.editor.lab.base_libs.Utils;

import android.content.Context;

/**
 * Screen size in pixels.
 */
public class ScreenUtil {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
