package com.prinetro.grid.photo.editor.lab.storage.resource;

import android.graphics.Bitmap;

/**
 * Receives an icon that a resource made off the main thread; called on the main thread.
 */
public interface WBAsyncPostIconListener {
    void postIcon(Bitmap bitmap);
}
