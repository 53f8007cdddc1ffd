package com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.textview;

import android.content.Context;

/**
 * The textures a text background can be filled with: the same BgTextureManager list, in the
 * same order, as the text's own textures (TxtTextureAdapter).
 */
public class BgTextureAdapter extends TxtTextureAdapter {

	public BgTextureAdapter(Context context) {
		super(context);
	}
}
