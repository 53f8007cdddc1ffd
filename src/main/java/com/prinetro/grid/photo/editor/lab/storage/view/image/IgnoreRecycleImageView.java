package com.prinetro.grid.photo.editor.lab.storage.view.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows bitmaps owned by someone else (shared thumbnails):
 * ImageUtils.RecycleImageView only clears it and never recycles its bitmap.
 */
public class IgnoreRecycleImageView extends ImageView {

    public IgnoreRecycleImageView(Context context) {
        super(context);
    }

    public IgnoreRecycleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
