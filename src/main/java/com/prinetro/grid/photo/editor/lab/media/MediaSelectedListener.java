package com.prinetro.grid.photo.editor.lab.media;

import java.util.List;

/**
 * Told by a picker page when the user picks pictures in it (onHasSelected, the pictures just
 * picked), and when the page finds none of its pictures picked any more (onHasNoSelected).
 */
public interface MediaSelectedListener {
    void onHasSelected(List<MediaItem> list);

    void onHasNoSelected();
}
