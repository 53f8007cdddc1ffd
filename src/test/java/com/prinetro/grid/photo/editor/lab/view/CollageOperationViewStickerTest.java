/*
 * Tests the collage view's sticker and text layer under Robolectric with native graphics. Each
 * test gets a fresh 400x400 free-style collage from setUp, adds stickers, photos or text through
 * the view's own methods, and drives them with synthetic touches sent to the sticker canvas.
 * Results are checked on pixels of getResultBitmap(400). The helpers share the view, its root and
 * a running event clock, and each of them idles the main looper so posted work has run before
 * anything is read.
 */
package com.prinetro.grid.photo.editor.lab.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.edit.TextFixedView;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.text.TextDrawer;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.text.sticker.core.SmallTextSticker;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.textview.InstaTextView;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.sysbackground.color.SysColors;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.ImageSticker;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.adapters.FramerColoraAdapter;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.CollageConfig;
import com.prinetro.grid.photo.editor.lab.stickers.view.MyStickerCanvasView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The sticker and text layer of the collage editor, through CollageOperationView and its real
 * sticker canvas: touches on the canvas, pixels of getResultBitmap.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageOperationViewStickerTest {

	private Application app;
	private FrameLayout root;
	private CollageOperationView collage;
	/**
	 * Event clock in milliseconds; touch adds 50 per event, so every event is later than the one
	 * before. JUnit builds a new instance per test, so the clock starts at 0 each time.
	 */
	private long time;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// These are static settings, set before the view is created so each test starts from the
		// same scale and the same 400x400 maximum size.
		CollageOperationView.changesize = 1.0f;
		CollageConfig.InitMaxShowSize(400, 400);
		CollageConfig.CreateSingleton(app);
		root = new FrameLayout(app);
		collage = new CollageOperationView(app);
		root.addView(collage, new FrameLayout.LayoutParams(400, 400));
		// free-style collage, as the editor sets it up: no template, sticker layer on
		collage.setIsdiyeditor(true);
		collage.hidecollage();
		// Gives the collage its 400x400 size before any sticker is placed.
		layout();
	}

	/**
	 * Measures and lays out the root at exactly 400x400, then idles the looper; it is run again
	 * after editor views are added so they have a size before they are used.
	 */
	private void layout() {
		root.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 400, 400);
		ShadowLooper.idleMainLooper();
	}

	/**
	 * A 40x40 bitmap filled with one colour, used as a sticker or photo.
	 */
	private static Bitmap square(int color) {
		Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	/**
	 * Events go to the sticker canvas, not to the collage, because the canvas holds the stickers.
	 * Each event is recycled once dispatched, and the looper is idled so callbacks run before the
	 * next step.
	 */
	private void touch(int action, float x, float y) {
		time += 50;
		MotionEvent event = MotionEvent.obtain(0, time, action, x, y, 0);
		collage.getSurfaceView().dispatchTouchEvent(event);
		event.recycle();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * A down and an up at the same point, 50 ms apart.
	 */
	private void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/**
	 * Renders the whole result again on every call, so each read shows the current state.
	 */
	private int pixel(int x, int y) {
		return collage.getResultBitmap(400).getPixel(x, y);
	}

	@Test
	public void stickerAddedMovedCopiedDeletedAndDrawn() {
		// a 40 px sticker gets a 5 px margin and, being small, 1.4 times its size, centred on (200,200)
		collage.addSticker(square(Color.RED), 200, 200, false, 1);
		ShadowLooper.idleMainLooper();
		assertEquals(1, collage.getStickerCount());
		// 40 px plus a 5 px margin on each side is 50, times 1.4 gives 70 px, so the sticker spans
		// 165..235 and (205,205) lies inside it.
		assertEquals(Color.RED, pixel(205, 205));

		// The drag moves the sticker by (-100,-50) in two equal steps, so its centre goes from
		// (200,200) to (100,150).
		touch(MotionEvent.ACTION_DOWN, 205, 205);
		touch(MotionEvent.ACTION_MOVE, 155, 180);
		touch(MotionEvent.ACTION_MOVE, 105, 155);
		touch(MotionEvent.ACTION_UP, 105, 155);
		// The sticker is redrawn at its new place and its old area is left empty.
		assertEquals(Color.RED, pixel(105, 155));
		assertEquals(Color.TRANSPARENT, pixel(205, 205));

		// copy button, top-right corner of the moved sticker (70 px wide): the copy lands 8 px
		// from where the first one was added
		tap(140, 120);
		// Centre 200 plus 8 is 208, and the copy's 84 px width reaches 250, so (213,213) is red.
		assertEquals(2, collage.getStickerCount());
		assertEquals(Color.RED, pixel(213, 213));
		// The copy is an image sticker like the original.
		assertTrue(collage.getSurfaceView().getStickers().get(1).getSticker() instanceof ImageSticker);

		// delete button, top-left corner of the copy (84 px wide, centred on 213)
		tap(171, 171);
		// Only the copy is removed; the moved original still draws at (105,155).
		assertEquals(1, collage.getStickerCount());
		assertEquals(Color.TRANSPARENT, pixel(213, 213));
		assertEquals(Color.RED, pixel(105, 155));
	}

	@Test
	public void freeStylePhotosTakeTheOutlineColour() {
		// Photos added this way go to the free-style list, not to the sticker count.
		collage.adddiysticker(square(Color.BLUE), 300, 300, 0, Uri.parse("file:///photo1.jpg"), 40, null);
		collage.adddiysticker(square(Color.GREEN), 100, 100, 0, Uri.parse("file:///photo2.jpg"), 40, null);
		ShadowLooper.idleMainLooper();
		assertEquals(2, collage.getSurfaceView().getDiyStickers().size());
		assertEquals(0, collage.getStickerCount());
		assertEquals(Color.BLUE, pixel(300, 300));
		// default outline: the first frame colour, 1.5 px round the photo
		assertEquals(FramerColoraAdapter.FramerColor[0], pixel(279, 300));

		// Index 3 gives FramerColor[2]: the index is one ahead because 0 means no outline. Both
		// photos change together.
		collage.changframercolor(3);
		assertEquals(FramerColoraAdapter.FramerColor[2], pixel(279, 300));
		assertEquals(FramerColoraAdapter.FramerColor[2], pixel(79, 100));
		// A colour picked directly is used as it stands; it is checked on the top side at
		// (300,279).
		collage.changframercolor_choose(Color.YELLOW);
		assertEquals(Color.YELLOW, pixel(300, 279));
		// 0: no outline
		collage.changframercolor(0);
		assertEquals(Color.TRANSPARENT, pixel(279, 300));
		assertEquals(Color.BLUE, pixel(300, 300));
	}

	@Test
	public void textAddedEditedAndDrawn() {
		// Kept in one-element arrays so the anonymous callbacks can replace the editor and set the
		// flag.
		final InstaTextView[] editor = new InstaTextView[1];
		final boolean[] finished = new boolean[1];
		final InstaTextView.FinishEditTextCall call = new InstaTextView.FinishEditTextCall() {
			public void startEditing() {
			}

			// Records that editing ended and refreshes the watermark sticker.
			public void findshEditing() {
				finished[0] = true;
				collage.updateWatermarkSticker();
			}
		};
		// Stands in for the host screen: each edit request gets a new editor loaded with the
		// sticker's drawer, and the canvas is hidden while it is open.
		collage.setTextStickerInterface(new EditTextStickerInterface() {
			public void editTextSticker(TextDrawer textDrawer) {
				editor[0] = new InstaTextView(app);
				editor[0].setFinishEditTextCall(call);
				root.addView(editor[0]);
				editor[0].editText(textDrawer);
				editor[0].getShowTextView().setStickerCanvasView(collage.getSurfaceView());
				collage.getSurfaceView().setVisibility(View.INVISIBLE);
			}
		});
		MyStickerCanvasView canvas = collage.getSurfaceView();

		// new text, as the editor's text tool does
		editor[0] = new InstaTextView(app);
		editor[0].setFinishEditTextCall(call);
		root.addView(editor[0]);
		editor[0].addText();
		editor[0].getShowTextView().setStickerCanvasView(canvas);
		canvas.setVisibility(View.INVISIBLE);
		// The new editor needs a size before text is typed into it.
		layout();
		((TextFixedView) editor[0].findViewById(R.id.editText1)).setText("HI");
		// Finish turns the typed text into a sticker and makes the canvas visible again.
		editor[0].findViewById(R.id.bottom_finish).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(finished[0]);
		assertEquals(View.VISIBLE, canvas.getVisibility());
		assertEquals(1, collage.getStickerCount());
		SmallTextSticker text = (SmallTextSticker) canvas.getStickers().get(0).getSticker();
		assertEquals("HI", text.getTextDrawer().getText());
		// The mean of corners[0] and corners[4] is the text's horizontal centre, which is expected
		// at the canvas middle, 200, within 1 px.
		float[] corners = canvas.getStickers().get(0).getCorners();
		assertEquals(200f, (corners[0] + corners[4]) / 2, 1f);
		// Palette colour 0 is the default text colour, so more than 40 pixels of it show the text
		// was drawn.
		assertTrue(countColour(collage.getResultBitmap(400), SysColors.getColor(0)) > 40);

		// double tap on the text opens it again; a new colour and text are drawn in place
		root.removeView(editor[0]);
		editor[0] = null;
		finished[0] = false;
		tap(200, 200);
		// The second tap goes down 150 ms after the first one lifts, and the two taps still count
		// as a double tap.
		time += 100;
		tap(200, 200);
		ShadowLooper.idleMainLooper();
		assertNotNull(editor[0]);
		layout();
		TextFixedView field = (TextFixedView) editor[0].findViewById(R.id.editText1);
		assertEquals("HI", field.getText().toString());
		field.setText("HELLO");
		editor[0].findViewById(R.id.bottom_color).performClick();
		ShadowLooper.idleMainLooper();
		// Palette colour 8 is read first, so the drawn text can be matched against it.
		int red = SysColors.getColor(8);
		clickColour(editor[0], R.id.text_color_gallery, 8);
		editor[0].findViewById(R.id.bottom_finish).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(finished[0]);
		assertEquals(1, collage.getStickerCount());
		// The same sticker object is edited in place, not replaced.
		assertSame(text, canvas.getStickers().get(0).getSticker());
		assertEquals("HELLO", text.getTextDrawer().getText());
		assertEquals(8, text.getTextDrawer().getPaintColorIndex());
		Bitmap result = collage.getResultBitmap(400);
		assertTrue(countColour(result, red) > 40);
		// None of the old colour is left in the result.
		assertEquals(0, countColour(result, SysColors.getColor(0)));
		corners = canvas.getStickers().get(0).getCorners();
		assertEquals(200f, (corners[0] + corners[4]) / 2, 1f);
	}

	@Test
	public void photoEditButtonAndOnePictureTapOpenThePhotoTools() {
		// Records each photo handed to ClickEditor, in order.
		final List<DiySticker> opened = new ArrayList<DiySticker>();
		collage.setClickDiyEditor(new CollageOperationView.ClickDiyEditor() {
			public void ClickEditor(DiySticker diySticker) { opened.add(diySticker); }
			public void endloaddiy() { }
			public void delimg(ArrayList<Uri> uriList) { }
			public void swapcollage(ArrayList<Uri> uriList) { }
			public void onlogtouch() { }
			public void hidesingle() { }
		});
		collage.adddiysticker(square(Color.BLUE), 200, 200, 0, Uri.parse("file:///photo1.jpg"), 40, null);
		ShadowLooper.idleMainLooper();
		DiySticker photo = (DiySticker) collage.getSurfaceView().getDiyStickers().get(0).getSticker();
		// free style: a touch selects the photo, its edit button (top right) opens its tools
		tap(200, 200);
		// The photo spans 180..220, so (220,180) is its top-right corner, where the edit button
		// sits.
		tap(220, 180);
		assertEquals(1, opened.size());
		assertSame(photo, opened.get(0));

		// one picture: the photo does not move, a tap opens its tools
		collage.setIsonpic(true);
		touch(MotionEvent.ACTION_DOWN, 200, 200);
		touch(MotionEvent.ACTION_MOVE, 240, 240);
		touch(MotionEvent.ACTION_UP, 260, 260);
		assertEquals(Color.BLUE, pixel(200, 200));
		assertEquals(1, opened.size());
		// A one-second gap separates this tap from the drag's release.
		time += 1000;
		tap(200, 200);
		assertEquals(2, opened.size());

		// the photo tools' flip: the bitmap is replaced by its mirror image, in place
		Bitmap halves = square(Color.BLUE);
		for (int y = 0; y < 40; y++) {
			for (int x = 0; x < 20; x++) {
				halves.setPixel(x, y, Color.RED);
			}
		}
		photo.setBitmap(halves);
		// x=185 falls in the left half of the photo, which spans 180..220.
		assertEquals(Color.RED, pixel(185, 200));
		android.graphics.Matrix flip = new android.graphics.Matrix();
		flip.setScale(-1, 1);
		photo.changebitmap(flip);
		assertEquals(Color.BLUE, pixel(185, 200));
		assertEquals(Color.RED, pixel(215, 200));
	}

	@Test
	public void frameOverlayIsShownAndDrawnIntoTheResult() {
		collage.adddiysticker(square(Color.BLUE), 200, 200, 0, Uri.parse("file:///photo1.jpg"), 40, null);
		ShadowLooper.idleMainLooper();
		// Without a frame, the canvas edge at x=2 is transparent.
		assertEquals(0, Color.alpha(pixel(2, 200)));
		// logo frame 1: one border picture stretched over the canvas
		collage.setbiankuang(1, 0);
		// The frame makes the edge opaque, and the photo is still drawn above it.
		assertEquals(255, Color.alpha(pixel(2, 200)));
		assertEquals(Color.BLUE, pixel(200, 200));
		// 0 takes the frame away
		collage.setbiankuang(0, 0);
		assertEquals(0, Color.alpha(pixel(2, 200)));
	}

	@Test
	public void textFontBackgroundAndAlignmentFromTheEditorPanels() {
		InstaTextView editor = new InstaTextView(app);
		root.addView(editor);
		editor.addText();
		editor.getShowTextView().setStickerCanvasView(collage.getSurfaceView());
		layout();
		((TextFixedView) editor.findViewById(R.id.editText1)).setText("AB\nCDEF");

		// font list: row 1 is the bundled DejaVu Sans Mono asset font
		editor.findViewById(R.id.bottom_typeface).performClick();
		ListView fonts = (ListView) editor.findViewById(R.id.font_list_view);
		assertEquals(View.VISIBLE, fonts.getVisibility());
		// The row is built straight from the list's adapter, and its image is clicked to choose
		// that font.
		View row = fonts.getAdapter().getView(1, null, fonts);
		row.findViewById(R.id.relative_img).performClick();
		// background on (the last palette colour), alignment right
		editor.findViewById(R.id.bottom_color).performClick();
		ShadowLooper.idleMainLooper();
		editor.findViewById(R.id.btn_bg_color).performClick();
		editor.findViewById(R.id.bottom_setting).performClick();
		// The fourth child of the settings panel is the alignment row, and its third child gives
		// right alignment.
		ViewGroup alignRow = (ViewGroup) ((ViewGroup) editor.findViewById(R.id.edit_setting_view)).getChildAt(3);
		alignRow.getChildAt(2).performClick();
		editor.findViewById(R.id.bottom_finish).performClick();
		ShadowLooper.idleMainLooper();

		SmallTextSticker text = (SmallTextSticker) collage.getSurfaceView().getStickers().get(0).getSticker();
		TextDrawer drawer = text.getTextDrawer();
		assertEquals(1, drawer.getTypefaceIndex());
		assertSame(InstaTextView.getTfList().get(1), drawer.getTypeface());
		assertNotNull(drawer.getTypeface());
		assertEquals(TextDrawer.TEXTALIGN.RIGHT, drawer.getTextAlign());
		Bitmap bitmap = text.getBitmap();
		// The top-centre pixel of the text bitmap has palette colour 33, so the background fills
		// the area behind the text.
		assertTrue(countNear(bitmap.getPixel(bitmap.getWidth() / 2, 10), SysColors.getColor(33)));
		assertTrue(countColour(collage.getResultBitmap(400), SysColors.getColor(33)) > 500);
		// right alignment: the short first line ends where the long one does
		int y = bitmap.getHeight() / 3;
		int firstLineLeft = -1;
		for (int x = 0; x < bitmap.getWidth() && firstLineLeft < 0; x++) {
			if (countNear(bitmap.getPixel(x, y), SysColors.getColor(0))) {
				firstLineLeft = x;
			}
		}
		assertTrue(firstLineLeft > bitmap.getWidth() / 2 - 5);
	}

	/**
	 * Opaque enough (alpha above 0x40), with each channel within 40 of the target, to allow for
	 * blended edges.
	 */
	private static boolean countNear(int p, int colour) {
		return Color.alpha(p) > 0x40 && Math.abs(Color.red(p) - Color.red(colour)) < 40
				&& Math.abs(Color.green(p) - Color.green(colour)) < 40
				&& Math.abs(Color.blue(p) - Color.blue(colour)) < 40;
	}

	private static void clickColour(View editor, int galleryId, int index) {
		android.view.ViewGroup gallery = (android.view.ViewGroup) editor.findViewById(galleryId);
		// The gallery's first child is the strip of swatches; the index picks a swatch in palette
		// order.
		android.view.ViewGroup strip = (android.view.ViewGroup) gallery.getChildAt(0);
		strip.getChildAt(index).performClick();
	}

	/**
	 * Pixels of about that colour (text edges are blended).
	 */
	private static int countColour(Bitmap bitmap, int colour) {
		int count = 0;
		for (int y = 0; y < bitmap.getHeight(); y++) {
			for (int x = 0; x < bitmap.getWidth(); x++) {
				int p = bitmap.getPixel(x, y);
				// Same tolerance as countNear, applied to every pixel.
				if (Color.alpha(p) > 0x40 && Math.abs(Color.red(p) - Color.red(colour)) < 40
						&& Math.abs(Color.green(p) - Color.green(colour)) < 40
						&& Math.abs(Color.blue(p) - Color.blue(colour)) < 40) {
					count++;
				}
			}
		}
		return count;
	}
}
