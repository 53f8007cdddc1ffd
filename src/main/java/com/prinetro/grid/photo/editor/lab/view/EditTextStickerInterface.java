package com.prinetro.grid.photo.editor.lab.view;

import com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.text.TextDrawer;

/**
 * Implemented by the editors: opens the text editor on the text of a double-tapped text sticker.
 */
public interface EditTextStickerInterface {
	void editTextSticker(TextDrawer textDrawer);
}
