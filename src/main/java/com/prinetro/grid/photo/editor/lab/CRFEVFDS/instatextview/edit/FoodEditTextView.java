/*
 * Runs a full-screen overlay that edits a TextDrawer in a TextFixedView using the soft keyboard,
 * with left-dot, right-dot and finish buttons. editText(dr) loads a drawer, focuses the field and
 * opens the keyboard. finishEditText hides the keyboard and hands the drawer to the InstaTextView
 * given through setInstaTextView. onSizeChanged compares each height against the first one
 * recorded to detect the keyboard closing, and then cancels the edit. Showing the view loads its
 * images, and making it INVISIBLE releases them.
 */
package com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.text.Imager;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.text.TextDrawer;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.textview.InstaTextView;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.utils.SelectorImageView;
import com.prinetro.grid.photo.editor.lab.storage.sysutillib.ScreenInfoUtil;
import com.prinetro.grid.photo.editor.lab.R;

public class FoodEditTextView extends FrameLayout {
	
	private InputMethodManager imm;
	private InstaTextView instaTextView;
	private TextFixedView editText;	
	private SelectorImageView finishImage;
	private ImageView leftDotImage;
	private ImageView rightDotImage;
	private FrameLayout editLayout;
	/**
	 * Bound to the looper of the thread that builds the view; posted work runs after the current
	 * layout or size pass.
	 */
	private Handler handler = new Handler();
	/**
	 * Stays false until the first keyboard-active resize, so the first layout cannot cancel the
	 * edit.
	 */
	private boolean onCreateFlag = false;
	/**
	 * True while editing; finishEditText clears it so later resizes are ignored.
	 */
	private boolean showInputFlag = true;
	private TextDrawer curTextDrawer;
	private View leftDotBtn;
	private View rightDotBtn;
	private View finishButton;
	/**
	 * First size height seen, used as the keyboard-closed reference; a height of 0 leaves it
	 * unset.
	 */
	private int topViewHeight = 0;
	View rootLayout;

	public FoodEditTextView(Context context) {
		super(context);
		iniView();
	}

	public FoodEditTextView(Context context, AttributeSet attr) {
		super(context, attr);
		iniView();
	}

	public FoodEditTextView(Context context, AttributeSet attr, int arg2) {
		super(context, attr, arg2);
		iniView();
	}

	/**
	 * Consumes every touch so events do not reach views underneath the overlay.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		return true;
	}

	private void iniView() {
		
		final LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootLayout = mInflater.inflate(R.layout.collage_edittext_view, null);
		editLayout = (FrameLayout) rootLayout.findViewById(R.id.edit_layout);
		leftDotBtn = rootLayout.findViewById(R.id.bottom_left_dot);
		rightDotBtn = rootLayout.findViewById(R.id.bottom_right_dot);
		finishButton = rootLayout.findViewById(R.id.bottom_finish);
		editText = (TextFixedView) rootLayout.findViewById(R.id.editText1);
		leftDotImage = (ImageView)rootLayout.findViewById(R.id.image_left_dot);
		rightDotImage = (ImageView)rootLayout.findViewById(R.id.image_right_dot);
		finishImage = (SelectorImageView)rootLayout.findViewById(R.id.image_finish);
		// Normal and pressed images are asset paths loaded by SelectorImageView.
		finishImage.setImgPath("text/text_ui/text_xz_ok.png");
		finishImage.setImgPressedPath("text/text_ui/text_ok_pd.png");
		finishImage.loadImage();
		finishImage.setTouchFlag(false);
		imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);	
		OnClickListener dotBtnListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Acts only when the left dot is not already selected; it clears the drawer's
				// existing side decorations first, so only one dot is attached at a time.
				if (!leftDotImage.isSelected()) {
					setLeftDotSelected();
					curTextDrawer = editText.getTextDrawer();
					curTextDrawer.cleanImagerDrawable();
					curTextDrawer.setImagerDrawable(null,new Imager.LeftDrawable(curTextDrawer, getResources(). getDrawable(R.drawable.shape_dot_white), new RectF(-10, -0.5f, 0.4f, 1.0f)), null, null,null);
					// Records the side so editText can restore the matching button state when this
					// drawer is edited again.
					curTextDrawer.setLeftDot(true);
					editText.setTextDrawer(curTextDrawer);
				}
			}
		};
		
		OnClickListener rightDotBtnListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!rightDotImage.isSelected()) {
					setRightDotSelected();
					curTextDrawer = editText.getTextDrawer();
					curTextDrawer.cleanImagerDrawable();
					curTextDrawer.setImagerDrawable(null,null,null,new Imager.RightDrawable(curTextDrawer, getResources(). getDrawable(R.drawable.shape_dot_white), new RectF(10, -0.5f, 0.4f, 1.0f)),null);
					curTextDrawer.setLeftDot(false);
					editText.setTextDrawer(curTextDrawer);
				}
			}
		};
		OnClickListener finishBtnListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				finishEditText(editText.getTextDrawer());
			}
		};
		// The container and its image share one listener, so a tap on either does the same thing.
		leftDotBtn.setOnClickListener(dotBtnListener);
		rightDotBtn.setOnClickListener(rightDotBtnListener);
		finishButton.setOnClickListener(finishBtnListener);
		leftDotImage.setOnClickListener(dotBtnListener);
		rightDotImage.setOnClickListener(rightDotBtnListener);
		finishImage.setOnClickListener(finishBtnListener);		
		// Starts at full screen size; onSizeChanged later resizes it to the space left by the
		// keyboard.
		editLayout.setLayoutParams(new LayoutParams(ScreenInfoUtil.screenWidth(getContext()), ScreenInfoUtil.screenHeight(getContext())));
		addView(rootLayout);
	}
	private void showView(final View view) {
		handler.post(new Runnable() {
			public void run() {
				view.setVisibility(View.VISIBLE);				
			}
		});
	}
	/**
	 * Example: first height 1920, keyboard opens at 1100, status is 820, so no cancel and
	 * onCreateFlag becomes true; back at 1920, status is 0 and a visible view cancels the edit.
	 * Nothing happens unless the input manager is active.
	 */
	protected void onSizeChanged(final int w, final int h, int oldw, int oldh) {
		if(topViewHeight == 0) {
			topViewHeight = h;
		}
		handler.post(new Runnable() {
			public void run() {
				if (imm != null && showInputFlag) {
					if (imm.isActive()) {
						editLayout.setLayoutParams(new LayoutParams(w, h));
						int status = topViewHeight - h;
						if (onCreateFlag && getVisibility() == VISIBLE && status == 0) {
							cancelEdit();
						}
						if (!onCreateFlag) {
							onCreateFlag = true;
						}
					}
				}
			}
		});
	}
	
	/**
	 * A null drawer is ignored; the drawer is set before isLeftDot is read from the field.
	 */
	public void editText(final TextDrawer dr) {
		if (dr != null) {
			editText.setTextDrawer(dr);
			editText.setFocusable(true);
			editText.setFocusableInTouchMode(true);
			editText.requestFocus();
			imm.showSoftInput(editText, 0);
			showInputFlag = true;
			editText.setPaintShadowLayer(TextDrawer.SHADOWALIGN.FOODTEXT);
			if (editText.getTextDrawer().isLeftDot()) {
				setLeftDotSelected();
			} else {
				setRightDotSelected();
			}
			invalidate();
		}
	}

	/**
	 * VISIBLE reloads the images and INVISIBLE releases them; GONE does neither.
	 */
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (visibility == VISIBLE) {			
			editText.loadImage();
			finishImage.loadImage();
		} else if (visibility == INVISIBLE) {
			editText.dispose();
			finishImage.releaseImage();
		}
	}
	
	public void releaseImage(final ImageView img) {
		if(img != null) {
			// Callback is cleared and the bitmap is recycled only when present and not already
			// recycled, and then the image is detached.
			BitmapDrawable bd = (BitmapDrawable)img.getDrawable();
			if(bd != null) {
				img.setBackgroundResource(0);
				bd.setCallback(null);
				Bitmap bitmap = bd.getBitmap();
				if(bitmap != null && !bitmap.isRecycled())
					bitmap.recycle();
				img.setImageBitmap(null);
			}
			System.gc();
		}
	}
	
	public void finishEditText(TextDrawer dr) {
		// The field's drawer is cleared and showInputFlag reset before InstaTextView receives dr,
		// so the keyboard-hide resize does not trigger cancelEdit.
		editText.setTextDrawer(null);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		showInputFlag = false;
		if(instaTextView != null) {
			instaTextView.finishEditText(dr);
			instaTextView.callFinishEditText();
		}
	}

	public InstaTextView getInstaTextView() {
		return instaTextView;
	}

	public void setInstaTextView(InstaTextView instaTextView) {
		this.instaTextView = instaTextView;
	}
	
	public void cancelEdit() {
		if(instaTextView != null) {
			// callFinishEditText runs before cancelEdit, the reverse of finishEditText's order;
			// nothing happens without an InstaTextView.
			instaTextView.callFinishEditText();
			instaTextView.cancelEdit();
		}
	}

	/**
	 * Keeps exactly one dot button selected.
	 */
	private void setLeftDotSelected() {
		leftDotImage.setSelected(true);
		rightDotImage.setSelected(false);
	}
	
	private void setRightDotSelected() {
		leftDotImage.setSelected(false);
		rightDotImage.setSelected(true);
	}
}
