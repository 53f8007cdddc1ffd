package com.prinetro.grid.photo.editor.lab.shadow;

/**
 * Material elevation levels of a drop shadow: alpha of the top (ambient) and bottom (key)
 * shadows, their downward offsets and their blur radii in dp.
 */
public enum ZDepth {
    Depth0(0.00f, 0.00f, 0.0f, 0.0f, 0.0f, 0.0f),
    Depth1(0.12f, 0.24f, 1.0f, 1.0f, 1.5f, 1.0f),
    Depth2(0.16f, 0.23f, 3.0f, 3.0f, 3.0f, 3.0f),
    Depth3(0.19f, 0.23f, 10.0f, 6.0f, 10.0f, 3.0f),
    Depth4(0.25f, 0.22f, 14.0f, 10.0f, 14.0f, 5.0f),
    Depth5(0.30f, 0.22f, 19.0f, 15.0f, 19.0f, 6.0f);

    final float alphaTopShadow;
    final float alphaBottomShadow;
    final float offsetYTopShadowDp;
    final float offsetYBottomShadowDp;
    final float blurTopShadowDp;
    final float blurBottomShadowDp;

    ZDepth(float alphaTopShadow, float alphaBottomShadow, float offsetYTopShadowDp,
           float offsetYBottomShadowDp, float blurTopShadowDp, float blurBottomShadowDp) {
        this.alphaTopShadow = alphaTopShadow;
        this.alphaBottomShadow = alphaBottomShadow;
        this.offsetYTopShadowDp = offsetYTopShadowDp;
        this.offsetYBottomShadowDp = offsetYBottomShadowDp;
        this.blurTopShadowDp = blurTopShadowDp;
        this.blurBottomShadowDp = blurBottomShadowDp;
    }
}
