package com.prinetro.grid.photo.editor.lab.stickers.util;

import com.prinetro.grid.photo.editor.lab.stickers.core.Sticker;
import com.prinetro.grid.photo.editor.lab.stickers.core.StickerRenderable;

/**
 * What StickersRenderer reports about touches on the sticker layer.
 */
public interface StickerStateCallback {
	/** A tap (down and up without moving) on a sticker. */
	void stickerSelected(Sticker sticker);

	/** The delete button of the selected sticker was pressed. */
	void editButtonClicked(Sticker sticker);

	/** A touch went down where there is no sticker. */
	void noStickerSelected();

	/** A second tap on the same sticker within the double-tap time. */
	void onDoubleClicked(Sticker sticker);

	/** A touch went down on a sticker. */
	void onImageDown(Sticker sticker);

	/** The touch on a sticker ended. */
	void onStickerUpTouch(Sticker sticker);

	/** A sticker was held without moving. */
	void onlongtouch(Sticker sticker);

	/** The edit button of a free-collage photo was pressed. */
	void onChoosesel(Sticker sticker);

	/** The flip button was pressed. */
	void mirror(Sticker sticker);

	/** A touch went down on a sticker that is not the top one. */
	void bringToFront(StickerRenderable stickerRenderable);
}
