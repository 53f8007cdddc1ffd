/*
 * Each public method checks its input, shows the no-image warning when there is none, and hands a
 * content Uri with a MIME type to send. send builds one ACTION_SEND intent that grants read access
 * to the stream. With no package it opens the system chooser; otherwise it targets that package
 * and falls back to OtherApp.openInMarket when the package has no matching activity. shareImage
 * first writes the bitmap as a JPEG through BitmapIoCache and wraps that file in a FileProvider
 * Uri.
 */
package com.prinetro.grid.photo.editor.lab.CRFEVFDS.CDSVDT.WRETYFUYJG.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.storage.io.BitmapIoCache;
import com.prinetro.grid.photo.editor.lab.storage.otherapp.OtherApp;

import java.io.File;

/**
 * Sends a picture or a video to one app (packageName), or through the system chooser when
 * packageName is null. The caption goes along as the text. An app that is not installed gets its
 * store page. shareTag names the share for the logs.
 */
public class PackageShare {

	public static void shareImage(Activity activity, String packageName, String shareTag, String caption, Bitmap image) {
		if (image == null || image.isRecycled()) {
			Toast.makeText(activity, activity.getResources().getString(R.string.warning_no_image), Toast.LENGTH_LONG).show();
			return;
		}
		// The same shareTag always gives the same file name. A null path means the JPEG could not
		// be written, and it gets the same warning as a missing image.
		String path = BitmapIoCache.putJPG(shareTag + "_share.jpg", image);
		if (path == null) {
			Toast.makeText(activity, activity.getResources().getString(R.string.warning_no_image), Toast.LENGTH_LONG).show();
			return;
		}
		// The authority must equal the provider the app declares as its package name plus
		// ".fileprovider"; getUriForFile throws IllegalArgumentException for a file outside that
		// provider's paths.
		Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(path));
		send(activity, packageName, caption, uri, "image/*");
	}

	public static void shareImageFromUri(Activity activity, String packageName, String shareTag, String caption, Uri uri) {
		if (uri == null) {
			Toast.makeText(activity, activity.getResources().getString(R.string.warning_no_image), Toast.LENGTH_LONG).show();
			return;
		}
		send(activity, packageName, caption, uri, "image/*");
	}

	public static void shareVideoFromUri(Activity activity, String packageName, String shareTag, String caption, Uri uri) {
		if (uri == null) {
			Toast.makeText(activity, activity.getResources().getString(R.string.warning_no_image), Toast.LENGTH_LONG).show();
			return;
		}
		send(activity, packageName, caption, uri, "video/*");
	}

	private static void send(Activity activity, String packageName, String caption, Uri uri, String type) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType(type);
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		if (caption != null && caption.length() > 0) {
			intent.putExtra(Intent.EXTRA_TEXT, caption);
		}
		// Without this flag the receiving app could not open the content Uri.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		if (packageName == null) {
			// With no target package the user picks the app; if no activity can handle the
			// chooser, the share is dropped and only logged.
			try {
				activity.startActivity(Intent.createChooser(intent, null));
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
			return;
		}
		intent.setPackage(packageName);
		// resolveActivity is null when the package is not installed or has no activity for this
		// type, so the user is sent to its store page.
		if (intent.resolveActivity(activity.getPackageManager()) == null) {
			OtherApp.openInMarket(activity, packageName);
			return;
		}
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			OtherApp.openInMarket(activity, packageName);
		}
	}
}
