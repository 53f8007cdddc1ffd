package com.prinetro.grid.photo.editor.lab.activitylongimage.util;

import android.content.Context;

/**
 * dp to pixel conversion for the border widths of the long-image editors.
 */
public class DensityUtil {

    public static int dp2px(float dpValue, Context context) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
