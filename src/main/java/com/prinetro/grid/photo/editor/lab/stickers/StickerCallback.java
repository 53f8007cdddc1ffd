/*
 * Callback for an asynchronous sticker request: success, failure or percent progress.
 */
package com.prinetro.grid.photo.editor.lab.stickers;

public interface StickerCallback {
    void success();

    void error(Error error);

    void progress(int pencent);
}
