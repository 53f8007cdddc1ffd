package com.prinetro.grid.photo.editor.lab.CRFEVFDS.utils;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * Shared store of the small icons of the picked-photo tray; the picker screens empty it when
 * they close.
 */
public class IconBitmapPool {
	private static IconBitmapPool singleton;
	private final Map<String, Bitmap> icons = new HashMap<String, Bitmap>();

	public static synchronized IconBitmapPool getSingleton() {
		if (singleton == null) {
			singleton = new IconBitmapPool();
		}
		return singleton;
	}

	/** Recycles and forgets every icon held. */
	public synchronized void clear() {
		for (Bitmap bitmap : icons.values()) {
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		icons.clear();
	}
}
