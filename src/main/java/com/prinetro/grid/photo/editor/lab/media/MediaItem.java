package com.prinetro.grid.photo.editor.lab.media;

import android.net.Uri;

/**
 * One picture the user picked: the uri it came from.
 */
public class MediaItem {
    private Uri uriOrigin;

    public MediaItem(Uri uriOrigin) {
        this.uriOrigin = uriOrigin;
    }

    public Uri getUriOrigin() {
        return uriOrigin;
    }
}
