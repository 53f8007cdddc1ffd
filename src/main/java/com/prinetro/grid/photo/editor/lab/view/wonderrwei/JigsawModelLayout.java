package com.prinetro.grid.photo.editor.lab.view.wonderrwei;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Preview of one template (model) of the template list; the caller adds the template's cell
 * views to it.
 */
public class JigsawModelLayout extends FrameLayout {

    public JigsawModelLayout(Context context) {
        super(context);
    }

    public JigsawModelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
