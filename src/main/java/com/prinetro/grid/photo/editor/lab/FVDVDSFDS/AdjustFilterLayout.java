/*
 * Wraps an inflated panel that holds one SeekBar, a confirm button and two cancel areas. Every
 * constructor chains into the three-argument one, which inflates the layout and starts the bar at
 * 100; the int constructor then replaces that value with the caller's.
 */
package com.prinetro.grid.photo.editor.lab.FVDVDSFDS;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.prinetro.grid.photo.editor.lab.R;

public class AdjustFilterLayout extends FrameLayout {

	private LinearLayout bottom_cancel;
	private RelativeLayout rl_cancle;
	private SeekBar seekBar;
	private FrameLayout btnConfrim;

	public AdjustFilterLayout(Context context) {
		this(context, null);
	}

	/**
	 * The progress is applied after chaining, so it overrides the default of 100; SeekBar clamps
	 * it to its own range.
	 */
	public AdjustFilterLayout(Context context, int progress) {
		this(context, null);

		seekBar.setProgress(progress);
	}

	public AdjustFilterLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AdjustFilterLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initLayout();
	}

	private void initLayout() {

		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.collage_layoutlj_adjust_filter, this, true);
		seekBar = (SeekBar) findViewById(R.id.adjust_seek_bar);
		btnConfrim = (FrameLayout) findViewById(R.id.btn_confirm);
		// The default is set before any listener can be attached, so a listener added later is not
		// told about it.
		seekBar.setProgress(100);
		bottom_cancel = (LinearLayout)findViewById(R.id.bottom_cancel);
		rl_cancle = (RelativeLayout)findViewById(R.id.rl_cancle);
	}

	public void setOnProgressChangeListener(SeekBar.OnSeekBarChangeListener listener) {
		seekBar.setOnSeekBarChangeListener(listener);
	}

	/**
	 * One listener receives taps on confirm and on both cancel areas, so it has to tell them apart
	 * by the clicked view.
	 */
	public void btnConfirmClickListener(View.OnClickListener listener) {

		btnConfrim.setOnClickListener(listener);
		bottom_cancel.setOnClickListener(listener);
		rl_cancle.setOnClickListener(listener);
	}

}
