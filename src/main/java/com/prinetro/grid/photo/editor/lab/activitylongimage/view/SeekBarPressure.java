package com.prinetro.grid.photo.editor.lab.activitylongimage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A plain one-thumb seek bar. SpellLinesEditActivity declares a field of this type but never
 * sets or shows it (it uses DoubleSlideSeekBar for the subtitle band).
 */
public class SeekBarPressure extends SeekBar {

    public SeekBarPressure(Context context) {
        super(context);
    }

    public SeekBarPressure(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
