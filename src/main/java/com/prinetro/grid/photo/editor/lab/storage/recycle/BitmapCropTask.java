package com.prinetro.grid.photo.editor.lab.storage.recycle;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.prinetro.grid.photo.editor.lab.CRFEVFDS.utils.SampleBitmapCrop;

/**
 * Decodes a picture from a uri on a background thread, no longer than size on its longer side
 * (see SampleBitmapCrop.CropItemImage), and hands it to the listener on the main thread. The
 * listener is called once in every case, with null when the decode failed, so loaders waiting
 * for it go on.
 */
public class BitmapCropTask {
	protected Context context;
	private Uri uri;
	protected int size;
	private BitmapCropCallback listener;

	public void setData(Context context, Uri uri, int size) {
		this.context = context;
		this.uri = uri;
		this.size = size;
	}

	public void setOnBitmapCropListener(BitmapCropCallback listener) {
		this.listener = listener;
	}

	/**
	 * The picture handed to the listener, made on the background thread.
	 */
	protected Bitmap crop() {
		return SampleBitmapCrop.CropItemImage(context, uri, size);
	}

	public void execute() {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap result = null;
				try {
					result = crop();
				} catch (Throwable e) {
					e.printStackTrace();
					result = null;
				}
				final Bitmap bitmap = result;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onBitmapCropFinish(bitmap);
						}
					}
				});
			}
		}).start();
	}
}
