/*
 * Holds a static typeface that adjust views apply to their text labels.
 */
package com.prinetro.grid.photo.editor.lab.GBFREHJKJRE;

import android.graphics.Typeface;

public class AdjustUtil {

    public static  Typeface typeface ;

    public static void setTypeface(Typeface typeface){
    }
}
