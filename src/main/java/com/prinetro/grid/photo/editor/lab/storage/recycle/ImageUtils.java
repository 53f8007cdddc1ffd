package com.prinetro.grid.photo.editor.lab.storage.recycle;

import android.app.Activity;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.prinetro.grid.photo.editor.lab.storage.view.image.IgnoreRecycleImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap helpers of the screens: decoding from resources, assets and files, flips, scaling, and
 * freeing the bitmap an ImageView shows.
 */
public class ImageUtils {

	/**
	 * Takes the picture off the view and recycles its bitmap. An IgnoreRecycleImageView shows
	 * shared bitmaps: it is only cleared.
	 */
	public static void RecycleImageView(ImageView imageView) {
		if (imageView == null) {
			return;
		}
		Drawable drawable = imageView.getDrawable();
		imageView.setImageDrawable(null);
		if (imageView instanceof IgnoreRecycleImageView) {
			return;
		}
		if (drawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
	}

	public static Bitmap getImageFromResourceFile(Resources res, int resId) {
		try {
			return BitmapFactory.decodeResource(res, resId);
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
	}

	public static Bitmap getImageFromAssetsFile(Resources res, String fileName) {
		return getImageFromAssetsFile(res, fileName, 1);
	}

	/** Decodes an asset at 1/sampleSize of its size; null when it is missing. */
	public static Bitmap getImageFromAssetsFile(Resources res, String fileName, int sampleSize) {
		if (fileName == null) {
			return null;
		}
		AssetManager am = res.getAssets();
		InputStream is = null;
		try {
			is = am.open(fileName);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = Math.max(1, sampleSize);
			return BitmapFactory.decodeStream(is, null, options);
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/** Upside-down copy; the source is recycled when recycleSrc is set. */
	public static Bitmap FlipVertical(Bitmap src, boolean recycleSrc) {
		Matrix matrix = new Matrix();
		matrix.postScale(1, -1);
		return transform(src, matrix, recycleSrc);
	}

	/** Mirrored copy; the source is recycled when recycleSrc is set. */
	public static Bitmap FlipHorizontal(Bitmap src, boolean recycleSrc) {
		Matrix matrix = new Matrix();
		matrix.postScale(-1, 1);
		return transform(src, matrix, recycleSrc);
	}

	private static Bitmap transform(Bitmap src, Matrix matrix, boolean recycleSrc) {
		if (src == null || src.isRecycled()) {
			return src;
		}
		Bitmap result = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
		if (recycleSrc && result != src) {
			src.recycle();
		}
		return result;
	}

	/** Copy scaled by scale on both sides (0.5 halves it), at least 1 x 1. */
	public static Bitmap scaleBitmap(Bitmap src, float scale) {
		if (src == null || src.isRecycled()) {
			return src;
		}
		int w = Math.max(1, Math.round(src.getWidth() * scale));
		int h = Math.max(1, Math.round(src.getHeight() * scale));
		return Bitmap.createScaledBitmap(src, w, h, true);
	}

	/** The picture's size (outWidth/outHeight) without decoding it; null when it cannot be read. */
	public static BitmapFactory.Options bitmapOptionFromUri(Activity activity, Uri uri) {
		InputStream is = null;
		try {
			is = activity.getContentResolver().openInputStream(uri);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(is, null, options);
			if (options.outWidth <= 0 || options.outHeight <= 0) {
				return null;
			}
			return options;
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/** Decodes a picture file; null when it cannot be read. */
	public static Bitmap getImageFromSDFile(Activity activity, String path) {
		if (path == null) {
			return null;
		}
		InputStream is = null;
		try {
			is = new java.io.BufferedInputStream(new java.io.FileInputStream(path));
			return BitmapFactory.decodeStream(is);
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
