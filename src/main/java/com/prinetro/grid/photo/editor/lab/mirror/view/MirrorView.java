/*
 * Builds its layers in code and keeps them in step: initView adds a background image, a tint
 * overlay, the mirror image and a sticker canvas, in that order. refreshMirror renders the photo
 * through createMirrorBitmap at the set mirror size or at the view's size, and the result replaces
 * the previous mirror bitmap, which is then recycled. setFilter blends a filtered copy through
 * GPUFilter.asyncFilterForType and redraws when it arrives, dropping results that no longer match
 * the photo, filter or strength. getOutputImage composes background, tint, a freshly rendered
 * mirror and the sticker layer into a new bitmap. The sticker callbacks keep the selected-sticker
 * fields and the canvas's touch result in step.
 */
package com.prinetro.grid.photo.editor.lab.mirror.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.text.sticker.core.SmallTextSticker;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.ImageSticker;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.bg.RsWBBitmapRes;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.bg.RsWBBlurRes;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.application.BaseApplication;
import com.prinetro.grid.photo.editor.lab.newsticker.instafilter.GPUFilter;
import com.prinetro.grid.photo.editor.lab.newsticker.instafilter.lib.filter.gpu.GPUFilterType;
import com.prinetro.grid.photo.editor.lab.newsticker.instafilter.lib.filter.listener.OnPostFilteredListener;
import com.prinetro.grid.photo.editor.lab.newsticker.instafilter.resource.GPUFilterRes;
import com.prinetro.grid.photo.editor.lab.stickers.core.Sticker;
import com.prinetro.grid.photo.editor.lab.stickers.core.StickerRenderable;
import com.prinetro.grid.photo.editor.lab.stickers.util.ImageTransformPanel;
import com.prinetro.grid.photo.editor.lab.stickers.util.MoveStickerStateCallback;
import com.prinetro.grid.photo.editor.lab.stickers.util.StickerCopyCallBack;
import com.prinetro.grid.photo.editor.lab.stickers.view.MyStickerCanvasView;
import com.prinetro.grid.photo.editor.lab.storage.recycle.ImageUtils;
import com.prinetro.grid.photo.editor.lab.storage.recycle.bitmap.AssetBitmapUtil;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBColorRes;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBImageRes;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBRes;
import com.prinetro.grid.photo.editor.lab.view.Drawborderimg;
import com.prinetro.grid.photo.editor.lab.view.EditTextStickerInterface;
import com.prinetro.grid.photo.editor.lab.view.MyStickerCanvasView_Framer;

/**
 * The mirror editor's picture: the photo, cut to the shape of the mirror area, reflected about
 * the area's centre lines per LayoutType, over a background and under a sticker layer. The
 * background and sticker code is the one of MirrorOperationView; the views are made here, not
 * inflated (collage_jingx_opernewation holds a MirrorView itself).
 */
public class MirrorView extends RelativeLayout implements MoveStickerStateCallback, StickerCopyCallBack {

    /**
     * Pane types cut the area into cols x rows panes. The pane at (srcCol, srcRow) shows the part
     * of the photo that lies there; every other pane shows it reflected across the lines between
     * (REFLECT), turned half round (ROTATE), or reflected across columns only (ROWS: every row
     * the same). THREE_* types show the two-pane mirror (left half, or right half for _R) inside
     * the shape newmirror/s/shape/l.png (r.png for _R) over the background; a shape without an
     * asset shows the plain two-pane mirror.
     */
    public enum LayoutType {
        /**
         * Arguments are cols, rows, srcCol, srcRow, mode. LEFTRIGHT keeps the left half in the
         * left pane and mirrors it into the right pane. RIGHTLEFT (srcCol 1) keeps the right half
         * and mirrors it into the left pane.
         */
        LEFTRIGHT(2, 1, 0, 0, 0), RIGHTLEFT(2, 1, 1, 0, 0), TOPBOTTOM(1, 2, 0, 0, 0), BOTTOMTOP(1, 2, 0, 1, 0),
        /**
         * ROTATE (mode 1): the other pane shows the source half flipped both ways, which turns it
         * half round instead of reflecting it.
         */
        LEFTBOTTOM(2, 1, 0, 0, 1), TOPRIGHT(1, 2, 0, 0, 1),
        /**
         * In a 2x2 REFLECT type with source (0,0), pane (1,0) is flipped across, pane (0,1) up and
         * down, and pane (1,1) both ways.
         */
        FOURLEFTRIGHT(2, 2, 0, 0, 0), FOURRIGHTLEFT(2, 2, 1, 0, 0), FOURTOPBOTTOM(2, 2, 0, 1, 0),
        /**
         * ROWS (mode 2): the source quarter is reflected into the other column, and the second row
         * repeats the first unflipped. For FOURBOTTOMBOTTOM the source is the bottom-left quarter.
         */
        FOURBOTTOMTOP(2, 2, 1, 1, 0), FOURTOPTOP(2, 2, 0, 0, 2), FOURBOTTOMBOTTOM(2, 2, 0, 1, 2),
        /**
         * 3x2 panes: for SIXLEFTRIGHT, column 1 is flipped and column 2 is two steps away, so it
         * is unflipped again. Row 1 is flipped vertically.
         */
        SIXLEFTRIGHT(3, 2, 0, 0, 0), SIXRIGHTLEFT(3, 2, 2, 0, 0),
        /**
         * Shape types use the second constructor. The string builds the mask path, e.g.
         * THREE_APPLE loads newmirror/s/apple/l.png and THREE_APPLE_R loads
         * newmirror/s/apple/r.png.
         */
        THREE_APPLE("apple", false), THREE_APPLE_R("apple", true), THREE_PAGES("pages", false), THREE_PAGES_R("pages", true),
        THREE_COVER("cover", false), THREE_COVER_R("cover", true), THREE_WINDOW("window", false), THREE_WINDOW_R("window", true),
        THREE_SIYE("siye", false), THREE_CLOCK("clock", false), THREE_CLOCK_R("clock", true),
        THREE_FLY("fly", false), THREE_FLY_R("fly", true), THREE_BOOK("book", false), THREE_BOOK_R("book", true),
        THREE_HEART("heart", false), THREE_HEART_R("heart", true),
        THREE_DOUBLE_HEART("double_heart", false), THREE_DOUBLE_HEART_R("double_heart", true),
        THREE_HEART2("heart2", false), THREE_HEART2_R("heart2", true), THREE_YEZI("leaf", false), THREE_YEZI_R("leaf", true),
        THREE_CIRCLE("circle", false), THREE_CIRCLE_R("circle", true),
        THREE_DOUBLE_CIRCLE("double_circle", false), THREE_DOUBLE_CIRCLE_R("double_circle", true),
        THREE_TRIANGLE("triangle", false), THREE_TRIANGLE_R("triangle", true),
        THREE_SCREEN("screen", false), THREE_SCREEN_R("screen", true), THREE_SHIELD("shield", false), THREE_SHIELD_R("shield", true);

        /**
         * Read only by createMirrorBitmap to change how the per-pane flips are combined.
         */
        static final int REFLECT = 0, ROTATE = 1, ROWS = 2;
        final int cols, rows, srcCol, srcRow, mode;
        final String shape;
        final boolean right;

        LayoutType(int cols, int rows, int srcCol, int srcRow, int mode) {
            this.cols = cols;
            this.rows = rows;
            this.srcCol = srcCol;
            this.srcRow = srcRow;
            this.mode = mode;
            this.shape = null;
            this.right = false;
        }

        /**
         * Always two panes with reflection. right selects srcCol 1, so the photo's right half is
         * the kept one, and the mask becomes r.png.
         */
        LayoutType(String shape, boolean right) {
            this.cols = 2;
            this.rows = 1;
            this.srcCol = right ? 1 : 0;
            this.srcRow = 0;
            this.mode = REFLECT;
            this.shape = shape;
            this.right = right;
        }
    }

    /**
     * Drawn in the order initView adds them, so each of these draws over the ones listed above it.
     */
    Drawborderimg bgImageView;
    ImageView img_bg_filter;
    ImageView mirrorImageView;
    MyStickerCanvasView_Framer surfaceView;

    private LayoutType layoutType = LayoutType.LEFTRIGHT;
    /**
     * The class never recycles pictureBitmap; mirrorBitmap is recycled by refreshMirror once a
     * newer one is shown.
     */
    private Bitmap pictureBitmap;
    private Bitmap filteredBitmap;
    private Bitmap mirrorBitmap;
    private GPUFilterRes currentFilterRes;
    /**
     * 1 means the filtered photo fully covers the original in setFilter's blend.
     */
    private float filterStrength = 1.0f;
    /**
     * 0 or less means unset; refreshMirror then takes that dimension from the view.
     */
    private int mirrorWidth;
    private int mirrorHeight;

    private ImageSticker seletedSticker;
    private SmallTextSticker seltextsticker;
    private SmallTextSticker textSticker;
    private EditTextStickerInterface textStickerInterface;
    private ImageTransformPanel panel;

    /**
     * Transparent pixels added on every side of a sticker bitmap in addSticker.
     */
    private int margin = 5;
    private Handler handler = new Handler();
    private WBRes mBackGroundRes;
    private Bitmap bgBitmap;
    private int bgcolor;
    private int bgPostion = -1;

    public MirrorView(Context context) {
        this(context, null);
    }

    public MirrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MirrorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    void initView(Context context) {
        bgImageView = new Drawborderimg(context);
        bgImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(bgImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        img_bg_filter = new ImageView(context);
        img_bg_filter.setVisibility(GONE);
        addView(img_bg_filter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mirrorImageView = new ImageView(context);
        mirrorImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(mirrorImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surfaceView = new MyStickerCanvasView_Framer(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surfaceView.startRender();
        surfaceView.setVisibility(VISIBLE);
        // This view is the sticker callback: taps, moves and copy requests on stickers come back
        // through the override methods below.
        surfaceView.setStickerCallBack(this);
        this.panel = surfaceView.getImageTransformPanel();
        // Same panel setting that onImageDown gives for an image sticker.
        this.panel.setPicture(true);
    }

    // ---------------------------------------------------------------- mirror

    /**
     * A new photo drops the filtered copy of the old one; a chosen filter is run again on it.
     */
    public void setPictureImageBitmap(Bitmap sourceBitmap) {
        this.pictureBitmap = sourceBitmap;
        // Cleared before the redraw, so the first frame of the new photo is the plain photo and
        // never the old photo's filtered copy. The filter is then run again and redraws when done.
        this.filteredBitmap = null;
        refreshMirror();
        if (currentFilterRes != null) {
            setFilter(currentFilterRes, filterStrength);
        }
    }

    /**
     * Cuts the photo again for the given type.
     */
    public void setPictureImageBitmap(LayoutType type) {
        // filteredBitmap is kept, so the new type is drawn from the filtered copy if there is one.
        setLayoutType(type);
        refreshMirror();
    }

    public void setLayoutType(LayoutType type) {
        // A null type is ignored and the previous type stays.
        if (type != null) {
            this.layoutType = type;
        }
    }

    public LayoutType getLayoutType() {
        return layoutType;
    }

    /**
     * The size of the mirror area; the current type is drawn at that size.
     */
    public void setMirrorStyle(int width, int height) {
        // Each dimension that is 0 or less falls back to the view's own dimension in
        // refreshMirror.
        this.mirrorWidth = width;
        this.mirrorHeight = height;
        refreshMirror();
    }

    /**
     * Without setMirrorStyle (as inside MirrorOperationView) the mirror takes the view's size.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // With a set mirror size, a resize leaves the bitmap as drawn, and FIT_XY stretches it
        // over the view.
        if (mirrorWidth <= 0 || mirrorHeight <= 0) {
            refreshMirror();
        }
    }

    private void refreshMirror() {
        int w = mirrorWidth > 0 ? mirrorWidth : getWidth();
        int h = mirrorHeight > 0 ? mirrorHeight : getHeight();
        // Before layout both sizes are 0 and nothing is drawn; onSizeChanged calls this again once
        // the view has a size.
        if (w <= 0 || h <= 0) {
            return;
        }
        Bitmap old = mirrorBitmap;
        mirrorBitmap = createMirrorBitmap(w, h);
        mirrorImageView.setImageBitmap(mirrorBitmap);
        // The old bitmap is recycled only after the ImageView holds the new one (or null when
        // there is no photo), so the view never draws a recycled bitmap.
        if (old != null && old != mirrorBitmap) {
            old.recycle();
        }
    }

    /**
     * The photo (filtered if a filter is set) drawn w x h for the current type; transparent where
     * a shape leaves the background free. null without a photo.
     */
    public Bitmap createMirrorBitmap(int w, int h) {
        // A recycled filtered copy falls back to the unfiltered photo.
        Bitmap src = filteredBitmap != null && !filteredBitmap.isRecycled() ? filteredBitmap : pictureBitmap;
        if (src == null || src.isRecycled() || w <= 0 || h <= 0) {
            return null;
        }
        Bitmap dst = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dst);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // the photo is cut in the middle to the area's shape, so it is not stretched
        int cw = src.getWidth(), ch = src.getHeight();
        // Crops the photo's middle to the area's aspect ratio. The cross products are taken as
        // long so they cannot overflow int. Example: a 4000x3000 photo for a 1000x500 area gives
        // 2,000,000 < 3,000,000, so ch = 4000*500/1000 = 2000. The crop is 4000x2000, and cy =
        // 500.
        if ((long) cw * h > (long) ch * w) {
            cw = (int) ((long) ch * w / h);
        } else {
            ch = (int) ((long) cw * h / w);
        }
        int cx = (src.getWidth() - cw) / 2, cy = (src.getHeight() - ch) / 2;
        LayoutType t = layoutType;
        // The source pane's share of the crop. Continuing the example, LEFTRIGHT takes
        // (0,500)-(2000,2500) and RIGHTLEFT takes (2000,500)-(4000,2500).
        Rect srcRect = new Rect(cx + cw * t.srcCol / t.cols, cy + ch * t.srcRow / t.rows,
                cx + cw * (t.srcCol + 1) / t.cols, cy + ch * (t.srcRow + 1) / t.rows);
        for (int row = 0; row < t.rows; row++) {
            for (int col = 0; col < t.cols; col++) {
                // A pane flips when its distance from the source pane is odd. For a column left of
                // the source, (0 - 1) % 2 is -1, which is still non-zero, so panes on either side
                // flip.
                boolean flipH = (col - t.srcCol) % 2 != 0;
                boolean flipV = (row - t.srcRow) % 2 != 0;
                if (t.mode == LayoutType.ROTATE) {
                    // ROTATE flips a pane both ways whenever it would flip at all. ROWS never
                    // flips vertically, so every row repeats the source row.
                    flipH = flipV = flipH || flipV;
                } else if (t.mode == LayoutType.ROWS) {
                    flipV = false;
                }
                // Float edges let neighbouring panes meet with no gap on odd sizes, e.g. w = 1001
                // splits at 500.5.
                RectF dstRect = new RectF(w * col / (float) t.cols, h * row / (float) t.rows,
                        w * (col + 1) / (float) t.cols, h * (row + 1) / (float) t.rows);
                canvas.save();
                // Scaling by -1 about the pane's centre mirrors the drawing within that pane, not
                // across the whole canvas.
                canvas.scale(flipH ? -1 : 1, flipV ? -1 : 1, dstRect.centerX(), dstRect.centerY());
                canvas.drawBitmap(src, srcRect, dstRect, paint);
                canvas.restore();
            }
        }
        if (t.shape != null) {
            Bitmap mask = AssetBitmapUtil.getImageFromAssetsFile(getResources(),
                    "newmirror/s/" + t.shape + (t.right ? "/r.png" : "/l.png"));
            if (mask != null) {
                Paint maskPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
                // DST_IN keeps the mirror only where the mask, stretched to w x h, has alpha. The
                // rest becomes transparent, which lets the background show through.
                maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                canvas.drawBitmap(mask, null, new Rect(0, 0, w, h), maskPaint);
                // The mask is loaded from assets on every call and recycled right after use.
                mask.recycle();
            }
        }
        return dst;
    }

    // ---------------------------------------------------------------- filter

    /**
     * strength 0..1: the filtered photo is laid over the photo at that opacity.
     */
    public void setFilter(GPUFilterRes res, float strength) {
        // Stored before the work starts; the callback compares against these fields, so a newer
        // setFilter call makes an older pending result be dropped.
        this.currentFilterRes = res;
        this.filterStrength = strength;
        final Bitmap src = pictureBitmap;
        // NOFILTER, a null filter or a missing photo clears the filtered copy and redraws the
        // plain photo.
        if (res == null || res.getFilterType() == GPUFilterType.NOFILTER || src == null || src.isRecycled()) {
            filteredBitmap = null;
            refreshMirror();
            return;
        }
        final float alpha = strength;
        GPUFilter.asyncFilterForType(getContext(), src, res.getFilterType(), new OnPostFilteredListener() {
            @Override
            public void postFiltered(Bitmap bitmap) {
                // Drops results for a photo that has since been replaced or recycled, or for a
                // filter or strength that has since changed.
                if (bitmap == null || src != pictureBitmap || src.isRecycled()
                        || res != currentFilterRes || alpha != filterStrength) {
                    return;
                }
                // Mutable copy of the photo with the filtered result drawn over it. Strength is
                // clamped to 0..1, so 0.5 gives alpha (int)(127.5) = 127.
                Bitmap mixed = src.copy(Bitmap.Config.ARGB_8888, true);
                Paint paint = new Paint();
                paint.setAlpha((int) (255 * Math.max(0f, Math.min(1f, alpha))));
                // The result is stretched to the copy's size in case the filter returns a bitmap
                // of another size.
                new Canvas(mixed).drawBitmap(bitmap, null, new Rect(0, 0, mixed.getWidth(), mixed.getHeight()), paint);
                filteredBitmap = mixed;
                refreshMirror();
            }
        });
    }

    public GPUFilterRes getCurrentFilterRes() {
        return currentFilterRes;
    }

    // ---------------------------------------------------------------- result

    /**
     * The picture size wide (times scale), as high as the view's shape asks: background, mirror
     * and stickers.
     */
    public Bitmap getOutputImage(int size, float scale) {
        // The laid-out view size wins, and the mirror size is used only before layout. Height
        // keeps the area's aspect ratio: a 1080x1440 view with size 1000 and scale 2 gives w =
        // 2000 and h = (int)(1440*2000/1080.0) = 2666.
        int aw = getWidth() > 0 ? getWidth() : mirrorWidth;
        int ah = getHeight() > 0 ? getHeight() : mirrorHeight;
        int w = (int) (size * scale);
        if (aw <= 0 || ah <= 0 || w <= 0) {
            return null;
        }
        int h = (int) ((float) ah * w / aw);
        Bitmap dstBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(dstBitmap);
        // Turns on anti-aliasing and bitmap filtering for every draw on this canvas.
        cv.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        Rect rect = new Rect(0, 0, w, h);
        if (this.bgBitmap != null && !this.bgBitmap.isRecycled()) {
            cv.drawBitmap(this.bgBitmap, null, rect, null);
        }
        if (img_bg_filter.getVisibility() == VISIBLE && img_bg_filter.getBackground() != null) {
            img_bg_filter.getBackground().setBounds(rect);
            img_bg_filter.getBackground().draw(cv);
        }
        // The mirror is rendered again at output size instead of scaling the on-screen bitmap, and
        // this temporary copy is recycled after drawing.
        Bitmap mirror = createMirrorBitmap(w, h);
        if (mirror != null) {
            cv.drawBitmap(mirror, 0, 0, null);
            mirror.recycle();
        }
        if (getStickerCount() > 0) {
            // The sticker layer is stretched over the whole output.
            Bitmap resBitmap = surfaceView.getResultBitmap();
            if (resBitmap != null) {
                cv.drawBitmap(resBitmap, null, rect, null);
            }
        }
        return dstBitmap;
    }

    // ---------------------------------------------------------------- stickers (as MirrorOperationView)

    public MyStickerCanvasView getStickerCanvasView() {
        return surfaceView;
    }

    public void setTextStickerInterface(EditTextStickerInterface textStickerInterface) {
        this.textStickerInterface = textStickerInterface;
    }

    public SmallTextSticker getselectsticker() {
        return this.seltextsticker;
    }

    /**
     * Switches the panel out of picture mode for text stickers.
     */
    public void setstickerfortext() {
        this.panel = this.surfaceView.getImageTransformPanel();
        this.panel.setPicture(false);
        this.panel.setDiy_editor(false);
    }

    public void updateWatermarkSticker() {
        try {
            // textSticker is the sticker last set by onDoubleClicked or stickerSelected. Its
            // bitmap is rebuilt, and the canvas is given its new size.
            if (textSticker != null) {
                textSticker.updateBitmap();
                surfaceView.replaceCurrentStickerSize(textSticker.getWidth(), textSticker.getHeight());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMoveSticker() {
        // Posted to the handler, so it runs after the current callback returns rather than inside
        // it.
        this.handler.post(new Runnable() {
            public void run() {
                surfaceView.setTouchResult(true);
            }
        });
    }

    @Override
    public void copySticker() {
        if (seletedSticker != null) {
            // Reuses the position and options stored by the last addSticker. Since addSticker adds
            // 8 again, repeated copies step 8 px right and down each time.
            addSticker(seletedSticker.getBitmap(), tempX, tempY, isNumber, largernum);
        }
    }

    @Override
    public void bringToFront(StickerRenderable stickerRenderable) {
        if (stickerRenderable != null) {
            // The sticker is removed from the renderer and added back, which is how it is brought
            // forward here.
            surfaceView.getStickersRenderer().removeSprite(stickerRenderable);
            surfaceView.getStickersRenderer().addSticker(stickerRenderable);
        }
    }

    @Override
    public void editButtonClicked(Sticker curSticker) {
        // Removes the current sticker. With no sticker given, the canvas's getCurRemoveSticker is
        // used. The field that pointed at it is cleared, and a text sticker also releases its
        // image first.
        if (curSticker == null) {
            curSticker = surfaceView.getCurRemoveSticker();
        }
        if (curSticker instanceof ImageSticker) {
            seletedSticker = null;
        } else if (curSticker instanceof SmallTextSticker) {
            ((SmallTextSticker) curSticker).releaseImage();
            textSticker = null;
        }
        surfaceView.removeCurSelectedSticker();
        surfaceView.setTouchResult(false);
        noselectsticker();
    }

    @Override
    public void noStickerSelected() {
        surfaceView.cancelSelected();
        // The touch result turns false only 200 ms later, while the selection fields clear at
        // once.
        this.handler.postDelayed(new Runnable() {
            public void run() {
                surfaceView.setTouchResult(false);
            }
        }, 200L);
        seletedSticker = null;
        seltextsticker = null;
        noselectsticker();
    }

    @Override
    public void onDoubleClicked(Sticker curSticker) {
        // Remembers the text sticker, so that updateWatermarkSticker can resize it after the edit.
        if (curSticker instanceof SmallTextSticker && textStickerInterface != null) {
            textSticker = (SmallTextSticker) curSticker;
            textStickerInterface.editTextSticker(textSticker.getTextDrawer());
        }
    }

    @Override
    public void onImageDown(Sticker curSticker) {
        this.panel = surfaceView.getImageTransformPanel();
        this.panel.setDiy_editor(false);
        // The panel mode follows the kind of sticker pressed, and the matching selection field is
        // set.
        if (curSticker instanceof ImageSticker) {
            this.panel.setPicture(true);
            seletedSticker = (ImageSticker) curSticker;
        } else if (curSticker instanceof SmallTextSticker) {
            this.panel.setPicture(false);
            seltextsticker = (SmallTextSticker) curSticker;
        }
    }

    @Override
    public void onStickerUpTouch(Sticker sticker) {
    }

    @Override
    public void onlongtouch(Sticker curSticker) {
    }

    @Override
    public void onChoosesel(Sticker curSticker) {
    }

    @Override
    public void mirror(Sticker curSticker) {
    }

    @Override
    public void stickerSelected(Sticker curSticker) {
        if (curSticker instanceof ImageSticker) {
            seletedSticker = (ImageSticker) curSticker;
            // The state is read before noselectsticker clears every image sticker. Tapping a
            // selected sticker deselects it, and tapping any other sticker selects it alone.
            final boolean lastState = seletedSticker.isSelect();
            noselectsticker();
            if (lastState) {
                surfaceView.cancelSelected();
                this.handler.post(new Runnable() {
                    public void run() {
                        surfaceView.setTouchResult(false);
                    }
                });
            } else {
                seletedSticker.setIsSelect(true);
                this.handler.post(new Runnable() {
                    public void run() {
                        surfaceView.setTouchResult(true);
                    }
                });
            }
        } else if (curSticker instanceof SmallTextSticker) {
            // Text stickers have no toggle: a tap only sets the touch result to true.
            textSticker = (SmallTextSticker) curSticker;
            this.handler.post(new Runnable() {
                public void run() {
                    surfaceView.setTouchResult(true);
                }
            });
        }
    }

    /**
     * Stored by addSticker for copySticker.
     */
    float tempX;
    float tempY;
    boolean isNumber;
    int largernum;

    /**
     * As MirrorOperationView.addSticker: padded by margin, shrunk to fit the screen, placed
     * centred on (x, y); a copy lands 8 px right and down.
     */
    public void addSticker(Bitmap toolBmp, float x, float y, boolean isNumber, int largernum) {
        tempX = x + 8;
        tempY = y + 8;
        this.isNumber = isNumber;
        this.largernum = largernum;
        try {
            noselectsticker();
            ImageSticker sticker = new ImageSticker(getWidth());
            sticker.setNumber(isNumber);
            sticker.setIsSelect(true);
            double borderrad = 1.0;
            double resrad = 1.0;
            // Each side is tested on its own. A padded width over the screen width gives 0.8, or
            // 0.6 if it is still too wide at 0.8. With a 1080 screen, a 1300-wide bitmap (1310
            // padded, 1048 at 0.8) gets 0.8, and a 1500-wide one (1208 at 0.8) gets 0.6. The two
            // factors multiply, e.g. 0.8 x 0.6 = 0.48.
            if ((2 * margin + toolBmp.getWidth()) * borderrad > sticker.getScreenWidth()) {
                borderrad = (2 * margin + toolBmp.getWidth()) * 0.8 > sticker.getScreenWidth() ? 0.6 : 0.8;
            }
            if ((2 * margin + toolBmp.getHeight()) * resrad > sticker.getScreenHeight()) {
                resrad = (2 * margin + toolBmp.getHeight()) * 0.8 > sticker.getScreenHeight() ? 0.6 : 0.8;
            }
            float resRatio = (float) (borderrad * resrad);
            Bitmap edittoolBitmap = resRatio < 1.0f ? ImageUtils.scaleBitmap(toolBmp, resRatio) : toolBmp;
            // The padded bitmap adds margin px of transparency on each side.
            Bitmap bitmap = Bitmap.createBitmap(edittoolBitmap.getWidth() + 2 * margin, edittoolBitmap.getHeight() + 2 * margin, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            canvas.drawBitmap(edittoolBitmap, margin, margin, null);
            sticker.setBitmap(bitmap);
            float minStickerScale = 1.0f;
            // Unless largernum is 1, the longer side is scaled to half the screen, e.g. 540 / 500
            // = 1.08 for a 500-wide bitmap on a 1080 screen. A padded width under 300 overrides
            // this with 1.4.
            if (largernum != 1) {
                if (edittoolBitmap.getWidth() > edittoolBitmap.getHeight()) {
                    minStickerScale = sticker.getScreenWidth() / 2.0f / edittoolBitmap.getWidth();
                } else {
                    minStickerScale = sticker.getScreenHeight() / 2.0f / edittoolBitmap.getHeight();
                }
            }
            if (bitmap.getWidth() < 300) {
                minStickerScale = 1.4f;
            }
            Matrix matrix1 = new Matrix();
            Matrix matrix2 = new Matrix();
            Matrix matrix3 = new Matrix();
            matrix3.postScale(minStickerScale, minStickerScale);
            // Centres the unpadded size on (x, y) before the scale matrix applies.
            matrix2.postTranslate(x - edittoolBitmap.getWidth() / 2, y - edittoolBitmap.getHeight() / 2);
            // Set before showing, so copySticker can copy this sticker.
            seletedSticker = sticker;
            showAddedSticker(sticker, matrix1, matrix2, matrix3);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even when building the sticker throws, so the panel is always left in image
            // mode.
            panel = surfaceView.getImageTransformPanel();
            panel.setPicture(true);
            panel.setDiy_editor(false);
        }
    }

    /**
     * As MirrorOperationView.addbrushsticker: source_width -1 means no source size to fit.
     */
    public void addbrushsticker(Bitmap toolBmp, float x, float y, float source_width, float source_height) {
        tempX = x + 8;
        tempY = y + 8;
        try {
            noselectsticker();
            ImageSticker sticker = new ImageSticker(getWidth());
            sticker.setNumber(false);
            sticker.setIsSelect(true);
            float ratio = 1;
            if (source_width != -1) {
                // Fits the source size into the view, e.g. a 2000x1000 source in a 1000x800 view
                // gives min(0.5, 0.8) = 0.5.
                ratio = Math.min(getWidth() / source_width, getHeight() / source_height);
            }
            float resRatio;
            // Large brush bitmaps are built at half the ratio: over a million pixels, or both
            // sides above BaseApplication.dpsize * 240.
            if (toolBmp.getWidth() * toolBmp.getHeight() > 1000000 || (toolBmp.getWidth() > BaseApplication.dpsize * 240 && toolBmp.getHeight() > BaseApplication.dpsize * 240)) {
                resRatio = ratio / 2;
            } else {
                resRatio = ratio;
            }
            Bitmap edittoolBitmap;
            if (resRatio != ratio) {
                // The halved branch draws toolBmp scaled into a new bitmap. The other branch
                // copies toolBmp, so the sticker never holds the caller's bitmap.
                edittoolBitmap = Bitmap.createBitmap((int) (resRatio * toolBmp.getWidth()), (int) (toolBmp.getHeight() * resRatio), Bitmap.Config.ARGB_8888);
                Canvas can = new Canvas(edittoolBitmap);
                can.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                Matrix localMatrix = new Matrix();
                localMatrix.postScale(resRatio, resRatio);
                can.drawBitmap(toolBmp, localMatrix, null);
            } else {
                edittoolBitmap = toolBmp.copy(toolBmp.getConfig(), true);
            }
            if (edittoolBitmap != null) {
                sticker.setBitmap(edittoolBitmap);
                sticker.name = "brush";
                Matrix matrix1 = new Matrix();
                Matrix matrix2 = new Matrix();
                Matrix matrix3 = new Matrix();
                // The halved bitmap gets a 2 x ratio scale and is offset by half its own size from
                // (x, y). Otherwise the only transform is a move to (x, y) times ratio.
                if (resRatio == ratio / 2) {
                    matrix3.postScale(2 * ratio, 2 * ratio);
                    matrix2.postTranslate(x + edittoolBitmap.getWidth() / 2, y + edittoolBitmap.getHeight() / 2);
                } else {
                    matrix2.postTranslate(x * ratio, y * ratio);
                }
                seletedSticker = sticker;
                showAddedSticker(sticker, matrix1, matrix2, matrix3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The three matrices are passed to the canvas as rotate, pan and scale. The focus and
     * selection calls are posted, so they run after the add returns.
     */
    private void showAddedSticker(Sticker sticker, Matrix rotate, Matrix pan, Matrix scale) {
        surfaceView.addSticker(sticker, rotate, pan, scale);
        if (surfaceView.getVisibility() != VISIBLE) {
            surfaceView.setVisibility(VISIBLE);
        }
        surfaceView.onShow();
        handler.post(new Runnable() {
            @Override
            public void run() {
                surfaceView.invalidate();
                surfaceView.findFocus();
                surfaceView.setSelected(true);
                surfaceView.setTouchResult(true);
            }
        });
    }

    /**
     * Only image stickers are cleared; a text sticker stays selected.
     */
    private void noselectsticker() {
        // Every image sticker on the canvas is deselected, including the one being added or
        // toggled.
        for (StickerRenderable stickerRenderable : this.surfaceView.getStickers()) {
            Sticker dataInfo = stickerRenderable.getSticker();
            if (dataInfo instanceof ImageSticker)
                ((ImageSticker) dataInfo).setIsSelect(false);
        }
    }

    public int getStickerCount() {
        // 0 when there is no sticker canvas.
        if (surfaceView != null)
            return surfaceView.getStickersCount();
        return 0;
    }

    /**
     * choose false (as the activity passes it) puts the panel into delete mode.
     */
    public void unclick(boolean choose) {
        ImageTransformPanel panel = surfaceView.getImageTransformPanel();
        panel.setIsdelete(!choose);
        panel.setDiy_editor(false);
        surfaceView.invalidate();
    }

    // ---------------------------------------------------------------- background (as MirrorOperationView)

    public void setBackGroundRes(WBRes resItem) {
        this.mBackGroundRes = resItem;
        // setBackground(WBRes) acts only when mBackGroundRes is set, so the resource is stored
        // first. Called alone before this, it only hides the tint.
        setBackground(this.mBackGroundRes);
    }

    public WBRes getBackGroundRes() {
        return this.mBackGroundRes;
    }

    public void setBackground(WBRes resItem) {
        // The tint is hidden on every change; only a blur with a filter colour shows it again.
        if (img_bg_filter != null)
            img_bg_filter.setVisibility(GONE);
        if (mBackGroundRes != null && resItem instanceof WBColorRes) {
            setBackgroundColor((WBColorRes) resItem);
        } else if (mBackGroundRes != null && resItem instanceof WBImageRes) {
            setBackground((WBImageRes) resItem, true);
        } else if (mBackGroundRes != null && resItem instanceof RsWBBlurRes) {
            RsWBBlurRes res = (RsWBBlurRes) resItem;
            bgBitmap = res.getBlurBitmap();
            if (bgBitmap != null && !bgBitmap.isRecycled()) {
                this.bgImageView.setBackgroundColor(Color.TRANSPARENT);
                this.bgImageView.setImageBitmap(bgBitmap);
            }
            if (res.getFilterColorRes() != null) {
                // tint: the colour at alpha 0x55 over the blur
                int fcolor = res.getFilterColorRes().getColorValue();
                img_bg_filter.setBackgroundColor(fcolor & 0x55FFFFFF);
                img_bg_filter.setVisibility(VISIBLE);
            }
        } else if (mBackGroundRes != null && resItem instanceof RsWBBitmapRes) {
            RsWBBitmapRes res = (RsWBBitmapRes) resItem;
            bgBitmap = res.getImageBitmap();
            if (bgBitmap != null && !bgBitmap.isRecycled()) {
                this.bgImageView.setBackgroundColor(Color.TRANSPARENT);
                this.bgImageView.setImageBitmap(bgBitmap);
            }
        }
    }

    public void setBackgroundColor(WBColorRes res) {
        try {
            // A 200x200 bitmap of one colour, which FIT_XY stretches over the view. When ARGB_8888
            // runs out of memory, RGB_565 is tried, at half the bytes per pixel.
            this.bgBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError error) {
            this.bgBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.RGB_565);
        }
        this.bgcolor = res.getColorValue();
        this.bgBitmap.eraseColor(this.bgcolor);
        setBackground(this.bgBitmap, true);
    }

    private Bitmap createTileFgImage(Bitmap res) {
        int bmpWidth = res.getWidth();
        int bmpHeight = res.getHeight();
        int w = getWidth() > 0 ? getWidth() : mirrorWidth;
        int h = getHeight() > 0 ? getHeight() : mirrorHeight;
        // Ceiling division, so the tiles cover the whole area. With w = 1080 and a 256 tile,
        // (1080+255)/256 = 5 columns (1280 px), and the last tile is cut off at the bitmap's edge.
        int nCol = (w + bmpWidth - 1) / bmpWidth;
        int nRow = (h + bmpHeight - 1) / bmpHeight;
        // At least 1x1, so an unlaid-out view gets an empty bitmap; with w = 0, nCol is 0 and no
        // tile is drawn.
        Bitmap dst = Bitmap.createBitmap(Math.max(w, 1), Math.max(h, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dst);
        for (int j = 0; j < nCol; j++) {
            for (int i = 0; i < nRow; i++)
                canvas.drawBitmap(res, j * bmpWidth, i * bmpHeight, null);
        }
        return dst;
    }

    public void setBackground(WBImageRes resItem, boolean bRecycle) {
        Bitmap bmTmp = resItem.getLocalImageBitmap();
        if (bmTmp == null || bmTmp.isRecycled()) {
            return;
        }
        // TITLE tiles the image at view size; any other fit type uses the bitmap as is, stretched
        // by FIT_XY.
        this.bgBitmap = resItem.getFitType() == WBImageRes.FitType.TITLE ? createTileFgImage(bmTmp) : bmTmp;
        this.bgImageView.setBackgroundColor(Color.TRANSPARENT);
        this.bgImageView.setImageBitmap(this.bgBitmap);
    }

    /**
     * Shows res as the background; the one shown before is recycled when bRecycle is set.
     */
    public void setBackground(Bitmap res, boolean bRecycle) {
        bgPostion = -1;
        // Passing the bitmap already shown skips recycling and only shows it again.
        if (this.bgBitmap != res) {
            if (bRecycle) {
                recycleBackground();
            }
            this.bgBitmap = res;
        }
        // The background drawable and image resource are cleared, so only the bitmap is left
        // showing.
        this.bgImageView.setBackground(null);
        this.bgImageView.setImageResource(0);
        this.bgImageView.setImageBitmap(this.bgBitmap);
    }

    private void recycleBackground() {
        ImageUtils.RecycleImageView(bgImageView);
        this.bgImageView.setImageBitmap(null);
        this.bgImageView.setImageResource(0);
        // Grey is shown behind the view while it has no background bitmap.
        this.bgImageView.setBackgroundColor(this.getContext().getResources().getColor(R.color.grey));
        if (bgPostion == -1) {
            this.bgBitmap = null;
        }
    }
}
