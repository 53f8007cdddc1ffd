/*
 * Builds the text editor's settings panel in code: a label and a row of equal-width buttons for
 * the four shadow styles, then the same for the three alignments. A tap writes the choice to the
 * TextFixedView given through setTextFixedView, if there is one, and then moves the highlight, so
 * the highlight moves even with no view attached. iniData, also reached through loadImage, reads
 * the current shadow and alignment back from that view's TextDrawer, so it only has an effect
 * after setTextFixedView and once the view holds a drawer.
 */
package com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.textview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.edit.TextFixedView;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.text.TextDrawer;

/**
 * The settings panel of the text editor: a row of shadow styles and a row of line alignments.
 * The chosen one of each row is highlighted and written to the text being edited.
 */
public class SettingView extends LinearLayout {

	/** Row labels, set by the editors before building the text editor. */
	public static String text_text_shadow;
	/**
	 * Both labels are read only in iniView, so setting one after a SettingView is built does not
	 * change that panel; while null, the English default is shown.
	 */
	public static String text_Alignment;

	/**
	 * Parallel with SHADOW_NAMES: button i applies SHADOWS[i] and shows SHADOW_NAMES[i], so both
	 * arrays must keep the same length and order.
	 */
	private static final TextDrawer.SHADOWALIGN[] SHADOWS = {TextDrawer.SHADOWALIGN.NONE,
			TextDrawer.SHADOWALIGN.BOTTOM, TextDrawer.SHADOWALIGN.RIGHT_BOTTOM, TextDrawer.SHADOWALIGN.LEFT_BOTTOM};
	private static final String[] SHADOW_NAMES = {"None", "Bottom", "Right", "Left"};
	/**
	 * Parallel with ALIGN_NAMES in the same way as the shadow tables.
	 */
	private static final TextDrawer.TEXTALIGN[] ALIGNS = {TextDrawer.TEXTALIGN.LEFT,
			TextDrawer.TEXTALIGN.MIDDLE, TextDrawer.TEXTALIGN.RIGHT};
	private static final String[] ALIGN_NAMES = {"Left", "Center", "Right"};

	private TextFixedView textFixedView;
	/**
	 * One button per table entry, in table order; setpos and selectAlign find a button through the
	 * index it shares with its value.
	 */
	private TextView[] shadowButtons = new TextView[SHADOWS.length];
	private TextView[] alignButtons = new TextView[ALIGNS.length];

	public SettingView(Context context) {
		super(context);
		iniView();
	}

	public SettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		iniView();
	}

	private void iniView() {
		setOrientation(VERTICAL);
		addLabel(text_text_shadow != null ? text_text_shadow : "Shadow");
		LinearLayout shadowRow = addRow();
		for (int i = 0; i < SHADOWS.length; i++) {
			// Copied into a final local so each listener keeps its own style; the anonymous class
			// cannot capture the loop counter.
			final TextDrawer.SHADOWALIGN shadow = SHADOWS[i];
			shadowButtons[i] = addButton(shadowRow, SHADOW_NAMES[i], new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (textFixedView != null) {
						textFixedView.setPaintShadowLayer(shadow);
					}
					// Highlights through the style's name, the same path iniData uses.
					setpos(shadow.name());
				}
			});
		}
		addLabel(text_Alignment != null ? text_Alignment : "Alignment");
		LinearLayout alignRow = addRow();
		for (int i = 0; i < ALIGNS.length; i++) {
			final TextDrawer.TEXTALIGN align = ALIGNS[i];
			alignButtons[i] = addButton(alignRow, ALIGN_NAMES[i], new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (textFixedView != null) {
						textFixedView.setTextAlign(align);
					}
					selectAlign(align);
				}
			});
		}
	}

	private void addLabel(String text) {
		TextView label = new TextView(getContext());
		label.setText(text);
		label.setTextColor(Color.WHITE);
		int pad = dip(8);
		label.setPadding(pad, pad, pad, 0);
		addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private LinearLayout addRow() {
		LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(HORIZONTAL);
		// Each row is 44dp high and fills the panel's width.
		addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, dip(44)));
		return row;
	}

	private TextView addButton(LinearLayout row, String text, OnClickListener listener) {
		TextView button = new TextView(getContext());
		button.setText(text);
		button.setGravity(Gravity.CENTER);
		button.setTextColor(Color.WHITE);
		button.setOnClickListener(listener);
		// Width 0 with weight 1 splits the row evenly: the four shadow buttons each get a quarter
		// of it, less 8dp of margins.
		LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
		lp.setMargins(dip(4), dip(4), dip(4), dip(4));
		row.addView(button, lp);
		return button;
	}

	private void mark(TextView button, boolean selected) {
		button.setSelected(selected);
		// Selected is blue, unselected dark grey; setSelected also lets any state-based drawables
		// or text colours follow.
		button.setBackgroundColor(selected ? 0xff4285f4 : 0xff444444);
	}

	public void setTextFixedView(TextFixedView textFixedView) {
		this.textFixedView = textFixedView;
	}

	/**
	 * Shows the shadow and alignment of the text being edited.
	 */
	public void iniData() {
		TextDrawer drawer = textFixedView == null ? null : textFixedView.getTextDrawer();
		// With no view or no drawer the highlights stay as they were.
		if (drawer == null) {
			return;
		}
		setpos(drawer.getPaintShadowLayer().name());
		selectAlign(drawer.getTextAlign());
	}

	public void loadImage() {
		iniData();
	}

	/**
	 * Highlights the shadow style named shadowAlignName (a SHADOWALIGN name).
	 */
	public void setpos(String shadowAlignName) {
		for (int i = 0; i < SHADOWS.length; i++) {
			// A name that matches no entry clears every shadow highlight.
			mark(shadowButtons[i], SHADOWS[i].name().equals(shadowAlignName));
		}
	}

	private void selectAlign(TextDrawer.TEXTALIGN align) {
		for (int i = 0; i < ALIGNS.length; i++) {
			// Enum identity comparison; only the matching button stays highlighted.
			mark(alignButtons[i], ALIGNS[i] == align);
		}
	}

	private int dip(float dp) {
		// Rounds to the nearest pixel: 2dp at density 2.625 gives 5.25 + 0.5, truncated to 5.
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}
}
