package com.prinetro.grid.photo.editor.lab.view.wonderrwei;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Row frame of the template list; it hosts one JigsawModelLayout.
 */
public class JigsawFrameLayout extends FrameLayout {

    public JigsawFrameLayout(Context context) {
        super(context);
    }

    public JigsawFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
