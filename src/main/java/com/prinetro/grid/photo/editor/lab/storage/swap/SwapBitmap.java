package com.prinetro.grid.photo.editor.lab.storage.swap;

import android.graphics.Bitmap;

/**
 * Static hand-over between screens: swapIn is the finished picture for the share screen,
 * bitmapin the web-page capture for WebDrawEditActivity, positionType the poster picked in
 * ShopPosterFragment (read back by MainActivity).
 */
public class SwapBitmap {
	public static Bitmap swapIn;
	public static Bitmap bitmapin;
	public static int positionType;
}
