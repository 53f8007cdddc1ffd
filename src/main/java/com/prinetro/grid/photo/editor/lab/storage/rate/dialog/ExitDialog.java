/*
 * Builds the dialog from its layout and starts both buttons on one shared listener that only
 * dismisses it. setBtnOkListener and setBtnCancelListener swap a button's text, font and listener
 * through setButton, and the title is set the same way. The caller's listener takes the place of
 * the dismiss listener and does not add to it.
 */
package com.prinetro.grid.photo.editor.lab.storage.rate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.prinetro.grid.photo.editor.lab.R;

/**
 * "Leave this screen?" dialog: a title and OK / Cancel buttons, whose texts, font and click
 * listeners the caller sets (before or after show()).
 */
public class ExitDialog extends Dialog {
	private TextView titleView;
	private TextView okView;
	private TextView cancelView;

	public ExitDialog(Context context) {
		super(context, R.style.NoBackGroundDialog);
		setContentView(R.layout.util_exit_dialog);
		titleView = (TextView) findViewById(R.id.exit_title);
		okView = (TextView) findViewById(R.id.exit_btn_ok);
		cancelView = (TextView) findViewById(R.id.exit_btn_cancel);
		// One listener serves both buttons, so the dialog closes on either one until a caller sets
		// its own listener.
		View.OnClickListener dismiss = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		};
		okView.setOnClickListener(dismiss);
		cancelView.setOnClickListener(dismiss);
	}

	public void setExitTitle(int textRes, Typeface typeface) {
		titleView.setText(textRes);
		// A null typeface keeps the font the layout gives the view.
		if (typeface != null) {
			titleView.setTypeface(typeface);
		}
	}

	public void setBtnOkListener(int textRes, Typeface typeface, View.OnClickListener listener) {
		setButton(okView, textRes, typeface, listener);
	}

	public void setBtnCancelListener(int textRes, Typeface typeface, View.OnClickListener listener) {
		setButton(cancelView, textRes, typeface, listener);
	}

	private void setButton(TextView button, int textRes, Typeface typeface, View.OnClickListener listener) {
		button.setText(textRes);
		if (typeface != null) {
			button.setTypeface(typeface);
		}
		// This replaces the default dismiss listener, so a caller's listener must call dismiss()
		// itself if the button should close the dialog.
		button.setOnClickListener(listener);
	}
}
