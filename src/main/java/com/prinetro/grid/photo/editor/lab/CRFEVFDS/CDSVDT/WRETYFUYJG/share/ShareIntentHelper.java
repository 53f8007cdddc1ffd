/*
 * Shares an image through a mail chooser. shareImage writes the bitmap to a JPG named after the
 * app, turns that path into a file Uri, and hands it to shareImageFromUri. That method rewraps the
 * file as a FileProvider content Uri, grants read access and starts an ACTION_SEND_MULTIPLE
 * chooser. Only shareImage catches exceptions; exceptions from a direct shareImageFromUri call
 * reach the caller.
 */
package com.prinetro.grid.photo.editor.lab.CRFEVFDS.CDSVDT.WRETYFUYJG.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.prinetro.grid.photo.editor.lab.storage.io.BitmapIoCache;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.packages.AppPackages;
import com.prinetro.grid.photo.editor.lab.R;

import java.io.File;
import java.util.ArrayList;

public class ShareIntentHelper {
	/** Send an image from an URI */
	public static void shareImageFromUri(Activity activity, Uri uri) {
		if (uri == null) {
			Toast.makeText(activity, activity.getResources().getString(R.string.warning_no_image), Toast.LENGTH_LONG)
					.show();
			return;
		}
		// ACTION_SEND_MULTIPLE pairs with the ArrayList form of EXTRA_STREAM set below.
		final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
		String aEmailList[] = { "", "" };
		String aEmailCCList[] = {};
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, aEmailList);
		emailIntent.putExtra(android.content.Intent.EXTRA_CC, aEmailCCList);
		String emailBody = "body";
		String emailSubject = "subject";
		// 设置邮件默认内容
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, emailBody);
		// 设置邮件默认标题
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, emailSubject);

		ArrayList<Uri> imageUris = new ArrayList<>();
		// The path is rewrapped through FileProvider with the manifest's "<package>.fileprovider"
		// authority. That provider must cover this file, or the call fails.
		imageUris.add(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider",new File(uri.getPath())));
		// Without this flag the receiving app could not open the content Uri.
		emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);

		emailIntent.setType("image/*");
		// This second setType replaces the first one, so the chooser is filtered on
		// message/rfc822, which selects mail clients.
		emailIntent.setType("message/rfc822");
		activity.startActivity(Intent.createChooser(emailIntent, "Choose Email Client"));
	}

	/** Send an image */
	public static void shareImage(Activity activity, Bitmap image) {
		try {
			if (image == null || image.isRecycled()) {
				Toast.makeText(activity, activity.getResources().getString(R.string.warning_no_image),
						Toast.LENGTH_LONG).show();
				return;
			}
			// The file name comes from the app name for this package. A null path means nothing
			// was written, and the share is skipped with no message.
			String fullPath = BitmapIoCache.putJPG(AppPackages.getAppName(activity.getPackageName()) + ".jpg", image);
			if (fullPath != null) {
				Uri uri = Uri.fromFile(new File(fullPath));
				if (uri != null) {
					shareImageFromUri(activity, uri);
				}
			}
		} catch (Exception e) {
			// Any failure, including FileProvider refusing the path, ends with the same warning
			// toast as a missing image.
			e.printStackTrace();
			Toast.makeText(activity, activity.getResources().getString(R.string.warning_no_image), Toast.LENGTH_LONG)
					.show();
		}
	}

}
