package com.prinetro.grid.photo.editor.lab.stickers.util;

/**
 * A StickerStateCallback that is also told once per gesture when a sticker starts moving.
 */
public interface MoveStickerStateCallback extends StickerStateCallback {
	void onMoveSticker();
}
