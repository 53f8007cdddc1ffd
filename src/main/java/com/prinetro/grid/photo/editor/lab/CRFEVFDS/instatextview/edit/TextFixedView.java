/*
 * Keeps an EditText and a TextDrawer in step. setTextDrawer copies the drawer's text and look into
 * the view; each setter writes its value into the drawer and then applies it to the view; typed
 * text reaches the drawer through a TextWatcher. The flags updating and updatingColor mark writes
 * that come from the drawer itself, so that the watcher and the setTextColor override don't write
 * them back. When dpsize is positive it fixes the text size of every new field and of every
 * attached drawer.
 */
package com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;

import com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.text.Imager;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.text.TextDrawer;

/**
 * The text field of the text editor. It edits the text of a TextDrawer and shows it with the
 * drawer's typeface, colour or texture, alpha, shadow, alignment and background; every change
 * made through it is written to the drawer.
 */
public class TextFixedView extends EditText {

	/** Text size in px, set by the editors before building the text editor. */
	public static float dpsize = 0;
	/** Label of the copy action, set by the editors. */
	public static String copy;

	private TextDrawer textDrawer;
	private boolean showCaretFlag = true;
	/**
	 * True while setTextDrawer puts the drawer's own text into the field, so afterTextChanged
	 * doesn't copy it back.
	 */
	private boolean updating = false;
	/**
	 * True while the view colour is set from the drawer's values; the setTextColor override then
	 * changes only the view.
	 */
	private boolean updatingColor = false;

	public TextFixedView(Context context) {
		super(context);
		init();
	}

	public TextFixedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.TRANSPARENT);
		// At the default dpsize of 0 the size comes from the theme or the attributes.
		if (dpsize > 0) {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, dpsize);
		}
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each edit copies the whole text into the drawer; with no drawer attached it
				// stays in the view only.
				if (!updating && textDrawer != null) {
					textDrawer.setText(s.toString());
				}
			}
		});
	}

	public TextDrawer getTextDrawer() {
		return textDrawer;
	}

	/**
	 * Shows the drawer's text and look; null detaches the field from its drawer.
	 */
	public void setTextDrawer(TextDrawer textDrawer) {
		this.textDrawer = textDrawer;
		if (textDrawer == null) {
			return;
		}
		if (dpsize > 0) {
			// The drawer takes the shared editor size before applyDrawer reads it back, so all
			// texts get the same size.
			textDrawer.setTextSize(dpsize);
		}
		updating = true;
		setText(textDrawer.getText());
		setSelection(getText().length());
		updating = false;
		applyDrawer();
	}

	private void applyDrawer() {
		if (textDrawer == null) {
			return;
		}
		setTextSize(TypedValue.COMPLEX_UNIT_PX, textDrawer.getTextSize());
		setTypeface(textDrawer.getTypeface());
		if (textDrawer.getShaderBitmap() != null) {
			// A texture replaces the colour fill: the bitmap is tiled in both directions across
			// the glyphs.
			getPaint().setShader(new BitmapShader(textDrawer.getShaderBitmap(), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
		} else {
			getPaint().setShader(null);
		}
		updatingColor = true;
		// The drawer's RGB with its alpha as the top byte: colour 0xffff0000 and alpha 128 give
		// 0x80ff0000. updatingColor keeps the override from writing this back, which would clear
		// the drawer's texture.
		setTextColor((textDrawer.getTextColor() & 0x00ffffff) | (textDrawer.getTextAlpha() << 24));
		updatingColor = false;
		setPaintShadowLayerOnly(textDrawer.getPaintShadowLayer());
		if (textDrawer.getTextAlign() == TextDrawer.TEXTALIGN.LEFT) {
			setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		} else if (textDrawer.getTextAlign() == TextDrawer.TEXTALIGN.RIGHT) {
			setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		} else {
			setGravity(Gravity.CENTER);
		}
		// Only the stretch drawable is shown behind the field; the drawer's side marks appear only
		// in its createBitmap.
		if (textDrawer.getStretchDrawable() != null && textDrawer.getStretchDrawable().getDrawable() != null) {
			setBackground(textDrawer.getStretchDrawable().getDrawable());
			getBackground().setAlpha(textDrawer.getBgAlpha());
		} else {
			setBackgroundColor(Color.TRANSPARENT);
		}
		invalidate();
	}

	public boolean isShowCaretFlag() {
		return showCaretFlag;
	}

	public void setShowCaretFlag(boolean showCaretFlag) {
		this.showCaretFlag = showCaretFlag;
		setCursorVisible(showCaretFlag);
	}

	private void setPaintShadowLayerOnly(TextDrawer.SHADOWALIGN align) {
		float d = getResources().getDisplayMetrics().density;
		if (align == TextDrawer.SHADOWALIGN.BOTTOM) {
			// Radius and offsets are in dp and match TextDrawer.getPaint: at density 2, BOTTOM
			// gives radius 6px, offset (0, 4px) and black at alpha 0x99.
			setShadowLayer(3 * d, 0, 2 * d, 0x99000000);
		} else if (align == TextDrawer.SHADOWALIGN.RIGHT_BOTTOM) {
			setShadowLayer(3 * d, 2 * d, 2 * d, 0x99000000);
		} else if (align == TextDrawer.SHADOWALIGN.LEFT_BOTTOM) {
			setShadowLayer(3 * d, -2 * d, 2 * d, 0x99000000);
		} else {
			// A radius of 0 removes the shadow; NONE and FOODTEXT both end here.
			setShadowLayer(0, 0, 0, 0);
		}
	}

	public void setPaintShadowLayer(TextDrawer.SHADOWALIGN align) {
		if (textDrawer != null) {
			textDrawer.setPaintShadowLayer(align);
		}
		setPaintShadowLayerOnly(align);
		invalidate();
	}

	public void setTextAlign(TextDrawer.TEXTALIGN align) {
		if (textDrawer != null) {
			textDrawer.setTextAlign(align);
			// Re-reads the drawer's whole look, which also sets the gravity for the new alignment.
			applyDrawer();
		}
	}

	/**
	 * Takes the field's current text into the drawer.
	 */
	public void textChanged() {
		if (textDrawer != null) {
			textDrawer.setText(getText().toString());
		}
		invalidate();
	}

	public void loadImage() {
		applyDrawer();
	}

	public void dispose() {
		getPaint().setShader(null);
	}

	public void setTextTypeface(Typeface typeface) {
		if (textDrawer != null) {
			textDrawer.setTypeface(typeface);
		}
		setTypeface(typeface);
	}

	@Override
	public void setTextColor(int color) {
		super.setTextColor(color);
		// A colour from outside goes into the drawer as opaque and clears its texture. The view
		// then gets the drawer's alpha back, so a new colour keeps the text alpha: 0x33112233 with
		// alpha 255 is stored as 0xff112233 and shown as 0xff112233.
		if (textDrawer != null && !updatingColor) {
			updatingColor = true;
			textDrawer.setTextColor(color | 0xff000000);
			getPaint().setShader(null);
			super.setTextColor((color & 0x00ffffff) | (textDrawer.getTextAlpha() << 24));
			updatingColor = false;
		}
	}

	public void setTextAlpha(int alpha) {
		if (textDrawer != null) {
			textDrawer.setTextAlpha(alpha);
			updatingColor = true;
			// Uses the drawer's stored colour, so only the alpha byte changes.
			super.setTextColor((textDrawer.getTextColor() & 0x00ffffff) | (alpha << 24));
			updatingColor = false;
		}
		invalidate();
	}

	public void setShaderBitmap(Bitmap bitmap) {
		if (textDrawer != null) {
			textDrawer.setShaderBitmap(bitmap);
		}
		if (bitmap != null) {
			getPaint().setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
		} else {
			getPaint().setShader(null);
		}
		invalidate();
	}

	public void cleanBgImage() {
		if (textDrawer != null) {
			textDrawer.cleanImagerDrawable();
		}
		setBackgroundColor(Color.TRANSPARENT);
	}

	public void setBgImage(Imager.StretchDrawable stretch, Imager.LeftDrawable left, Imager top,
						   Imager.RightDrawable right, Imager bottom) {
		if (textDrawer != null) {
			textDrawer.setImagerDrawable(stretch, left, top, right, bottom);
		}
		if (stretch != null && stretch.getDrawable() != null) {
			setBackground(stretch.getDrawable());
		}
	}

	public void setBgAlpha(int alpha) {
		if (textDrawer != null) {
			textDrawer.setBgAlpha(alpha);
		}
		if (getBackground() != null) {
			getBackground().setAlpha(alpha);
		}
	}
}
