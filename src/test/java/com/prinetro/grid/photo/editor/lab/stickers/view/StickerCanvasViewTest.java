/*
 * Drives MyStickerCanvasView at 400 by 400 px with synthetic touch events and checks the outcome
 * in the pixels of getResultBitmap, so moving, scaling, rotating, copying, deleting, reordering
 * and brush erasing are all tested through what is drawn. Stickers are 40 px squares of one colour
 * placed by a translate matrix, so their bounds and centres can be worked out by hand. The
 * Recorder takes the view's callbacks, logs each as a word and, for delete, copy and bring to
 * front, calls back into the view, so those actions only happen because the test answers them.
 * Each event moves a shared clock on by 50 ms.
 */
package com.prinetro.grid.photo.editor.lab.stickers.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import com.prinetro.grid.photo.editor.lab.stickers.core.BrushSticker;
import com.prinetro.grid.photo.editor.lab.stickers.core.Sticker;
import com.prinetro.grid.photo.editor.lab.stickers.core.StickerRenderable;
import com.prinetro.grid.photo.editor.lab.stickers.util.MoveStickerStateCallback;
import com.prinetro.grid.photo.editor.lab.stickers.util.StickerCopyCallBack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The sticker layer through the real canvas view: touches go to MyStickerCanvasView, results are
 * read from the pixels of getResultBitmap().
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerCanvasViewTest {

	private MyStickerCanvasView view;
	private Recorder recorder;
	/**
	 * Event time in ms shared by every gesture in a test; each event adds 50, so the gaps between
	 * taps are set by the test.
	 */
	private long time;

	/** Records the callbacks; acts on delete and copy the way the editors do. */
	private class Recorder implements MoveStickerStateCallback, StickerCopyCallBack {
		List<String> calls = new ArrayList<String>();

		public void stickerSelected(Sticker s) { calls.add("selected"); }
		/**
		 * The view only reports the press; removing the selected sticker is left to the callback.
		 */
		public void editButtonClicked(Sticker s) { calls.add("delete"); view.removeCurSelectedSticker(); }
		public void noStickerSelected() { calls.add("none"); }
		public void onDoubleClicked(Sticker s) { calls.add("double"); }
		public void onImageDown(Sticker s) { calls.add("down"); }
		public void onStickerUpTouch(Sticker s) { calls.add("up"); }
		public void onlongtouch(Sticker s) { calls.add("long"); }
		public void onChoosesel(Sticker s) { calls.add("choose"); }
		public void mirror(Sticker s) { calls.add("mirror"); }
		/**
		 * Removing and re-adding puts the renderable last in the renderer's list, and the reorder
		 * test then finds that sticker drawn over the others.
		 */
		public void bringToFront(StickerRenderable r) {
			calls.add("front");
			view.getStickersRenderer().removeSprite(r);
			view.getStickersRenderer().addSticker(r);
		}
		public void onMoveSticker() { calls.add("move"); }
		/**
		 * Copies the currently selected sticker; the copy test finds it at index 1, sharing the
		 * original's bitmap.
		 */
		public void copySticker() { calls.add("copy"); view.cloneCurSelectedSticker(); }
	}

	@Before
	public void setUp() {
		view = new MyStickerCanvasView(RuntimeEnvironment.getApplication());
		view.startRender();
		recorder = new Recorder();
		view.setStickerCallBack(recorder);
		// Laid out at 400 by 400 so every coordinate the tests use falls inside the view.
		view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 400, 400);
	}

	private Sticker addSquare(int color, float x, float y) {
		Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		Sticker sticker = new Sticker(400);
		sticker.setBitmap(bitmap);
		Matrix pan = new Matrix();
		pan.setTranslate(x, y);
		// The pan matrix puts the top-left corner at (x, y), so a square covers x..x+40 by y..y+40
		// with its centre at (x+20, y+20); the other two matrices are identity.
		view.addSticker(sticker, new Matrix(), pan, new Matrix());
		return sticker;
	}

	private void touch(int action, float x, float y) {
		time += 50;
		// Down time stays 0 for every event; only the event time moves on.
		MotionEvent event = MotionEvent.obtain(0, time, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	private void drag(float x0, float y0, float x1, float y1) {
		touch(MotionEvent.ACTION_DOWN, x0, y0);
		// The midpoint move splits the drag into two steps.
		touch(MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
		touch(MotionEvent.ACTION_MOVE, x1, y1);
		touch(MotionEvent.ACTION_UP, x1, y1);
	}

	private void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/**
	 * Two fingers on a horizontal line through (cx, cy), each spread from and then to away from
	 * the centre: the first goes down alone, the second joins, two moves go through the halfway
	 * span to the final one, and the first finger's up ends the gesture.
	 */
	private void pinch(float cx, float cy, float from, float to) {
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
		for (int i = 0; i < 2; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
		}
		touch(MotionEvent.ACTION_DOWN, cx - from, cy);
		float[] spans = {from, (from + to) / 2, to};
		// Pointer index 1 is packed into the action's index bits, marking the second finger as the
		// one going down.
		int[] actions = {MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE};
		for (int k = 0; k < 3; k++) {
			MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
			for (int i = 0; i < 2; i++) {
				coords[i] = new MotionEvent.PointerCoords();
				coords[i].x = cx + (i == 0 ? -spans[k] : spans[k]);
				coords[i].y = cy;
			}
			time += 50;
			// Both pointers with their ids and coordinates; the trailing arguments are meta state,
			// button state, x and y precision of 1, device id, edge flags, source and flags.
			MotionEvent e = MotionEvent.obtain(0, time, actions[k], 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
			view.dispatchTouchEvent(e);
			e.recycle();
		}
		touch(MotionEvent.ACTION_UP, cx - to, cy);
	}

	private int pixel(int x, int y) {
		return view.getResultBitmap().getPixel(x, y);
	}

	@Test
	public void stickerAddedMovedAndDrawnIntoTheResult() {
		addSquare(Color.RED, 100, 100);
		assertEquals(Color.RED, pixel(120, 120));
		assertEquals(1, view.getStickersCount());

		// Dragging by (100, 50) moves the square from 100..140 square to 200..240 across and
		// 150..190 down; (202,152) is just inside its new top-left corner and the old centre is
		// left empty.
		drag(120, 120, 220, 170);

		assertEquals(Color.RED, pixel(220, 170));
		assertEquals(Color.RED, pixel(202, 152));
		assertEquals(Color.TRANSPARENT, pixel(120, 120));
		assertTrue(recorder.calls.contains("down"));
		// Holds when "move" is recorded once or not at all, because the first and last index are
		// then equal.
		assertEquals(1, recorder.calls.indexOf("move") - recorder.calls.lastIndexOf("move") + 1);
		assertTrue(!recorder.calls.contains("selected"));

		// a new picture for the selected sticker keeps its centre (this used to call itself
		// without end)
		Bitmap green = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
		green.eraseColor(Color.GREEN);
		// The 60 px green picture keeps the centre (220,170), so it covers 190..250 by 140..200;
		// the two pixels checked lie just inside opposite corners.
		view.replaceCurrentStickerWithImage(green);
		assertEquals(Color.GREEN, pixel(192, 142));
		assertEquals(Color.GREEN, pixel(248, 198));
	}

	@Test
	public void cornerHandleAndTwoFingersScaleAndRotateAboutTheCentre() {
		addSquare(Color.BLUE, 100, 100);
		// the handle sits on the bottom-right corner (140,140); twice as far from the centre
		// (120,120) doubles the size
		drag(140, 140, 160, 160);
		// Doubled to 80 px about (120,120), the square covers 80..160, so x 165 lies outside it.
		assertEquals(Color.BLUE, pixel(82, 82));
		assertEquals(Color.BLUE, pixel(158, 158));
		assertEquals(Color.TRANSPARENT, pixel(165, 120));
		// turning the handle from 45 degrees to 0 turns the square into a diamond
		drag(160, 160, 120 + 56.57f, 120);
		// The handle stays 56.57 px from the centre, so the size holds and the square turns 45
		// degrees: the diamond's right corner is at x 176.57, so (172,120) is inside, while
		// (155,155), 35 + 35 = 70 > 56.57 from the centre, is outside.
		assertEquals(Color.BLUE, pixel(172, 120));
		assertEquals(Color.TRANSPARENT, pixel(155, 155));

		view.cancelSelected();
		// The green square at 250..290 is clear of the blue diamond, so the pinch can only land on
		// green.
		addSquare(Color.GREEN, 250, 250);
		// two fingers spread from 10 to 30 px apart: three times the size, same centre
		pinch(270, 270, 10, 30);
		// Three times 40 is 120 px about (270,270), covering 210..330, so x 212 and 327 are inside
		// and 205 is outside.
		assertEquals(Color.GREEN, pixel(212, 270));
		assertEquals(Color.GREEN, pixel(327, 327));
		assertEquals(Color.TRANSPARENT, pixel(205, 270));
	}

	@Test
	public void copyDeleteBringToFrontAndTaps() {
		view.getImageTransformPanel().setPicture(true);
		Sticker red = addSquare(Color.RED, 100, 100);
		// copy button on the top-right corner: a copy 8 px right and down, on top
		tap(140, 100);
		assertTrue(recorder.calls.contains("copy"));
		assertEquals(2, view.getStickersCount());
		// The copy covers 108..148, so (145,145) is red only if the copy exists.
		assertEquals(Color.RED, pixel(145, 145));
		Sticker copy = view.getStickers().get(1).getSticker();
		assertSame(red.getBitmap(), copy.getBitmap());

		// delete button on the copy's top-left corner removes only the copy
		tap(108, 108);
		assertTrue(recorder.calls.contains("delete"));
		assertEquals(1, view.getStickersCount());
		assertSame(red, view.getStickers().get(0).getSticker());
		// (145,145) was covered only by the copy.
		assertEquals(Color.TRANSPARENT, pixel(145, 145));

		// a lower sticker touched comes to the front
		Sticker blue = addSquare(Color.BLUE, 120, 120);
		// Blue covers 120..160 and, added last, is drawn over red at (130,130).
		assertEquals(Color.BLUE, pixel(130, 130));
		// (105,105) lies inside red only, so the touch lands on the lower sticker and the
		// Recorder's bringToFront moves it last.
		tap(105, 105);
		assertSame(red, view.getStickers().get(1).getSticker());
		assertEquals(Color.RED, pixel(130, 130));
		assertTrue(recorder.calls.contains("front"));

		// a second tap soon after is a double tap; a tap on nothing selects nothing
		recorder.calls.clear();
		// A one-second gap keeps the earlier taps from pairing with the next one.
		time += 1000;
		// (120,120) lies on both squares; red is on top now.
		tap(120, 120);
		tap(120, 120);
		assertEquals("selected", recorder.calls.get(1));
		assertTrue(recorder.calls.contains("double"));
		// (300,300) is on no sticker.
		tap(300, 300);
		assertTrue(recorder.calls.contains("none"));
		assertNull(view.getCurRemoveSticker());
		// Blue is still first in the list, so tapping empty space changed no order.
		assertSame(blue, view.getStickers().get(0).getSticker());
	}

	@Test
	public void brushStrokesEraseTheBrushStickerAndUndo() {
		// A 100 px red brush sticker placed at 100..200 on screen; the drag below erases it
		// instead of moving it, as the corner pixel checked afterwards shows.
		BrushSticker sticker = new BrushSticker(400);
		Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		sticker.setBitmap(bitmap);
		sticker.setClearwidth(100, 1f);
		sticker.setAlpha_paint(0);
		Matrix pan = new Matrix();
		pan.setTranslate(100, 100);
		view.addSticker(sticker, new Matrix(), pan, new Matrix());
		view.getImageTransformPanel().setIsaddsticker(true);
		view.getImageTransformPanel().setIsbrush(true);

		// the stroke is laid 10 px above the finger: y 160 on screen erases row 50 of the picture
		drag(110, 160, 190, 160);
		// Row 50 (screen y 150) is nearly transparent after the stroke, while row 20 at y 120 and
		// the corner at (105,105) stay red.
		assertTrue(Color.alpha(pixel(150, 150)) < 0x20);
		assertEquals(Color.RED, pixel(150, 120));
		assertEquals(Color.RED, pixel(105, 105));

		// pathback takes the last stroke away and pathgo lays it again; the result bitmap shows
		// each change straight away.
		sticker.pathback();
		assertEquals(Color.RED, pixel(150, 150));
		sticker.pathgo();
		assertTrue(Color.alpha(pixel(150, 150)) < 0x20);
	}
}
