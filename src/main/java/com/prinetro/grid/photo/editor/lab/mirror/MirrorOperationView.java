/*
 * Hosts a mirror photo editor built from views bound from an inflated layout: a background image,
 * a color filter overlay, a MirrorView that holds the picture, and a sticker canvas.
 * setBackGroundRes stores a background resource and dispatches on its type to fill the background
 * view and the shared bgBitmap field. Callbacks from the sticker canvas keep the selected image
 * and text stickers in step with touches and post touch-result changes through a Handler.
 * getResultBitmap builds the final image in a fixed order: the background stretched to the output
 * size, then the mirror bitmap, then the sticker layer scaled into the same rectangle.
 */
package com.prinetro.grid.photo.editor.lab.mirror;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prinetro.grid.photo.editor.lab.storage.recycle.ImageUtils;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.text.sticker.core.SmallTextSticker;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBColorRes;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBImageRes;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBRes;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.ImageSticker;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.bg.RsWBBitmapRes;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.bg.RsWBBlurRes;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.application.BaseApplication;
import com.prinetro.grid.photo.editor.lab.base_libs.Utils.UtilsShared;
import com.prinetro.grid.photo.editor.lab.mirror.view.MirrorView;
import com.prinetro.grid.photo.editor.lab.stickers.core.Sticker;
import com.prinetro.grid.photo.editor.lab.stickers.core.StickerRenderable;
import com.prinetro.grid.photo.editor.lab.stickers.util.ImageTransformPanel;
import com.prinetro.grid.photo.editor.lab.stickers.util.MoveStickerStateCallback;
import com.prinetro.grid.photo.editor.lab.stickers.util.StickerCopyCallBack;
import com.prinetro.grid.photo.editor.lab.stickers.view.MyStickerCanvasView;
import com.prinetro.grid.photo.editor.lab.view.Drawborderimg;
import com.prinetro.grid.photo.editor.lab.view.EditTextStickerInterface;
import com.prinetro.grid.photo.editor.lab.view.MyStickerCanvasView_Framer;

/**
 * Acts as the sticker canvas's move and copy callback, so the canvas reports selection,
 * double-click, edit and copy events back to this layout.
 */
public class MirrorOperationView extends RelativeLayout implements MoveStickerStateCallback, StickerCopyCallBack {
    @BindView(R.id.bg_image)
    Drawborderimg bgImageView;
    @BindView(R.id.img_bg_filter)
    ImageView img_bg_filter;
    @BindView(R.id.mirror_view)
    MirrorView mirror_view;
    @BindView(R.id.surface_view)
    MyStickerCanvasView_Framer surfaceView;

    /**
     * Image sticker that copySticker duplicates; addSticker, onImageDown and stickerSelected set
     * it, and noStickerSelected clears it.
     */
    private ImageSticker seletedSticker;
    /**
     * Text sticker last touched down, as returned by getselectsticker; cleared when nothing is
     * selected.
     */
    private SmallTextSticker seltextsticker;
    /**
     * Text sticker handed to the text editor on double-click or chosen through stickerSelected.
     */
    private SmallTextSticker textSticker;
    private EditTextStickerInterface textStickerInterface;
    private ImageTransformPanel panel;

    /**
     * Transparent padding in pixels added on each side of an image sticker's bitmap, and counted
     * when checking whether it fits the screen.
     */
    private int margin = 5;
    /**
     * Created with the constructing thread's Looper, so posted touch-result changes run after the
     * current event has finished.
     */
    private Handler handler = new Handler();
    private WBRes mBackGroundRes;
    private Bitmap bgBitmap;
    private int bgcolor;
    /**
     * Only -1 is ever assigned here; recycleBackground drops bgBitmap only while it holds -1.
     */
    private int bgPostion = -1;

    public MirrorOperationView(Context context) {
        this(context, null);
    }

    public MirrorOperationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MirrorOperationView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }


    /**
     * ButterKnife.bind has to follow the inflate, because the bound fields stay null until the
     * layout's children exist under this view.
     */
    void initView(Context context) {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.collage_jingx_opernewation, this, true);
        ButterKnife.bind(this);
        surfaceView.startRender();
        surfaceView.setVisibility(VISIBLE);
        surfaceView.setStickerCallBack(this);
        this.panel = surfaceView.getImageTransformPanel();
        // The transform panel starts in picture mode, so handles are set up for image stickers
        // until a text sticker is touched.
        this.panel.setPicture(true);

    }


    public void setPictureImageBitmap(Bitmap sourceBitmap) {
        mirror_view.setPictureImageBitmap(sourceBitmap);
    }


    public MyStickerCanvasView getSurfaceView() {
        return surfaceView;
    }

    public void setTextStickerInterface(EditTextStickerInterface textStickerInterface) {
        this.textStickerInterface = textStickerInterface;
    }

    public SmallTextSticker getselectsticker() {
        return this.seltextsticker;
    }

    /**
     * Switches the shared transform panel out of picture mode for text stickers and leaves the
     * editor flag off.
     */
    public void setstickerfortext() {
        this.panel = this.surfaceView.getImageTransformPanel();
        this.panel.setPicture(false);
        this.panel.setDiy_editor(false);
    }

    @Override
    public void onMoveSticker() {
        // Posting defers enabling the canvas touch result until the current touch event has been
        // handled.
        this.handler.post(new Runnable() {
            public void run() {
                surfaceView.setTouchResult(true);
            }
        });
    }

    @Override
    public void copySticker() {
        // The copy reuses tempX and tempY, which addSticker moves 8 px past its x and y on each
        // call, so repeated copies step diagonally by 8 px. isNumber and largernum keep the values
        // from the last addSticker call.
        if (seletedSticker != null) {
            addSticker(seletedSticker.getBitmap(), tempX, tempY, isNumber, largernum);
        }
    }

    @Override
    public void bringToFront(StickerRenderable stickerRenderable) {
        // A null renderable is ignored; otherwise it is removed from the sticker renderer and
        // added back.
        if (stickerRenderable != null) {
            surfaceView.getStickersRenderer().removeSprite(stickerRenderable);
            surfaceView.getStickersRenderer().addSticker(stickerRenderable);
        }
    }

    @Override
    public void editButtonClicked(Sticker curSticker) {
        // With no sticker passed in, the canvas's current removable sticker is used, so this also
        // runs on a delete request with no explicit target.
        if (curSticker == null) {
            curSticker = surfaceView.getCurRemoveSticker();
        }
        if (curSticker instanceof ImageSticker) {
            seletedSticker = (ImageSticker) curSticker;
            seletedSticker.getBitmap();
            seletedSticker = null;
        } else if (curSticker instanceof SmallTextSticker) {
            ((SmallTextSticker) curSticker).releaseImage();
            textSticker = null;
        }
        // After removal, touch result is turned off and every remaining image sticker is marked
        // unselected.
        surfaceView.removeCurSelectedSticker();
        surfaceView.setTouchResult(false);
        noselectsticker();
    }

    @Override
    public void noStickerSelected() {
        surfaceView.cancelSelected();
        // Touch result is turned off 200 ms later rather than at once, so touch handling already
        // under way still sees it enabled.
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
        // Only text stickers open the editor, and only when an EditTextStickerInterface has been
        // set; other stickers ignore a double-click.
        if (curSticker instanceof SmallTextSticker) {
            if (textStickerInterface != null) {
                textSticker = (SmallTextSticker) curSticker;
                textStickerInterface.editTextSticker(textSticker.getTextDrawer());
            }
        }
    }

    @Override
    public void onImageDown(Sticker curSticker) {
        // The panel mode follows the kind of sticker touched: picture mode for image stickers,
        // text mode for text stickers. Other sticker types leave the mode off without changing
        // selection.
        this.panel = surfaceView.getImageTransformPanel();
        this.panel.setDiy_editor(false);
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
    public void stickerSelected(Sticker curSticker) {

        if (curSticker instanceof ImageSticker) {
            seletedSticker = (ImageSticker) curSticker;
            // The earlier state is read before the loop below clears every image sticker, which
            // makes a tap act as a toggle.
            final boolean lastState = seletedSticker.isSelect();

            for (StickerRenderable stickerRenderable : surfaceView.getStickers()) {
                Sticker dataInfo = stickerRenderable.getSticker();
                if (dataInfo instanceof ImageSticker)
                    ((ImageSticker) dataInfo).setIsSelect(false);
            }

            // Tapping an already selected sticker deselects it and turns touch result off; tapping
            // an unselected one selects only it and turns touch result on.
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
            // Text stickers are not toggled; they always enable touch result.
            textSticker = (SmallTextSticker) curSticker;
            this.handler.post(new Runnable() {
                public void run() {
                    surfaceView.setTouchResult(true);
                }
            });
        }
    }

    /**
     * Position and options of the last added sticker, kept so copySticker can add a copy.
     */
    float tempX;
    float tempY;
    boolean isNumber;
    int largernum;

    /**
     * Makes an image sticker from a bitmap, shrinks it to fit the screen, pads it with margin on
     * each side and centers it on (x, y). Any failure is logged, and the panel is put back into
     * picture mode either way.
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

            Double borderrad = 1.0;
            Double resrad = 1.0;

            // Fit check per axis: the padded size is tried at 1.0, then 0.8, and ends at 0.6 if
            // 0.8 still overflows. Example: width 1200 on a 1080 screen gives 1210, too wide; 0.8
            // gives 968, which fits, so borderrad is 0.8.
            double borderWidth = (double) (2 * margin + toolBmp.getWidth()) * borderrad;
            if (borderWidth > sticker.getScreenWidth()) {

                borderrad = 0.8;
                borderWidth = (double) (2 * margin + toolBmp.getWidth()) * borderrad;

                if (borderWidth > sticker.getScreenWidth()) {

                    borderrad = 0.6;
                }

            }

            double borderHeight = (double) (2 * margin + toolBmp.getHeight()) * resrad;
            if (borderHeight > sticker.getScreenHeight()) {
                resrad = 0.8;
                borderHeight = (double) (2 * margin + toolBmp.getHeight()) * resrad;
                if (borderHeight > sticker.getScreenHeight()) {
                    resrad = 0.6;
                }

            }

            // The two axis factors multiply into one uniform scale; with 0.8 wide and 1.0 high the
            // bitmap is scaled to 0.8 in both directions, keeping its aspect ratio.
            float resRatio = Float.valueOf("" + (borderrad * resrad)).floatValue();

            Bitmap edittoolBitmap = null;
            try {
                if (resRatio < 1.0)
                    edittoolBitmap = ImageUtils.scaleBitmap(toolBmp, Float.valueOf("" + (borderrad * resrad)).floatValue());
                else edittoolBitmap = toolBmp;
                // The padded canvas is the scaled size plus twice the margin, with the bitmap
                // drawn at (margin, margin), so a 960x600 bitmap becomes 970x610.
                Bitmap bitmap = Bitmap.createBitmap(edittoolBitmap.getWidth() + 2 * margin, edittoolBitmap.getHeight() + 2 * margin, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                        Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                canvas.drawBitmap(edittoolBitmap, margin, margin, null);
                sticker.setBitmap(bitmap);
                float minStickerScale = 1.0f;


                // Unless largernum is 1, the start scale makes the longer side half the screen: a
                // 960x600 bitmap on a 1080-wide screen gets 540 / 960 = 0.5625.
                if (largernum != 1) {
                    if (edittoolBitmap.getWidth() > edittoolBitmap.getHeight()) {
                        minStickerScale = sticker.getScreenWidth() / 2.0f / edittoolBitmap.getWidth();
                    } else {
                        minStickerScale = sticker.getScreenHeight() / 2.0f / edittoolBitmap.getHeight();
                    }
                }

                // Small stickers under 300 px wide after padding always start at 1.4, overriding
                // the scale worked out above.
                if (bitmap.getWidth() < 300) {
                    minStickerScale = 1.4f;
                }

                Matrix matrix1 = new Matrix();
                Matrix matrix2 = new Matrix();
                Matrix matrix3 = new Matrix();
                matrix3.postScale(minStickerScale, minStickerScale);
                // The translation uses half the unpadded size in integer division, so a 960x600
                // bitmap added at (500, 400) is placed at (20, 100).
                matrix2.postTranslate(x - edittoolBitmap.getWidth() / 2, y - edittoolBitmap.getHeight() / 2);
                seletedSticker = sticker;
                surfaceView.addSticker(sticker, matrix1, matrix2, matrix3);
                if (surfaceView.getVisibility() != VISIBLE) {
                    surfaceView.setVisibility(VISIBLE);
                }
                surfaceView.onShow();
                // Invalidation, focus and selection are posted so they run after the canvas has
                // taken in the new sticker.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        surfaceView.invalidate();
                        surfaceView.findFocus();
                        surfaceView.setSelected(true);
                        surfaceView.setTouchResult(true);

                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                panel = surfaceView.getImageTransformPanel();
                panel.setPicture(true);
                panel.setDiy_editor(false);

            }
        } catch (Exception e) {
            e.printStackTrace();
            panel = surfaceView.getImageTransformPanel();
            panel.setPicture(true);
            panel.setDiy_editor(false);


        }


    }

    /**
     * Adds a brush drawing as an image sticker named brush, mapping source coordinates into this
     * view. It moves tempX and tempY but leaves isNumber and largernum unchanged.
     */
    public void addbrushsticker(Bitmap toolBmp, float x, float y, float source_width, float source_height) {
        float stickerX = x + 8;
        float stickerY = y + 8;
        tempX = stickerX;
        tempY = stickerY;
        try {
            noselectsticker();

            ImageSticker sticker = new ImageSticker(getWidth());
            sticker.setNumber(false);
            sticker.setIsSelect(true);
            float ratio = 1;
            // A source_width of -1 means no source size is given, and the ratio stays 1; otherwise
            // the smaller axis ratio keeps the whole source inside the view, e.g. a 1080x1080 view
            // and a 2160x1440 source give min(0.5, 0.75) = 0.5.
            if (source_width != -1) {
                ratio = Math.min(getWidth() / source_width, getHeight() / source_height);
            }
            float resRatio;
            // A bitmap over one million pixels, or wider and taller than 240 dp on both sides, is
            // drawn at half the ratio to keep its memory smaller.
            if (toolBmp.getWidth() * toolBmp.getHeight() > 1000000 || (toolBmp.getWidth() > BaseApplication.dpsize * 240 && toolBmp.getHeight() > BaseApplication.dpsize * 240) ) {
                resRatio = ratio / 2 ;
            }
            else {
                resRatio = ratio;
            }

            Bitmap edittoolBitmap;
            if (resRatio != ratio) {
                // The reduced bitmap is drawn with filtering through a scale matrix into a new
                // ARGB_8888 bitmap of the truncated scaled size.
                edittoolBitmap = Bitmap.createBitmap((int) (resRatio * toolBmp.getWidth()), (int) (toolBmp.getHeight() * resRatio), Bitmap.Config.ARGB_8888);
                Canvas can = new Canvas(edittoolBitmap);
                can.setDrawFilter(new PaintFlagsDrawFilter(0,
                        Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                Matrix localMatrix = new Matrix();
                localMatrix.postScale(resRatio, resRatio);
                can.drawBitmap(toolBmp, localMatrix,
                        null);
            } else {
                // Without reduction a mutable copy is used, so the sticker does not share the
                // caller's bitmap object.
                edittoolBitmap = toolBmp.copy(toolBmp .getConfig(), true);
            }
            if (edittoolBitmap != null) {
                sticker.setBitmap(edittoolBitmap);
                sticker.name = "brush";
                Matrix matrix1 = new Matrix();
                Matrix matrix2 = new Matrix();
                Matrix matrix3 = new Matrix();

                // The halved case starts with a scale of twice the view ratio and a translation of
                // (x, y) plus half the reduced size; the other case translates to (x * ratio, y *
                // ratio) with no scale.
                if (resRatio == ratio/2) {
                    matrix3.postScale(2 * ratio, 2 * ratio);
                    matrix2.postTranslate(x + edittoolBitmap.getWidth() / 2, y + edittoolBitmap.getHeight() / 2);
                } else {
                    matrix2.postTranslate(x * ratio, y * ratio);
                }
                seletedSticker = sticker;

                surfaceView.addSticker(sticker, matrix1, matrix2, matrix3);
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

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the selected flag on every image sticker on the canvas; text stickers are left as
     * they are.
     */
    private void noselectsticker() {
        for (StickerRenderable stickerRenderable : this.surfaceView.getStickers()) {
            Sticker dataInfo = stickerRenderable.getSticker();
            if (dataInfo instanceof ImageSticker)
                ((ImageSticker) dataInfo).setIsSelect(false);
        }
    }

    /**
     * Reports 0 when the canvas is null, so callers can check for stickers before the layout is
     * bound.
     */
    public int getStickerCount() {
        if (surfaceView != null)
            return surfaceView.getStickersCount();
        return 0;
    }

    /**
     * Hiding only happens when stickers exist, so an empty canvas does not play the hide
     * animation.
     */
    public void hideStickerView() {
        if (getStickerCount() > 0) hideview(surfaceView);
    }

    public void showStickerView() {
        // The show animation only plays when the canvas is not already visible.
        if (surfaceView != null && surfaceView.getVisibility() != View.VISIBLE)
            showview(surfaceView);
    }

    public void hideview(View mview) {
        if (mview != null) {
            Animation mAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.hide_bar_anim);
            // Clearing first stops any running animation before the new one is attached; INVISIBLE
            // keeps the view's layout space.
            mview.clearAnimation();
            mview.setAnimation(mAnimation);
            mview.setVisibility(View.INVISIBLE);
        }
    }

    public void showview(View mview) {
        if (mview != null) {
            Animation mAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.grgr_frefre);
            mview.clearAnimation();
            mview.setAnimation(mAnimation);
            mview.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the panel's delete flag, turns the editor flag off and redraws the canvas so the
     * handles change at once.
     */
    private void ischoosemodel(boolean choose) {
        ImageTransformPanel panel = surfaceView.getImageTransformPanel();
        panel.setIsdelete(choose);
        panel.setDiy_editor(false);
        surfaceView.invalidate();
    }

    public void unclick(boolean choose) {
        // The flag is inverted: unclick(true) turns the panel's delete flag off.
        this.ischoosemodel(!choose);
    }

    /**
     * The resource is stored before dispatching, because setBackground(WBRes) only acts while
     * mBackGroundRes is non-null.
     */
    public void setBackGroundRes(WBRes resItem) {
        this.mBackGroundRes = resItem;
        setBackground(this.mBackGroundRes);
    }

    public WBRes getBackGroundRes() {
        return this.mBackGroundRes;
    }

    public void setBackground(WBRes resItem) {
        // The filter overlay is hidden first, so it shows only when a blur resource carries a
        // filter color.
        if (img_bg_filter != null)
            img_bg_filter.setVisibility(GONE);

        // Each branch also requires mBackGroundRes to be set; with it null, this call only hides
        // the overlay.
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
                int fcolor = res.getFilterColorRes().getColorValue();
                // Keeps the RGB and ANDs the alpha byte with 0x55, so an opaque 0xFF336699 becomes
                // 0x55336699 and the blur shows through.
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


    /**
     * Fills a 200x200 bitmap with the color, which the image view then stretches, and replaces the
     * old background with recycling. ARGB_8888 falls back to RGB_565 on OutOfMemoryError.
     */
    public void setBackgroundColor(WBColorRes res) {

        try {
            this.bgBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError error) {
            this.bgBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.RGB_565);
        }
        if (this.bgBitmap != null) {
            this.bgcolor = res.getColorValue();
        }
        this.bgBitmap.eraseColor(this.bgcolor);
        setBackground(this.bgBitmap, true);

    }

    /**
     * Tiles res across a bitmap the size of this view, starting at the top-left; the last row and
     * column may be clipped.
     */
    private Bitmap createTileFgImage(Bitmap res) {
        int bmpWidth = res.getWidth();
        int bmpHeight = res.getHeight();
        // Ceiling division: a 1080 px view with a 256 px tile gives (1080 + 255) / 256 = 5
        // columns, covering 1280 px.
        int nCol = (getWidth() + bmpWidth - 1) / bmpWidth;
        int nRow = (getHeight() + bmpHeight - 1) / bmpHeight;
        Bitmap dst = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dst);
        for (int j = 0; j < nCol; j++) {
            float x = j * bmpWidth;
            canvas.drawBitmap(res, x, 0, null);
            // Row 0 is drawn just above, so this loop starts at row 1.
            for (int i = 1; i < nRow; i++)
                canvas.drawBitmap(res, x, i * bmpHeight, null);
        }
        return dst;
    }

    public void setBackground(WBImageRes resItem, boolean bRecycle) {
        Bitmap bmTmp = resItem.getLocalImageBitmap();
        // The TITLE fit type tiles the image across the view; any other type shows the bitmap as
        // it is. A null or recycled bitmap leaves the current background unchanged in both cases.
        if (resItem.getFitType() == WBImageRes.FitType.TITLE) {
            if (bmTmp != null && !bmTmp.isRecycled()) {
                this.bgBitmap = createTileFgImage(bmTmp);
                this.bgImageView.setImageBitmap(this.bgBitmap);
            }
        } else {
            this.bgBitmap = bmTmp;
            if (this.bgBitmap != null && !this.bgBitmap.isRecycled()) {
                this.bgImageView.setBackgroundColor(Color.TRANSPARENT);
                this.bgImageView.setImageBitmap(this.bgBitmap);
            }
        }

    }


    public void setBackground(Bitmap res, boolean bRecycle) {
        // bgPostion is reset first, so recycleBackground below always drops the old bgBitmap
        // reference before the new one is stored.
        bgPostion = -1;
        // Passing the bitmap already shown skips recycling, so the current bitmap is not released
        // while it is still in use.
        if (this.bgBitmap != res) {
            if (bRecycle) {
                recycleBackground();
            }
            this.bgBitmap = res;
        }
        // Background drawable and image resource are cleared before setting the bitmap, so nothing
        // from an earlier background stays behind it.
        this.bgImageView.setBackground(null);
        this.bgImageView.setImageResource(0);
        this.bgImageView.setImageBitmap(this.bgBitmap);

    }

    /**
     * Releases the image view's bitmap through ImageUtils, empties the view and shows the grey
     * color until a new bitmap is set.
     */
    private void recycleBackground() {
        ImageUtils.RecycleImageView(bgImageView);
        this.bgImageView.setImageBitmap(null);
        this.bgImageView.setImageResource(0);
        this.bgImageView.setBackgroundColor(this.getContext().getResources().getColor(R.color.grey));
        if (bgPostion == -1) {
            this.bgBitmap = null;
        }
    }


    /**
     * Output height keeps the background view's aspect ratio: width 1024 with a 1080x1350 view
     * gives 1350 * 1024 / 1080 = 1280.
     */
    public Bitmap getResultBitmap(final int width) {

        int w = width;
        int h = (int) (((float) (bgImageView.getHeight() * w)) / ((float) bgImageView.getWidth()));
        Bitmap dstBitmap;
        try {
            // On OutOfMemoryError the width is halved, then quartered with ARGB_4444; if that also
            // fails, null is returned.
            dstBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            try {
                w = width / 2;
                h = (int) (((float) (bgImageView.getHeight() * w)) / ((float) bgImageView.getWidth()));
                dstBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e1) {
                try {
                    w = width / 4;
                    h = (int) (((float) (bgImageView.getHeight() * w)) / ((float) bgImageView.getWidth()));
                    dstBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
                } catch (OutOfMemoryError e2) {
                    e2.printStackTrace();
                    return null;
                }
            }
        }
        if (dstBitmap == null) {
            return null;
        }

        Canvas cv = new Canvas(dstBitmap);
        cv.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        if (this.bgBitmap != null && !this.bgBitmap.isRecycled()) {
            Rect rect = new Rect(0, 0, dstBitmap.getWidth(), dstBitmap.getHeight());
            // A null source rect stretches the whole background over the output, whatever the
            // sizes of the two bitmaps.
            cv.drawBitmap(this.bgBitmap, null, rect, null);

        }

        // The mirrored picture lies over the background, drawn at the output size.
        Bitmap mirrorBitmap = mirror_view.createMirrorBitmap(dstBitmap.getWidth(), dstBitmap.getHeight());
        if (mirrorBitmap != null) cv.drawBitmap(mirrorBitmap, 0, 0, null);
        // With no stickers, background and mirror are the result.
        if (getStickerCount() == 0) return dstBitmap;
        // The sticker layer is rendered at the canvas's own size and then scaled into the output
        // rectangle.
        Bitmap resBitmap = surfaceView.getResultBitmap();

        Rect rect = new Rect(0, 0, resBitmap.getWidth(), resBitmap.getHeight());

        // The target height is worked out again from w, so it matches the height chosen after any
        // memory fallback.
        Rect rec5 = new Rect(0, 0, w, (int) (((float) (bgImageView.getHeight() * w)) / ((float) bgImageView.getWidth())));
        cv.drawBitmap(resBitmap, rect, rec5, null);
        return dstBitmap;

    }


    public Bitmap getResultBitmap() {
        // The output width comes from the saved OUTSIZE_INT setting, 1024 if none has been saved.
        final int size = UtilsShared.getInt(getContext(), UtilsShared.SettingField.OUTSIZE_INT, 1024);
        return getResultBitmap(Integer.valueOf(size));
    }


    @Override
    public void onChoosesel(Sticker curSticker) {

    }

    @Override
    public void mirror(Sticker curSticker) {

    }
}
