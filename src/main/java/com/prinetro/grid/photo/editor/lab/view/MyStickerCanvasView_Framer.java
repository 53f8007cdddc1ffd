package com.prinetro.grid.photo.editor.lab.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.frame.Frambean;
import com.prinetro.grid.photo.editor.lab.stickers.view.MyStickerCanvasView;

import java.util.ArrayList;
import java.util.Random;

/**
 * The sticker canvas of the collage and mirror editors, which can also show a frame: the pieces
 * of a frame pack (Frambean, sizes and margins in a 720 px wide design) are drawn into one
 * overlay of the view's size that the renderer draws over the stickers and into the result.
 * While a picture is dragged it asks its ShowMask to show the guide.
 */
public class MyStickerCanvasView_Framer extends MyStickerCanvasView {

	private static final float DESIGN_WIDTH = 720f;

	private boolean drawframer = false;
	private ArrayList<Frambean> list;
	private int[] positions;
	private Random random = new Random();

	public MyStickerCanvasView_Framer(Context context) {
		super(context);
	}

	public MyStickerCanvasView_Framer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setdrawframer() {
		drawframer = true;
	}

	/**
	 * null removes the frame. A piece placed at random gets its corner here, once.
	 */
	public void setList(ArrayList<Frambean> list) {
		this.list = list;
		if (list != null) {
			positions = new int[list.size()];
			for (int i = 0; i < list.size(); i++) {
				int p = list.get(i).getPostion();
				positions[i] = p == Frambean.random ? 1 + random.nextInt(4) : p;
			}
		} else {
			positions = null;
		}
		resetlist();
	}

	/**
	 * Lays the frame out again for the current size.
	 */
	public void resetlist() {
		if (mCanvasThread == null) {
			return;
		}
		int w = getLayoutParams() != null && getLayoutParams().width > 0 ? getLayoutParams().width : getWidth();
		int h = getLayoutParams() != null && getLayoutParams().height > 0 ? getLayoutParams().height : getHeight();
		if (!drawframer || list == null || list.isEmpty() || w <= 0 || h <= 0) {
			mCanvasThread.setForeGroundBitmap(null, 0, 0);
			invalidate();
			return;
		}
		Bitmap overlay = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(overlay);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		float scale = w / DESIGN_WIDTH;
		for (int i = 0; i < list.size(); i++) {
			Frambean bean = list.get(i);
			Bitmap piece = bean.getBitmap(getResources(), w);
			if (piece == null) {
				continue;
			}
			float pw = bean.getW() > 0 ? bean.getW() * scale : piece.getWidth() * scale;
			float ph = bean.getH() > 0 ? bean.getH() * scale : piece.getHeight() * scale;
			float ml = bean.getMarginleft() * scale;
			float mt = bean.getMargintop() * scale;
			RectF dst;
			if (positions[i] == Frambean.all) {
				dst = new RectF(0, 0, w, h);
			} else if (bean.isTopcenter()) {
				dst = new RectF((w - pw) / 2, mt, (w + pw) / 2, mt + ph);
			} else if (bean.isIsbottomcenter()) {
				dst = new RectF((w - pw) / 2, h - mt - ph, (w + pw) / 2, h - mt);
			} else if (positions[i] == Frambean.top_right) {
				dst = new RectF(w - ml - pw, mt, w - ml, mt + ph);
			} else if (positions[i] == Frambean.bottom_right) {
				dst = new RectF(w - ml - pw, h - mt - ph, w - ml, h - mt);
			} else if (positions[i] == Frambean.bottom_left) {
				dst = new RectF(ml, h - mt - ph, ml + pw, h - mt);
			} else {
				dst = new RectF(ml, mt, ml + pw, mt + ph);
			}
			canvas.drawBitmap(piece, new Rect(0, 0, piece.getWidth(), piece.getHeight()), dst, paint);
		}
		mCanvasThread.setForeGroundBitmap(overlay, w, h);
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (list != null) {
			resetlist();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = super.onTouchEvent(event);
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE && mCanvasThread != null
				&& mCanvasThread.getCuRenderable() != null && getShowMask() != null) {
			getShowMask().showmask();
		}
		return result;
	}
}
