/*
 * Holds a ZDepth's values scaled for the current screen; initZDepth must run before the shadows
 * read the fields, which stay 0 until then.
 */
package com.prinetro.grid.photo.editor.lab.shadow;

import android.content.Context;

/**
 * A ZDepth turned into pixels for one screen: alphas 0..255, offsets and blur radii in px.
 */
public class ZDepthParam {

    public int mAlphaTopShadow;
    public int mAlphaBottomShadow;
    public float mOffsetYTopShadowPx;
    public float mOffsetYBottomShadowPx;
    public float mBlurTopShadowPx;
    public float mBlurBottomShadowPx;

    public void initZDepth(Context context, ZDepth zDepth) {
        float density = context.getResources().getDisplayMetrics().density;
        // Alpha fractions become 0..255 by truncation, e.g. 0.12 gives 30 (30.6 cut down).
        mAlphaTopShadow = (int) (255 * zDepth.alphaTopShadow);
        mAlphaBottomShadow = (int) (255 * zDepth.alphaBottomShadow);
        // Dp to px by the display density: Depth2's 3 dp offset is 6 px at density 2.
        mOffsetYTopShadowPx = zDepth.offsetYTopShadowDp * density;
        mOffsetYBottomShadowPx = zDepth.offsetYBottomShadowDp * density;
        mBlurTopShadowPx = zDepth.blurTopShadowDp * density;
        mBlurBottomShadowPx = zDepth.blurBottomShadowDp * density;
    }
}
