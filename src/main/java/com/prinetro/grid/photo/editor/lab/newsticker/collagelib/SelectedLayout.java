/*
 * Shows a white outline over the selected collage cell and keeps four pull buttons on the
 * midpoints of its edges. The view is positioned by RelativeLayout margins and size taken from
 * showRect, which is locationRect inset by paddingLayout. The changeXMobile methods move one edge
 * of both rectangles by a delta, update the existing layout params and re-centre the buttons.
 * setLocationRect must run before setSelectedImageLayout or setPaddingLayout, which read
 * locationRect and showRect. Path-shaped cells get an outline following their path; other cells
 * get a rectangle inset by half the stroke width.
 */
package com.prinetro.grid.photo.editor.lab.newsticker.collagelib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prinetro.grid.photo.editor.lab.storage.sysutillib.ScreenInfoUtil;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core.HorizontalControlLayout;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core.ImageLayout;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core.LayoutBase;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core.LinePathImageLayout;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core.VerticalControlLayout;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.create.LayoutPuzzle;

public class SelectedLayout extends View implements LayoutBase {

    /**
     * Visible bounds: locationRect inset by paddingLayout, which sets the view's margins and size.
     */
    private RectF showRect;
    /**
     * Cell bounds in parent coordinates without padding; the pull buttons are placed on its edges.
     */
    private RectF locationRect;

    private float paddingLayout;

    /**
     * Outline stroke width in pixels, 2.25 dp converted for the screen density.
     */
    private int profileWidth;

    private Paint paint = new Paint();

    private ImageLayout imageLayout;

    /**
     * changePullBtns skips any of these that are null.
     */
    private PullButtonView topPullBtn,
            bottomPullBtn,
            leftPullBtn,
            rightPullBtn;

    private LayoutPuzzle layoutPuzzle;

    private ViewGroup pullBtnFather;

    public SelectedLayout(Context context) {
        super(context);

        this.profileWidth = ScreenInfoUtil.dip2px(context, 2.25f);

        paint.setAntiAlias(true);//抗锯齿
        paint.setColor(Color.parseColor("#ffffff"));//设置颜色
        paint.setStyle(Paint.Style.STROKE);//设置空心
        paint.setStrokeWidth(profileWidth);
    }

    /**
     * Adds the buttons to the given parent so they are laid out there rather than inside this
     * view; a button that already has a parent cannot be added again, so this suits a single call.
     */
    public void setBtnFather(ViewGroup viewGroup) {

        pullBtnFather = viewGroup;
        pullBtnFather.addView(topPullBtn);//TopPullButton对象
        pullBtnFather.addView(bottomPullBtn);//bottom
        pullBtnFather.addView(leftPullBtn);//left
        pullBtnFather.addView(rightPullBtn);//right
    }

    /**
     * Each button depends on the opposite list: top shows when the cell is in any horizontal
     * control's bottom list, bottom when it is in a top list, and left and right likewise with the
     * vertical controls' right and left lists.
     */
    public void setShowButton(LayoutPuzzle layoutPuzzle) {
        // Null means not found; any match sets 1, and matches in several controls change nothing.
        Integer topshow = null;
        Integer bottomshow = null;
        Integer leftshow = null;
        Integer rightshow = null;

        for (HorizontalControlLayout c : layoutPuzzle.getHorControls()) {
            if (c.getTopLayouts().indexOf(imageLayout) != -1) {
                topshow = 1;
            }
            if (c.getBottomLayouts().indexOf(imageLayout) != -1) {
                bottomshow = 1;
            }
        }
        for (VerticalControlLayout c : layoutPuzzle.getVerControls()) {
            if (c.getLeftLayouts().indexOf(imageLayout) != -1) {
                leftshow = 1;
            }
            if (c.getRightLayouts().indexOf(imageLayout) != -1) {
                rightshow = 1;
            }
        }

        topPullBtn.setVisibility(bottomshow != null ? View.VISIBLE : View.INVISIBLE);
        bottomPullBtn.setVisibility(topshow != null ? View.VISIBLE : View.INVISIBLE);
        leftPullBtn.setVisibility(rightshow != null ? View.VISIBLE : View.INVISIBLE);
        rightPullBtn.setVisibility(leftshow != null ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Resets showRect to the unpadded locationRect, so padding is dropped until setLocationRect or
     * setPaddingLayout runs again; locationRect must already be set.
     */
    public void setSelectedImageLayout(ImageLayout imageLayout) {
        this.imageLayout = imageLayout;
        showRect = new RectF();

        showRect.left = locationRect.left;
        showRect.right = locationRect.right;
        showRect.top = locationRect.top;
        showRect.bottom = locationRect.bottom;

        createViewLocation();
        requestLayout();
    }

    public ImageLayout getSelectedImageLayout() {
        return imageLayout;
    }

    public void setLayoutPuzzle(LayoutPuzzle layoutPuzzle) {
        this.layoutPuzzle = layoutPuzzle;
    }

    /**
     * On API 11 and above switches this view to a software layer; onDraw calls it before stroking
     * a path.
     */
    private void enabledHardwareRendering(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    public void setLocationRect(RectF rect) {
        // showRect is inset by paddingLayout on every side, the same way setPaddingLayout applies
        // the padding.
        locationRect = new RectF(rect);
        showRect = new RectF();

        showRect.left = locationRect.left + paddingLayout;
        showRect.right = locationRect.right - paddingLayout;
        showRect.top = locationRect.top + paddingLayout;
        showRect.bottom = locationRect.bottom - paddingLayout;

        createViewLocation();
        changePullBtns();
    }

    @Override
    public void getLocationRect(RectF rect) {
        rect.set(locationRect);
    }

    /**
     * Moves the top edge by mobileY; topMargin truncates and height adds 1, e.g. top 10.6 and
     * bottom 110.2 give margin 10 and height 100.
     */
    @Override
    public void changeTopMobile(float mobileY) {
        locationRect.top += mobileY;
        showRect.top += mobileY;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();

        layoutParams.topMargin = (int) showRect.top;
        layoutParams.height = (int) (showRect.height() + 1);

        changePullBtns();
    }

    @Override
    public void changeLeftMobile(float mobileX) {
        locationRect.left += mobileX;
        showRect.left += mobileX;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();

        layoutParams.leftMargin = (int) showRect.left;
        layoutParams.width = (int) (showRect.width() + 1);

        changePullBtns();
    }

    /**
     * Only the width changes, since moving the right edge leaves the left margin as it was;
     * changeBottomMobile does the same with height.
     */
    @Override
    public void changeRightMobile(float mobileX) {
        locationRect.right += mobileX;
        showRect.right += mobileX;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();

        layoutParams.width = (int) (showRect.width() + 1);

        changePullBtns();
    }

    @Override
    public void changeBottomMobile(float mobileY) {
        locationRect.bottom += mobileY;
        showRect.bottom += mobileY;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();

        layoutParams.height = (int) (showRect.height() + 1);

        changePullBtns();
    }

    @Override
    protected void onDraw(Canvas canvas) {


        // Strokes a copy so the cell's own path is not transformed.
        if (imageLayout instanceof LinePathImageLayout) {

            enabledHardwareRendering(this);

            paint.setStyle(Paint.Style.STROKE);

            LinePathImageLayout linePathImageLayout = (LinePathImageLayout) imageLayout;

            Path newPath = new Path();
            newPath.addPath(linePathImageLayout.getPath());


            Matrix scaleM = new Matrix();

            // Shrinks the path by one stroke width and shifts it by half, so a stroke centred on
            // the path stays inside the view; e.g. width 300 and stroke 6 give scale 294/300 =
            // 0.98 and offset 3. profileWidth / 2 is integer division, so an odd width of 5 shifts
            // by 2.
            scaleM.setScale(((float) locationRect.width() - (float) profileWidth) / (float) locationRect.width(), ((float) locationRect.height() - (float) profileWidth) / (float) locationRect.height());

            scaleM.postTranslate(profileWidth / 2, profileWidth / 2);

            newPath.transform(scaleM);

            canvas.drawPath(newPath, paint);
        } else {

            // Coordinates are local to the view, which already sits at showRect, and are inset by
            // half the stroke so the whole line stays inside the bounds.
            if (locationRect != null) {

                RectF lRect = new RectF(profileWidth / 2,
                        profileWidth / 2,
                        showRect.width() - profileWidth / 2,
                        showRect.height() - profileWidth / 2);

                canvas.drawRect(lRect, paint);
            }
        }
    }

    /**
     * Requires setLocationRect to have run; only the fields of the existing layout params are
     * changed.
     */
    public void setPaddingLayout(float paddingLayout) {

        this.paddingLayout = paddingLayout;

        showRect.left = locationRect.left + this.paddingLayout;
        showRect.right = locationRect.right - this.paddingLayout;
        showRect.top = locationRect.top + this.paddingLayout;
        showRect.bottom = locationRect.bottom - this.paddingLayout;

        changeViewLocation();
    }

    private void changeViewLocation() {

        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 10.6 becomes 11.
        RelativeLayout.LayoutParams layParam = (RelativeLayout.LayoutParams) getLayoutParams();

        layParam.leftMargin = (int) (showRect.left + 0.5f);
        layParam.topMargin = (int) (showRect.top + 0.5f);
        layParam.width = (int) (showRect.width() + 0.5f);
        layParam.height = (int) (showRect.height() + 0.5f);
    }

    private void createViewLocation() {

        // The truncated size given here is overwritten below with the rounded one; only the final
        // values reach setLayoutParams.
        RelativeLayout.LayoutParams layParam = new RelativeLayout.LayoutParams((int) (showRect.width()), (int) (showRect.height()));

        layParam.leftMargin = (int) (showRect.left + 0.5f);
        layParam.topMargin = (int) (showRect.top + 0.5f);

        layParam.width = (int) (showRect.width() + 0.5f);
        layParam.height = (int) (showRect.height() + 0.5f);

        setLayoutParams(layParam);
    }

    /**
     * Buttons are centred on the midpoints of the unpadded locationRect edges, so padding does not
     * move them.
     */
    private void changePullBtns() {

        if (topPullBtn != null) {

            topPullBtn.setCentreLocation(locationRect.left + locationRect.width() / 2.0f,
                    locationRect.top);
        }

        if (bottomPullBtn != null) {
            bottomPullBtn.setCentreLocation(locationRect.left + locationRect.width() / 2.0f,
                    locationRect.bottom);
        }

        if (leftPullBtn != null) {
            leftPullBtn.setCentreLocation(locationRect.left,
                    locationRect.top + locationRect.height() / 2.0f);
        }

        if (rightPullBtn != null) {
            rightPullBtn.setCentreLocation(locationRect.right,
                    locationRect.top + locationRect.height() / 2.0f);
        }
    }

    @Override
    public void setVisibility(int visibility) {

        super.setVisibility(visibility);
    }

    /**
     * The neighbour, distance, hit-test and name members of LayoutBase do nothing here: adds are
     * ignored, centreDistance returns 0, contains returns false and getName returns null.
     */
    @Override
    public void addBottomLayout(LayoutBase layout) {

    }

    @Override
    public void addLeftLayout(LayoutBase layout) {

    }

    @Override
    public void addRightLayout(LayoutBase layout) {

    }

    @Override
    public void addTopLayout(LayoutBase layout) {

    }

    @Override
    public float centreDistance(LayoutBase layout) {
        return 0;
    }

    @Override
    public boolean contains(float canvasX, float canvasY) {
        return false;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public void setName(String name) {

    }
}
