package com.prinetro.grid.photo.editor.lab.newsticker.collagelib;

import android.graphics.Path;

import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core.ImageLayout;

/**
 * The path mask of a special-shape cell; it draws like a path mask, and its type tells the shadow
 * view to shadow the cell as one blurred mask.
 */
public class SpecialPathMaskDrawExecutor extends PathMaskDrawExecutor {

    public SpecialPathMaskDrawExecutor(ImageLayout imageLayout, Path path) {
        super(imageLayout, path);
    }
}
