/*
 * Any failure thrown as an Exception, such as a missing or recycled bitmap, a folder that cannot
 * be made or a failed write, is posted to onSavingException; otherwise onSaveDone gets the
 * absolute path and a file uri. The bitmap is compressed later on the worker thread, so it has to
 * stay unrecycled until a callback arrives.
 */
package com.prinetro.grid.photo.editor.lab.storage.recycle.file.saver;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes a bitmap into a folder under a time-stamped name, on a background thread, makes it known
 * to the media scanner and reports the file on the main thread.
 */
public class ImageSaver {
	public static void saveImage(final Context context, final Bitmap bitmap, final String dir,
			final Bitmap.CompressFormat format, final SaveCallback callback) {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (bitmap == null || bitmap.isRecycled()) {
						throw new IllegalArgumentException("no bitmap to save");
					}
					File folder = new File(dir);
					// An existing folder is used as it is; mkdirs is tried only for a missing one.
					if (!folder.exists() && !folder.mkdirs()) {
						throw new java.io.IOException("cannot create " + dir);
					}
					String ext = format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg";
					final File file = new File(folder, "img_" + System.currentTimeMillis() + ext);
					FileOutputStream out = new FileOutputStream(file);
					try {
						// Quality 100 sets the JPEG quality; lossless PNG ignores it.
						bitmap.compress(format, 100, out);
						out.flush();
					} finally {
						// Closed in finally so the file is released even when compress throws.
						out.close();
					}
					// The scan is started and not waited for, so the callback can arrive before
					// the picture is indexed.
					MediaScannerConnection.scanFile(context.getApplicationContext(),
							new String[] { file.getAbsolutePath() }, null, null);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (callback != null) {
								callback.onSaveDone(file.getAbsolutePath(), Uri.fromFile(file));
							}
						}
					});
				} catch (final Exception e) {
					e.printStackTrace();
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (callback != null) {
								callback.onSavingException(e);
							}
						}
					});
				}
			}
		}).start();
	}
}
