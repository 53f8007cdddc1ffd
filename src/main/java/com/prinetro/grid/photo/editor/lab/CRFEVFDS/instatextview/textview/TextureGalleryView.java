/*
 * Builds one item per adapter position in a horizontal strip, each wrapped in a padded holder that
 * takes the taps and carries the pointer ring. pointPos is the shared state: setPointTo changes it
 * and redraws the ring, report turns it into a texture for the listener, and rebuilding on
 * setAdapter or setGalleryItemSize keeps it. Scrolling to the pointer and the second listener
 * report are posted, so they run after the pending layout, when the view's width is known.
 */
package com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.textview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.resource.TextureRes;

/**
 * A scrolling strip of textures from a TextureRes adapter. A tap moves the pointer (a ring) to
 * that item and reports it. Like the gallery widget it stands for (and ColorGalleryView), it also
 * reports the pointed item when a listener is attached and once more after the next layout;
 * EditColorView's listeners count these two first reports. A pointer parked outside the list
 * reports a null texture.
 */
public class TextureGalleryView extends HorizontalScrollView {

	public interface OnChangedListener {
		void onChanged(TextureRes res, int index);
	}

	private LinearLayout strip;
	private BaseAdapter adapter;
	private OnChangedListener listener;
	private int pointerColor = Color.WHITE;
	private int pointerVisibility = View.VISIBLE;
	/**
	 * setPointTo stores any value; outside the adapter's range no item shows the ring and report
	 * sends a null texture with that index.
	 */
	private int pointPos = 0;
	private int itemWidthDp = 30;
	private int itemHeightDp = 30;
	private int gapDp = 0;
	private boolean scrollToPointer = true;

	public TextureGalleryView(Context context) {
		super(context);
		init();
	}

	public TextureGalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setHorizontalScrollBarEnabled(false);
		strip = new LinearLayout(getContext());
		strip.setOrientation(LinearLayout.HORIZONTAL);
		addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		buildItems();
	}

	private void buildItems() {
		// The old holders and their click listeners are dropped; pointPos is kept.
		strip.removeAllViews();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			FrameLayout holder = new FrameLayout(getContext());
			int pad = dip(2);
			// The 2dp padding leaves a band around the item where the holder's ring background
			// shows.
			holder.setPadding(pad, pad, pad, pad);
			// A null convertView makes the adapter create a fresh view for every position.
			View item = adapter.getView(i, null, holder);
			holder.addView(item, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dip(itemWidthDp), dip(itemHeightDp));
			lp.gravity = android.view.Gravity.CENTER_VERTICAL;
			// The gap is a right margin, so items sit one item width plus one gap apart.
			lp.rightMargin = dip(gapDp);
			final int index = i;
			holder.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setPointTo(index);
					report();
				}
			});
			// A non-clickable item leaves the tap to its holder, whose listener moves the pointer
			// and then reports.
			item.setClickable(false);
			strip.addView(holder, lp);
		}
		refreshItems();
	}

	private void refreshItems() {
		for (int i = 0; i < strip.getChildCount(); i++) {
			if (i == pointPos && pointerVisibility == View.VISIBLE) {
				// A new ring each time, with a transparent fill so only the 2dp outline in the
				// pointer colour shows; every other holder gets no background.
				GradientDrawable ring = new GradientDrawable();
				ring.setColor(Color.TRANSPARENT);
				ring.setStroke(dip(2), pointerColor);
				strip.getChildAt(i).setBackground(ring);
			} else {
				strip.getChildAt(i).setBackground(null);
			}
		}
	}

	private void report() {
		if (listener == null) {
			return;
		}
		TextureRes res = null;
		// Without this range check getItem would be asked for a position the adapter lacks.
		if (adapter != null && pointPos >= 0 && pointPos < adapter.getCount()) {
			// The cast requires the adapter's items to be TextureRes.
			res = (TextureRes) adapter.getItem(pointPos);
		}
		listener.onChanged(res, pointPos);
	}

	public void setPointerColor(int color) {
		pointerColor = color;
		refreshItems();
	}

	/**
	 * Item width and height and the gap between items, in dp.
	 */
	public void setGalleryItemSize(int widthDp, int heightDp, int gapDp, boolean keepPointerInView) {
		this.itemWidthDp = widthDp;
		this.itemHeightDp = heightDp;
		this.gapDp = gapDp;
		this.scrollToPointer = keepPointerInView;
		buildItems();
	}

	/**
	 * Moves the pointer without reporting.
	 */
	public void setPointTo(int index) {
		pointPos = index;
		refreshItems();
		if (scrollToPointer && adapter != null && index >= 0 && index < adapter.getCount()) {
			// x is the item's left edge: 30dp items with no gap at density 2 are 60px apart, so
			// item 5 starts at 300; subtracting half the view width brings that edge to the
			// middle, and max(0) keeps the scroll from going negative.
			final int x = index * dip(itemWidthDp + gapDp);
			post(new Runnable() {
				@Override
				public void run() {
					smoothScrollTo(Math.max(0, x - getWidth() / 2), 0);
				}
			});
		}
	}

	public void setPointerVisibility(int visibility) {
		pointerVisibility = visibility;
		refreshItems();
	}

	public void setOnChangedListener(OnChangedListener listener) {
		this.listener = listener;
		if (listener == null) {
			return;
		}
		final OnChangedListener attached = listener;
		report();
		post(new Runnable() {
			@Override
			public void run() {
				// Skips the second report when the listener was replaced or cleared before the
				// posted run.
				if (TextureGalleryView.this.listener == attached) {
					report();
				}
			}
		});
	}

	private int dip(float dp) {
		// Rounds to the nearest pixel: 30dp at density 2.625 gives 78.75 + 0.5, truncated to 79.
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}
}
