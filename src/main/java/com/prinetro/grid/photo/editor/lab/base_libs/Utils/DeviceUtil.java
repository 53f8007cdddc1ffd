package com.prinetro.grid.photo.editor.lab.base_libs.Utils;

import android.content.Context;

import com.prinetro.grid.photo.editor.lab.storage.sysutillib.ScreenInfoUtil;

/**
 * Density conversion, value first as its callers pass it.
 */
public class DeviceUtil {

	/** dp to px, rounded: 70 dp at density 3 gives 210. */
	public static int dp2px(float dp, Context context) {
		return ScreenInfoUtil.dip2px(context, dp);
	}
}
