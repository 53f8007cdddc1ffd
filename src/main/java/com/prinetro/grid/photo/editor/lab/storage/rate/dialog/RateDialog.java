/*
 * One mode field drives the dialog: setMode writes the three texts, and onLeft/onRight read the
 * mode to choose the RateAgent call. From Like, a click changes the mode in place and the dialog
 * stays open; from Rate or Feedback, a click dismisses it. Each click first reports an event name
 * through count. The extra constructors chain to the base one, so a dialog gets either a ShareApp
 * or an EventCount, never both.
 */
package com.prinetro.grid.photo.editor.lab.storage.rate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.prinetro.grid.photo.editor.lab.CRFEVFDS.rate.Feedback;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.rate.RateAgent;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.storage.rate.widget.EventCount;
import com.prinetro.grid.photo.editor.lab.storage.rate.widget.ShareApp;

import java.util.Random;

/**
 * The rating prompt RateAgent shows. Like mode asks whether the user likes the app: yes
 * (RateAgent.like) goes on to Rate mode, no (RateAgent.notLike) to Feedback mode. Rate mode
 * offers Rate (RateAgent.rate: the store page) or Later; Feedback mode offers Feedback
 * (RateAgent.feedback with the screen's Feedback) or Later (RateAgent.later). With random share
 * on and a ShareApp given, a share button shows on about every other dialog.
 */
public class RateDialog extends Dialog {

	public enum Mode {
		Like, Rate, Feedback
	}

	private final Context context;
	private final Feedback feedback;
	private ShareApp shareApp;
	private EventCount eventCount;
	private boolean randomShare;
	/**
	 * The current step. Only setMode changes it, and every click reads it.
	 */
	private Mode mode;

	private TextView titleView;
	private TextView leftView;
	private TextView rightView;
	private TextView shareView;

	public RateDialog(Context context, Mode mode, Feedback feedback) {
		super(context, R.style.NoBackGroundDialog);
		this.context = context;
		this.feedback = feedback;
		setContentView(R.layout.util_rate_dialog);
		titleView = (TextView) findViewById(R.id.rate_title);
		leftView = (TextView) findViewById(R.id.rate_btn_left);
		rightView = (TextView) findViewById(R.id.rate_btn_right);
		shareView = (TextView) findViewById(R.id.rate_btn_share);
		leftView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onLeft();
			}
		});
		rightView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRight();
			}
		});
		shareView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				count("share");
				if (shareApp != null) {
					shareApp.shareApp();
				}
			}
		});
		// Runs last because setMode writes texts into the views found above.
		setMode(mode);
	}

	public RateDialog(Context context, Mode mode, Feedback feedback, ShareApp shareApp) {
		this(context, mode, feedback);
		// shareApp is set after the base constructor returns, so only a later setRandomShare call
		// can make the share button visible.
		this.shareApp = shareApp;
	}

	public RateDialog(Context context, Mode mode, Feedback feedback, EventCount eventCount) {
		this(context, mode, feedback);
		this.eventCount = eventCount;
	}

	public void setRandomShare(boolean randomShare) {
		this.randomShare = randomShare;
		// The button shows only if all three hold. nextBoolean gives it even odds on each call, so
		// calling this again may hide or show it.
		shareView.setVisibility(randomShare && shareApp != null && new Random().nextBoolean() ? View.VISIBLE
				: View.GONE);
	}

	private void setMode(Mode mode) {
		this.mode = mode;
		if (mode == Mode.Like) {
			titleView.setText(R.string.util_rate_like_title);
			leftView.setText(R.string.util_rate_no);
			rightView.setText(R.string.util_rate_yes);
		} else if (mode == Mode.Rate) {
			titleView.setText(R.string.util_rate_rate_title);
			leftView.setText(R.string.util_rate_later);
			rightView.setText(R.string.util_rate_rate);
		} else {
			titleView.setText(R.string.util_rate_feedback_title);
			leftView.setText(R.string.util_rate_later);
			rightView.setText(R.string.util_rate_feedback);
		}
	}

	private void onLeft() {
		if (mode == Mode.Like) {
			count("notlike");
			RateAgent.notLike(context);
			// The dialog stays open with new labels, so its next left click means Later.
			setMode(Mode.Feedback);
		} else {
			count("later");
			RateAgent.later(context);
			// In both Rate and Feedback mode the left button is Later and closes the dialog.
			dismiss();
		}
	}

	private void onRight() {
		if (mode == Mode.Like) {
			count("like");
			RateAgent.like(context);
			setMode(Mode.Rate);
		} else if (mode == Mode.Rate) {
			count("rate");
			RateAgent.rate(context);
			dismiss();
		} else {
			count("feedback");
			// With no Feedback given, the click is still counted and the dialog still closes, but
			// RateAgent is not called.
			if (feedback != null) {
				RateAgent.feedback(context, feedback);
			}
			dismiss();
		}
	}

	private void count(String event) {
		// Events are reported only when the dialog was built with the EventCount constructor.
		if (eventCount != null) {
			eventCount.onEvent(event);
		}
	}
}
