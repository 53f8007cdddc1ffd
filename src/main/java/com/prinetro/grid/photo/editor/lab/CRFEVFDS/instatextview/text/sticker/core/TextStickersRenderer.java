/*
 * Text-sticker renderer that hands every touch event to the base sticker renderer with the
 * attached flag always forced to false, and draws frames exactly as the base does.
 */
package com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.text.sticker.core;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.prinetro.grid.photo.editor.lab.stickers.view.StickersRenderer;

public class TextStickersRenderer extends StickersRenderer {
	
	@Override
	public boolean onTouchEvent(MotionEvent event, boolean isInAttached) {
		return super.onTouchEvent(event, false);
	}
	
	@Override
	public void drawFrame(Canvas canvas) {
		super.drawFrame(canvas);
	}
	
}
