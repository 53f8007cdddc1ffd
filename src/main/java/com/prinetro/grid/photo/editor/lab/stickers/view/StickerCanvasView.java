/*
 * A custom Android View that draws stickers over a background and edits them, passing nearly all
 * work to a StickersRenderer held inside the inner CanvasThread object. Public calls on the view
 * go to CanvasThread, which passes them on to the renderer or to an ImageTransformPanel that it
 * builds in its constructor. CanvasThread is a plain inner class that starts no thread, and onDraw
 * calls its run method on the UI drawing path. setRenderer or startRender must run before most
 * public methods, because they use mCanvasThread without a null check. Each touch goes to the
 * renderer first and may then reach a StickerTouch listener, depending on the panel's mode.
 */
package com.prinetro.grid.photo.editor.lab.stickers.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.prinetro.grid.photo.editor.lab.stickers.core.Sticker;
import com.prinetro.grid.photo.editor.lab.stickers.core.StickerRenderable;
import com.prinetro.grid.photo.editor.lab.stickers.util.ImageBackground;
import com.prinetro.grid.photo.editor.lab.stickers.util.ImageTransformPanel;
import com.prinetro.grid.photo.editor.lab.stickers.util.StickerStateCallback;

import java.util.List;

public class StickerCanvasView extends View {

    /**
     * Stays null until setRenderer or startRender runs; onDraw, onDetachedFromWindow,
     * surfaceCreated and surfaceDestroyed check for null, and the other forwarders do not.
     */
    public CanvasThread mCanvasThread;
    /**
     * Created with no arguments, so it is bound to the Looper of the thread that constructs the
     * view; changeStickerSize posts its work here.
     */
    private Handler handler = new Handler();
    private StickerTouch stickerTouch;

    /**
     * True until the first touch that reaches one of the else branches in onTouchEvent; that first
     * touch is consumed and never passed to stickerTouch.
     */
    private boolean iniFlag = true;

    /**
     * Passed to the renderer when a CanvasThread is built and again with every touch event.
     */
    private boolean isdiy = true;
    private boolean isonepic = false;
    /**
     * One-shot flag: setscalechange sets it together with the four scale values, and run clears it
     * after drawing one frame with them.
     */
    private boolean isscalechange = false;
    private float oldw, oldh, neww, newh;

    private boolean mSizeChanged = true;
    /**
     * Returned by onTouchEvent only in add-sticker mode, after the first touch, when no sticker is
     * marked removed and no listener is set.
     */
    private boolean mTouchResult = false;

    /**
     * The last surface size recorded; changeStickerSize scales positions against it, and a zero
     * width or height means no size is known yet.
     */
    private float surfaceHeight = 0;
    private float surfaceWidth = 0;

    /**
     * Passes the value to the renderer only when it changes; a change made before a renderer is
     * set throws, because mCanvasThread is still null.
     */
    public void setIsdiy(boolean isdiy) {
        if (this.isdiy != isdiy) {
            this.isdiy = isdiy;
            mCanvasThread.mRenderer.setIsdiy(isdiy);
        }
    }

    /**
     * Unlike setIsdiy, this passes the value to the renderer even when it has not changed.
     */
    public void setIsonepic(boolean isonepic) {
        this.isonepic = isonepic;
        mCanvasThread.mRenderer.setIsonepic(isonepic);
    }

    public StickerCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StickerCanvasView(Context context) {
        super(context);
        init();
    }

    /**
     * Clears the will-not-draw flag so the framework calls onDraw for this view.
     */
    private void init() {
        setWillNotDraw(false);
    }

    /**
     * Drops any previous CanvasThread; the new one builds a new panel and background for the given
     * renderer.
     */
    public void setRenderer(StickersRenderer renderer) {
        mCanvasThread = createCanvasThread(renderer);
    }

    /**
     * Uses the view's current isdiy value. Because createPanel runs inside this constructor,
     * setImageTransformPanelClass must be called first to take effect.
     */
    public CanvasThread createCanvasThread(StickersRenderer renderer) {
        return new CanvasThread(renderer, isdiy);
    }

    public void startRender() {
        setRenderer(new StickersRenderer());
    }

    /**
     * This leaves the background transparent with no bitmap after the call; it is not restored.
     */
    public Bitmap getResultBitmap() {
        return mCanvasThread.getResultBitmap();
    }

    /**
     * Ties one renderer to its transform panel and background; the outer view uses it only through
     * mCanvasThread.
     */
    public class CanvasThread {

        private boolean mDone;
        private boolean mPaused;
        private boolean mHasFocus;
        private boolean mHasSurface;
        private boolean mContextLost;
        private int mHeight = 0;
        private int mWidth = 0;
        /**
         * The same panel object is given to the renderer, so visibility and focus changes made
         * here are seen by both.
         */
        private ImageTransformPanel mPanel;
        /**
         * Shared with the renderer; setBackgroundBitmap changes this object in place instead of
         * replacing it.
         */
        private ImageBackground mBackground;
        private Runnable mEvent;
        private StickersRenderer mRenderer;

        /**
         * The renderer receives isdiy before the panel is attached. The panel starts hidden and
         * becomes visible only when a sticker not named "fordiy" is added through addSticker.
         */
        public CanvasThread(StickersRenderer renderer, boolean isdiy) {
            this.mDone = false;
            this.mRenderer = renderer;
            this.mRenderer.setIsdiy(isdiy);
            this.mPanel = createPanel();
            this.mBackground = new ImageBackground(null);
            this.mRenderer.setBackground(mBackground);
            this.mPanel.isVisible = false;
            this.mRenderer.setTransPanel(mPanel, isdiy);
        }

        /**
         * Sets the same callback on the renderer and on the panel so both can report state.
         */
        public void setStickerCallBack(StickerStateCallback callback) {
            mRenderer.setCallback(callback);
            if (mPanel != null) {
                mPanel.setmCallback(callback);
            }
        }

        /**
         * Always returns true; the mode flag comes from the outer view's isdiy field.
         */
        public boolean onTouchEvent(MotionEvent event) {
            mRenderer.onTouchEvent(event, isdiy);
            return true;
        }

        public Bitmap getResultBitmap() {
            // Resets the background to transparent, with no bitmap and no tiling, at the view's
            // current size, so the exported frame contains only stickers and foreground.
            setBackgroundBitmap(Color.TRANSPARENT, null, StickerCanvasView.this.getWidth(), StickerCanvasView.this.getHeight(), 0,false);
            return mRenderer.createFrameBitmap();
        }

        /**
         * Wraps the sticker, seeds its last rotate, pan and scale matrices, adds it to the
         * renderer and makes it the panel's target. sticker.name must be non-null, since equals is
         * called on it.
         */
        public void addSticker(Sticker sticker, Matrix rotateMatrix, Matrix matrix, Matrix scaleMatrix) {
            StickerRenderable stickerRenderable = new StickerRenderable(sticker);
            stickerRenderable.setLastRotateTransform(rotateMatrix);
            stickerRenderable.setLastPanTransform(matrix);
            stickerRenderable.setLastScaleTransform(scaleMatrix);
            mRenderer.addSticker(stickerRenderable);
            mPanel.setStickerRenderable(stickerRenderable);
            if (!sticker.name.equals("fordiy"))
                mPanel.isVisible = true;
        }

        /**
         * Unlike the other overload, this leaves the panel's target and visibility unchanged.
         */
        public void addSticker(StickerRenderable stickerRenderable, int imageTempSize) {
            mRenderer.addSticker(stickerRenderable, imageTempSize);
        }

        public void setStickerRenderable(StickerRenderable stickerRenderable) {
            mPanel.setStickerRenderable(stickerRenderable);
        }

        public void setMirror(boolean isMirror) {
            mPanel.setMirror(isMirror);
        }

        public void setPicter(boolean isPicture) {
            mPanel.setPicture(isPicture);
        }

        public void setUse(boolean mIsSingle) {
            mRenderer.setUse(mIsSingle);
        }

        public int getStickerIndexOf(StickerRenderable stickerRenderable) {
            return mRenderer.getCurrentSpriteIndexOf(stickerRenderable);
        }

        public void removeSticker(StickerRenderable stickerRenderable) {
            mRenderer.removeSprite(stickerRenderable);
        }

        public void setPanelVisible(boolean isVisible) {
            mPanel.isVisible = isVisible;
        }

        public boolean getPanelVisible() {
            return mPanel.isVisible;
        }

        public void clearStickers() {
            mRenderer.clearStickers();
        }

        public void cleardiy() {
            mRenderer.cleardiy();
        }

        public void clearStickersOnlyFreePuzzle() {
            mRenderer.clearStickersOnlyFreePuzzle();
        }

        public List<StickerRenderable> getStickers() {
            return mRenderer.getStickerRenderables();
        }

        public List<StickerRenderable> getStickersdiy() {
            return mRenderer.getStickerRenderablesdiy();
        }

        /**
         * Writes size, colour, bitmap and tiling into the shared background object, which the
         * renderer has held since construction.
         */
        public void setBackgroundBitmap(int color, Bitmap bitmap, int width, int height, int netpic,boolean isTile) {
            mBackground.setWidth(width);
            mBackground.setHeight(height);
            mBackground.setBackgroundColor(color);
            mBackground.bitmap = bitmap;
            mBackground.setIsTile(isTile);
        }


        /**
         * The drawable's bounds cover 0,0 to width,height; a null bitmap removes the foreground.
         */
        public void setForeGroundBitmap(Bitmap bitmap, int width, int height) {
            if (bitmap != null) {
                BitmapDrawable forgroundBitmapDrawable = new BitmapDrawable(bitmap);
                forgroundBitmapDrawable.setBounds(0, 0, width, height);
                mRenderer.setForegroundBitmapDrawable(forgroundBitmapDrawable);
            } else {
                mRenderer.setForegroundBitmapDrawable(null);
            }
        }

        public void removeCurSelectedSticker() {
            mRenderer.removeCurSelectedSticker();
        }

        public Sticker getCurRemoveSticker() {
            return mRenderer.getCurRemoveSticker();
        }

        public void hideCurSelectedSticker() {
            mRenderer.hideCurSelectedSticker();
        }

        public void cancelSelected() {
            mRenderer.cancelSelected();
        }

        public void selected() {
            mRenderer.selected();
        }

        public void replaceCurrentStickerWithImage(Bitmap bitmap) {
            // Null or recycled bitmaps are ignored; the inner check reads the outer view's
            // mCanvasThread field.
            if (bitmap != null && !bitmap.isRecycled()) {
                if (mCanvasThread == null) {
                    return;
                }
                mRenderer.replaceCurrentStickerWithImage(bitmap);
            }
        }

        public void replaceCurrentStickerWithImageNoBorder(Bitmap bitmap) {
            mRenderer.replaceCurrentStickerWithImageNoBorder(bitmap);
        }

        public void replaceCurrentStickerSize(int blurValue, int adjustValue) {
            mRenderer.replaceCurrentStickerSize(blurValue, adjustValue);
        }

        public void cloneCurSelectedSticker() {
            mRenderer.cloneCurSelectedSticker();
        }

        public int getStickersCount() {
            return mRenderer.getStickersCount();
        }

        public int getStickersNoFreePuzzleCount() {
            return mRenderer.getStickersNoFreePuzzleCount();
        }

        public StickerRenderable getCuRenderable() {
            return mRenderer.getCurRenderable();
        }

        public StickersRenderer getmRenderer() {
            return mRenderer;
        }

        /**
         * Called from onDraw. Example: after setscalechange(1, 1, 2, 2), the next frame calls
         * drawFrame(canvas, true, 1, 1, 2, 2) once, and later frames use the plain drawFrame.
         */
        public void run(Canvas canvas) {
            if (mRenderer == null)
                return;
            if (isscalechange) {
                mRenderer.drawFrame(canvas, true, oldw, oldh, neww, newh);
                isscalechange = false;
            } else
                mRenderer.drawFrame(canvas);
        }

        private boolean needToWait() {
            return (mPaused || !mHasFocus || !mHasSurface || mContextLost)
                    && (!mDone);
        }

        /**
         * A new surface also clears the context-lost state.
         */
        public void surfaceCreated() {
            mHasSurface = true;
            mContextLost = false;
        }

        public void surfaceDestroyed() {
            mHasSurface = false;
        }

        public void onPause() {
            mPaused = true;
        }

        public void onResume() {
            mPaused = false;
            mRenderer.onResume();
        }

        /**
         * The renderer is notified before focus is marked as gained.
         */
        public void onShow() {
            mRenderer.onShow();
            mHasFocus = true;
        }

        public void onHide() {
            mRenderer.onHide();
        }

        public void onWindowFocusChanged(boolean hasFocus) {
            mHasFocus = hasFocus;
            if (mHasFocus == true) {
            }
        }

        public void requestExitAndWait() {
        }

        /**
         * Only records the new size and marks it changed; it redraws nothing.
         */
        public void onWindowResize(int w, int h) {
            mWidth = w;
            mHeight = h;
            mSizeChanged = true;
        }

        public void setEvent(Runnable runnable) {
            mEvent = runnable;
        }

        public void clearEvent() {
            mEvent = null;
        }

        /**
         * The focus setters write directly into the panel's focus point, rotation and scale.
         */
        public void setFocusTranslate(PointF point) {
            mPanel.setmFocusX(point.x);
            mPanel.setmFocusY(point.y);
        }

        public void setFocusRotate(float yaw) {
            mPanel.setmRotationDegrees(yaw);
        }

        public void setFocusScale(float r) {
            mPanel.setmScaleFactor(r);
        }

    }

    /**
     * Asks the CanvasThread to exit when the view leaves its window, if one was created.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mCanvasThread != null)
            mCanvasThread.requestExitAndWait();
    }

    /**
     * The view does not implement SurfaceHolder.Callback, so these three run only when a caller
     * invokes them; the holder argument is not used.
     */
    public void surfaceCreated(SurfaceHolder holder) {
        if (mCanvasThread != null)
            mCanvasThread.surfaceCreated();
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mCanvasThread != null)
            mCanvasThread.surfaceDestroyed();
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        // Unlike its two siblings, this has no null check on mCanvasThread.
        mCanvasThread.onWindowResize(w, h);
    }

    protected void stopDrawing() {
        mCanvasThread.requestExitAndWait();
    }

    /**
     * Only stores the values and sets the flag; nothing redraws here, so they apply at the next
     * onDraw.
     */
    public void setscalechange(float oldscalew, float oldscaleh, float newscalew,
                               float newscaleh) {
        isscalechange = true;
        oldw = oldscalew;
        oldh = oldscaleh;
        neww = newscalew;
        newh = newscaleh;
    }

    public void onPause() {
        mCanvasThread.onPause();
    }

    public void onResume() {
        mCanvasThread.onResume();
    }

    public void onShow() {
        mCanvasThread.onShow();
    }

    public void onHide() {
        mCanvasThread.onHide();
    }

    /**
     * Matches View's focus callback, so the framework calls it; after the base call, it forwards
     * the focus state to the CanvasThread.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        mCanvasThread.onWindowFocusChanged(hasFocus);
    }

    /**
     * Read only by createPanel; null selects the default ImageTransformPanel.
     */
    private Class<? extends ImageTransformPanel> imageTransformPanelClass;

    public void setImageTransformPanelClass(Class<? extends ImageTransformPanel> imageTransformPanelClass) {
        this.imageTransformPanelClass = imageTransformPanelClass;
    }

    public void setEvent(Runnable runnable) {
        mCanvasThread.setEvent(runnable);
    }

    public void clearEvent() {
        mCanvasThread.clearEvent();
    }

    public void addSticker(Sticker sticker, Matrix rotateMatrix, Matrix matrix, Matrix scaleMatrix) {
        mCanvasThread.addSticker(sticker, rotateMatrix, matrix, scaleMatrix);
    }

    public void addSticker(StickerRenderable stickerRenderable, int imageTempSize) {
        mCanvasThread.addSticker(stickerRenderable, imageTempSize);
    }

    public void setUse(boolean mIsSingle) {
        mCanvasThread.setUse(mIsSingle);
    }

    public int getStickerIndexOf(StickerRenderable stickerRenderable) {
        return mCanvasThread.getStickerIndexOf(stickerRenderable);
    }

    public void removeSticker(StickerRenderable stickerRenderable) {
        mCanvasThread.removeSticker(stickerRenderable);
    }

    public void setStickerRenderable(StickerRenderable stickerRenderable) {
        mCanvasThread.setStickerRenderable(stickerRenderable);
    }

    public void setPanelVisible(boolean isVisible) {
        mCanvasThread.setPanelVisible(isVisible);
    }

    public void setMirror(boolean isMirror) {
        mCanvasThread.setMirror(isMirror);
    }

    public void setPicture(boolean isPicture) {
        mCanvasThread.setPicter(isPicture);
    }

    public boolean getPanelVisible() {
        return mCanvasThread.getPanelVisible();
    }

    public void replaceCurrentStickerWithImage(Bitmap bitmap) {
        // Repeats the null and recycled check that CanvasThread performs again.
        if (bitmap != null && !bitmap.isRecycled()) {
            mCanvasThread.replaceCurrentStickerWithImage(bitmap);
        }
    }

    public void replaceCurrentStickerSize(int blurValue, int adjustValue) {
        mCanvasThread.replaceCurrentStickerSize(blurValue, adjustValue);
    }

    public void replaceCurrentStickerWithImageNoBorder(Bitmap bitmap) {
        mCanvasThread.replaceCurrentStickerWithImageNoBorder(bitmap);
    }

    public void clearStickers() {
        mCanvasThread.clearStickers();
    }

    public void cleardiy() {
        mCanvasThread.cleardiy();
    }

    public void clearStickersOnlyFreePuzzzle() {
        mCanvasThread.clearStickersOnlyFreePuzzle();
    }

    public List<StickerRenderable> getStickers() {
        return mCanvasThread.getStickers();
    }

    public List<StickerRenderable> getDiyStickers() {
        return mCanvasThread.getStickersdiy();
    }

    public void removeCurSelectedSticker() {
        mCanvasThread.removeCurSelectedSticker();
    }

    public Sticker getCurRemoveSticker() {
        return mCanvasThread.getCurRemoveSticker();
    }

    public void hideCurSelectedSticker() {
        mCanvasThread.hideCurSelectedSticker();
    }

    public void cancelSelected() {
        mCanvasThread.cancelSelected();
    }

    public void selected() {
        mCanvasThread.selected();
    }

    public void cloneCurSelectedSticker() {
        mCanvasThread.cloneCurSelectedSticker();
    }

    public int getStickersCount() {
        return mCanvasThread.getStickersCount();
    }

    public int getStickersNoFreePuzzleCount() {
        return mCanvasThread.getStickersNoFreePuzzleCount();
    }

    public void setFocusTranslate(PointF point) {
        mCanvasThread.setFocusTranslate(point);
    }

    public void setFocusRotate(float yaw) {
        mCanvasThread.setFocusRotate(yaw);
    }

    public void setFocusScale(float r) {
        mCanvasThread.setFocusScale(r);
    }

    /**
     * Receives touch events that onTouchEvent passes on, as described there.
     */
    public interface StickerTouch {
        void Stickertouch(MotionEvent motionEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event reaches the renderer and schedules a redraw before the routing below decides
        // whether to consume it.
        mCanvasThread.onTouchEvent(event);
        postInvalidate();
        // Add-sticker mode. The listener gets the event when no sticker is marked removed, this is
        // not the first touch, and brush mode is off. In brush mode it gets the event from the
        // later check instead, so it receives the event once either way.
        if (mCanvasThread.mPanel.isIsaddsticker()) {
            if (getCurRemoveSticker() == null && !iniFlag) {
                if (stickerTouch == null)
                    return mTouchResult;
                else if (!mCanvasThread.mPanel.isIsbrush())
                    stickerTouch.Stickertouch(event);
            } else {
                iniFlag = false;
            }
            if (mCanvasThread.mPanel.isIsbrush() && stickerTouch != null)
                stickerTouch.Stickertouch(event);
            // Consumed in add-sticker mode whenever the earlier early return did not apply.
            return true;
        } else {
            // Other mode: with nothing selected after the first touch, the event goes to the
            // listener if one is set, and false is returned so the view stops receiving the rest
            // of that gesture.
            if (mCanvasThread.getCuRenderable() == null && !iniFlag) {
                if (stickerTouch == null)
                    return false;
                else
                    stickerTouch.Stickertouch(event);
                return false;
            } else {
                // The first touch, or any touch while a sticker is selected, is consumed so the
                // gesture stays with this view.
                iniFlag = false;
                return true;
            }
        }
    }

    public void setStickerTouch(StickerTouch stickerTouch) {
        this.stickerTouch = stickerTouch;
    }

    public boolean ismTouchResult() {
        return mTouchResult;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCanvasThread != null)
            mCanvasThread.run(canvas);
    }

    /**
     * Also redraws, though onTouchEvent reads this value only in the case noted at the field.
     */
    public void setTouchResult(boolean touchResult) {
        this.mTouchResult = touchResult;
        invalidate();
    }

    /**
     * Builds the panel for a new CanvasThread, so imageTransformPanelClass must be set before
     * setRenderer.
     */
    public ImageTransformPanel createPanel() {
        if (imageTransformPanelClass == null) {
            return new ImageTransformPanel(getContext());
        } else {
            ImageTransformPanel panel;
            try {
                // Needs an accessible no-argument constructor; the two caught failures fall back
                // to the default panel, and exceptions thrown by the constructor or by
                // iniTransformPanel are not caught.
                panel = imageTransformPanelClass.newInstance();
                panel.iniTransformPanel(getContext());
            } catch (InstantiationException e) {
                panel = new ImageTransformPanel(getContext());
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                panel = new ImageTransformPanel(getContext());
                e.printStackTrace();
            }
            return panel;
        }
    }

    // Moves sticker positions proportionally to the new surface size, then stores that size.
    public void changeStickerSize(final RectF rectF) {
        // Runs later on the handler's thread and reads rectF at that time, so changes the caller
        // makes to rectF before then are used.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mCanvasThread.getStickers() == null)
                    return;
                // On the first call, or after a zero-sized surface, positions are left alone and
                // only the size is recorded.
                if (surfaceWidth != 0 && surfaceHeight != 0) {
                    List<StickerRenderable> stickerRenderables = mCanvasThread.getStickers();
                    for (StickerRenderable stickerRenderable: stickerRenderables) {
                        // break ends the whole loop: when a free-puzzle sticker is met and the old
                        // surface is under 400 on both sides, it and every later sticker keep
                        // their positions, but the new size is still recorded.
                        if (stickerRenderable.getSticker().getIsFreePuzzleBitmap() && surfaceWidth < 400 && surfaceHeight < 400)
                            break;
                        float[] matrix = new float[9];
                        // Only the translation is read, and setTranslate below resets the pan
                        // matrix to a pure translation.
                        stickerRenderable.lastPanTransform().getValues(matrix);
                        // Example: old surface 800 by 600, new 400 by 300, translation (200, 150)
                        // gives (100, 75).
                        float scalew = matrix[Matrix.MTRANS_X] * rectF.width() / surfaceWidth;
                        float scaleh = matrix[Matrix.MTRANS_Y] * rectF.height() / surfaceHeight;
                        if (scalew < 0)
                            scalew = 0;
                        if (scaleh < 0)
                            scaleh = 0;
                        // A value past the edge is pulled back to six sevenths of the size, so
                        // with width 700 an x of 750 becomes 600; a value equal to the width is
                        // kept.
                        if (scalew > rectF.width())
                            scalew = rectF.width() - rectF.width() / 7;
                        if (scaleh > rectF.height())
                            scaleh = rectF.height() - rectF.height() / 7;
                        stickerRenderable.lastPanTransform().setTranslate(scalew, scaleh);
                    }
                }
                surfaceWidth = rectF.width();
                surfaceHeight = rectF.height();
            }
        });
    }

    /**
     * Records the size directly without moving stickers, so the next changeStickerSize scales from
     * it.
     */
    public void setSurfaceSize(RectF rect) {
        surfaceWidth = rect.width();
        surfaceHeight = rect.height();
    }

    /**
     * Throws if no renderer has been set, since mCanvasThread is used without a check.
     */
    public StickersRenderer getStickersRenderer() {
        return mCanvasThread.getmRenderer();
    }
}
