/*
 * Picker image view that, when selected, covers itself with a semi-transparent tint and draws its
 * number centered on top; it also holds the image Uri for callers.
 */
package com.prinetro.grid.photo.editor.lab.FVDVDSFDS;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.util.AttributeSet;

import com.prinetro.grid.photo.editor.lab.picker.widget.PickerImageView;

public class MyPickerImageView extends PickerImageView {
	private static final long AUTO_SWITCH_TIME = 1500;
	private Paint paint = new Paint();
	private int number;
	private Uri uri;
	private int paintSize;
	private Rect rect;
	@Override
	public void setImageBitmap(Bitmap bitmap) {
		super.setImageBitmap(bitmap);
	}
	public MyPickerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		rect = new Rect();
	}


	@Override
	protected void drawSelected(Canvas canvas) {
		if (isSelected()) {
			// Text size is half the view width, so a 200 px wide view draws 100 px digits.
			paint.setTextSize(getWidth() / 2);
			String text = number + "";
			paint.getTextBounds(text, 0, text.length(), rect);
			// getTextBounds measures around the baseline, so subtracting rect.left and rect.top
			// below puts the glyph box itself at the centered x, y rather than the baseline.
			final int x = (getWidth() - rect.width()) / 2;
			final int y = (getHeight() - rect.height()) / 2;
			canvas.drawColor(Color.parseColor("#994285F4"));
			canvas.drawText(number + "", x - rect.left, y - rect.top, paint);
		}
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public Uri getUri() {
		return uri;
	}

	public void setUri(Uri uri) {
		this.uri = uri;
	}


}
