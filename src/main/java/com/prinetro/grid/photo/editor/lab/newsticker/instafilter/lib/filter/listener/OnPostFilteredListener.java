package com.prinetro.grid.photo.editor.lab.newsticker.instafilter.lib.filter.listener;

import android.graphics.Bitmap;

/**
 * Receives the picture a filter run made; called on the main thread.
 */
public interface OnPostFilteredListener {
    void postFiltered(Bitmap bitmap);
}
