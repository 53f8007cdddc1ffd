/*
 * Counts calls to active in the "rate_pics" preferences and, once the count reaches keyLimit,
 * builds and shows a Like-mode RateDialog. The dialog is skipped when the user has already been
 * marked as not liking or as liking the app. All flags are stored as the strings "true" or
 * "false". The static rateDialog is shared by every overload, so cancelRateDialog, which rate,
 * feedback and later call, dismisses whichever dialog active built last.
 */
package com.prinetro.grid.photo.editor.lab.CRFEVFDS.rate;

import android.app.Activity;
import android.content.Context;

import com.prinetro.grid.photo.editor.lab.storage.otherapp.OtherApp;
import com.prinetro.grid.photo.editor.lab.storage.rate.dialog.RateDialog;
import com.prinetro.grid.photo.editor.lab.storage.rate.widget.EventCount;
import com.prinetro.grid.photo.editor.lab.storage.rate.widget.ShareApp;
import com.prinetro.grid.photo.editor.lab.storage.sysutillib.PreferencesUtil;

public class RateAgent {

	/**
	 * Holds the dialog built by the latest active call, or null. It is static, so the whole
	 * process shares one reference.
	 */
	private static RateDialog rateDialog;

	/**
	 * The use count must reach this value before a dialog is offered. setLimit changes it only in
	 * memory; it is not saved.
	 */
	private static int keyLimit = 5;// default

	public static void setLimit(int keyLimit) {
		RateAgent.keyLimit = keyLimit;
	}

	public static boolean active(Context context, Feedback feedback) {
		// The counter is stored as a string. A missing value counts as "0", and an unparsable one
		// leaves count at 0 because the exception is swallowed.
		String uCount = PreferencesUtil.get(context, "rate_pics", "keyusecount");
		if (uCount == null) {
			uCount = "0";
		}
		int count = 0;
		try {
			count = Integer.valueOf(uCount);
		} catch (Exception e) {

		}
		// The counter is incremented and saved before the threshold test, so every call counts.
		// For example, a stored "4" with keyLimit 5 saves "5", passes 5 >= 5, and the dialog
		// becomes eligible.
		PreferencesUtil.save(context, "rate_pics", "keyusecount",
				String.valueOf(++count));
		if (count >= keyLimit) {
			if (notLikeAlready(context)) {
				rateDialog = null;
				return false;
			}
			// Only a user not yet marked as liked gets a dialog; once liked, both remaining
			// branches clear the reference whether or not they rated.
			if (!likeAlready(context)) {
				rateDialog = new RateDialog(context, RateDialog.Mode.Like,feedback);
			} else if (rateAlready(context)) {
				rateDialog = null;
			} else {
				rateDialog = null;
			}
			if (rateDialog != null) {
				// The context must be an Activity, otherwise the cast throws ClassCastException.
				// It returns true even when the activity is finishing and nothing is shown.
				Activity activity = (Activity) context;
				if (activity == null || activity.isFinishing()) {
					return true;
				}
				rateDialog.show();
				return true;
			}

		}
		return false;
	}

	/**
	 * Same counter and checks as the first overload, but the dialog gets shareApp and random share
	 * is enabled. Only a null activity skips show, not a finishing one.
	 */
	public static boolean active(Context context, Feedback feedback,ShareApp shareApp) {
		String uCount = PreferencesUtil.get(context, "rate_pics", "keyusecount");
		if (uCount == null) {
			uCount = "0";
		}
		int count = 0;
		try {
			count = Integer.valueOf(uCount);
		} catch (Exception e) {

		}
		PreferencesUtil.save(context, "rate_pics", "keyusecount",
				String.valueOf(++count));
		if (count >= keyLimit) {
			if (notLikeAlready(context)) {
				rateDialog = null;
				return false;
			}
			if (!likeAlready(context)) {
				rateDialog = new RateDialog(context, RateDialog.Mode.Like,feedback,shareApp);
				rateDialog.setRandomShare(true);
			} else if (rateAlready(context)) {
				rateDialog = null;
			} else {
				rateDialog = null;
			}
			if (rateDialog != null) {
				Activity activity = (Activity) context;
				if (activity == null ) {
					return true;
				}
				rateDialog.show();
				return true;
			}

		}
		return false;
	}


	/**
	 * Same as the share overload, but the dialog is given an EventCount instead of a ShareApp.
	 */
	public static boolean active(Context context, Feedback feedback,EventCount eventCount) {
		String uCount = PreferencesUtil.get(context, "rate_pics", "keyusecount");
		if (uCount == null) {
			uCount = "0";
		}
		int count = 0;
		try {
			count = Integer.valueOf(uCount);
		} catch (Exception e) {

		}
		PreferencesUtil.save(context, "rate_pics", "keyusecount",
				String.valueOf(++count));
		if (count >= keyLimit) {
			if (notLikeAlready(context)) {
				rateDialog = null;
				return false;
			}
			if (!likeAlready(context)) {
				rateDialog = new RateDialog(context, RateDialog.Mode.Like,feedback,eventCount);
				rateDialog.setRandomShare(true);
			} else if (rateAlready(context)) {
				rateDialog = null;
			} else {
				rateDialog = null;
			}
			if (rateDialog != null) {
				Activity activity = (Activity) context;
				if (activity == null ) {
					return true;
				}
				rateDialog.show();
				return true;
			}

		}
		return false;
	}

	public static void cancelRateDialog() {
		if (rateDialog != null) {
			rateDialog.cancel();
		}
		// The reference is cleared even when it was already null, so a later cancel does nothing.
		rateDialog = null;
	}

	/**
	 * Like Dialog
	 */
	public static boolean likeAlready(Context context) {
		// A missing flag is written back as "false" so that the key exists afterwards.
		// Boolean.valueOf yields true only for "true", ignoring case.
		String uCount = PreferencesUtil.get(context, "rate_pics", "liked");
		if (uCount == null) {
			uCount = "false";
			PreferencesUtil.save(context, "rate_pics", "liked", uCount);
		}
		return Boolean.valueOf(uCount);
	}

	public static void like(Context context) {
		PreferencesUtil.save(context, "rate_pics", "liked", "true");
	}

	public static boolean notLikeAlready(Context context) {
		// Once this flag is "true", every active overload returns false without building a dialog,
		// however high the count.
		String uCount = PreferencesUtil.get(context, "rate_pics", "notLiked");
		if (uCount == null) {
			uCount = "false";
			PreferencesUtil.save(context, "rate_pics", "notLiked", uCount);
		}
		return Boolean.valueOf(uCount);
	}

	public static void notLike(Context context) {
		PreferencesUtil.save(context, "rate_pics", "notLiked", "true");
	}

	/**
	 * Rate Dialog
	 */
	public static boolean rateAlready(Context context) {
		String uCount = PreferencesUtil.get(context, "rate_pics", "rated");
		if (uCount == null) {
			uCount = "false";
			PreferencesUtil.save(context, "rate_pics", "rated", uCount);
		}
		return Boolean.valueOf(uCount);
	}

	public static void rate(Context context) {
		// The flag is saved before the market opens for this app's own package, then the dialog is
		// dismissed.
		PreferencesUtil.save(context, "rate_pics", "rated", "true");
		OtherApp.openInMarket(context, context.getPackageName());
		cancelRateDialog();
	}

	/**
	 * Feedback Dialog
	 */
	public static boolean feedbackAlready(Context context) {
		String uCount = PreferencesUtil.get(context, "rate_pics", "feedbacked");
		if (uCount == null) {
			uCount = "false";
			PreferencesUtil.save(context, "rate_pics", "feedbacked", uCount);
		}
		return Boolean.valueOf(uCount);
	}

	public static void feedback(Context context, Feedback feback) {
		// The flag is saved before the callback runs, so a null callback throws after feedbacked
		// is already "true".
		PreferencesUtil.save(context, "rate_pics", "feedbacked", "true");
		feback.startFeedback();
		cancelRateDialog();
	}

	public static boolean lateredAlready(Context context) {
		// Reads the same way as the other flags, writing "false" when the key is missing.
		String uCount = PreferencesUtil.get(context, "rate_pics", "latered");
		if (uCount == null) {
			uCount = "false";
			PreferencesUtil.save(context, "rate_pics", "latered", uCount);
		}
		return Boolean.valueOf(uCount);
	}

	public static void later(Context context) {
		PreferencesUtil.save(context, "rate_pics", "latered", "true");
		cancelRateDialog();
	}

	public static void notLater(Context context) {
		// Resets the flag to "false" without touching the dialog reference.
		PreferencesUtil.save(context, "rate_pics", "latered", "false");
	}

	private static LeftClickListener leftClickListener;

	public interface LeftClickListener {
		public void onClick();
	}

	public static void setListener(LeftClickListener listener) {
	}

}
