package com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.edit.EditTextView;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.resource.manager.FontManager;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.text.TextDrawer;
import com.prinetro.grid.photo.editor.lab.downloads.GoogleDownloadServer.ResourceDownloader;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.FlurryAgentListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The text tool the editors lay over their screen: it hosts the full-screen EditTextView on a new
 * text (addText) or on the text of a double-tapped text sticker (editText). On finish the text
 * goes onto the sticker canvas given to getShowTextView(), and FinishEditTextCall.findshEditing
 * lets the editor remove this view.
 */
public class InstaTextView extends FrameLayout {

	public interface FinishEditTextCall {
		void startEditing();

		void findshEditing();
	}

	public static FlurryAgentListener flurryAgentListener;

	private static List<Typeface> tfList;
	private static Context appContext;

	private FinishEditTextCall finishEditTextCall;
	private EditTextView editTextView;
	private ShowTextStickerView showTextView = new ShowTextStickerView();
	private TextDrawer editingDrawer;
	private boolean isNewText = false;

	public InstaTextView(Context context) {
		super(context);
		appContext = context.getApplicationContext();
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setBackgroundColor(0xcc000000);
		editTextView = new EditTextView(context);
		editTextView.setInstaTextView(this);
		editTextView.setVisibility(View.INVISIBLE);
		addView(editTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * The typefaces of the FontManager fonts, in its order: 0 the default, then the bundled asset
	 * fonts, then the online ones, null while not downloaded into filesDir/text_fonts/.
	 */
	public static List<Typeface> getTfList() {
		if (tfList != null) {
			return tfList;
		}
		List<Typeface> list = new ArrayList<Typeface>();
		list.add(Typeface.DEFAULT);
		if (appContext == null) {
			return list;
		}
		FontManager manager = new FontManager();
		for (int i = 1; i < manager.getCount(); i++) {
			FontManager.FontRes res = manager.getRes(i);
			Typeface typeface = null;
			String file = res.getFontFileName();
			try {
				if (file == null) {
					typeface = Typeface.DEFAULT;
				} else if (res.isOnline()) {
					File font = new File(appContext.getFilesDir() + ResourceDownloader.TEXT_FONTS_ICON,
							file.substring(file.lastIndexOf('/') + 1));
					if (font.exists()) {
						typeface = Typeface.createFromFile(font);
					}
				} else {
					typeface = Typeface.createFromAsset(appContext.getAssets(), file);
				}
			} catch (Exception e) {
				e.printStackTrace();
				typeface = null;
			}
			list.add(typeface);
		}
		tfList = list;
		return tfList;
	}

	public void setFinishEditTextCall(FinishEditTextCall finishEditTextCall) {
		this.finishEditTextCall = finishEditTextCall;
	}

	public ShowTextStickerView getShowTextView() {
		return showTextView;
	}

	public void addText() {
		isNewText = true;
		edit(new TextDrawer(getContext(), ""));
	}

	public void editText(TextDrawer textDrawer) {
		isNewText = false;
		edit(textDrawer);
	}

	private void edit(TextDrawer textDrawer) {
		editingDrawer = textDrawer;
		editTextView.setVisibility(View.VISIBLE);
		editTextView.editText(textDrawer);
		if (finishEditTextCall != null) {
			finishEditTextCall.startEditing();
		}
	}

	/**
	 * Puts the finished text on the canvas.
	 */
	public void finishEditText(TextDrawer textDrawer) {
		editingDrawer = null;
		editTextView.setVisibility(View.INVISIBLE);
		showTextView.finishText(textDrawer, isNewText);
		isNewText = false;
	}

	public void callFinishEditText() {
		if (finishEditTextCall != null) {
			finishEditTextCall.findshEditing();
		}
	}

	/**
	 * Closes the editor without taking the text.
	 */
	public void cancelEdit() {
		editingDrawer = null;
		isNewText = false;
		editTextView.setVisibility(View.INVISIBLE);
		showTextView.showCanvas();
	}

	/**
	 * Back pressed: while a text is being edited it is finished as by the finish button, and true
	 * is returned; otherwise false.
	 */
	public boolean backKey() {
		if (editingDrawer != null) {
			editTextView.finishEditText(editingDrawer);
			return true;
		}
		return false;
	}

	public void dispose() {
		editTextView.setVisibility(View.INVISIBLE);
		editingDrawer = null;
	}
}
