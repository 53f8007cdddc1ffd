/*
 * Exercises the collage view with real drawing. show builds template k for n photos from the asset
 * list through LayoutFactory and DefaultLayoutBuilder. It places a 400 x 400 px CollageView in a
 * RelativeLayout, gives each cell a solid photo and lays everything out. result draws the collage
 * into an 800 x 800 bitmap, screen draws what the view shows, and touch sends single-pointer
 * events. puzzle, root and collageView are replaced by each show call and read by the helpers, so
 * show must come first; the tests then check pixels and cell rectangles.
 */
package com.prinetro.grid.photo.editor.lab.newsticker.collagelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.adapters.IconListAdapter;
import com.prinetro.grid.photo.editor.lab.base_libs.DATA.TempData;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core.Bitwithuri;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core.ImageLayout;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core.LinePathImageLayout;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.create.DefaultLayoutBuilder;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.create.LayoutFactory;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.create.LayoutPuzzle;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.create.SampleLayoutBuilder;
import com.prinetro.grid.photo.editor.lab.resource.PuzzleRes;
import com.prinetro.grid.photo.editor.lab.resource.LayoutPuzzleManage;
import com.prinetro.grid.photo.editor.lab.view.ShadowBackgroundView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The collage engine in a 400 x 400 px CollageView, with templates from the assets and photos made
 * here: drawing into the result bitmap, dragging dividers and tilt lines, swapping photos, cell
 * shapes, padding and rounding, shadows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageViewTest {
    /**
     * Side of the view in px; the result bitmap is twice this, so view point (x, y) is output
     * point (2x, 2y).
     */
    private static final int SIZE = 400;

    private Activity activity;
    private RelativeLayout root;
    private CollageView collageView;
    private LayoutPuzzle puzzle;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Set in each test before any template or view is made.
        CollageConfig.InitMaxShowSize(SIZE, SIZE);
    }

    /**
     * Builds template k (1-based) for n photos, as the editor does, and shows it with the photos.
     */
    private void show(int n, int k, int... colors) {
        DefaultLayoutBuilder builder = new DefaultLayoutBuilder(activity);
        // k - 1 because the list from getPuzzleRess is zero-based while k counts from 1; show(2,
        // 3) builds the third two-photo template.
        new LayoutFactory().buildLayouts(LayoutPuzzleManage.getSingletManager(activity)
                .getPuzzleRess(n).get(k - 1).getJsonObject(), builder);
        puzzle = builder.getResult();
        root = new RelativeLayout(activity);
        collageView = new CollageView(activity, null);
        root.addView(collageView, new RelativeLayout.LayoutParams(SIZE, SIZE));
        activity.setContentView(root);
        collageView.setLayoutPuzzle(puzzle);
        // Only as many cells as colours get a photo; even indexes get a 300 x 200 photo, odd ones
        // 200 x 300.
        for (int i = 0; i < colors.length; i++) {
            ImageLayout layout = puzzle.getImageLayouts().get(i);
            layout.setImageBitmap(photo(i % 2 == 0 ? 300 : 200, i % 2 == 0 ? 200 : 300, colors[i]), null, 1f, 4f);
            layout.setImageSize(500);
        }
        layout();
    }

    private void layout() {
        // Runs main-thread tasks due within 600 ms, then measures and lays out the root at exactly
        // 400 x 400, so cells have their pixel bounds before drawing or touches.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        root.measure(View.MeasureSpec.makeMeasureSpec(SIZE, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(SIZE, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, SIZE, SIZE);
    }

    private static Bitmap photo(int w, int h, int color) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * The collage drawn into an 800 x 800 result bitmap.
     */
    private Bitmap result() {
        Bitmap out = Bitmap.createBitmap(2 * SIZE, 2 * SIZE, Bitmap.Config.ARGB_8888);
        // Pixel checks on the result use doubled view coordinates: view point (100, 50) is output
        // (200, 100).
        collageView.getResultBitmap(new Canvas(out), out.getWidth(), out.getHeight());
        return out;
    }

    /**
     * What the screen shows (cells, selection frame, divider hints).
     */
    private Bitmap screen() {
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are equal; the last argument is the meta state.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        collageView.dispatchTouchEvent(event);
        // Recycled after dispatch because obtain takes events from a shared pool.
        event.recycle();
    }

    private RectF rect(int i) {
        RectF rectF = new RectF();
        // The location rect is in view pixels.
        puzzle.getImageLayouts().get(i).getLocationRect(rectF);
        return rectF;
    }

    @Test
    public void drawsTemplateWithPhotosIntoResult() {
        show(4, 1, Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW);
        // The view has two children besides one per cell.
        assertEquals(4, collageView.getChildCount() - 2);
        // The fourth cell of the first four-photo template covers the bottom-right quarter, 200 to
        // 400 on both axes.
        assertEquals(new RectF(200, 200, 400, 400), rect(3));

        Bitmap out = result();
        assertEquals(Color.RED, out.getPixel(100, 100));
        assertEquals(Color.BLUE, out.getPixel(700, 100));
        assertEquals(Color.GREEN, out.getPixel(100, 700));
        assertEquals(Color.YELLOW, out.getPixel(700, 700));
        // Output (401, 401) is view (200.5, 200.5), just inside the fourth cell, which places the
        // cell corner at the midpoint.
        assertEquals(Color.YELLOW, out.getPixel(401, 401));
    }

    @Test
    public void dividerDragResizesNeighboursWithinLimits() {
        show(2, 1, Color.RED, Color.BLUE);
        // (200, 200) lies on the divider between the two halves of this template, so the down
        // starts a divider drag.
        touch(MotionEvent.ACTION_DOWN, 200, 200);
        assertFalse("cells ignore touches while a divider is dragged", puzzle.isTouchLayoutFlag());
        touch(MotionEvent.ACTION_MOVE, 260, 200);
        // Moving 60 px right moves the shared edge from 200 to 260 for both cells.
        assertEquals(260, rect(0).right, 0.01);
        assertEquals(260, rect(1).left, 0.01);

        // the right cell would become narrower than the minimum (50 of 1000 units = 20 px)
        touch(MotionEvent.ACTION_MOVE, 385, 200);
        // At 385 the right cell would be 15 px wide, below 20 px, so the move is refused and the
        // edge stays at 260.
        assertEquals(260, rect(1).left, 0.01);
        // nor may the left one
        touch(MotionEvent.ACTION_MOVE, 15, 200);
        // At 15 the left cell would be 15 px wide, also refused.
        assertEquals(260, rect(0).right, 0.01);
        touch(MotionEvent.ACTION_UP, 15, 200);
        assertTrue(puzzle.isTouchLayoutFlag());

        Bitmap out = result();
        // The edge at view 260 is output 520; 510 and 530 fall just on either side of it.
        assertEquals(Color.RED, out.getPixel(510, 400));
        assertEquals(Color.BLUE, out.getPixel(530, 400));

        // a tilted line moves across, but not past its border (880 of 1000 units = 352 px)
        show(2, 3, Color.RED, Color.BLUE);
        LinePathImageLayout left = (LinePathImageLayout) puzzle.getImageLayouts().get(0);
        // Before the drag, view point (220, 200) is outside the left polygon of the tilted
        // template.
        assertFalse(left.contains(220, 200));
        touch(MotionEvent.ACTION_DOWN, 200, 200);
        touch(MotionEvent.ACTION_MOVE, 240, 200);
        assertTrue(left.contains(230, 200));
        // the white hint on the dragged line
        assertEquals(Color.WHITE, screen().getPixel(240, 200));
        // Pushes toward 385, past the limit, where the vertices stop at the border.
        touch(MotionEvent.ACTION_MOVE, 390 - 5, 200);
        touch(MotionEvent.ACTION_UP, 385, 200);
        float maxX = 0;
        for (PointF p : left.getOriVertexPointList()) {
            maxX = Math.max(maxX, p.x);
        }
        // Largest x among the left polygon's vertices after the drag, with 0.5 px tolerance for
        // float rounding.
        assertEquals(352, maxX, 0.5);
        // the selection frame follows the polygon
        collageView.onSelectedLayout(left);
        // View x 1 is on the polygon's left edge, where the frame is drawn.
        assertEquals(Color.WHITE, screen().getPixel(1, 200));
        out = result();
        // the line runs from x 272 at the top to 352 at the bottom (doubled in the output)
        assertEquals(Color.BLUE, out.getPixel(600, 10));
        assertEquals(Color.RED, out.getPixel(600, 790));
    }

    @Test
    public void tapSelectsAndDeselectsCell() {
        show(2, 1, Color.RED, Color.BLUE);
        final List<Boolean> shown = new ArrayList<>();
        // Records each value the listener receives, in order.
        collageView.setSelectedEditListener(new CollageView.SelectedEditListener() {
            @Override
            public void onSelectEdit(boolean selectedEdit) {
                shown.add(selectedEdit);
            }
        });
        // View (300, 200) is inside the right cell, index 1.
        touch(MotionEvent.ACTION_DOWN, 300, 200);
        touch(MotionEvent.ACTION_UP, 300, 200);
        // Idles 400 ms of looper time so delayed tap handling runs before the frame is read.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        SelectedLayout frame = collageView.getSelectedLayout();
        assertSame(puzzle.getImageLayouts().get(1), frame.getSelectedImageLayout());
        assertEquals(View.VISIBLE, frame.getVisibility());
        // the white frame around the selected cell
        assertEquals(Color.WHITE, screen().getPixel(201, 200));
        // Inside the frame the blue photo still shows.
        assertEquals(Color.BLUE, screen().getPixel(300, 200));

        // A second tap on the same cell hides the frame; the listener therefore saw true, then
        // false.
        touch(MotionEvent.ACTION_DOWN, 300, 200);
        touch(MotionEvent.ACTION_UP, 300, 200);
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertEquals(View.INVISIBLE, frame.getVisibility());
        assertEquals(Arrays.asList(true, false), shown);
    }

    @Test
    public void longPressAndDropSwapsPhotos() throws InterruptedException {
        show(2, 1, Color.RED, Color.BLUE);
        ImageLayout a = puzzle.getImageLayouts().get(0);
        ImageLayout b = puzzle.getImageLayouts().get(1);
        Bitmap red = a.getmBitmap();
        Bitmap blue = b.getmBitmap();
        Uri uriA = Uri.parse("content://photos/a");
        Uri uriB = Uri.parse("content://photos/b");
        // URIs and orders are set so the swap can be checked on them as well as on the bitmaps.
        a.setOriImageUri(uriA);
        a.setOrder(0);
        b.setOriImageUri(uriB);
        b.setOrder(1);

        touch(MotionEvent.ACTION_DOWN, 100, 200);
        // Holding for 1000 ms of looper time makes the down a long press.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertTrue("the long press dims the cells for the drop", b.isAvoid());
        touch(MotionEvent.ACTION_MOVE, 200, 200);
        touch(MotionEvent.ACTION_MOVE, 300, 200);
        assertFalse("the cell under the finger is lit", b.isAvoid());
        touch(MotionEvent.ACTION_UP, 300, 200);

        assertSame(blue, a.getmBitmap());
        assertSame(red, b.getmBitmap());
        assertEquals(uriB, a.getOriImageUri());
        assertEquals(1, a.getOrder());
        // After the swap TempData.changeTemp lists b's URI first, then a's, while orderTem keeps
        // 0, 1.
        assertEquals(Arrays.asList(uriB, uriA), TempData.changeTemp);
        assertEquals(Arrays.asList(0, 1), TempData.orderTem);
        assertFalse(a.isAvoid());
        layout();
        Bitmap out = result();
        // Output (200, 400) is in the left cell, now blue; (600, 400) is in the right cell, now
        // red.
        assertEquals(Color.BLUE, out.getPixel(200, 400));
        assertEquals(Color.RED, out.getPixel(600, 400));

        // dropped outside every cell: the photo stays where it was
        touch(MotionEvent.ACTION_DOWN, 100, 200);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        // (500, 500) is outside the 400 x 400 view, so no cell takes the drop.
        touch(MotionEvent.ACTION_UP, 500, 500);
        assertSame(blue, a.getmBitmap());

        // photos decoded at very different sizes are re-cropped for their new cells first
        layout();
        // The loop below detects the re-crop by waiting until both cells hold bitmaps other than
        // the ones they held before this drop.
        a.setImageSize(1000);
        b.setImageSize(400);
        touch(MotionEvent.ACTION_DOWN, 100, 200);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        touch(MotionEvent.ACTION_UP, 300, 200);
        // the crops run on a worker thread and report on the main thread
        for (int i = 0; i < 250 && (a.getmBitmap() == blue || b.getmBitmap() == red); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // The colours and the URI show the photos went back: a held blue before this drop and now
        // holds red with uriA.
        assertEquals(Color.RED, a.getmBitmap().getPixel(0, 0));
        assertEquals(Color.BLUE, b.getmBitmap().getPixel(0, 0));
        assertEquals(uriA, a.getOriImageUri());
    }

    @Test
    public void cellShapesAndMasks() {
        // circle (toggled on the selected cell), plain again
        show(2, 1, Color.RED, Color.BLUE);
        ImageLayout a = puzzle.getImageLayouts().get(0);
        collageView.onSelectedLayout(a);
        assertSame(a, collageView.getSelectedLayout().getSelectedImageLayout());
        // Toggles the selected cell to a circle; the second call below turns it back.
        collageView.changeShapeLayout();
        Bitmap out = result();
        assertEquals(Color.RED, out.getPixel(200, 400));
        // Output (10, 10) is a corner of the left cell, outside the circle, so it is clear.
        assertEquals(0, Color.alpha(out.getPixel(10, 10)));
        collageView.changeShapeLayout();
        assertEquals(Color.RED, result().getPixel(10, 10));

        // SVG shape over a full cell
        show(2, 4, Color.RED, Color.BLUE);
        out = result();
        // Blue at the centre and red at (210, 210) and (400, 250) place the second photo's shape
        // in the middle, over the area the first cell fills.
        assertEquals(Color.BLUE, out.getPixel(400, 400));
        assertEquals(Color.RED, out.getPixel(210, 210));
        assertEquals(Color.RED, out.getPixel(400, 250));

        // special shape (star): the photo only inside the star
        show(1, 3, Color.RED);
        out = result();
        assertEquals(Color.RED, out.getPixel(400, 400));
        // Output (120, 700) lies outside the star, so nothing is drawn there.
        assertEquals(0, Color.alpha(out.getPixel(120, 700)));

        // bitmap mask (a disc) and the template's sticker on top
        show(1, 4, Color.RED);
        out = result();
        assertEquals(Color.RED, out.getPixel(400, 400));
        assertEquals(0, Color.alpha(out.getPixel(100, 100)));
        // Output (688, 112), near the top-right corner, has the sticker's colour instead of the
        // photo or a clear pixel.
        assertEquals(Color.rgb(233, 30, 99), out.getPixel(688, 112));
    }

    @Test
    public void paddingAndRoundedCorners() {
        show(2, 1, Color.RED, Color.BLUE);
        // The returned value is pinned at 4 for a padding of 10 on this template.
        assertEquals(4f, collageView.setAllpadding(10), 0.01);
        RectF show = new RectF();
        puzzle.getImageLayouts().get(0).getShowLocationRect(show);
        // Padding 10 pulls each edge of the 200 x 400 left cell in by 10, giving (10, 10, 190,
        // 390).
        assertEquals(new RectF(10, 10, 190, 390), show);
        layout();
        Bitmap out = result();
        // Output x 400 is the divider at view 200, now a 20 px gap, and output x 10 lies in the
        // outer 20 output px of padding.
        assertEquals(0, Color.alpha(out.getPixel(400, 400)));
        assertEquals(0, Color.alpha(out.getPixel(10, 400)));
        // Output x 30 is view 15, inside the padded left cell.
        assertEquals(Color.RED, out.getPixel(30, 400));
        assertEquals(Color.BLUE, out.getPixel(420, 400));

        // Rounding 0.1 cuts the corners: output (22, 22), view (11, 11), sits just inside the
        // padded corner and becomes clear.
        collageView.setLayoutRound(0.1f);
        out = result();
        assertEquals(0, Color.alpha(out.getPixel(22, 22)));
        assertEquals(Color.RED, out.getPixel(30, 400));

        // line-path cells take the padding along their tilted edges too
        show(2, 3, Color.RED, Color.BLUE);
        collageView.setAllpadding(10);
        layout();
        out = result();
        // the line crosses y = 400 (output) at x = 400; the gap is 20 px wide there
        assertEquals(0, Color.alpha(out.getPixel(400, 400)));
        // 370 and 430 lie 30 output px on each side of the crossing, outside the 20 px gap.
        assertEquals(Color.RED, out.getPixel(370, 400));
        assertEquals(Color.BLUE, out.getPixel(430, 400));
    }

    @Test
    public void shadowsFollowCellShapes() {
        show(1, 2, Color.RED);
        // The shadow view is drawn on its own from the same puzzle, not through the collage view.
        ShadowBackgroundView shadowView = new ShadowBackgroundView(activity);
        shadowView.setPuzzle(puzzle);
        shadowView.measure(View.MeasureSpec.makeMeasureSpec(SIZE, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(SIZE, View.MeasureSpec.EXACTLY));
        shadowView.layout(0, 0, SIZE, SIZE);
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        shadowView.draw(new Canvas(bitmap));
        // the circle's shadow falls below it, the corners of its square stay clear
        assertTrue(Color.alpha(bitmap.getPixel(200, 362)) > 0);
        assertEquals(0, Color.alpha(bitmap.getPixel(50, 50)));
        assertNotNull(puzzle.getImageLayouts().get(0).getLayoutDraw());
    }

    @Test
    public void rotateFlipZoomAndMoveSelectedPhoto() {
        show(2, 1, Color.RED, Color.BLUE);
        ImageLayout a = puzzle.getImageLayouts().get(0);
        // A 300 x 200 photo, red on the left half and green on the right, so turns and flips show
        // up as pixel positions.
        Bitmap halves = photo(300, 200, Color.RED);
        Canvas canvas = new Canvas(halves);
        canvas.clipRect(150, 0, 300, 200);
        canvas.drawColor(Color.GREEN);
        a.setImageBitmap(halves, null, 1f, 4f);
        // The Bitwithuri holds the same bitmap, so rotation and flips can be checked on it too.
        a.setBitwithuri(new Bitwithuri(Uri.parse("content://photos/a"), halves, 0));
        layout();
        collageView.onSelectedLayout(a);

        // the photo (600 x 400 on a 200 x 400 cell) can only move sideways
        collageView.imageScrollBy(CollageView.ImageMoveGravity.TOP);
        // Translation is read from the display matrix; scrolling up leaves both x and y at 0.
        assertEquals(0, translate(a)[0], 0.01);
        assertEquals(0, translate(a)[1], 0.01);
        collageView.imageScrollBy(CollageView.ImageMoveGravity.LEFT);
        // One LEFT step shifts x by -2 px; RIGHT brings it back to 0.
        assertEquals(-2, translate(a)[0], 0.01);
        collageView.imageScrollBy(CollageView.ImageMoveGravity.RIGHT);
        assertEquals(0, translate(a)[0], 0.01);

        collageView.imageZoomIn();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // After 300 ms of looper time one zoom-in step leaves the scale at 1.15.
        assertEquals(1.15f, a.getScale(), 0.01);

        Bitmap turned = collageView.rotationLayout();
        // A quarter turn of the 300 x 200 photo gives a bitmap 200 px wide and 300 px high.
        assertEquals(200, turned.getWidth());
        assertSame(turned, a.getmBitmap());
        assertSame("the next template shows it turned too", turned, a.getBitwithuri().getBitmap());
        layout();

        collageView.flipHorizontal();
        assertTrue(a.getBitwithuri().isIsmirror_w());
        collageView.flipVertical();
        // The top and bottom of the turned bitmap's first column differ, so the next check is
        // meaningful: with both flips the shown (0, 0) equals the turned bitmap's opposite corner
        // (199, 299).
        assertTrue(turned.getPixel(0, 0) != turned.getPixel(0, 299));
        assertEquals(turned.getPixel(199, 299), a.getmBitmap().getPixel(0, 0));
        // The flips leave the Bitwithuri holding the turned bitmap itself.
        assertSame(turned, a.getBitwithuri().getBitmap());
    }

    /**
     * A polygon cell bounded only by private lines (no public line in the template).
     */
    private static final String PRIVATE_LINES_ONLY = "{\"name\":\"one_line\",\"private_lines\":["
            + "{\"name\":\"top\",\"rect\":[0,0,1000,0]},{\"name\":\"bottom\",\"rect\":[0,1000,1000,1000]},"
            + "{\"name\":\"left\",\"rect\":[0,0,0,1000]},{\"name\":\"right\",\"rect\":[1000,0,1000,1000]}],"
            + "\"layouts\":[{\"name\":\"c1\",\"rect\":[0,0,1000,1000],\"path_mask\":true,"
            + "\"path_mask_type\":\"line\",\"line_order\":\"top,right,bottom,left\"}]}";

    @Test
    public void templateWithOnlyPrivateLinesIsShownAndSaved() throws Exception {
        DefaultLayoutBuilder builder = new DefaultLayoutBuilder(activity);
        new LayoutFactory().buildLayouts(new JSONObject(PRIVATE_LINES_ONLY), builder);
        puzzle = builder.getResult();
        root = new RelativeLayout(activity);
        collageView = new CollageView(activity, null);
        root.addView(collageView, new RelativeLayout.LayoutParams(SIZE, SIZE));
        activity.setContentView(root);
        collageView.setLayoutPuzzle(puzzle);
        ImageLayout cell = puzzle.getImageLayouts().get(0);
        cell.setImageBitmap(photo(300, 200, Color.RED), null, 1f, 4f);
        cell.setImageSize(500);
        layout();
        // The four private lines give the cell four lines, matching its line_order of top, right,
        // bottom, left.
        assertEquals(4, ((LinePathImageLayout) cell).getLineList().size());
        // Red at the output centre shows the cell is drawn with its photo.
        assertEquals(Color.RED, result().getPixel(400, 400));
    }

    @Test
    public void thumbnailOfTemplateWithOnlyPrivateLinesIsBuilt() throws Exception {
        // The 60 px thumbnail builder must produce the same four lines from the same JSON.
        SampleLayoutBuilder builder = new SampleLayoutBuilder(activity, 60);
        new LayoutFactory().buildLayouts(new JSONObject(PRIVATE_LINES_ONLY), builder);
        LinePathImageLayout cell = (LinePathImageLayout) builder.getResult().getImageLayouts().get(0);
        assertEquals(4, cell.getLineList().size());
    }

    private static float[] translate(ImageLayout layout) {
        float[] values = new float[9];
        layout.getDisplayMatrix().getValues(values);
        // Matrix values 2 and 5 are the x and y translation.
        return new float[]{values[2], values[5]};
    }

    @Test
    public void templateThumbnailsShowPhotosInTheirShapes() {
        List<LayoutPuzzle> puzzles = new ArrayList<>();
        // One 60 px thumbnail puzzle per one-photo template, kept in asset order.
        for (PuzzleRes res : LayoutPuzzleManage.getSingletManager(activity).getPuzzleRess(1)) {
            SampleLayoutBuilder builder = new SampleLayoutBuilder(activity, 60);
            new LayoutFactory().buildLayouts(res.getJsonObject(), builder);
            puzzles.add(builder.getResult());
        }
        IconListAdapter adapter = new IconListAdapter(activity, puzzles, 1);
        // A single red photo is shared by all thumbnails.
        adapter.setImages(Arrays.asList(photo(300, 200, Color.RED)));
        assertEquals(puzzles.size(), adapter.getItemCount());

        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        // Position 2 is the third one-photo template, the same star that show(1, 3) builds in
        // cellShapesAndMasks.
        adapter.onBindViewHolder(holder, 2);
        View item = holder.itemView;
        // The item is measured and laid out at 68 x 68 px before drawing.
        item.measure(View.MeasureSpec.makeMeasureSpec(68, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(68, View.MeasureSpec.EXACTLY));
        item.layout(0, 0, 68, 68);
        Bitmap bitmap = Bitmap.createBitmap(68, 68, Bitmap.Config.ARGB_8888);
        item.draw(new Canvas(bitmap));
        // a star: red in the middle, the white tile in the corner of its cell
        assertEquals(Color.RED, bitmap.getPixel(34, 34));
        // (12, 56), in the lower left, is outside the star, where the white tile shows.
        assertEquals(Color.WHITE, bitmap.getPixel(12, 56));

        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 30, 30, 0);
        assertFalse("thumbnail cells take no touches", puzzles.get(0).getImageLayouts().get(0).onTouchEvent(down));
    }
}
