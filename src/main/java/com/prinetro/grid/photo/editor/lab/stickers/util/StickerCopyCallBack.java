package com.prinetro.grid.photo.editor.lab.stickers.util;

/**
 * A StickerStateCallback that also hears the copy button.
 */
public interface StickerCopyCallBack extends StickerStateCallback {
	void copySticker();
}
