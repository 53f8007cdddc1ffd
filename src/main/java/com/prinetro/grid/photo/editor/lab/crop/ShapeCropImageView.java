package com.prinetro.grid.photo.editor.lab.crop;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The crop view of the one-picture crop screen: a CropView whose shape mode (DIY) is given its
 * frame ratio together with the mode.
 */
public class ShapeCropImageView extends CropView {

    public ShapeCropImageView(Context context) {
        super(context);
    }

    public ShapeCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The mode with an x:y frame ratio (the shape's size), e.g. DIY with the shape item's x and
     * y.
     */
    public void setCropMode(CropMode mode, int x, int y) {
        setCropModeRatio(mode, x, y);
    }
}
