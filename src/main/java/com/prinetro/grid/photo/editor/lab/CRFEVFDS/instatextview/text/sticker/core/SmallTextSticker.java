package com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.text.sticker.core;

import com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.text.TextDrawer;
import com.prinetro.grid.photo.editor.lab.stickers.core.Sticker;

/**
 * A text on the sticker layer: its bitmap is its TextDrawer painted, redone by updateBitmap after
 * the text was edited.
 */
public class SmallTextSticker extends Sticker {

	private TextDrawer textDrawer;

	public SmallTextSticker(TextDrawer textDrawer, int width) {
		super(width);
		this.textDrawer = textDrawer;
		name = "text";
		updateBitmap();
	}

	public TextDrawer getTextDrawer() {
		return textDrawer;
	}

	public void updateBitmap() {
		setBitmap(textDrawer.createBitmap());
	}

	/**
	 * Drops the painted bitmap; the sticker is being removed.
	 */
	public void releaseImage() {
		bitmap = null;
	}
}
