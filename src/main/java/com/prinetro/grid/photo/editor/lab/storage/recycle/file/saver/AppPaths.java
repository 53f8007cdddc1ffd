package com.prinetro.grid.photo.editor.lab.storage.recycle.file.saver;

import android.os.Environment;

/**
 * Folders the app saves pictures in.
 */
public class AppPaths {
	/** The app's own folder on the shared storage (the settings screen shows the same one). */
	public static final String APPDIR = Environment.getExternalStorageDirectory().getPath() + "/WonderCollage";
}
