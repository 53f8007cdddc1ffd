/*
 * Transform panel for text stickers that builds on the image transform panel, loads an extra
 * button drawable when constructed, and draws through the base panel first.
 */
package com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.text.sticker.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.prinetro.grid.photo.editor.lab.storage.sysutillib.ScreenInfoUtil;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.stickers.util.ImageTransformPanel;

public class TextTransformPanel extends ImageTransformPanel {

	private Drawable editButton;



	public TextTransformPanel(Context context) {
		super(context);
		// Loads the drawable once here so that each draw pass can reuse it without reloading it.
		editButton = context.getResources().getDrawable(R.drawable.edit_ok_btn);
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// The base drawing has already run by this point, and the panel stops here when no sprite
		// is attached or it is hidden.
		if (getSprite() == null || (isVisible == false)) {
			return;
		}
		float deleteregionx = ScreenInfoUtil.dip2px(getmContext(), 15.f);
		float deleteregiony = ScreenInfoUtil.dip2px(getmContext(), 15.f);
		
	}
}
