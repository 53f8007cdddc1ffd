package com.prinetro.grid.photo.editor.lab.storage.recycle.file.saver;

import android.net.Uri;

/**
 * Outcome of ImageSaver.saveImage, on the main thread.
 */
public interface SaveCallback {
	void onSaveDone(String absolutePath, Uri uri);

	void onSavingException(Exception e);
}
