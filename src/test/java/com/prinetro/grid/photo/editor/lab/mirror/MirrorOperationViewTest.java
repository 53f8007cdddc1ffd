/*
 * Puts a 400x400 MirrorOperationView in a FrameLayout and drives its sticker canvas with touch
 * events sent to getSurfaceView. Each event comes 50 ms after the last, and the looper is idled
 * after each one. The first test adds a 40x40 red sticker at (200, 200), drags it, taps to copy it
 * and then to delete one. It checks getStickerCount and pixels of getResultBitmap(400). The second
 * test connects an InstaTextView to the same canvas, commits the text "MIRROR" and checks that a
 * double tap passes that sticker's TextDrawer to the edit interface once.
 */
package com.prinetro.grid.photo.editor.lab.mirror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.edit.TextFixedView;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.text.TextDrawer;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.text.sticker.core.SmallTextSticker;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.textview.InstaTextView;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.view.EditTextStickerInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The sticker layer of the mirror editor's compositor, through its real sticker canvas.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MirrorOperationViewTest {

	private Application app;
	private FrameLayout root;
	private MirrorOperationView mirror;
	/**
	 * Event time for touch(); it starts at 0 in each test and grows by 50 per event, while every
	 * event's down time stays 0.
	 */
	private long time;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		root = new FrameLayout(app);
		mirror = new MirrorOperationView(app);
		root.addView(mirror, new FrameLayout.LayoutParams(400, 400));
		// The tree is measured and laid out before any sticker is added, so the canvas has its
		// 400x400 size.
		layout();
	}

	private void layout() {
		root.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 400, 400);
		ShadowLooper.idleMainLooper();
	}

	private void touch(int action, float x, float y) {
		// Down, up, down, up then run at 50 ms steps; the second test's two taps rely on this
		// spacing to count as one double tap.
		time += 50;
		MotionEvent event = MotionEvent.obtain(0, time, action, x, y, 0);
		mirror.getSurfaceView().dispatchTouchEvent(event);
		// The event is recycled once dispatched and is not used again.
		event.recycle();
		ShadowLooper.idleMainLooper();
	}

	private void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	@Test
	public void stickerAddedMovedCopiedDeletedAndDrawn() {
		Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		// The 40x40 sticker is centred at (200, 200), so (205, 205) lies on it.
		mirror.addSticker(red, 200, 200, false, 1);
		ShadowLooper.idleMainLooper();
		assertEquals(Color.RED, mirror.getResultBitmap(400).getPixel(205, 205));

		touch(MotionEvent.ACTION_DOWN, 205, 205);
		// Two moves of (-50, -25) take the finger from (205, 205) to (105, 155). The sticker
		// follows by (-100, -50), so red shows at (105, 155) and (205, 205) is left clear.
		touch(MotionEvent.ACTION_MOVE, 155, 180);
		touch(MotionEvent.ACTION_MOVE, 105, 155);
		touch(MotionEvent.ACTION_UP, 105, 155);
		Bitmap result = mirror.getResultBitmap(400);
		assertEquals(Color.RED, result.getPixel(105, 155));
		assertEquals(Color.TRANSPARENT, result.getPixel(205, 205));

		// The tap lands just past the moved sticker's top-right corner, whose body now spans about
		// 80..120 by 130..170. Afterwards the count is 2 and red shows at (213, 213).
		tap(140, 120);
		assertEquals(2, mirror.getStickerCount());
		assertEquals(Color.RED, mirror.getResultBitmap(400).getPixel(213, 213));
		// After this tap one sticker remains and (213, 213) is clear again, so the sticker at that
		// spot is the one removed.
		tap(171, 171);
		assertEquals(1, mirror.getStickerCount());
		assertEquals(Color.TRANSPARENT, mirror.getResultBitmap(400).getPixel(213, 213));
	}

	@Test
	public void doubleTapOnATextOpensItForEditing() {
		final List<TextDrawer> edited = new ArrayList<TextDrawer>();
		mirror.setTextStickerInterface(new EditTextStickerInterface() {
			public void editTextSticker(TextDrawer textDrawer) {
				edited.add(textDrawer);
			}
		});
		InstaTextView editor = new InstaTextView(app);
		root.addView(editor);
		// The mirror is prepared for text before the editor adds its text and is pointed at the
		// mirror's sticker canvas.
		mirror.setstickerfortext();
		editor.addText();
		editor.getShowTextView().setStickerCanvasView(mirror.getSurfaceView());
		// A second layout measures and places the editor that was just added to root.
		layout();
		((TextFixedView) editor.findViewById(R.id.editText1)).setText("MIRROR");
		// The finish button commits the text; the canvas's first sticker is then read as the
		// SmallTextSticker it made.
		editor.findViewById(R.id.bottom_finish).performClick();
		ShadowLooper.idleMainLooper();
		SmallTextSticker text = (SmallTextSticker) mirror.getSurfaceView().getStickers().get(0).getSticker();

		// Both taps hit the canvas centre, where the text sticker sits; only one edit call is
		// expected for the pair.
		tap(200, 200);
		tap(200, 200);
		assertEquals(1, edited.size());
		assertSame(text.getTextDrawer(), edited.get(0));
	}
}
