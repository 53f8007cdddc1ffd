/*
 * Builds the caption tag that goes with shares. The static fields are filled lazily on first use,
 * and the result depends on the running package name.
 */
package com.prinetro.grid.photo.editor.lab.CRFEVFDS.CDSVDT.WRETYFUYJG.share;

import android.app.Activity;
import android.content.Context;

import com.prinetro.grid.photo.editor.lab.R;

public class ShareTagHelper {
	public static String Charming;

	public static String CollageQuickTag;

	public static void initTag(Context context) {
		Charming = "@sample_studio";

		CollageQuickTag = "(" + context.getResources().getString(R.string.tag_made_with) + "#samplephotos )";
	}

	public static String getDefaultTag(Activity activity) {
		String selfPackageName = activity.getPackageName();
		// Charming acts as the init flag; initTag fills both fields. The collagequick package gets
		// CollageQuickTag plus "@sample_maker", and any unlisted package gets "".
		if (Charming == null) {
			initTag(activity);
		}

		if (selfPackageName.equals("com.prinetro.grid.photo.editor.lab.collagequick")) {
			return CollageQuickTag + "@sample_maker";
		}

		if (selfPackageName.equals("com.prinetro.grid.photo.editor.lab")) {
			return CollageQuickTag;
		}

		return "";
	}
}
