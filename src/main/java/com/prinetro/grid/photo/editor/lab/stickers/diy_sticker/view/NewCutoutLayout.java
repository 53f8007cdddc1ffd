/*
 * Stacks a BaseMatrixImageView and a CutoutView from an inflated layout and exposes their
 * operations as one widget. It takes every touch: onInterceptTouchEvent claims events before the
 * children see them, and onTouchEvent hands each event to the cutout view first, then to the image
 * view, giving each a reference to the other. 300 ms after construction it sizes both children to
 * the same centred box and tells the cutout view that box's offset inside this layout.
 * getResultBitmap has the cutout view render its result from the image's bitmap, matrix and mapped
 * corners, then keeps the cutout path.
 */
package com.prinetro.grid.photo.editor.lab.stickers.diy_sticker.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prinetro.grid.photo.editor.lab.R;

public class NewCutoutLayout extends FrameLayout {
    public static final String DIYCOUNT = "diycount";
    public static final String DIYPATH = "diypath";
    private View bgOfProgressBar;
    private int imgEdith;
    private int imgEditw;
    private CutoutView cutoutView;
    private BaseMatrixImageView imgEdit;
    private ProgressBar progressBar;
    private Bitmap srcBitmap;
    /**
     * Hold the size of the centred box chosen by setCutoutViewSize; both are 0 until that runs.
     */
    public int width;
    public int height;

    public Path getPath() {
        return this.path;
    }

    /**
     * Holds the path copied at the last getResultBitmap call; it stays null until then.
     */
    private Path path;

    public NewCutoutLayout(@NonNull Context context) {
        this(context, (AttributeSet)null);
    }

    public NewCutoutLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewCutoutLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initLayout();
    }

    private void initLayout() {
        LayoutInflater inflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.collage_newlayout_cutout, this, true);
        this.imgEdit = findViewById(R.id.img_edit);
        this.cutoutView = findViewById(R.id.cutout_view);
        this.progressBar = findViewById(R.id.progressBar);
        this.bgOfProgressBar = findViewById(R.id.bg_progressbar);
        // Records the image view's measured size once; the listener removes itself so later
        // layouts do not overwrite it.
        this.imgEdit.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                NewCutoutLayout.this.imgEditw = NewCutoutLayout.this.imgEdit.getMeasuredWidth();
                NewCutoutLayout.this.imgEdith = NewCutoutLayout.this.imgEdit.getMeasuredHeight();
                NewCutoutLayout.this.imgEdit.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        Handler handler = new Handler();
        // The delay gives the first layout pass time to run, so getWidth and getHeight hold
        // measured sizes when the box is computed.
        handler.postDelayed(new Runnable() {
            public void run() {
                NewCutoutLayout.this.setCutoutViewSize();
                // If the box spans the full height, any gap is horizontal. Example: in a 1080x1500
                // layout with a 1080x900 box, the else branch passes false, 0 and an offsetY of
                // 300.
                if (NewCutoutLayout.this.getHeight() == NewCutoutLayout.this.height) {
                    NewCutoutLayout.this.cutoutView.setBitmapWidthAndHeight(true, (NewCutoutLayout.this.getWidth() - NewCutoutLayout.this.width) / 2.0F, 0.0F);
                } else {
                    float offsetY = (NewCutoutLayout.this.getHeight() - NewCutoutLayout.this.height) / 2.0F;
                    NewCutoutLayout.this.cutoutView.setBitmapWidthAndHeight(false, 0.0F, offsetY);
                }

            }
        }, 300L);
    }

    public void setLocationParam(Activity activity) {
        this.cutoutView.setLocationParram(activity, this.getLocation());
    }

    /**
     * Returning true claims every gesture, including those that land on a child, so children
     * receive touches only through onTouchEvent below.
     */
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    public boolean onTouchEvent(MotionEvent event) {
        // The cutout view sees each event before the image view.
        this.cutoutView.setOnTouchEvent(event, this.imgEdit);
        this.imgEdit.setOnTouchEvent(event, this.cutoutView);
        return true;
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        // super routes the event through the intercept to onTouchEvent, and returning true reports
        // every event as consumed.
        super.dispatchTouchEvent(event);
        return true;
    }

    public void setEditBitmap(Bitmap bitmap) {
        this.imgEdit.setImageBitmap(bitmap);
    }

    public void setIsDiy(Boolean isDiy) {
        this.imgEdit.setIsDiy(isDiy);
    }

    public void setMaskBitmap(Bitmap bitmap) {
        this.cutoutView.setMaskBitmap(bitmap);
    }

    public void setMaskBitmap(Bitmap bitmap, int value) {
        this.cutoutView.setMaskBitmap(bitmap, value);
    }

    public void setMaskBitmap(int value, Boolean flag) {
        this.cutoutView.setMaskBitmap(value, flag);
    }

    public void setDraw(boolean draw) {
        this.cutoutView.setDraw(draw);
    }

    public boolean isDraw() {
        return this.cutoutView.isDraw();
    }

    public Bitmap getResultBitmap() {
        // Needs a live bitmap and a laid-out image view. Otherwise a new 20x20 ARGB_8888
        // placeholder is returned and path keeps its previous value.
        if (this.imgEdit.getMbitmap() != null && this.imgEdit.getWidth() > 0 && this.imgEdit.getHeight() > 0 && !this.imgEdit.getMbitmap().isRecycled()) {
            // The corner points come from the image view's last draw, not from gestures made
            // since.
            Bitmap result = this.cutoutView.drawCutoutCanvas(this.imgEdit.getMbitmap(), this.imgEdit.getBaseMatrix(), this.imgEdit.getNewmaxPoints(), this.imgEdit.getWidth(), this.imgEdit.getHeight());
            this.path = this.cutoutView.getPath();
            return result;
        } else {
            return Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        }
    }

    public Boolean isPathNull() {
        return this.cutoutView.isPathNull();
    }

    public void clear() {
        this.cutoutView.clearPath();
    }

    /**
     * Starts from the full layout size. When the image view has a drawable, the box becomes the
     * drawable bounds times the matrix scale terms; for example, a 500x400 drawable at scale 2
     * gives 1000x800.
     */
    private void setCutoutViewSize() {
        this.width = this.getWidth();
        this.height = this.getHeight();
        if (this.imgEdit != null && this.imgEdit.getDrawable() != null) {
            int drawableWidth = this.imgEdit.getDrawable().getBounds().width();
            int drawableHeight = this.imgEdit.getDrawable().getBounds().height();
            // getValues fills only the first nine slots; 0 and 4 are the x and y scale.
            float[] values = new float[10];
            this.imgEdit.getImageMatrix().getValues(values);
            float scaleX = values[0];
            float scaleY = values[4];
            this.width = (int)((float)drawableWidth * scaleX);
            this.height = (int)((float)drawableHeight * scaleY);
        }

        LayoutParams params = new LayoutParams(this.width, this.height);
        // 17 is Gravity.CENTER, and because both children share these params they get identical
        // centred boxes.
        params.gravity = 17;
        this.cutoutView.setLayoutParams(params);
        this.imgEdit.setLayoutParams(params);
    }

    /**
     * Returns the cutout view's top-left corner in window coordinates as {x, y}.
     */
    public int[] getLocation() {
        int[] location = new int[2];
        this.cutoutView.getLocationInWindow(location);
        return location;
    }

    public void setOnPointerMoveListener(CutoutView.OnPointerMoveListener listener) {
        if (this.cutoutView != null) {
            this.cutoutView.setOnPointerMoveListener(listener);
        }

    }

    public boolean isCutout() {
        // Reports true when there is no cutout view.
        return this.cutoutView != null ? this.cutoutView.isCutout() : true;
    }

    /**
     * Releases the cutout view's mask through recycleMask.
     */
    public void dispose() {
        if (this.cutoutView != null) {
            this.cutoutView.recycleMask();
        }

    }
}
