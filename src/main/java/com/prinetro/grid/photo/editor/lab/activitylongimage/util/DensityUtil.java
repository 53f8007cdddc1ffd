package com.prinetro.grid.photo.editor.lab.activitylongimage.util;

import android.content.Context;

import com.prinetro.grid.photo.editor.lab.storage.sysutillib.ScreenInfoUtil;

/**
 * dp to pixel conversion for the border widths of the long-image editors (value first, as they
 * call it).
 */
public class DensityUtil {

    public static int dp2px(float dpValue, Context context) {
        return ScreenInfoUtil.dip2px(context, dpValue);
    }
}
