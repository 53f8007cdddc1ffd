package com.prinetro.grid.photo.editor.lab.crop;

import com.prinetro.grid.photo.editor.lab.media.MediaItem;

/**
 * Told when a picked picture has been cropped, with the picture.
 */
public interface CropListener {
    void onSuccess(MediaItem mediaItem);
}
