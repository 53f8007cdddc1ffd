/*
 * Shares a bitmap or an image Uri to the Weibo package through PackageShare, with the label
 * "sharewb" and the tag from ShareTagHelper.
 */
package com.prinetro.grid.photo.editor.lab.CRFEVFDS.CDSVDT.WRETYFUYJG.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import com.prinetro.grid.photo.editor.lab.CRFEVFDS.packages.OtherAppPackages;

public class WeiboShare {
	public static void shareImage(Activity activity, Bitmap image) {
		PackageShare.shareImage(activity, OtherAppPackages.weiboPackage, "sharewb", ShareTagHelper.getDefaultTag(activity), image);
	}

	public static void shareImageFromUri(Activity activity, Uri uri) {
		PackageShare.shareImageFromUri(activity, OtherAppPackages.weiboPackage, "sharewb", ShareTagHelper.getDefaultTag(activity), uri);
	}
}
