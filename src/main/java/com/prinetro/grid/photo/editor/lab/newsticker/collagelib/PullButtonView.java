package com.prinetro.grid.photo.editor.lab.newsticker.collagelib;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Small handle drawn on the middle of a selected cell's edge; it is placed by its centre.
 */
public class PullButtonView extends ImageView {

    private int size;

    public PullButtonView(Context context, int size) {
        super(context);
        this.size = size;
        setLayoutParams(new RelativeLayout.LayoutParams(size, size));
    }

    public void setCentreLocation(float x, float y) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.leftMargin = (int) (x - size / 2f);
        params.topMargin = (int) (y - size / 2f);
        setLayoutParams(params);
    }
}
