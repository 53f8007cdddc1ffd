package com.prinetro.grid.photo.editor.lab.base_libs.Utils;

import android.content.Context;

/**
 * Density conversion.
 */
public class DeviceUtil {

	/** dp to px, rounded: 70 dp at density 3 gives 210. */
	public static int dp2px(float dp, Context context) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
