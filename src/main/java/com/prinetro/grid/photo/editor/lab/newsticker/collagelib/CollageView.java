/*
 * Shows a collage as a grid of image cells and lets the user edit it. Touches can drag the
 * dividers between cells, drag one cell's picture onto another to swap them, or select a cell for
 * edits such as rotate, flip, zoom, scroll, mask colour and shape. The whole collage can also be
 * rendered onto an output canvas of any size. Almost all state comes from the LayoutPuzzle passed
 * to setLayoutPuzzle, which must run first because most methods use layoutPuzzle without a null
 * check. dispatchTouchEvent picks the mode: swap mode while switchLedLayout is set, otherwise
 * divider dragging when a control is hit, otherwise normal delivery to the child cells.
 */
package com.prinetro.grid.photo.editor.lab.newsticker.collagelib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.prinetro.grid.photo.editor.lab.storage.recycle.AsyncBitmapCrop;
import com.prinetro.grid.photo.editor.lab.storage.recycle.BitmapCropCallback;
import com.prinetro.grid.photo.editor.lab.base_libs.DATA.TempData;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core.HorizontalControlLayout;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core.ImageLayout;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core.LayoutBase;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core.LayoutLine;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core.LinePathImageLayout;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core.ShapePathImageLayout;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core.SpecialShapePathImageLayout;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core.StickerImageLayout;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core.TiltControlLayout;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core.VerticalControlLayout;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.create.LayoutPuzzle;
import it.sephiroth.android.library.imagezoom.graphics.FastBitmapDrawable;
import com.prinetro.grid.photo.editor.lab.newsticker.instafilter.GPUFilter;
import com.prinetro.grid.photo.editor.lab.newsticker.instafilter.lib.filter.gpu.GPUFilterType;
import com.prinetro.grid.photo.editor.lab.newsticker.instafilter.lib.filter.listener.OnPostFilteredListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements the selection listener so that each ImageLayout added in setLayoutPuzzle reports taps
 * back to onSelectedLayout, which moves the shared selection frame.
 */
public class CollageView extends RelativeLayout implements ImageLayout.OnSelectedLayoutListener {

    // things that require a relatively large number of frequent access, reduce the creation of objects, speed up memory allocation
    private RectF moveRect = new RectF();
    private Paint paint = new Paint();
    /**
     * Last touch point that was applied; each drag step measures its delta from here, and the
     * point only advances when a move is accepted.
     */
    private PointF pointF = new PointF();
    /**
     * Scratch layout used to try a move on a copy of a neighbour's rectangle, so a control is only
     * moved after every neighbour passes the size and bounds checks.
     */
    private DetectorLayout detectorLayout;

    // selected the current controlled region
    private HorizontalControlLayout touchSelectHor;
    /**
     * These three fields are set on ACTION_DOWN, each to the first control of its kind under the
     * finger, or null. Near a crossing, one touch can grab one of each kind, and then all of them
     * move together.
     */
    private VerticalControlLayout touchSelectVer;
    private TiltControlLayout touchSelectTilt;

    /**
     * Source of the cells, stickers, divider controls and lines; null until setLayoutPuzzle is
     * called.
     */
    private LayoutPuzzle layoutPuzzle;
    /**
     * Frame shown over the selected cell. Its visibility doubles as the "a cell is selected" state
     * that the edit methods and hint hiding check.
     */
    private SelectedLayout selectedLayout;

    // record the current padding and rounded corners settings
    private float paddingLayout;
    /**
     * Zero means no rounding. changeShapeLayout reads it to decide whether leaving circle mode
     * restores a rounded-rect drawing.
     */
    private float layoutRoundScale = 0;

    /**
     * Turns true on the first divider grab after a puzzle is set, so the delayed hint-hiding
     * runnable in setLayoutPuzzle leaves the hint alone once the user has started dragging.
     */
    private boolean changeLayout = false; // play hints in use
    private HintControlLayout hintControlLayout;
    /**
     * Tracks the view size in floats across repeated scalingToX/Y calls, so rounding to int layout
     * params never compounds; it is null until the first scaling after each new puzzle.
     */
    private PointF sizePoint; // layout size change

    /**
     * Posted runnables run on the thread that built this view, which for a View is the UI thread.
     */
    private Handler handler = new Handler();

    /**
     * Non-null while a swap drag is active; dispatchTouchEvent then sends every event to
     * switchLedsTouch and nothing else reacts.
     */
    private SwitchLedsLayout switchLedLayout; // to switch the picture layout

    private SelectedEditListener selectedEditListener;


    /**
     * Optional container that hosts the selection and hint views instead of this view.
     */
    private RelativeLayout selectedLayoutCan;

    /**
     * The only constructor takes attributes, so the view is built from XML inflation or with
     * explicit attrs.
     */
    public CollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.BLUE);
        paint.setStrokeWidth(5);
        detectorLayout = new DetectorLayout();
    }

    /**
     * Set the layout puzzle
     */
    public void setLayoutPuzzle(LayoutPuzzle layoutPuzzle) {
        // Release the views of the previous puzzle layout
        if (this.layoutPuzzle != null) {
            // Old cells are hidden before they are detached, and stickers are disposed, because
            // removeAllViews only drops them from the hierarchy.
            for (final ImageLayout imageLayout : this.layoutPuzzle.getImageLayouts()) {
                if (imageLayout != null) {
                    imageLayout.setVisibility(View.INVISIBLE);
                }
            }
            for (StickerImageLayout stickerImageLayout : this.layoutPuzzle.getStickerLayouts()) {
                stickerImageLayout.dispose();
            }
            removeAllViews();
            // The selection frame and hint belong to the old puzzle, so they are dropped here and
            // rebuilt below for the new one.
            selectedLayout = null;
            if (selectedLayoutCan != null) {
                selectedLayoutCan.removeAllViews();
            }
            hintControlLayout = null;
        }

        this.layoutPuzzle = layoutPuzzle;
        if (this.layoutPuzzle != null) {
            // Reset so that the 1500 ms runnable below may hide the hint again for the new puzzle.
            changeLayout = false;
            this.layoutPuzzle.setCollageView(this);
            for (final ImageLayout imageLayout : this.layoutPuzzle.getImageLayouts()) {
                // Each cell is added as a child and wired to report taps to onSelectedLayout.
                addView(imageLayout);
                imageLayout.setSelectedLayoutListener(this);
            }

            // Stickers load their images before being added, and they are added after the cells so
            // they draw above them.
            for (StickerImageLayout stickerImageLayout : this.layoutPuzzle.getStickerLayouts()) {
                stickerImageLayout.loadImage();
                addView(stickerImageLayout);
            }

            // The selection frame starts hidden, meaning no cell is selected, and the hint starts
            // in its not-shown state.
            selectedLayout = new SelectedLayout(getContext());
            selectedLayout.setLayoutPuzzle(this.layoutPuzzle);
            selectedLayout.setVisibility(View.INVISIBLE);
            hintControlLayout = new HintControlLayout(getContext(), this.layoutPuzzle);
            hintControlLayout.isShow = false;


            // Cleared so the next scaling reads the current width and height instead of the
            // previous puzzle's accumulated size.
            sizePoint = null;

            // When a host container was set through setSelectedLayoutCan, the frame and full-size
            // hint go there; otherwise they sit on top of the cells inside this view.
            if (selectedLayoutCan != null) {
                selectedLayoutCan.addView(selectedLayout);
                selectedLayoutCan.addView(hintControlLayout, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            } else {
                addView(selectedLayout);
                addView(hintControlLayout, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }

            // Half a second later, line-based puzzles get their line crossings and paths rebuilt
            // and a new layout pass; puzzles without lines skip this.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (CollageView.this.layoutPuzzle.getLayoutLines() != null) {
                        updateLineLayout();
                        requestLayout();
                    }
                }
            }, 500);

            handler.postDelayed(new Runnable() {
                // Captures the hint that existed when this was posted. The equality check below
                // turns the runnable into a no-op if another puzzle replaced the hint within the
                // 1.5 s.
                HintControlLayout layout = hintControlLayout;

                @Override
                public void run() {
                    // Control layout hint, if not revealed, the view is not visible
                    if (!changeLayout && hintControlLayout != null && selectedLayout != null
                            && layout == hintControlLayout && selectedLayout.getVisibility() != View.VISIBLE) {
                        hintControlLayout.isShow = false;
                        hintControlLayout.setVisibility(View.INVISIBLE);
                    }
                }
            }, 1500);

            // A redraw is requested only when a puzzle was set; a null puzzle leaves the view
            // empty after the views are removed above.
            invalidate();

        }
    }


    public LayoutPuzzle getLayoutPuzzle() {
        return layoutPuzzle;
    }

    /**
     * Refreshed from the puzzle on every event; it stays true when no puzzle is set.
     */
    private boolean touchControlFlag = true;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With two or more pointers down, every cell receives the pointer count before any other
        // handling, including swap mode.
        if(ev.getPointerCount() >= 2 && layoutPuzzle != null){
            for (final ImageLayout imageLayout : layoutPuzzle.getImageLayouts()) {
                imageLayout.setPoint(ev.getPointerCount());
            }
        }
        // if the user use the change pictures, block the other response
        if (switchLedLayout != null)
            return switchLedsTouch(ev);

        if(layoutPuzzle != null)
            touchControlFlag = layoutPuzzle.isAdjustLayoutFlag();
        // If you do not allow the user to adjust, block the user to adjust and other operations corresponding to the other view
        // response
        if (touchControlFlag && layoutPuzzle != null && layoutPuzzle.getHorControls() != null) {
            // A new gesture clears the previous grabs and records the start point, then hit-tests
            // horizontal, vertical and tilt controls in that order.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {

                touchSelectHor = null;
                touchSelectVer = null;
                touchSelectTilt = null;
                boolean select = false;

                pointF.set(ev.getX(), ev.getY());

                for (HorizontalControlLayout controlLayout : layoutPuzzle.getHorControls()) {
                    if (controlLayout.contains(ev.getX(), ev.getY())) {
                        touchSelectHor = controlLayout;
                        select = true;
                        break;
                    }
                }

                for (VerticalControlLayout controlLayout : layoutPuzzle.getVerControls()) {
                    if (controlLayout.contains(ev.getX(), ev.getY())) {
                        touchSelectVer = controlLayout;
                        select = true;
                        break;
                    }
                }

                // the control are also adjustable tilt
                if (layoutPuzzle.getTiltControls() != null) {
                    // Line crossing data is rebuilt before the tilt controls are hit-tested.
                    updateLineLayout();
                }

                for (TiltControlLayout controlLayout : layoutPuzzle.getTiltControls()) {
                    if (controlLayout.contains(ev.getX(), ev.getY())) {
                        touchSelectTilt = controlLayout;
                        select = true;
                        break;
                    }
                }

                // A grab switches the puzzle's touch flag off. That makes this method consume the
                // rest of the gesture instead of passing it to the cells, and it shows the control
                // hint.
                if (select) {
                    changeLayout = true;
                    layoutPuzzle.setTouchLayoutFlag(false);
                    if (hintControlLayout != null) {
                        hintControlLayout.isShow = true;
                        hintControlLayout.setVisibility(View.VISIBLE);
                    }
                }

            } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                // Moves within 10 px of this view's edges are ignored.
                // pointF advances only when a move is applied, so the next delta is measured from
                // the last applied point.
                if (ev.getX() > 10 && ev.getX() < getWidth() - 10
                        && ev.getY() > 10 && ev.getY() < getHeight() - 10) {
                    // Example with a 1080-wide view: moves are accepted for 10 < x < 1070. A
                    // finger at x = 5 changes nothing and keeps pointF, so the next accepted move
                    // carries the whole distance.
                    onMove(ev);
                    pointF.y = ev.getY();
                    pointF.x = ev.getX();
                }


            } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                // Releasing the finger hands touches back to the cells. The hint is hidden only
                // when no cell is selected, and its isShow flag is cleared 200 ms later.
                layoutPuzzle.setTouchLayoutFlag(true);
                if (hintControlLayout != null && selectedLayout != null && selectedLayout.getVisibility() == View.INVISIBLE) {
                    hintControlLayout.setVisibility(View.INVISIBLE);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hintControlLayout.isShow = false;
                        }
                    }, 200);
                }
            }
            // While a control is held, the touch flag stays false from DOWN until UP, so every
            // event of the gesture is consumed and requestLayout repositions the children after
            // each move.
            if (hintControlLayout != null)
                hintControlLayout.invalidate();
            // if the touch is not in the control area, forward the touch event to the other view
            if (layoutPuzzle.isTouchLayoutFlag()) {
                return super.dispatchTouchEvent(ev);
            } else {
                requestLayout();
                return true;
            }
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            Hidesingmenu hidesingmenu = this.hidesingmenu;
        }
        return super.dispatchTouchEvent(ev);
    }



    
    public interface OnMoveListener{
    	public void onMove();
    	public Bitmap onswap(int position);
        public void moveuri(Uri li1, Uri li2);
    }
    private OnMoveListener onMoveListener;
    public void setOnMoveListener(OnMoveListener onMoveListener) {
		this.onMoveListener = onMoveListener;
	}

    // move the selected area
    private void onMove(MotionEvent ev) {
        float tempFloat;
        tempFloat = ev.getY() - pointF.y;
        verticalChangeMobile(tempFloat);

        tempFloat = ev.getX() - pointF.x;
        horizontalChangeMobile(tempFloat);

        tiltChangeMobile(ev.getX() - pointF.x, ev.getY() - pointF.y);
        if(onMoveListener != null)
        onMoveListener.onMove();
    }

    /**
     * Mobile control lines
     *
     * @param offsetY The distance the start of the Y coordinate of the touch event
     */
    public void verticalChangeMobile(float offsetY) {
        CollageConfig collageConfig = CollageConfig.getSingleton();


        // probe each neighbouring layout with the detector before moving the control line
        if (touchSelectHor != null) {
            boolean isMoveBottom = true;
            for (LayoutBase layout : touchSelectHor.getTopLayouts()) {
                layout.getLocationRect(moveRect);
                detectorLayout.setLocationRect(moveRect);
                // A neighbouring control moves as a whole, so both of its edges shift; a cell only
                // has its edge facing the divider changed.
                if (layout instanceof HorizontalControlLayout) {
                    detectorLayout.changeBottomMobile(offsetY);
                    detectorLayout.changeTopMobile(offsetY);
                } else {
                    detectorLayout.changeBottomMobile(offsetY);
                }
                detectorLayout.getLocationRect(moveRect);
                // The bottom is truncated to int before the comparison. Example: screen height
                // 1920, bottom 1920.7 gives 1920, which passes; a detector height equal to the
                // minimum fails, because the check is strictly greater.
                if (!(detectorLayout.getHeight() > collageConfig.getLayoutMinSize() && moveRect.top >= 0 && (int) moveRect.bottom <= collageConfig.getScreenHeight())) {
                    isMoveBottom = false;
                    break;
                }
            }

            for (LayoutBase layout : touchSelectHor.getBottomLayouts()) {
                layout.getLocationRect(moveRect);
                detectorLayout.setLocationRect(moveRect);
                if (layout instanceof HorizontalControlLayout) {
                    detectorLayout.changeBottomMobile(offsetY);
                    detectorLayout.changeTopMobile(offsetY);
                } else {
                    detectorLayout.changeTopMobile(offsetY);
                }
                detectorLayout.getLocationRect(moveRect);
                if (!(detectorLayout.getHeight() > collageConfig.getLayoutMinSize() && moveRect.top >= 0 && (int) moveRect.bottom <= collageConfig.getScreenHeight())) {
                    isMoveBottom = false;
                    break;
                }
            }

            // allow the movement, direction of movement control
            if (isMoveBottom) {
                // The sign picks which edge call is used; an offset of exactly 0 goes to
                // changeTopMobile.
                if (offsetY > 0) {
                    touchSelectHor.changeBottomMobile(offsetY);
                } else {
                    touchSelectHor.changeTopMobile(offsetY);
                }
            }
        }
    }

    /**
     * Mobile control vertical line
     *
     * @param offsetX The distance the start of the X coordinate of the touch event
     */
    public void horizontalChangeMobile(float offsetX) {
        CollageConfig collageConfig = CollageConfig.getSingleton();

        if (touchSelectVer != null) {
            boolean isMoveRight = true;
            for (LayoutBase layout : touchSelectVer.getLeftLayouts()) {
                layout.getLocationRect(moveRect);
                detectorLayout.setLocationRect(moveRect);
                if (layout instanceof VerticalControlLayout) {
                    detectorLayout.changeLeftMobile(offsetX);
                    detectorLayout.changeRightMobile(offsetX);
                } else {
                    detectorLayout.changeRightMobile(offsetX);
                }
                detectorLayout.getLocationRect(moveRect);
                if (!(detectorLayout.getWidth() > collageConfig.getLayoutMinSize() && moveRect.left >= 0 && (int) moveRect.right <= collageConfig.getScreenWidth())) {
                    isMoveRight = false;
                    break;
                }
            }

            for (LayoutBase layout : touchSelectVer.getRightLayouts()) {
                layout.getLocationRect(moveRect);
                detectorLayout.setLocationRect(moveRect);
                if (layout instanceof VerticalControlLayout) {
                    detectorLayout.changeLeftMobile(offsetX);
                    detectorLayout.changeRightMobile(offsetX);
                } else {
                    detectorLayout.changeLeftMobile(offsetX);
                }
                detectorLayout.getLocationRect(moveRect);
                if (!(detectorLayout.getWidth() > collageConfig.getLayoutMinSize() && moveRect.left >= 0 && (int) moveRect.right <= collageConfig.getScreenWidth())) {
                    isMoveRight = false;
                    break;
                }
            }

            // Positive offsets go to changeRightMobile; zero and negative offsets go to
            // changeLeftMobile.
            if (isMoveRight) {
                if (offsetX > 0) {
                    touchSelectVer.changeRightMobile(offsetX);
                } else {
                    touchSelectVer.changeLeftMobile(offsetX);
                }
            }
        }
    }

    /**
     * Tilt controls are moved on both axes without any neighbour size or bounds check, and the
     * line-based paths are rebuilt after every step.
     */
    public void tiltChangeMobile(float offsetX, float offsetY) {
        if (touchSelectTilt != null) {
            if (offsetX > 0) {
                touchSelectTilt.changeRightMobile(offsetX);
            } else {
                touchSelectTilt.changeLeftMobile(offsetX);
            }
            if (offsetY > 0) {
                touchSelectTilt.changeBottomMobile(offsetY);
            } else {
                touchSelectTilt.changeTopMobile(offsetY);
            }
            updateLineLayout();
        }
    }

    /**
     * Rebuilds line-based cells in three passes: clear the crossover points of every line, rebuild
     * each LinePathImageLayout's data and path, then count every line's points. It expects a
     * puzzle whose getLayoutLines is non-null.
     */
    private void updateLineLayout() {
        for (final LayoutLine layoutLine : layoutPuzzle.getLayoutLines()) {
            layoutLine.clearCrossoverPoints();
        }
        for (final ImageLayout imageLayout : layoutPuzzle.getImageLayouts()) {
            if (imageLayout instanceof LinePathImageLayout) {
                LinePathImageLayout linePathImageLayout = (LinePathImageLayout) imageLayout;
                linePathImageLayout.changeLineData();
                linePathImageLayout.buildPath();
            }
        }

        for (final LayoutLine layoutLine : layoutPuzzle.getLayoutLines()) {
            layoutLine.countSEPoint();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    /**
     * (0,0) marks an unset start point for swap dragging; it is reset on ACTION_UP.
     */
    private PointF ledstart = new PointF(0.0F, 0.0F);

    /**
     * Switch touch view when touch for swapping the image layout
     */
    public boolean switchLedsTouch(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            pointF.set(ev.getX(), ev.getY());
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float tempFloat;

            // The first MOVE only records the start point, so its delta is zero. A coordinate of
            // exactly 0 also counts as unset and restarts the baseline.
            if (ledstart.x == 0 || ledstart.y == 0) {
                ledstart.set(ev.getX(), ev.getY());
            }

            // Example: ledstart (300,400), event (320,390) gives dy = -10, sent to
            // changeTopMobile, and dx = 20, sent to changeRightMobile; ledstart then becomes
            // (320,390).
            tempFloat = ev.getY() - ledstart.y;
            if (tempFloat > 0) {
                switchLedLayout.changeBottomMobile(tempFloat);
            } else {
                switchLedLayout.changeTopMobile(tempFloat);
            }


            tempFloat = ev.getX() - ledstart.x;
            if (tempFloat > 0) {
                switchLedLayout.changeRightMobile(tempFloat);
            } else {
                switchLedLayout.changeLeftMobile(tempFloat);
            }

            for (final ImageLayout imageLayout : layoutPuzzle.getImageLayouts()) {
                // Only the cell under the finger drops its avoid flag, and every cell redraws, so
                // the current drop target stands out during the drag.
                if (imageLayout.contains(ev.getX(), ev.getY())) {
                    imageLayout.setIsAvoid(false);
                } else {
                    imageLayout.setIsAvoid(true);
                }
                imageLayout.invalidate();
            }
            ledstart.x = ev.getX();
            ledstart.y = ev.getY();
            invalidate();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            ledstart = new PointF(0.0F, 0.0F);
            boolean f1 = true;
            for (final ImageLayout imageLayout : layoutPuzzle.getImageLayouts()) {
                imageLayout.setIsAvoid(false);
                // The overlay check is repeated for each cell because the direct swap path clears
                // switchLedLayout. After such a swap, later cells under the same point cannot
                // trigger a second swap.
                if (switchLedLayout != null && (imageLayout.contains(ev.getX(), ev.getY()))) {
                    // switch to the picture in this layout, an event is about to finish

                    swapImageLayout(imageLayout);
                    f1 = false;
                }
                imageLayout.invalidate();
            }
            //  switching to the assembly is not drawn on any layout, the layout will initial coordinates to set for back
            if (f1 && switchLedLayout != null) {
                // With no target, the swap is made with the overlay's own source cell, which puts
                // its values back into place.
                swapImageLayout(switchLedLayout.getImageLayout());

            }
            invalidate();

        }
        return true;
    }

    /**
     * Swaps the image and its settings between the dragged layout and the given layout.
     */
    private void swapImageLayout(final ImageLayout imageLayout) {
        if (switchLedLayout != null && switchLedLayout.getImageLayout() != null && imageLayout != null) {
            switchLedLayout.getImageLayout().setIsMaskColor(imageLayout.isMaskColor());
            switchLedLayout.getImageLayout().setMaskColor(imageLayout.getMaskColor());
            switchLedLayout.getImageLayout().setOriImageUri(imageLayout.getOriImageUri());
            switchLedLayout.getImageLayout().setGpuFilterType(imageLayout.getGpuFilterType());
            switchLedLayout.getImageLayout().setOrder(imageLayout.getOrder());
            switchLedLayout.getImageLayout().setBitwithuri(imageLayout.getBitwithuri());


            imageLayout.setIsMaskColor(switchLedLayout.isMaskColor());
            imageLayout.setMaskColor(switchLedLayout.getMaskColor());
            imageLayout.setOriImageUri(switchLedLayout.getOriImageUri());
            imageLayout.setGpuFilterType(switchLedLayout.getGpuFilterType());
            imageLayout.setOrder(switchLedLayout.getOrder());
            imageLayout.setBitwithuri(switchLedLayout.getBitwithuri());

            // The shared temp lists hold the swapped pair after the swap: URIs source first then
            // target, orders target first then source.
            TempData.changeTemp.clear();

            TempData.changeTemp.add(switchLedLayout.getImageLayout().getOriImageUri());
            TempData.changeTemp.add(imageLayout.getOriImageUri());
            TempData.orderTem.clear();
            TempData.orderTem .add(imageLayout.getOrder());
            TempData.orderTem.add(switchLedLayout.getImageLayout().getOrder());

            // min/max of the two image sizes gives a ratio between 0 and 1. Example: 400 and 450
            // give 0.889, so the bitmaps are swapped directly; 300 and 450 give 0.667, so both are
            // cropped to the other cell's size.
            float radius = Math.min((float) imageLayout.getImageSize(), (float) switchLedLayout.getImageSize())
                    / Math.max((float) imageLayout.getImageSize(), (float) switchLedLayout.getImageSize());
            if (radius > 0.8) { // size ratio greater than 0.8, swap the bitmaps directly
                // Each cell takes the other's bitmap together with the other's display matrix, and
                // swap mode ends at once.
                switchLedLayout.getImageLayout().setImageBitmap(imageLayout.getmBitmap(), imageLayout.getDisplayMatrix());
                imageLayout.setImageBitmap(switchLedLayout.getmBitmap(), switchLedLayout.getDisplayMatrix());
                imageLayout.invalidate();
                switchLedLayout.getImageLayout().invalidate();
                removeView(switchLedLayout);
                switchLedLayout = null;
            } else { // otherwise crop both bitmaps asynchronously to the target sizes
                 // Two crops run one after the other. The first crop's callback fills the source
                 // cell and then starts the second; the second's callback fills the target and
                 // only then leaves swap mode.
                 AsyncBitmapCrop asyncBitmapCrop = new AsyncBitmapCrop();
                 asyncBitmapCrop.setData(getContext(), imageLayout.getmBitmap(),
                        switchLedLayout.getImageLayout().getImageSize());
                final AsyncBitmapCrop asyncBitmapCrop2 = new AsyncBitmapCrop();
                asyncBitmapCrop2.setData(getContext(), switchLedLayout.getmBitmap(), imageLayout.getImageSize());


                asyncBitmapCrop.setOnBitmapCropListener(new BitmapCropCallback() {
                    @Override
                    public void onBitmapCropFinish(Bitmap bitmap) {
                        if (switchLedLayout != null && switchLedLayout.getImageLayout() != null) {

                            switchLedLayout.getImageLayout().getGpuFilterType();
                            GPUFilterType gpuFilterType = GPUFilterType.NOFILTER;
                            // GPU image processing
                            if (gpuFilterType == GPUFilterType.NOFILTER) {
                                // The cropped bitmap is shown in the source cell using the target
                                // cell's display matrix.
                                switchLedLayout.getImageLayout().setImageBitmap(bitmap, imageLayout.getDisplayMatrix());
                            } else {

                                final ImageLayout imageLayout1 = switchLedLayout.getImageLayout();

                                GPUFilter.asyncFilterForType(getContext(), bitmap, gpuFilterType,
                                        new OnPostFilteredListener() {
                                            @Override
                                            public void postFiltered(Bitmap bitmap) {
                                                if (bitmap != null && !bitmap.isRecycled()) {
                                                    bitmap.recycle();
                                                }
                                                imageLayout1.setImageBitmap(bitmap, imageLayout1.getDisplayMatrix());
                                            }
                                        });
                            }

                            // The second crop starts only after the first finishes, and only while
                            // swap mode is still active.
                            asyncBitmapCrop2.execute();
                        }
                    }
                });

                 asyncBitmapCrop2.setOnBitmapCropListener(new BitmapCropCallback() {
                     @Override
                     public void onBitmapCropFinish(Bitmap bitmap) {
                         if (switchLedLayout != null) {
                             switchLedLayout.getGpuFilterType();
                             GPUFilterType gpuFilterType = GPUFilterType.NOFILTER;

                             if (gpuFilterType == GPUFilterType.NOFILTER) {
                                 // The target gets its crop with the overlay's display matrix;
                                 // clearing the field here is what finally ends swap mode on the
                                 // crop path.
                                 imageLayout.setImageBitmap(bitmap, switchLedLayout.getDisplayMatrix());
                                 switchLedLayout = null;
                             } else {

                                 final Matrix matrix = switchLedLayout.getDisplayMatrix();

                                 GPUFilter.asyncFilterForType(getContext(), bitmap, gpuFilterType,
                                         new OnPostFilteredListener() {
                                             @Override
                                             public void postFiltered(Bitmap bitmap) {
                                                 if (bitmap != null && !bitmap.isRecycled()) {
                                                     bitmap.recycle();
                                                 }
                                                 imageLayout.setImageBitmap(bitmap, matrix);
                                                 switchLedLayout = null;
                                             }
                                         });
                             }




                         }
                     }
                 });


                 asyncBitmapCrop.execute();
                // The overlay view is removed right away, but switchLedLayout stays set until the
                // second crop finishes, so touches keep going to switchLedsTouch until then.
                removeView(switchLedLayout);
            }
        }
    }


    /**
     * Returns the layout of the views to the Canvas
     */
    public void getResultBitmap(Canvas canvas, int width, int height) {
        if (layoutPuzzle != null) {
            // FOR Flurry Agent Log data
            Integer isFilter = null;
            Integer isRound = null;
            Integer isIrregular = null;

            for (final ImageLayout imageLayout : layoutPuzzle.getImageLayouts()) {
                if (imageLayout.getGpuFilterType() != GPUFilterType.NOFILTER) {
                    isFilter = 1;
                }
                // A cell counts as round for either a circle or a rounded-rect drawing; a path
                // mask counts as irregular.
                if (imageLayout.getLayoutDraw() instanceof CircularDrawExecutor
                        || imageLayout.getLayoutDraw() instanceof RoundRectDrawExecutor) {
                    isRound = 1;
                }
                if (imageLayout.getLayoutDraw() instanceof PathMaskDrawExecutor) {
                    isIrregular = 1;
                }

                drawImageLayout(imageLayout, canvas, width, height);
            }

            for (StickerImageLayout stickerImageLayout : layoutPuzzle.getStickerLayouts()) {
                RectF rectF = new RectF();
                stickerImageLayout.getLocationRect(rectF);
                CollageConfig.getSingleton();
                // Each edge is mapped with the output size and the view size of its own axis, so
                // the sticker keeps its relative place on a canvas of a different size.
                RectF destRect = new RectF(
                        CollageConfig.screen2out(rectF.left, width, getWidth()),
                        CollageConfig.screen2out(rectF.top, height, getHeight()),
                        CollageConfig.screen2out(rectF.right, width, getWidth()),
                        CollageConfig.screen2out(rectF.bottom, height, getHeight()));
                Bitmap bitmap = stickerImageLayout.getBitmap();

                if (bitmap != null && !bitmap.isRecycled()) {
                    Rect srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    // The whole sticker bitmap is stretched into the mapped rectangle; recycled or
                    // missing bitmaps are skipped.
                    canvas.drawBitmap(bitmap, srcRect, destRect, null);
                }
            }

            // Flurry Agent detailed data
            Map<String, String> articleParams = new HashMap<String, String>();
            if (isFilter != null) {
                articleParams.put("isFilter", "YES");
            } else {
                articleParams.put("isFilter", "NO");
            }
            // Padding is reported from the stored paddingLayout field, so any non-zero value
            // counts as YES.
            if (paddingLayout == 0) {
                articleParams.put("isPadding", "NO");
            } else {
                articleParams.put("isPadding", "YES");
            }
            if (isRound != null) {
                articleParams.put("isRound", "YES");
            } else {
                articleParams.put("isRound", "NO");
            }
            if (isIrregular != null) {
                articleParams.put("isIrregular", "YES");
            } else {
                articleParams.put("isIrregular", "NO");
            }
            // Any output that is not square is reported as "5:4", whatever its actual ratio.
            if (width == height) {
                articleParams.put("isScale", "1:1");
            } else {
                articleParams.put("isScale", "5:4");
            }

            if (flurryAgentListener != null) {
                flurryAgentListener.logEvent("share4", articleParams);
            }

            Map<String, String> TemplateParams = new HashMap<String, String>();
            TemplateParams.put("templateName", this.layoutPuzzle.getName());
            if (flurryAgentListener != null) {
                flurryAgentListener.logEvent("template4", TemplateParams);
            }

        }
    }


    /**
     * Picture Layout draw
     */
    public void drawImageLayout(ImageLayout imageLayout, Canvas canvas, int width, int height) {
        canvas.save();

        RectF rectF = new RectF();
        imageLayout.getShowLocationRect(rectF);
        CollageConfig.getSingleton();

        RectF clipRect = new RectF(
                CollageConfig.screen2out(rectF.left, width, getWidth()),
                CollageConfig.screen2out(rectF.top, height, getHeight()),
                CollageConfig.screen2out(rectF.right, width, getWidth()),
                CollageConfig.screen2out(rectF.bottom, height, getHeight()));
        canvas.clipRect(clipRect);

        if (imageLayout.getLayoutDraw() != null) {
            // Cells with a custom drawing switch this view to a software layer and hand over both
            // output and view sizes, so the drawing can scale itself.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            imageLayout.getLayoutDraw().drawInBitmap(canvas, width, height, getWidth(), getHeight());
        } else {
            // Without a custom drawing, the drawable is expected to be a FastBitmapDrawable; any
            // other type fails at this cast.
            FastBitmapDrawable fastBitmapDrawable = (FastBitmapDrawable) imageLayout.getDrawable();
            if (fastBitmapDrawable != null) {
                Bitmap __map = fastBitmapDrawable.getBitmap();
                if (__map != null && !__map.isRecycled()) {
                     Matrix matrix = imageLayout.getImageViewMatrix();
                     Matrix tempMatrix = new Matrix();
                     tempMatrix.set(matrix);
                     // Only the width ratio is used, so both axes scale equally. Example: view 540
                     // wide, output 1080 gives scale 2, and a cell whose left is 100 in view space
                     // places the image origin at x 200 plus the scaled image offset.
                     float scale = (float) width / getWidth();
                     tempMatrix.postTranslate(rectF.left, rectF.top);
                     tempMatrix.postScale(scale, scale);
                    // the picture using this conversion view, you need to add translation view of the starting point, and then zoom in
                    canvas.drawBitmap(__map, tempMatrix, null);
                }
            }
        }
        // The mask colour fills the clipped cell on top of the image.
        if (imageLayout.isMaskColor()) {
            canvas.drawColor(imageLayout.getMaskColor());
        }
        canvas.restore();
    }

    /**
     * Switch the layout image
     */
    public void switchLeds(SwitchLedsLayout switchLedLayout) {
        this.switchLedLayout = switchLedLayout;
        addView(this.switchLedLayout);
        for (final ImageLayout imageLayout : layoutPuzzle.getImageLayouts()) {
            imageLayout.setIsAvoid(true);
            imageLayout.invalidate();
        }
    }

    /**
     * Hides the hint only when no cell is selected. It expects a puzzle to have been set, since
     * hintControlLayout is then non-null.
     */
    public void hideselect() {
        if (selectedLayout != null && selectedLayout.getVisibility() != View.VISIBLE) {
            hintControlLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * When the view is selected then the corresponding ImageLayout SelectedLayout
     * View issue when you call, the layout of the selected frame is high light
     * And then select the last generation of a shortcut menu view
     *
     * @param imageLayout The selected ImageLayout
     */
    @Override
    public void onSelectedLayout(ImageLayout imageLayout) {
        imageLayout.invalidate();
        if (selectedLayout != null && hintControlLayout != null) {
            if (selectedLayout.getVisibility() == View.VISIBLE && selectedLayout.getSelectedImageLayout() == imageLayout) {
                hintControlLayout.setHintControlState(HintControlLayout.HintControlState.ALL);
                selectedLayout.setVisibility(View.INVISIBLE);
                hintControlLayout.noAnimationVisibility(View.INVISIBLE);


                if (selectedEditListener != null)
                    selectedEditListener.onSelectEdit(selectedLayout.getVisibility() == View.VISIBLE);

            } else {
                RectF rectF = new RectF();
                imageLayout.getShowLocationRect(rectF);
                selectedLayout.setLocationRect(rectF);

                // The layout listener moves from the previously selected cell to the new one, so
                // only one cell feeds the frame at a time.
                ImageLayout selectedImageLayout = selectedLayout.getSelectedImageLayout();
                if (selectedImageLayout != null) {
                    selectedImageLayout.setLayoutListener(null);
                }


                imageLayout.setLayoutListener(selectedLayout);

                selectedLayout.setSelectedImageLayout(imageLayout);
                hintControlLayout.setHintControlState(HintControlLayout.HintControlState.SINGLE);

                hintControlLayout.setImageLayout(imageLayout);
                selectedLayout.setVisibility(View.VISIBLE);
                hintControlLayout.isShow = true;
                hintControlLayout.noAnimationVisibility(View.VISIBLE);
                hintControlLayout.invalidate();

                if (selectedEditListener != null)
                    selectedEditListener.onSelectEdit(selectedLayout.getVisibility() == View.VISIBLE);
            }
        }
    }

    public interface SelectedEditListener {
        public void onSelectEdit(boolean selectedEdit);
    }

    public void setSelectedEditListener(SelectedEditListener selectedEditListener) {
        this.selectedEditListener = selectedEditListener;
    }

    /**
     * A color of -1 clears the mask. Because -1 is the int 0xFFFFFFFF, opaque white can never be
     * set as a mask colour here. The call is ignored when no cell is selected.
     */
    public void setSeletLayoutColor(int color) {
        if (selectedLayout != null && selectedLayout.getVisibility() == View.VISIBLE) {
            ImageLayout selectedImageLayout = selectedLayout.getSelectedImageLayout();
            if (selectedImageLayout != null) {
                if (color == -1) {
                    selectedImageLayout.setIsMaskColor(false);
                } else {
                    selectedImageLayout.setIsMaskColor(true);
                    selectedImageLayout.setMaskColor(color);
                }
                selectedImageLayout.invalidate();


            }
        }
    }

    /**
     * Hides the frame first, so that hideselect then sees no selection and hides the hint too.
     */
    public void cancelSelectLayout() {
        if (selectedLayout != null) {
            selectedLayout.setVisibility(View.INVISIBLE);
        }
        hideselect();
    }


    /**
     * Stretches the collage horizontally by scaleX. Cells and horizontal dividers have their
     * rectangles scaled on X, but vertical dividers keep their width and are only shifted so that
     * their centre lands on the scaled centre. Finally the view's layout width is updated.
     */
    public void scalingToX(float scaleX) {

        // should change the size of the layout
        CollageConfig collageConfig = CollageConfig.getSingleton();
        RectF rect = new RectF();
        for (ImageLayout imageLayout : layoutPuzzle.getImageLayouts()) {
            imageLayout.getLocationRect(rect);
            collageConfig.scalingRectF(rect, scaleX, 1);
            RectF showRectF = new RectF();
            showRectF.left = rect.left * scaleX;


            imageLayout.setLocationRect(rect);
            if (imageLayout instanceof LinePathImageLayout) {
                LinePathImageLayout linePathImageLayout = (LinePathImageLayout) imageLayout;
                linePathImageLayout.scalingToX(scaleX);
            }
        }

        for (HorizontalControlLayout horizontalControlLayout : layoutPuzzle.getHorControls()) {
            horizontalControlLayout.getLocationRect(rect);
            collageConfig.scalingRectF(rect, scaleX, 1);
            horizontalControlLayout.setLocationRect(rect);
        }

        for (VerticalControlLayout verticalControlLayout : layoutPuzzle.getVerControls()) {
            verticalControlLayout.getLocationRect(rect);
            // off is the scaled centre minus the current centre. Example: left 98 and width 4 give
            // centre 100; if scalingValue returns 150, off is 50 and the divider becomes 148 to
            // 152, still 4 wide.
            float off = collageConfig.scalingValue(rect.left + rect.width() / 2, scaleX) - rect.width() / 2 - rect.left;

            rect.left = rect.left + off;
            rect.right = rect.right + off;
            verticalControlLayout.setLocationRect(rect);
        }


        // The size is captured once from the measured view and then scaled cumulatively in floats.
        if (sizePoint == null) {
            sizePoint = new PointF(getWidth(), getHeight());
        }
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) getLayoutParams();

        sizePoint.x = collageConfig.scalingValue(sizePoint.x, scaleX);
        // Adding 0.5 before the int cast rounds positive sizes, so 720.6 becomes 721. The cast of
        // the layout params requires this view's parent to give it RelativeLayout params.
        layoutParams.width = (int) (sizePoint.x + 0.5f);

        if (hintControlLayout != null) {
            hintControlLayout.scalingToX(scaleX);
        }


        invalidate();
    }

    /**
     * Vertical counterpart of scalingToX: cells and vertical dividers scale on Y, horizontal
     * dividers keep their height and are re-centred, and the layout height follows sizePoint.y.
     */
    public void scalingToY(float scaleY) {
        CollageConfig collageConfig = CollageConfig.getSingleton();

        RectF rect = new RectF();


        for (ImageLayout imageLayout : layoutPuzzle.getImageLayouts()) {
            imageLayout.getLocationRect(rect);
            collageConfig.scalingRectF(rect, 1, scaleY);
            imageLayout.setLocationRect(rect);
            if (imageLayout instanceof LinePathImageLayout) {
                LinePathImageLayout linePathImageLayout = (LinePathImageLayout) imageLayout;
                linePathImageLayout.scalingToY(scaleY);
            }
        }

        for (HorizontalControlLayout horizontalControlLayout : layoutPuzzle.getHorControls()) {
            horizontalControlLayout.getLocationRect(rect);
            // Same centre-shift formula as for vertical dividers in scalingToX, applied to top and
            // bottom.
            float off = collageConfig.scalingValue(rect.top + rect.height() / 2, scaleY) - rect.height() / 2 - rect.top;
            rect.top = rect.top + off;
            rect.bottom = rect.bottom + off;
            horizontalControlLayout.setLocationRect(rect);
        }

        for (VerticalControlLayout verticalControlLayout : layoutPuzzle.getVerControls()) {
            verticalControlLayout.getLocationRect(rect);
            collageConfig.scalingRectF(rect, 1, scaleY);

            verticalControlLayout.setLocationRect(rect);
        }


        if (sizePoint == null) {
            sizePoint = new PointF(getWidth(), getHeight());
        }
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) getLayoutParams();

        sizePoint.y = collageConfig.scalingValue(sizePoint.y, scaleY);
        layoutParams.height = (int) (sizePoint.y + 0.5f);

        if (hintControlLayout != null) {
            hintControlLayout.scalingToY(scaleY);
        }
        invalidate();
    }

    /**
     * Rotates the selected cell's bitmap 90 degrees about its centre into a new bitmap and returns
     * it. It returns null when nothing is selected or the bitmap is missing or recycled.
     */
    public Bitmap rotationLayout() {
        if (selectedLayout != null) {
            ImageLayout imageLayout = selectedLayout.getSelectedImageLayout();
            if (imageLayout != null) {
                Bitmap bitmap = imageLayout.getmBitmap();

                if (bitmap != null && !bitmap.isRecycled()) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(90, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                    Bitmap targetBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    // free memory
                    if (bitmap != targetBitmap && bitmap != null && !bitmap.isRecycled()) {
                        imageLayout.setImageBitmap(null);
                        bitmap.recycle();
                    }
                    imageLayout.setImageBitmap(targetBitmap, imageLayout.getDisplayMatrix(), 1, 4);
                    imageLayout.getBitwithuri().setRoatenum();
                    // The stored bitmap reference is replaced only if it pointed at the old
                    // bitmap, so it does not keep the one just recycled.
                    if (imageLayout.getBitwithuri().getBitmap() == bitmap) imageLayout.getBitwithuri().setBitmap(targetBitmap);
                    return targetBitmap;
                }
            }
        }
        return null;
    }

    /**
     * Flips act only on the selected cell; with no selection they do nothing.
     */
    public void flipHorizontal() {
        if (selectedLayout != null) {
            ImageLayout imageLayout = selectedLayout.getSelectedImageLayout();
            if (imageLayout != null) {
                imageLayout.flipHorizontal();
            }
        }
    }

    public void flipVertical() {
        if (selectedLayout != null) {
            ImageLayout imageLayout = selectedLayout.getSelectedImageLayout();
            if (imageLayout != null) {
                imageLayout.flipVertical();
            }
        }
    }

    /**
     * Zoom steps are plus or minus 0.15 of the current scale, animated over 100 ms. Example: scale
     * 1.0 becomes 0.85 on zoom out.
     */
    public void imageZoomOut() {
        if (selectedLayout != null) {
            ImageLayout imageLayout = selectedLayout.getSelectedImageLayout();
            if (imageLayout != null) {
                imageLayout.zoomTo(imageLayout.getScale() - 0.15f, 100);
            }
        }
    }

    public void imageZoomIn() {
        if (selectedLayout != null) {
            ImageLayout imageLayout = selectedLayout.getSelectedImageLayout();
            if (imageLayout != null) {
                imageLayout.zoomTo(imageLayout.getScale() + 0.15f, 100);
            }
        }
    }

    public enum ImageMoveGravity{
        TOP, BOTTOM, RIGHT, LEFT
    }

    /**
     * Each step scrolls the selected image by 1% of the cell's size. Example: a cell 500 high
     * scrolls by -5 for TOP.
     */
    public void imageScrollBy(ImageMoveGravity imageMoveGravity) {
        if (selectedLayout != null) {
            ImageLayout imageLayout = selectedLayout.getSelectedImageLayout();
            if (imageLayout != null) {
                switch (imageMoveGravity) {
                    case TOP:
                        imageLayout.scrollBy(0, -imageLayout.getHeight() * 0.01f);
                        break;
                    case BOTTOM:
                        imageLayout.scrollBy(0, imageLayout.getHeight() * 0.01f);
                        break;
                    case RIGHT:
                        imageLayout.scrollBy(imageLayout.getWidth() * 0.01f, 0);
                        break;
                    case LEFT:
                        imageLayout.scrollBy(-imageLayout.getWidth() * 0.01f, 0);
                        break;
                    default:
                        imageLayout.scrollBy(0, 0);

                }
            }
        }
    }

    /**
     * Toggles the selected cell between a circle and its normal shape. Path-based cells return to
     * their path mask, other cells get a rounded rect while rounding is on, and otherwise the
     * custom drawing is removed.
     */
    public void changeShapeLayout() {
        if (selectedLayout != null) {
            ImageLayout imageLayout = selectedLayout.getSelectedImageLayout();
            if (imageLayout != null) {
                if (!(imageLayout.getLayoutDraw() instanceof CircularDrawExecutor)) {
                    imageLayout.setLayoutDraw(new CircularDrawExecutor(imageLayout));
                } else {
                    if (imageLayout instanceof ShapePathImageLayout) {
                        ShapePathImageLayout shapePathImageLayout = (ShapePathImageLayout) imageLayout;
                        imageLayout.setLayoutDraw(new PathMaskDrawExecutor(imageLayout, shapePathImageLayout.getDrawPath()));
                    } else if (imageLayout instanceof SpecialShapePathImageLayout) {
                        SpecialShapePathImageLayout layout = (SpecialShapePathImageLayout) imageLayout;
                        imageLayout.setLayoutDraw(new PathMaskDrawExecutor(imageLayout, layout.getDrawPath()));
                    } else if (imageLayout instanceof LinePathImageLayout) {
                        LinePathImageLayout linePathImageLayout = (LinePathImageLayout) imageLayout;
                        imageLayout.setLayoutDraw(new PathMaskDrawExecutor(imageLayout, linePathImageLayout.getPath()));
                    } else if (layoutRoundScale != 0) {
                        RoundRectDrawExecutor drawExecutor = new RoundRectDrawExecutor(imageLayout);
                        drawExecutor.setRoundScale(layoutRoundScale);
                        drawExecutor.setRoundSize(layoutPuzzle.getMinRelativelySize());
                        imageLayout.setLayoutDraw(drawExecutor);
                    } else {
                        imageLayout.setLayoutDraw(null);
                    }
                }
                imageLayout.invalidate();
            }
        }
    }

    /**
     * Set the padding of all layouts to the given value and
     * return it converted to the screen size.
     */
    public float setAllpadding(float padding) {
        // need to scale resizing
        CollageConfig collageConfig = CollageConfig.getSingleton();
        paddingLayout = collageConfig.layout2screen(padding);
        this.paddingLayout = padding;

        for (ImageLayout imageLayout : layoutPuzzle.getImageLayouts()) {
            imageLayout.setPaddingLayout(padding);
        }

        if (layoutPuzzle.getTiltControls() != null) {
            for (TiltControlLayout tiltControlLayout : layoutPuzzle.getTiltControls()) {
                tiltControlLayout.setPadding(padding);
            }
        }
        return collageConfig.layout2screen(padding);
    }

    /**
     * With round 0, only rounded-rect drawings are removed, so circles and path masks stay. With
     * any other value, cells with no custom drawing get a rounded rect, and then every rounded
     * rect, new or existing, takes the scale.
     */
    public void setLayoutRound(float round) {
        this.layoutRoundScale = round;
        if (this.layoutRoundScale == 0) {
            for (final ImageLayout imageLayout : layoutPuzzle.getImageLayouts()) {
                LayoutDrawInterface layoutDraw = imageLayout.getLayoutDraw();
                // remove the rounded rect drawing
                if (layoutDraw instanceof RoundRectDrawExecutor) {
                    imageLayout.setLayoutDraw(null);
                    imageLayout.invalidate();
                }
            }
        } else {
            for (final ImageLayout imageLayout : layoutPuzzle.getImageLayouts()) {
                LayoutDrawInterface layoutDraw = imageLayout.getLayoutDraw();
                // layouts without a drawing get a rounded rect drawing
                if (layoutDraw == null) {
                    RoundRectDrawExecutor drawExecutor = new RoundRectDrawExecutor(imageLayout);
                    // The corner size comes from the puzzle's smallest relative size, so every new
                    // rounded cell shares it.
                    drawExecutor.setRoundSize(layoutPuzzle.getMinRelativelySize());
                    imageLayout.setLayoutDraw(drawExecutor);
                }
            }

            for (final ImageLayout imageLayout : layoutPuzzle.getImageLayouts()) {
                LayoutDrawInterface layoutDraw = imageLayout.getLayoutDraw();
                if (layoutDraw instanceof RoundRectDrawExecutor) {
                    ((RoundRectDrawExecutor) layoutDraw).setRoundScale(layoutRoundScale);
                    imageLayout.invalidate();
                }
            }
        }

        // Path-based cells apply rounding to their own paths, and line-based puzzles then rebuild
        // their line paths.
        for (ImageLayout imageLayout : layoutPuzzle.getImageLayouts()) {
            if (imageLayout instanceof LinePathImageLayout) {
                LinePathImageLayout linePathImageLayout = (LinePathImageLayout) imageLayout;
                linePathImageLayout.setLayoutRound(round);
            }
            if (imageLayout instanceof ShapePathImageLayout) {
                ShapePathImageLayout shapePathImageLayout = (ShapePathImageLayout) imageLayout;
                shapePathImageLayout.setLayoutRound(round);
            }
            if (imageLayout instanceof SpecialShapePathImageLayout) {
                SpecialShapePathImageLayout specialShapePathImageLayout = (SpecialShapePathImageLayout) imageLayout;
                specialShapePathImageLayout.setLayoutRound(round);
            }

        }
        if (layoutPuzzle.getLayoutLines() != null) {
            updateLineLayout();
        }
    }

    public float getPaddingLayout() {
        return paddingLayout;
    }

    public SelectedLayout getSelectedLayout() {
        return selectedLayout;
    }

    /**
     * Optional; when it is null, getResultBitmap renders without logging.
     */
    FlurryAgentListener flurryAgentListener;

    public void setFlurryAgentListener(FlurryAgentListener flurryAgentListener) {
        this.flurryAgentListener = flurryAgentListener;
    }

    public float getLayoutRoundScale() {
        return layoutRoundScale;
    }

    /**
     * Only stores the value, without redrawing or changing any cell's drawing; setLayoutRound is
     * the call that applies it.
     */
    public void setLayoutRoundScale(float layoutRoundScale) {
        this.layoutRoundScale = layoutRoundScale;
    }

    public RelativeLayout getSelectedLayoutCan() {
        return selectedLayoutCan;
    }

    /**
     * Takes effect only for puzzles set afterwards, since setLayoutPuzzle decides where the frame
     * and hint are added.
     */
    public void setSelectedLayoutCan(RelativeLayout selectedLayoutCan) {
        this.selectedLayoutCan = selectedLayoutCan;
    }
    private Hidesingmenu hidesingmenu;
    public interface  Hidesingmenu{
    	public void hidesinglemenu();
    	
    }
    public void setHidesingmenu(Hidesingmenu hidesingmenu) {
		this.hidesingmenu = hidesingmenu;
	}
}
