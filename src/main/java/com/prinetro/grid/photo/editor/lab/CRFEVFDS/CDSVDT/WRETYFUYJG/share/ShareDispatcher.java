/*
 * Generic share entry points that call PackageShare with the label "share" and an empty tag. Each
 * call either targets the given package or passes no package name.
 */
package com.prinetro.grid.photo.editor.lab.CRFEVFDS.CDSVDT.WRETYFUYJG.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

public class ShareDispatcher {

	public static void shareImage(Activity activity, String packagename, Bitmap image) {
		PackageShare.shareImage(activity, packagename, "share", "", image);
	}

	public static void shareImageFromUri(Activity activity, String packagename, Uri uri) {
		PackageShare.shareImageFromUri(activity, packagename, "share", "", uri);
	}

	/**
	 * Passing null as the package leaves out any target app name.
	 */
	public static void shareImage(Activity activity, Bitmap image) {
		PackageShare.shareImage(activity, null, "share", "", image);
	}

	public static void shareImageFromUri(Activity activity, Uri uri) {
		PackageShare.shareImageFromUri(activity, null, "share", "", uri);
	}

	/** Send an video from an URI */
	public static void shareVideoFromUri(Activity activity, Uri uri) {
		// Uses PackageShare's image-Uri path with the same arguments as shareImageFromUri.
		PackageShare.shareImageFromUri(activity, null, "share", "", uri);
	}
}
