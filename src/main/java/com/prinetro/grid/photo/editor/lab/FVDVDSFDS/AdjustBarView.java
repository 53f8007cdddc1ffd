/*
 * Hosts three SeekBarView sliders, and the rows ll_radius, ll_shadow and ll_margin act as tabs
 * that show one slider at a time together with its matching indicator view. Slider movement is
 * forwarded to an AdjustBarInProgressListener, and the latest values are also written into the
 * static fields seekBar and seekRound, so other code can read them without a reference to this
 * view. Callers can move the sliders themselves through setSeekBarInProgress and
 * setSeekRoundBarProgress.
 */
package com.prinetro.grid.photo.editor.lab.FVDVDSFDS;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.view.SeekBarView;

public class AdjustBarView extends FrameLayout {

	/**
	 * Static, so it is shared by every instance; both seekBar_in and seekBar_out write it, so it
	 * holds whichever of the two moved last.
	 */
	public static int seekBar;
	/**
	 * Static last progress of seekRoundBar, written only while a listener is attached.
	 */
	public static int seekRound;
	private SeekBarView seekBar_in, seekBar_out,seekRoundBar;

	private View.OnClickListener listener;
	private View view_radius,view_shadow,view_margin;
	private LinearLayout ll_shadow,ll_margin,ll_radius;

	public AdjustBarView(Context context) {
		super(context);
		iniView();
	}

	/**
	 * The layout is inflated with attachToRoot true, so the findViewById calls below resolve
	 * children of this view; all slider fields stay null until this has run.
	 */
	private void iniView() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.collage_view_adjust_view, this, true);
		seekBar_in = (SeekBarView) findViewById(R.id.adjust_seek_bar_in);
		seekBar_out = (SeekBarView) findViewById(R.id.adjust_seek_bar_out);
		seekRoundBar = (SeekBarView) findViewById(R.id.adjust_seek_bar_round);
		view_radius  =  findViewById(R.id.view_radius);
		view_shadow  =  findViewById(R.id.view_shadow);
		view_margin  =  findViewById(R.id.view_margin);

		ll_radius = (LinearLayout) findViewById(R.id.ll_radius);
		ll_radius.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Radius row: shows seekBar_in. Sliders use GONE, so hidden ones take no space,
				// while indicators use INVISIBLE, so they keep their place in the tab row.
				seekBar_in.setVisibility(View.VISIBLE);
				seekBar_out.setVisibility(View.GONE);
				seekRoundBar.setVisibility(View.GONE);
				view_radius.setVisibility(View.VISIBLE);
				view_shadow.setVisibility(View.INVISIBLE);
				view_margin.setVisibility(View.INVISIBLE);
			}
		});

		ll_shadow = (LinearLayout) findViewById(R.id.ll_shadow);
		ll_shadow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Shadow row maps to seekBar_out.
				seekBar_in.setVisibility(View.GONE);
				seekBar_out.setVisibility(View.VISIBLE);
				seekRoundBar.setVisibility(View.GONE);
				view_radius.setVisibility(View.INVISIBLE);
				view_shadow.setVisibility(View.VISIBLE);
				view_margin.setVisibility(View.INVISIBLE);
			}
		});

		ll_margin = (LinearLayout) findViewById(R.id.ll_margin);
		ll_margin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Margin row maps to seekRoundBar, so it reports through onRoundChanged.
				seekBar_in.setVisibility(View.GONE);
				seekBar_out.setVisibility(View.GONE);
				seekRoundBar.setVisibility(View.VISIBLE);
				view_radius.setVisibility(View.INVISIBLE);
				view_shadow.setVisibility(View.INVISIBLE);
				view_margin.setVisibility(View.VISIBLE);
			}
		});

		seekBar_in
				.setOnSeekBarProgressListener(new SeekBarView.OnSeekBarChangeListener() {
					@Override
					public void onFinished(int progress) {

					}

					@Override
					public void onProgress(int progress) {

						// The static value is stored only inside this check, so movement made
						// while no listener is registered is not recorded in seekBar.
						if (adjustBarProgressListener != null) {
							seekBar=progress;
							adjustBarProgressListener.onInProgressChanged(progress);
						}
					}
				});


		seekBar_out
				.setOnSeekBarProgressListener(new SeekBarView.OnSeekBarChangeListener() {
					@Override
					public void onFinished(int progress) {

					}

					@Override
					public void onProgress(int progress) {
						// Writes the same static seekBar as the in slider, so the two sliders'
						// values are not kept apart.
						if (adjustBarProgressListener != null) {
							seekBar=progress;
							adjustBarProgressListener
									.onOutProgressChanged(progress);
						}
					}
				});

		seekRoundBar
				.setOnSeekBarProgressListener(new SeekBarView.OnSeekBarChangeListener() {
					@Override
					public void onFinished(int progress) {

					}

					@Override
					public void onProgress(int progress) {
						if (adjustBarProgressListener != null) {
							seekRound=progress;
							adjustBarProgressListener.onRoundChanged(progress);
						}
					}
				});


	}



	/**
	 * The listener is read on every progress event, so it can be set at any time after
	 * construction; setting null stops both forwarding and the static updates.
	 */
	public void setAdjustBarProgressListener(
			AdjustBarInProgressListener listener) {
		this.adjustBarProgressListener = listener;
	}

	private void showSelected(View v) {
	}

	private AdjustBarInProgressListener adjustBarProgressListener;

	/**
	 * Each callback belongs to one slider: onInProgressChanged to the radius row,
	 * onOutProgressChanged to the shadow row, onRoundChanged to the margin row.
	 */
	public interface AdjustBarInProgressListener {
		public void onInProgressChanged(int progress);

		public void onOutProgressChanged(int progress);

		public void onRoundChanged(int progress);
	}

	public void setSwitchOnClcikListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Moves the radius slider from code, for example to show a value saved earlier.
	 */
	public void setSeekBarInProgress(int progress) {

		if(seekBar_in!=null) {
			seekBar_in.setProgress(progress);
		}
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	/**
	 * Moves the margin slider from code, in the same way as setSeekBarInProgress.
	 */
	public void setSeekRoundBarProgress(int progress) {

		if(seekRoundBar!=null) {
			seekRoundBar.setProgress(progress);
		}
	}
}
