/*
 * Builds a bottom adjustment bar by inflating its layout into itself. It then exposes setters that
 * forward listeners, label text and progress to the inflated seek bar, caption and two buttons.
 * Callers construct it with a Context only, so every child is looked up once in initUI, and the
 * setters assume those lookups found views.
 */
package com.prinetro.grid.photo.editor.lab.GBFREHJKJRE.adjust;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinetro.grid.photo.editor.lab.GBFREHJKJRE.AdjustUtil;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.view.SeekBarView;

public class AdjustBarLayoutFor200 extends FrameLayout {

	private SeekBarView adjust_seek_bar;
	private FrameLayout btn_adjust_cancel;
	private FrameLayout btn_adjust_enter;
	private TextView centertv;
	private TextView txtProgress;

	public AdjustBarLayoutFor200(Context context) {
		super(context);
		initUI();
	}

	
	private void initUI() {
		LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.collage_layout_2baiadjust, this, true);
		txtProgress = (TextView)findViewById(R.id.txtProgress);
		// The typeface is read from the static AdjustUtil field at construction, so a later change
		// there does not restyle this bar.
		txtProgress.setTypeface(AdjustUtil.typeface);
		centertv = (TextView) findViewById(R.id.centertv);
		centertv.setTypeface(AdjustUtil.typeface);
		LinearLayout layout=(LinearLayout) findViewById(R.id.root_layout);

		adjust_seek_bar = (SeekBarView) findViewById(R.id.myseekbar);
		btn_adjust_cancel = (FrameLayout) findViewById(R.id.btn_adjust_cancel);
		btn_adjust_enter = (FrameLayout) findViewById(R.id.btn_adjust_enter);

		// Ripple backgrounds are applied only on API 21 and above; older devices keep whatever
		// background the layout gives the buttons.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			btn_adjust_enter.setBackgroundResource(R.drawable.ripple_bg);
			btn_adjust_cancel.setBackgroundResource(R.drawable.ripple_bg);
		}
	}

	public void setCentertv(String str){
		centertv.setText(str);
	}
	public void setBtn_adjust_cancel(View.OnClickListener listener) {
		btn_adjust_cancel.setOnClickListener(listener);
	}

	public void setBtn_adjust_enter(View.OnClickListener listener) {
		btn_adjust_enter.setOnClickListener(listener);
	}

	public void setAdjust_seek_bar(SeekBarView.OnSeekBarChangeListener listener) {
		adjust_seek_bar.setOnSeekBarChangeListener(listener);;
	}

	public void setAdjust_seek_barProgress(int progress) {
		adjust_seek_bar.setProgress(progress);;
	}
	
	/**
	 * Only writes the number into the label; the seek bar position is left unchanged.
	 */
	public void initTextProgress(int progress){
		txtProgress.setText(progress+"");
	}

	/**
	 * Values above the seek bar's max are dropped, unlike setAdjust_seek_barProgress, which passes
	 * any value through.
	 */
	public void setProgress(int progress){
		if(progress<=adjust_seek_bar.getmax()) {
			adjust_seek_bar.setProgress(progress);
		}
	}

	public void setRightdian(boolean b) {
		if (b) {
			adjust_seek_bar.setCenterModeEnable(true);
		} else {
			adjust_seek_bar.setCenterModeEnable(false);
		}
	}
}
