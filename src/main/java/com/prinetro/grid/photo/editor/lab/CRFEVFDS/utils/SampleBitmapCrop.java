/*
 * CropItemImage opens the uri up to three times, each through open(), which reads a scheme-less
 * uri as a file path and any other through the ContentResolver. The first pass decodes only the
 * size, the second the sampled pixels, and readRotation a third for the EXIF tag. Each stream is
 * closed in a finally block, and one matrix applies the scale and the turn in a single copy.
 */
package com.prinetro.grid.photo.editor.lab.CRFEVFDS.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a picture from a uri (content:, file: or a plain path) on the calling thread, turned
 * upright by its EXIF orientation and no longer than size on its longer side. The decode is first
 * sampled down by powers of two while the sampled picture stays at least size long, then scaled
 * to size exactly. A picture already smaller than size keeps its own size. Null when the uri
 * cannot be read.
 */
public class SampleBitmapCrop {

	public static Bitmap CropItemImage(Context context, Uri uri, int size) {
		if (context == null || uri == null) {
			return null;
		}
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		// False only when no stream could be opened; a readable but undecodable stream reaches the
		// size check below.
		if (!decode(context, uri, bounds)) {
			return null;
		}
		int w = bounds.outWidth;
		int h = bounds.outHeight;
		// A bounds decode that could not parse the picture leaves non-positive sizes.
		if (w <= 0 || h <= 0) {
			return null;
		}
		int max = Math.max(w, h);
		int sample = 1;
		if (size > 0) {
			// Doubles the sample while the halved picture would still reach size: max 4000 and
			// size 1000 gives 2 (2000), then 4 (1000), and stops before 8 (500), so sample is 4. A
			// size of 0 or less keeps 1.
			while (max / (sample * 2) >= size) {
				sample *= 2;
			}
		}
		Bitmap bitmap = null;
		// Each OutOfMemoryError doubles the sample and retries; past 64 the result is null.
		while (bitmap == null && sample <= 64) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = sample;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			try {
				Bitmap[] out = new Bitmap[1];
				if (!decodeBitmap(context, uri, options, out)) {
					return null;
				}
				bitmap = out[0];
				if (bitmap == null) {
					return null;
				}
			} catch (OutOfMemoryError e) {
				bitmap = null;
				sample *= 2;
			}
		}
		if (bitmap == null) {
			return null;
		}
		int bmax = Math.max(bitmap.getWidth(), bitmap.getHeight());
		Matrix matrix = new Matrix();
		boolean transform = false;
		if (size > 0 && bmax > size) {
			// The sampled picture can still be longer than size: 1500 long with size 1000 scales
			// by about 0.667.
			float scale = size / (float) bmax;
			matrix.postScale(scale, scale);
			transform = true;
		}
		int degrees = readRotation(context, uri);
		if (degrees != 0) {
			// Post-concatenated after the scale, so the turn applies to the already scaled
			// picture.
			matrix.postRotate(degrees);
			transform = true;
		}
		if (transform) {
			Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			// createBitmap may hand back the source itself, which must then stay unrecycled.
			if (result != bitmap) {
				bitmap.recycle();
			}
			bitmap = result;
		}
		return bitmap;
	}

	private static InputStream open(Context context, Uri uri) throws IOException {
		String scheme = uri.getScheme();
		if (scheme == null) {
			// A uri with no scheme is taken as a plain file path.
			return new java.io.FileInputStream(uri.getPath());
		}
		return context.getContentResolver().openInputStream(uri);
	}

	private static boolean decode(Context context, Uri uri, BitmapFactory.Options options) {
		// The out slot is thrown away; with inJustDecodeBounds only the options are filled.
		return decodeBitmap(context, uri, options, new Bitmap[1]);
	}

	private static boolean decodeBitmap(Context context, Uri uri, BitmapFactory.Options options, Bitmap[] out) {
		InputStream is = null;
		try {
			is = open(context, uri);
			if (is == null) {
				return false;
			}
			// True even when decodeStream gives null; the caller checks out[0].
			out[0] = BitmapFactory.decodeStream(is, null, options);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} catch (SecurityException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Any failure reading the tag, and any orientation other than the three turns (such as a
	 * mirror), gives 0.
	 */
	private static int readRotation(Context context, Uri uri) {
		InputStream is = null;
		try {
			is = open(context, uri);
			if (is == null) {
				return 0;
			}
			ExifInterface exif = new ExifInterface(is);
			switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (Throwable e) {
			return 0;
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
