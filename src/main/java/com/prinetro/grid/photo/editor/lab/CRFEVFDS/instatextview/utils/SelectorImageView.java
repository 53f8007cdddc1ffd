/*
 * Decodes two asset pictures into a StateListDrawable that shows the pressed picture while pressed
 * or selected and the normal one otherwise. The paths must be set before loadImage, which rebuilds
 * the drawable on every call.
 */
package com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * An image button whose normal and pressed pictures are asset files. loadImage reads them,
 * releaseImage lets them go. With setTouchFlag(false) it ignores touches.
 */
public class SelectorImageView extends ImageView {

	private String imgPath;
	private String imgPressedPath;
	private Bitmap normalBitmap;
	private Bitmap pressedBitmap;
	private boolean touchFlag = true;

	public SelectorImageView(Context context) {
		super(context);
	}

	public SelectorImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public void setImgPressedPath(String imgPressedPath) {
		this.imgPressedPath = imgPressedPath;
	}

	public void setTouchFlag(boolean touchFlag) {
		this.touchFlag = touchFlag;
	}

	private Bitmap readAsset(String path) {
		if (path == null) {
			return null;
		}
		InputStream in = null;
		try {
			in = getContext().getAssets().open(path);
			// A missing asset or any other failure yields null rather than an exception; the
			// stream is closed either way.
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void loadImage() {
		normalBitmap = readAsset(imgPath);
		// Equal paths reuse the normal bitmap instead of decoding the file twice.
		pressedBitmap = imgPressedPath != null && imgPressedPath.equals(imgPath) ? normalBitmap : readAsset(imgPressedPath);
		// Without a normal picture the view shows nothing, even if the pressed one loaded.
		if (normalBitmap == null) {
			setImageDrawable(null);
			return;
		}
		StateListDrawable drawable = new StateListDrawable();
		if (pressedBitmap != null) {
			BitmapDrawable pressed = new BitmapDrawable(getResources(), pressedBitmap);
			drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
			drawable.addState(new int[]{android.R.attr.state_selected}, pressed);
		}
		// The empty state set matches every state and a StateListDrawable uses the first matching
		// entry, so this fallback must come after the pressed and selected entries.
		drawable.addState(new int[]{}, new BitmapDrawable(getResources(), normalBitmap));
		setImageDrawable(drawable);
	}

	public void releaseImage() {
		setImageDrawable(null);
		normalBitmap = null;
		pressedBitmap = null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!touchFlag) {
			// An unconsumed event gives no pressed state and no click.
			return false;
		}
		return super.onTouchEvent(event);
	}
}
