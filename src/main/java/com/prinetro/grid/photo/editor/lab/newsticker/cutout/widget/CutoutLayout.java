/*
 * Hosts the photo being cut out with a CutoutView overlay on top, sizes the overlay to the area
 * the photo really occupies on screen, and turns the user's cutout into a new bitmap. Shortly
 * after construction a delayed task measures the displayed image and gives the overlay the gap on
 * the side where the image leaves space. Callers hand in the photo with setEditBitmap and masks
 * with setMaskBitmap. They then read the result with getResultBitmap, or write it to storage with
 * saveResultToNative, which also records the saved file in preferences.
 */
package com.prinetro.grid.photo.editor.lab.newsticker.cutout.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Path;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.prinetro.grid.photo.editor.lab.storage.recycle.file.saver.ImageSaver;
import com.prinetro.grid.photo.editor.lab.storage.recycle.file.saver.AppPaths;
import com.prinetro.grid.photo.editor.lab.storage.recycle.file.saver.SaveCallback;
import com.prinetro.grid.photo.editor.lab.storage.sysutillib.PreferencesUtil;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.stickers.diy_sticker.view.CutoutView;

public class CutoutLayout extends FrameLayout {

    /******************界面******************/
    private ImageView imgEdit;
    private ProgressBar progressBar;
    private View bgOfProgressBar;
    /**
     * Displayed image size in pixels, set by setCutoutViewSize. It starts as the frame's own size
     * and is replaced by the scaled drawable size when an image is shown.
     */
    public int width;
    public int height;
    private CutoutView cutoutView;
    /**
     * Preference keys: DIYCOUNT holds the number of saved cutouts, and DIYPATH maps each count, as
     * a string, to that saved file's path.
     */
    public static final String DIYCOUNT = "diycount";
    public static final String DIYPATH = "diypath";

    private Bitmap srcBitmap;
    /**
     * Set only by getResultBitmap, so it stays null until a result has been produced.
     */
    private Path path;

    public Path getPath() {
        return path;
    }

    public CutoutLayout(Context context) {
        this(context, null);
    }

    public CutoutLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CutoutLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    private void initLayout() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.collage_layout_cutnewaaout, this, true);

        imgEdit = (ImageView) findViewById(R.id.img_edit);
        cutoutView = (CutoutView) findViewById(R.id.cutout_view);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        bgOfProgressBar = findViewById (R.id.bg_progressbar);

        // use Handler to ensure the view ready when getWidth()
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setCutoutViewSize();
                // When the image fills the frame's full height it is centred horizontally, so the
                // overlay gets the side gap. For example, a 1080×1000 frame showing an 800×1000
                // image gives an x offset of 140; otherwise the gap is vertical.
                if (getHeight() == height) {
                    cutoutView.setBitmapWidthAndHeight(true, (getWidth() - width) / 2.f, 0);
                } else {
                    cutoutView.setBitmapWidthAndHeight(false, 0, (getHeight() - height) / 2.f);
                }
            }
        }, 300);
    }

    public void setLocationParam(Activity activity) {
        cutoutView.setLocationParram(activity, getLocation());
    }

    /**
     * Takes ownership of the bitmap: the previous one is recycled first, so callers must not keep
     * drawing the old bitmap after replacing it.
     */
    public void setEditBitmap(Bitmap bitmap) {
        if (srcBitmap != null && !srcBitmap.isRecycled()) {
            srcBitmap.recycle();
            srcBitmap = null;
        }

        srcBitmap = bitmap;

        imgEdit.setImageBitmap(srcBitmap);
    }

    public void setMaskBitmap(Bitmap mask) {
        cutoutView.setMaskBitmap(mask);
    }

    public void setMaskBitmap(Bitmap mask, int type) {
        cutoutView.setMaskBitmap(mask, type);
    }


    public void setDraw(boolean draw) {
        cutoutView.setDraw(draw);
    }

    public boolean isDraw() {
        return cutoutView.isDraw();
    }

    /**
     * Uses the ImageView's current matrix and size so the cutout lines up with what is on screen.
     * With no photo set it returns a blank 20×20 ARGB bitmap and leaves path unchanged.
     */
    public Bitmap getResultBitmap() {

        if (srcBitmap == null) {
            return Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        }

        Bitmap cutoutBitmap = cutoutView.drawCutoutCanvas(srcBitmap, imgEdit.getImageMatrix(), imgEdit.getWidth(), imgEdit.getHeight());


        path = cutoutView.getPath();
        return cutoutBitmap;
    }

    public void saveResultToNative() {
        Bitmap resultBitmap = null;
        if (srcBitmap != null) {
            resultBitmap = cutoutView.drawCutoutCanvas(srcBitmap, imgEdit.getImageMatrix(), imgEdit.getWidth(), imgEdit.getHeight());
        } else {
            resultBitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        }
        ImageSaver.saveImage(getContext(),
                resultBitmap,
                AppPaths.APPDIR,
                Bitmap.CompressFormat.PNG,
                new SaveCallback() {
                    @Override
                    public void onSaveDone(String absolutePath, Uri mUri) {
                        int count;
                        // A missing or non-numeric stored count falls into the catch and counting
                        // restarts from 0, so the first save is stored under key "1".
                        try {
                            count = Integer.decode(PreferencesUtil.get(
                                    getContext(), CutoutLayout.DIYCOUNT, CutoutLayout.DIYCOUNT));
                        } catch (Exception e) {
                            count = 0;
                        }
                        count++;
                        PreferencesUtil.save(getContext(), CutoutLayout.DIYCOUNT, CutoutLayout.DIYCOUNT,
                                String.valueOf(count));
                        // Each saved path is keyed by its running count, so entries are numbered
                        // from 1 up to the value now held in DIYCOUNT.
                        PreferencesUtil.save(getContext(), CutoutLayout.DIYPATH, String.valueOf(count),
                                absolutePath);
                    }

                    @Override
                    public void onSavingException(Exception e) {
                    }
                });
    }


    /**
     * Scales the drawable's bounds by the image matrix's x and y scale to get the on-screen image
     * size, e.g. a 2000×1500 drawable at scale 0.5 gives 1000×750. Both the overlay and the
     * ImageView are then centred at exactly that size.
     */
    private void setCutoutViewSize() {
        width = getWidth();
        height = getHeight();
        float[] values = new float[10];
        if (imgEdit != null && imgEdit.getDrawable() != null) {
            int imgWidht = imgEdit.getDrawable().getBounds().width();
            int imgHeight = imgEdit.getDrawable().getBounds().height();
            imgEdit.getImageMatrix().getValues(values);
            float scalX = values[Matrix.MSCALE_X];
            float scalHeight = values[Matrix.MSCALE_Y];
            width = (int) (imgWidht * scalX);
            height = (int) (imgHeight * scalHeight);
        }

        FrameLayout.LayoutParams layoutParams = new LayoutParams(width, height);
        layoutParams.gravity = Gravity.CENTER;
        cutoutView.setLayoutParams(layoutParams);
        imgEdit.setLayoutParams(layoutParams);

    }

    public int[] getLocation() {
        int[] location = new int[2];
        cutoutView.getLocationInWindow(location);
        return location;
    }

    public void setOnPointerMoveListener(CutoutView.OnPointerMoveListener listener) {
        if (cutoutView != null) {
            cutoutView.setOnPointerMoveListener(listener);
        }
    }



    /**
     * Reports true when there is no overlay view.
     */
    public boolean isCutout() {

        if (cutoutView != null) {
            return cutoutView.isCutout();
        }

        return true;
    }


    /**
     * Recycles the overlay's mask and the photo; after this, getResultBitmap falls back to the
     * blank 20×20 bitmap.
     */
    public void dispose() {

        if (cutoutView != null) {
            cutoutView.recycleMask();
        }

        if (srcBitmap != null && !srcBitmap.isRecycled()) {
            srcBitmap.recycle();
            srcBitmap = null;
        }

    }

}
