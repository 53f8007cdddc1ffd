/*
 * Sends images and videos to the Instagram package through PackageShare, with the label "shareig"
 * and the tag from ShareTagHelper. A null Uri, or a null or recycled bitmap, shows the warning
 * toast instead. With resizeMode set, a Uri image is measured first: a non-square one is decoded
 * and sent as a bitmap, and anything else goes out as the original Uri.
 */
package com.prinetro.grid.photo.editor.lab.CRFEVFDS.CDSVDT.WRETYFUYJG.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.Toast;

import com.prinetro.grid.photo.editor.lab.storage.recycle.ImageUtils;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.packages.OtherAppPackages;
import com.prinetro.grid.photo.editor.lab.R;

public class InstagramShare {
	/**
	 * Only reached after the public overload has rejected null and recycled bitmaps.
	 */
	private static void shareImage(Activity activity, Bitmap image) {
		PackageShare.shareImage(activity, OtherAppPackages.instagramPackage, "shareig", ShareTagHelper.getDefaultTag(activity), image);
	}

	private static void shareImageFromUri(Activity activity, Uri uri) {
		PackageShare.shareImageFromUri(activity, OtherAppPackages.instagramPackage, "shareig", ShareTagHelper.getDefaultTag(activity), uri);
	}

	public static void shareVideoFromUri(Activity activity, Uri uri) {
		if (uri == null) {
			Toast.makeText(activity, activity.getResources().getString(R.string.warning_no_image), Toast.LENGTH_LONG).show();
		} else {
			PackageShare.shareVideoFromUri(activity, OtherAppPackages.instagramPackage, "shareig", ShareTagHelper.getDefaultTag(activity), uri);
		}
	}

	/** With resizeMode set, a non-square image is decoded and shared as a bitmap. */
	public static void shareImageFromUri(Activity activity, Uri uri, boolean resizeMode) {
		if (uri == null) {
			Toast.makeText(activity, activity.getResources().getString(R.string.warning_no_image), Toast.LENGTH_LONG).show();
		} else {
			if (resizeMode) {
				BitmapFactory.Options bo = ImageUtils.bitmapOptionFromUri(activity, uri);
				// Unreadable bounds (bo is null) fall back to sharing the Uri. For example,
				// 1080x1350 gets decoded, while 1080x1080 is shared as is.
				if (bo != null && bo.outWidth != bo.outHeight) {
					// The Uri's path part is read as a file path, so this needs a file-scheme Uri.
					// If decoding fails and returns null, shareImage shows the warning toast.
					Bitmap oriBitmap = ImageUtils.getImageFromSDFile(activity, uri.getPath());
					shareImage(activity, oriBitmap, true);
					// The bitmap is recycled as soon as the share call returns, so PackageShare
					// has to be done with it by then.
					if (oriBitmap != null && !oriBitmap.isRecycled()) {
						oriBitmap.recycle();
					}
				} else {
					shareImageFromUri(activity, uri);
				}
			} else {
				shareImageFromUri(activity, uri);
			}
		}
	}

	public static void shareImage(Activity activity, Bitmap image, boolean resizeMode) {
		// Both branches below hand the bitmap to PackageShare with the same Instagram package,
		// label and tag.
		if (image == null || image.isRecycled()) {
			Toast.makeText(activity, activity.getResources().getString(R.string.warning_no_image), Toast.LENGTH_LONG).show();
		} else {
			if (resizeMode) {
				PackageShare.shareImage(activity, OtherAppPackages.instagramPackage, "shareig", ShareTagHelper.getDefaultTag(activity), image);
			} else {
				shareImage(activity, image);
			}
		}
	}
}
