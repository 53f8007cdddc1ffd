/*
 * Sticker subclass carrying two independent flags, a number marker and a selection state; its int
 * constructor argument passes straight to the parent.
 */
package com.prinetro.grid.photo.editor.lab.FVDVDSFDS;

import com.prinetro.grid.photo.editor.lab.stickers.core.Sticker;

public class ImageSticker extends Sticker {


	public boolean isNumber() {
		return isNumber;
	}

	public void setNumber(boolean number) {
		isNumber = number;
	}

	private boolean isNumber;
	private boolean isSelect;
	public ImageSticker(int i) {
		super(i);
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setIsSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
}
