package com.prinetro.grid.photo.editor.lab.newsticker.instafilter.lib.filter.gpu;

/**
 * The filter presets the filter bars offer. NOFILTER hands the picture back as it is; the
 * PIXEL_* presets are tone curves, the LOOKUP_* presets colour lookup tables and TONE_WARM a warm
 * tint (the renderer, GPUFilterFactory, builds the filter for each type).
 */
public enum GPUFilterType {
    NOFILTER,
    PIXEL_P2,
    PIXEL_P13,
    PIXEL_P14,
    PIXEL_P15,
    PIXEL_P16,
    PIXEL_P17,
    PIXEL_P18,
    LOOKUP_01,
    LOOKUP_03,
    LOOKUP_05,
    LOOKUP_12,
    TONE_WARM
}
