/*
 * Extends the sticker canvas by keeping the panel that createPanel returns and by handing a
 * StickerStateCallback straight to the canvas thread. It also stores an optional ShowMask
 * listener, which it only sets and returns.
 */
package com.prinetro.grid.photo.editor.lab.stickers.view;

import android.content.Context;
import android.util.AttributeSet;

import com.prinetro.grid.photo.editor.lab.stickers.core.StickerRenderable;
import com.prinetro.grid.photo.editor.lab.stickers.util.ImageTransformPanel;
import com.prinetro.grid.photo.editor.lab.stickers.util.StickerStateCallback;

import java.util.LinkedList;

/**
 * The sticker canvas the editors use: a StickerCanvasView that keeps a reference to the panel it
 * created and takes the editor as its StickerStateCallback.
 */
public class MyStickerCanvasView extends StickerCanvasView {

	public interface ShowMask {
		void showmask();
	}

	private ImageTransformPanel panel;
	private ShowMask showMask;

	public MyStickerCanvasView(Context context) {
		super(context);
	}

	public MyStickerCanvasView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public ImageTransformPanel createPanel() {
		// Keeps the panel the superclass builds, so getImageTransformPanel returns null until
		// createPanel has run.
		panel = super.createPanel();
		return panel;
	}

	public ImageTransformPanel getImageTransformPanel() {
		return panel;
	}

	public void setStickerCallBack(StickerStateCallback callback) {
		// Goes to mCanvasThread, so that thread must already exist when this is called.
		mCanvasThread.setStickerCallBack(callback);
	}

	@Override
	public LinkedList<StickerRenderable> getDiyStickers() {
		// Narrows the declared type with a cast, which throws ClassCastException if the superclass
		// returns another kind of list.
		return (LinkedList<StickerRenderable>) super.getDiyStickers();
	}

	public void setShowMask(ShowMask showMask) {
		this.showMask = showMask;
	}

	public ShowMask getShowMask() {
		return showMask;
	}
}
