package com.prinetro.grid.photo.editor.lab.CRFEVFDS.sysbackground.color;

import android.graphics.Color;

/**
 * The palette of the colour galleries: greys first, then the hues from red round to pink.
 * A colour index stored on a TextDrawer is a position in this palette.
 */
public class SysColors {
    private static final String[] COLORS = {
            "#FFFFFF", "#E0E0E0", "#9E9E9E", "#616161", "#212121", "#000000",
            "#FFCDD2", "#EF5350", "#D32F2F", "#B71C1C",
            "#FFE0B2", "#FFA726", "#F57C00", "#E65100",
            "#FFF9C4", "#FFEE58", "#FBC02D", "#F57F17",
            "#C8E6C9", "#66BB6A", "#388E3C", "#1B5E20",
            "#B2EBF2", "#26C6DA", "#0097A7", "#006064",
            "#BBDEFB", "#42A5F5", "#1976D2", "#0D47A1",
            "#E1BEE7", "#AB47BC", "#7B1FA2", "#4A148C",
            "#F8BBD0", "#EC407A", "#C2185B", "#880E4F"
    };

    public static final int length = COLORS.length;

    /**
     * Colour at index, for 0..length-1.
     */
    public static int getColor(int index) {
        return Color.parseColor(COLORS[index]);
    }
}
