/*
 * Shares an image Uri to the squarequick package through PackageShare, with the label "sharesq"
 * and the default tag.
 */
package com.prinetro.grid.photo.editor.lab.CRFEVFDS.CDSVDT.WRETYFUYJG.share;

import android.app.Activity;
import android.net.Uri;

import com.prinetro.grid.photo.editor.lab.CRFEVFDS.packages.OtherAppPackages;

public class SquareQuickShare {
	public static void shareImageFromUri(Activity activity, Uri uri) {
		PackageShare.shareImageFromUri(activity, OtherAppPackages.squarequick, "sharesq", ShareTagHelper.getDefaultTag(activity), uri);
	}
}
