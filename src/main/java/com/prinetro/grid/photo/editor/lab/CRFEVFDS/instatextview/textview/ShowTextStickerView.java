package com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.textview;

import android.graphics.Matrix;
import android.view.View;

import com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.text.TextDrawer;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.text.sticker.core.SmallTextSticker;
import com.prinetro.grid.photo.editor.lab.stickers.core.Sticker;
import com.prinetro.grid.photo.editor.lab.stickers.core.StickerRenderable;
import com.prinetro.grid.photo.editor.lab.stickers.view.MyStickerCanvasView;

/**
 * Puts the texts of the text editor on an editor's sticker canvas: a new text becomes a
 * SmallTextSticker in the middle of the canvas, an edited one is painted again in place. The
 * canvas, hidden by the editors while the text editor is open, is shown again.
 */
public class ShowTextStickerView {

	private MyStickerCanvasView stickerCanvasView;

	public void setStickerCanvasView(MyStickerCanvasView stickerCanvasView) {
		this.stickerCanvasView = stickerCanvasView;
	}

	private SmallTextSticker findSticker(TextDrawer textDrawer) {
		for (StickerRenderable renderable : stickerCanvasView.getStickers()) {
			Sticker sticker = renderable.getSticker();
			if (sticker instanceof SmallTextSticker && ((SmallTextSticker) sticker).getTextDrawer() == textDrawer) {
				return (SmallTextSticker) sticker;
			}
		}
		return null;
	}

	/**
	 * isNew: the text was started by addText. An empty new text adds nothing.
	 */
	public void finishText(TextDrawer textDrawer, boolean isNew) {
		if (stickerCanvasView == null || textDrawer == null) {
			return;
		}
		SmallTextSticker sticker = findSticker(textDrawer);
		if (sticker == null && isNew) {
			if (textDrawer.getText().length() > 0) {
				sticker = new SmallTextSticker(textDrawer, stickerCanvasView.getWidth());
				Matrix pan = new Matrix();
				pan.setTranslate((stickerCanvasView.getWidth() - sticker.getWidth()) / 2,
						(stickerCanvasView.getHeight() - sticker.getHeight()) / 2);
				stickerCanvasView.addSticker(sticker, new Matrix(), pan, new Matrix());
			}
		} else if (sticker != null) {
			sticker.updateBitmap();
			for (StickerRenderable renderable : stickerCanvasView.getStickers()) {
				if (renderable.getSticker() == sticker) {
					renderable.resetwh();
				}
			}
		}
		showCanvas();
	}

	public void showCanvas() {
		if (stickerCanvasView != null) {
			stickerCanvasView.setVisibility(View.VISIBLE);
			stickerCanvasView.invalidate();
		}
	}
}
