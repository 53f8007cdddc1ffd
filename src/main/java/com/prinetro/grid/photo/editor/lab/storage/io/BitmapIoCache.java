package com.prinetro.grid.photo.editor.lab.storage.io;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.prinetro.grid.photo.editor.lab.application.BaseApplication;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Bitmaps handed between screens and views through files in the app's cache folder
 * (BaseApplication.context's cache dir), one file per key. putJPG/getBitmap keep a JPEG;
 * putRGB/getBitmapFromRGB keep the raw ARGB pixels, so a picture comes back exactly as it was,
 * alpha included. Diy stickers get a PNG and a thumbnail in a "_small" folder beside it.
 */
public class BitmapIoCache {
	/** Longer side of the thumbnails of putBitmapToPath/putBitmapToSmallPath. */
	private static final int SMALL_SIZE = 200;

	private static File cacheFile(String key) {
		File dir = new File(BaseApplication.context.getCacheDir(), "bitmap_io_cache");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, key);
	}

	/** Saves bitmap as a JPEG under key and returns the file's full path (null on failure). */
	public static String putJPG(String key, Bitmap bitmap) {
		if (key == null || bitmap == null || bitmap.isRecycled()) {
			return null;
		}
		File file = cacheFile(key);
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
				out.flush();
			} finally {
				out.close();
			}
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The picture saved under key by putJPG, or null (also for a null key). */
	public static Bitmap getBitmap(String key) {
		if (key == null) {
			return null;
		}
		File file = cacheFile(key);
		if (!file.exists()) {
			return null;
		}
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inMutable = true;
			return decode(file, options);
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Saves the pixels of bitmap (width, height, then ARGB_8888 rows) under key. */
	public static void putRGB(String key, Bitmap bitmap) {
		if (key == null || bitmap == null || bitmap.isRecycled()) {
			return;
		}
		Bitmap argb = bitmap;
		if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
			argb = bitmap.copy(Bitmap.Config.ARGB_8888, false);
		}
		try {
			ByteBuffer buffer = ByteBuffer.allocate(argb.getByteCount());
			argb.copyPixelsToBuffer(buffer);
			DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(cacheFile(key))));
			try {
				out.writeInt(argb.getWidth());
				out.writeInt(argb.getHeight());
				out.write(buffer.array());
			} finally {
				out.close();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (argb != bitmap) {
				argb.recycle();
			}
		}
	}

	/** The picture saved under key by putRGB (a new mutable bitmap), or null. */
	public static Bitmap getBitmapFromRGB(String key) {
		if (key == null) {
			return null;
		}
		File file = cacheFile(key);
		if (!file.exists()) {
			return null;
		}
		try {
			DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
			try {
				int width = in.readInt();
				int height = in.readInt();
				if (width <= 0 || height <= 0) {
					return null;
				}
				byte[] pixels = new byte[width * height * 4];
				in.readFully(pixels);
				Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(pixels));
				return bitmap;
			} finally {
				in.close();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void remove(String key) {
		if (key == null) {
			return;
		}
		File file = cacheFile(key);
		if (file.exists()) {
			file.delete();
		}
	}

	/** Writes bitmap as a PNG to fullPath and a thumbnail of it to smallPath. */
	public static void putBitmapToPath(String smallPath, String fullPath, Bitmap bitmap) {
		if (bitmap == null || bitmap.isRecycled()) {
			return;
		}
		writePng(fullPath, bitmap);
		Bitmap small = thumbnail(bitmap);
		writePng(smallPath, small);
		if (small != bitmap) {
			small.recycle();
		}
	}

	/**
	 * Makes the thumbnail of the picture at fullPath: ".../<folder>/<name>" gets
	 * ".../<folder>_small/<name>".
	 */
	public static void putBitmapToSmallPath(String fullPath) {
		File full = new File(fullPath);
		File parent = full.getParentFile();
		if (parent == null) {
			return;
		}
		Bitmap bitmap = null;
		try {
			bitmap = decode(full, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (bitmap == null) {
			return;
		}
		File smallDir = new File(parent.getParentFile(), parent.getName() + "_small");
		if (!smallDir.exists()) {
			smallDir.mkdirs();
		}
		Bitmap small = thumbnail(bitmap);
		writePng(new File(smallDir, full.getName()).getAbsolutePath(), small);
		if (small != bitmap) {
			small.recycle();
		}
		bitmap.recycle();
	}

	/** Decodes through a stream (not a file descriptor). */
	private static Bitmap decode(File file, BitmapFactory.Options options) throws java.io.IOException {
		InputStream in = new BufferedInputStream(new FileInputStream(file));
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}

	private static Bitmap thumbnail(Bitmap bitmap) {
		int max = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (max <= SMALL_SIZE) {
			return bitmap;
		}
		float scale = SMALL_SIZE / (float) max;
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
				Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
	}

	private static void writePng(String path, Bitmap bitmap) {
		try {
			File file = new File(path);
			File parent = file.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			FileOutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.flush();
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
