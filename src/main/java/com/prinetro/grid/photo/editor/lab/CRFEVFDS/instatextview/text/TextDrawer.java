/*
 * Holds a sticker text's content and style and paints it into a bitmap. The setters only store
 * values. getPaint turns them into a TextPaint, and createBitmap measures the lines with it, sizes
 * a bitmap with padding and room for the side drawables, then draws the drawables and the lines.
 * setTextColor drops any texture, while setBgAlpha and setImagerDrawable keep the stretch
 * drawable's alpha equal to bgAlpha. The typeface falls back from an explicit Typeface, to entry
 * typefaceIndex of InstaTextView.getTfList(), to Typeface.DEFAULT.
 */
package com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.textview.InstaTextView;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.sysbackground.color.SysColors;

import java.util.List;

/**
 * A text of a text sticker and how it looks: typeface, colour or texture, alpha, shadow,
 * alignment of its lines, and the drawables around it (a background stretched behind the text,
 * marks left or right of it). createBitmap paints it. The colour indexes are those of
 * EditColorView: below SysColors.length a palette colour, from it on a texture, -1 no background.
 */
public class TextDrawer {

	public enum SHADOWALIGN {
		NONE, BOTTOM, RIGHT_BOTTOM, LEFT_BOTTOM, FOODTEXT
	}

	public enum TEXTALIGN {
		LEFT, MIDDLE, RIGHT
	}

	private Context context;
	private String text;
	private Typeface typeface;
	private int typefaceIndex = 0;
	private int paintColorIndex = 0;
	private int textColor = Color.WHITE;
	private int textAlpha = 255;
	private Bitmap shaderBitmap;
	private int bgColorIndex = -1;
	private int bgAlpha = 255;
	private SHADOWALIGN shadowAlign = SHADOWALIGN.NONE;
	private TEXTALIGN textAlign = TEXTALIGN.MIDDLE;
	private float textSize;
	private boolean leftDot = true;

	private Imager.StretchDrawable stretchDrawable;
	private Imager.LeftDrawable leftDrawable;
	private Imager topDrawable;
	private Imager.RightDrawable rightDrawable;
	private Imager bottomDrawable;

	public TextDrawer(Context context, String text) {
		this.context = context;
		this.text = text == null ? "" : text;
		// The default size is 20 dp in pixels, for example 60px at density 3.
		this.textSize = 20 * context.getResources().getDisplayMetrics().density;
		// Replaces the WHITE initializer with palette colour 0.
		this.textColor = SysColors.getColor(paintColorIndex);
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
	}

	public float getTextSize() {
		return textSize;
	}

	public void setTextSize(float textSize) {
		// A size of zero or less is ignored and the last valid size stays.
		if (textSize > 0) {
			this.textSize = textSize;
		}
	}

	public Typeface getTypeface() {
		if (typeface == null) {
			List<Typeface> list = InstaTextView.getTfList();
			// An index outside the list or a null entry falls back to Typeface.DEFAULT.
			if (typefaceIndex >= 0 && typefaceIndex < list.size() && list.get(typefaceIndex) != null) {
				return list.get(typefaceIndex);
			}
			return Typeface.DEFAULT;
		}
		return typeface;
	}

	public void setTypeface(Typeface typeface) {
		this.typeface = typeface;
	}

	public int getTypefaceIndex() {
		return typefaceIndex;
	}

	public void setTypefaceIndex(int typefaceIndex) {
		this.typefaceIndex = typefaceIndex;
	}

	public int getPaintColorIndex() {
		return paintColorIndex;
	}

	public void setPaintColorIndex(int paintColorIndex) {
		this.paintColorIndex = paintColorIndex;
	}

	public int getTextColor() {
		return textColor;
	}

	/**
	 * A plain colour replaces a texture.
	 */
	public void setTextColor(int textColor) {
		this.textColor = textColor;
		this.shaderBitmap = null;
	}

	public int getTextAlpha() {
		return textAlpha;
	}

	public void setTextAlpha(int textAlpha) {
		this.textAlpha = textAlpha;
	}

	public void setShaderBitmap(Bitmap shaderBitmap) {
		this.shaderBitmap = shaderBitmap;
	}

	public Bitmap getShaderBitmap() {
		return shaderBitmap;
	}

	public int getBgColorIndex() {
		return bgColorIndex;
	}

	public void setBgColorIndex(int bgColorIndex) {
		this.bgColorIndex = bgColorIndex;
	}

	public int getBgAlpha() {
		return bgAlpha;
	}

	public void setBgAlpha(int bgAlpha) {
		this.bgAlpha = bgAlpha;
		// Imager.draw applies its own alpha, so the stretch drawable has to carry bgAlpha as well.
		if (stretchDrawable != null) {
			stretchDrawable.setAlpha(bgAlpha);
		}
	}

	public SHADOWALIGN getPaintShadowLayer() {
		return shadowAlign;
	}

	public void setPaintShadowLayer(SHADOWALIGN shadowAlign) {
		this.shadowAlign = shadowAlign == null ? SHADOWALIGN.NONE : shadowAlign;
	}

	public TEXTALIGN getTextAlign() {
		return textAlign;
	}

	public void setTextAlign(TEXTALIGN textAlign) {
		this.textAlign = textAlign == null ? TEXTALIGN.MIDDLE : textAlign;
	}

	public boolean isLeftDot() {
		return leftDot;
	}

	public void setLeftDot(boolean leftDot) {
		this.leftDot = leftDot;
	}

	public void cleanImagerDrawable() {
		stretchDrawable = null;
		leftDrawable = null;
		topDrawable = null;
		rightDrawable = null;
		bottomDrawable = null;
	}

	/**
	 * null leaves that place empty.
	 */
	public void setImagerDrawable(Imager.StretchDrawable stretch, Imager.LeftDrawable left, Imager top,
								  Imager.RightDrawable right, Imager bottom) {
		this.stretchDrawable = stretch;
		this.leftDrawable = left;
		this.topDrawable = top;
		this.rightDrawable = right;
		this.bottomDrawable = bottom;
		if (stretch != null) {
			// The new stretch drawable takes the current bgAlpha, so the order of setBgAlpha and
			// setImagerDrawable doesn't matter.
			stretch.setAlpha(bgAlpha);
		}
	}

	public Imager.StretchDrawable getStretchDrawable() {
		return stretchDrawable;
	}

	/**
	 * The paint the text is drawn with.
	 */
	public TextPaint getPaint() {
		TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(textSize);
		paint.setTypeface(getTypeface());
		paint.setColor(textColor);
		// A recycled texture is skipped and the plain colour is used. With a live texture the
		// colour becomes opaque black, whose RGB the shader replaces.
		if (shaderBitmap != null && !shaderBitmap.isRecycled()) {
			paint.setColor(Color.BLACK);
			paint.setShader(new BitmapShader(shaderBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
		}
		// Called after setColor, because setColor overwrites the alpha byte.
		paint.setAlpha(textAlpha);
		float d = context.getResources().getDisplayMetrics().density;
		// Offsets scale with density; NONE and FOODTEXT get no shadow.
		switch (shadowAlign) {
			case BOTTOM:
				paint.setShadowLayer(3 * d, 0, 2 * d, 0x99000000);
				break;
			case RIGHT_BOTTOM:
				paint.setShadowLayer(3 * d, 2 * d, 2 * d, 0x99000000);
				break;
			case LEFT_BOTTOM:
				paint.setShadowLayer(3 * d, -2 * d, 2 * d, 0x99000000);
				break;
			default:
				break;
		}
		return paint;
	}

	private String[] getLines() {
		// Empty text becomes one space, so the bitmap still has one line of height. A limit of -1
		// keeps trailing empty lines, so "a\n" gives two lines.
		return (text.length() == 0 ? " " : text).split("\n", -1);
	}

	/**
	 * Empty space around the text, for the background and shadow.
	 */
	private float getPadding() {
		return 20 * context.getResources().getDisplayMetrics().density;
	}

	/**
	 * Paints the text with its drawables into a bitmap just big enough for them.
	 */
	public Bitmap createBitmap() {
		TextPaint paint = getPaint();
		String[] lines = getLines();
		Paint.FontMetrics fm = paint.getFontMetrics();
		float lineHeight = fm.descent - fm.ascent;
		// Starting at 1 keeps the width positive even when every line measures 0.
		float textWidth = 1;
		for (String line : lines) {
			textWidth = Math.max(textWidth, paint.measureText(line));
		}
		float textHeight = lineHeight * lines.length;
		float pad = getPadding();
		float extraLeft = 0, extraRight = 0;
		float density = context.getResources().getDisplayMetrics().density;
		RectF textRect = new RectF(0, 0, textWidth, textHeight);
		if (leftDrawable != null) {
			// Measured with the text box at the origin, so a negative left is how far the left
			// mark sticks out. Example: height 100, place.right 0.5, place.left -4, density 2 give
			// a right edge of -8, a size of 50, a left of -58, and an extraLeft of 58.
			extraLeft = Math.max(0, -leftDrawable.getBounds(textRect, density).left);
		}
		if (rightDrawable != null) {
			// The same for the right mark: whatever its right edge reaches past textWidth is added
			// as room.
			extraRight = Math.max(0, rightDrawable.getBounds(textRect, density).right - textWidth);
		}
		// Example: text 200px wide, extraLeft 58 and a pad of 40px at density 2 give a width of
		// ceil(200 + 58 + 80) = 338.
		int width = (int) Math.ceil(textWidth + extraLeft + extraRight + pad * 2);
		int height = (int) Math.ceil(textHeight + pad * 2);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Moves the text box past the padding and the left mark's room; every drawable is then
		// placed against the moved box.
		textRect.offset(pad + extraLeft, pad);
		// Drawables go first so the text lies on top; the stretch background goes first of all,
		// under the marks.
		if (stretchDrawable != null) {
			stretchDrawable.draw(canvas, textRect, density);
		}
		if (leftDrawable != null) {
			leftDrawable.draw(canvas, textRect, density);
		}
		if (topDrawable != null) {
			topDrawable.draw(canvas, textRect, density);
		}
		if (rightDrawable != null) {
			rightDrawable.draw(canvas, textRect, density);
		}
		if (bottomDrawable != null) {
			bottomDrawable.draw(canvas, textRect, density);
		}
		for (int i = 0; i < lines.length; i++) {
			float w = paint.measureText(lines[i]);
			float x = textRect.left;
			// Lines align within the widest line: with textWidth 200, a 120px line starts 40px in
			// for MIDDLE and 80px in for RIGHT.
			if (textAlign == TEXTALIGN.MIDDLE) {
				x += (textWidth - w) / 2f;
			} else if (textAlign == TEXTALIGN.RIGHT) {
				x += textWidth - w;
			}
			// ascent is negative, so subtracting it puts line i's baseline one ascent below the
			// top of its lineHeight-tall slot.
			float baseline = textRect.top + i * lineHeight - fm.ascent;
			canvas.drawText(lines[i], x, baseline, paint);
		}
		return bitmap;
	}
}
