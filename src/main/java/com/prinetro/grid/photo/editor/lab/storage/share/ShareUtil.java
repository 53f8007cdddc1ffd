package com.prinetro.grid.photo.editor.lab.storage.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.prinetro.grid.photo.editor.lab.R;

/**
 * Share the app's store link through the system chooser, and write an e-mail (feedback).
 */
public class ShareUtil {

	/** Sends the app's name and store link as plain text, through a chooser titled chooserTitle. */
	public static void shareApp(Activity activity, String chooserTitle) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		String name = activity.getResources().getString(R.string.app_name);
		intent.putExtra(Intent.EXTRA_SUBJECT, name);
		intent.putExtra(Intent.EXTRA_TEXT, name + " https://play.google.com/store/apps/details?id="
				+ activity.getPackageName());
		try {
			activity.startActivity(Intent.createChooser(intent, chooserTitle));
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens a mail client on a new message to the addresses with the subject; attachment may be
	 * null.
	 */
	public static void composeEmail(Activity activity, String[] addresses, String subject, String chooserTitle,
			Uri attachment) {
		Intent intent;
		if (attachment == null) {
			intent = new Intent(Intent.ACTION_SENDTO);
			intent.setData(Uri.parse("mailto:"));
		} else {
			intent = new Intent(Intent.ACTION_SEND);
			intent.setType("message/rfc822");
			intent.putExtra(Intent.EXTRA_STREAM, attachment);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		intent.putExtra(Intent.EXTRA_EMAIL, addresses);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		try {
			activity.startActivity(Intent.createChooser(intent, chooserTitle));
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
}
