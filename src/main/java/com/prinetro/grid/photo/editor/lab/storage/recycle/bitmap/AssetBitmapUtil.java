package com.prinetro.grid.photo.editor.lab.storage.recycle.bitmap;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.prinetro.grid.photo.editor.lab.storage.recycle.ImageUtils;

/**
 * Decodes a picture from the assets, by Context or Resources; null when it is missing.
 */
public class AssetBitmapUtil {

	public static Bitmap getImageFromAssetsFile(Context context, String fileName) {
		return getImageFromAssetsFile(context.getResources(), fileName);
	}

	public static Bitmap getImageFromAssetsFile(Resources res, String fileName) {
		return ImageUtils.getImageFromAssetsFile(res, fileName);
	}
}
