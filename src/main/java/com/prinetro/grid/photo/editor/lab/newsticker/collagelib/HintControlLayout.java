/*
 * Draws white hint lines as an overlay View over the collage's layout controls. setLocationRect
 * sizes and places the view through RelativeLayout params, and onDraw paints nothing while isShow
 * is false. In ALL state it walks every vertical, horizontal and tilt control of the LayoutPuzzle.
 * In SINGLE state it draws only those edges of the ImageLayout from setImageLayout that touch a
 * control, plus the public sides of a path-shaped image. Each hint is a long line that fades out
 * toward its ends (drawBackgroundLine), topped by a short solid middle segment, and
 * drawTiltControl applies the same scheme to slanted lines. setVisibility plays show or hide
 * animations, and noAnimationVisibility skips them.
 */
package com.prinetro.grid.photo.editor.lab.newsticker.collagelib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.prinetro.grid.photo.editor.lab.storage.recycle.ImageUtils;
import com.prinetro.grid.photo.editor.lab.storage.sysutillib.ScreenInfoUtil;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core.HorizontalControlLayout;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core.ImageLayout;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core.LayoutBase;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core.LayoutLine;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core.LinePathImageLayout;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core.TiltControlLayout;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core.VerticalControlLayout;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.create.LayoutPuzzle;

import java.util.List;

public class HintControlLayout extends View implements LayoutBase{

    private LayoutPuzzle layoutPuzzle;
    private ImageLayout imageLayout;
    /**
     * Given in dp and converted to px in the constructor. Stroke width of paint3, the second
     * stroke of each short segment.
     */
    private float frontStrokeWidth = 4.0f;// 画笔宽度

    private Bitmap pullBtnBmp;// 拉伸按钮
    /**
     * Selects which branch of onDraw runs. It starts as ALL until setHintControlState changes it.
     */
    private HintControlState hintControlState = HintControlState.ALL;
    private Paint paint, paint2, paint3;
    /**
     * Public flag checked first in onDraw. It is separate from View visibility.
     */
    public boolean isShow = false;

    /**
     * dp value converted to px; it is the stroke width of paint, used for the faded background
     * lines.
     */
    private float longStrokeWidth = 2.5f;// 长的2side
    private RectF locationRect;
    /**
     * Margin added on every side of locationRect to form showRect. It is 0 until setPaddingLayout,
     * and setLocationRect reads it, so set it before calling setLocationRect.
     */
    private float paddingLayout;
    private RectF showRect;

    /**
     * Inset converted to px, cut from each end of a straight background line.
     */
    private float padding = 5.0f;
    /**
     * Cumulative factors from scalingToX/scalingToY. They multiply only the tilt-control endpoints
     * drawn in ALL state.
     */
    private float scaleX = 1.0f, scaleY = 1.0f;
    /**
     * Fraction cut from each end for the short segment. 0.4 on each side leaves the middle 20% of
     * the span.
     */
    private float shortScale = 0.4f;

    public HintControlLayout(Context context, LayoutPuzzle layoutPuzzle) {

        super(context);
        this.layoutPuzzle = layoutPuzzle;
        padding = ScreenInfoUtil.dip2px(context, padding);
        longStrokeWidth = ScreenInfoUtil.dip2px(context, longStrokeWidth);
        // shortStrokeWidth is declared further down, but field initializers run before the
        // constructor body, so 6 dp is what gets converted here.
        shortStrokeWidth = ScreenInfoUtil.dip2px(context, shortStrokeWidth);
        frontStrokeWidth = ScreenInfoUtil.dip2px(context, frontStrokeWidth);

        // All three paints are white with round caps and anti-aliasing. paint draws backgrounds
        // (and carries a shader), while paint2 and paint3 draw the short segment twice.
        paint = new Paint();
        paint.setColor(Color.parseColor("#ffffff"));
        paint.setStrokeWidth(longStrokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);

        paint2 = new Paint();
        paint2.setColor(Color.parseColor("#ffffff"));
        paint2.setStrokeWidth(shortStrokeWidth);
        paint2.setStrokeCap(Paint.Cap.ROUND);

        paint3 = new Paint();
        paint3.setColor(Color.parseColor("#ffffff"));
        paint3.setStrokeWidth(frontStrokeWidth);
        paint3.setStrokeCap(Paint.Cap.ROUND);
        locationRect = new RectF();


        paint.setAntiAlias(true);
        paint3.setAntiAlias(true);
        paint2.setAntiAlias(true);

    }

    /**
     * Copies the rect, then grows it by paddingLayout on each side. For example, (10,20,110,220)
     * with padding 5 gives a showRect of (5,15,115,225). createViewLocation needs showRect to be
     * built first.
     */
    public void setLocationRect(RectF rectF) {
        locationRect = new RectF(rectF);
        showRect = new RectF();
        showRect.left = locationRect.left - paddingLayout;
        showRect.right = locationRect.right + paddingLayout;
        showRect.top = locationRect.top - paddingLayout;
        showRect.bottom = locationRect.bottom + paddingLayout;


        createViewLocation();
    }

    public void setImageLayout(ImageLayout imageLayout) {
        this.imageLayout = imageLayout;
    }


    @Override
    protected void onDraw(Canvas canvas) {

        if (!isShow) return;
        super.onDraw(canvas);
        // The bitmap is loaded lazily from resources and reloaded if it has been recycled.
        if (pullBtnBmp == null || pullBtnBmp.isRecycled()) {
            pullBtnBmp = ImageUtils.getImageFromResourceFile(getResources(), R.mipmap.img_pull_btn_h);
        }

        if (hintControlState == HintControlState.ALL) {// 情况一，需要显示全部线及控制球

            // One scratch rect, refilled by getLocationRect on each loop pass, so nothing carries
            // over between controls.
            RectF lineRect = new RectF();
            PointF startLine, endLine;


            for (VerticalControlLayout verControl : layoutPuzzle.getVerControls()) {
                verControl.getLocationRect(lineRect);
                // The vertical hint sits at the control's horizontal centre. Its background runs
                // from top plus padding to bottom minus padding.
                startLine = new PointF(lineRect.left + lineRect.width() / 2f, lineRect.top + padding);
                endLine = new PointF(lineRect.left + lineRect.width() / 2f, lineRect.bottom - padding);
                drawBackgroundLine(canvas, startLine, endLine);


                // Worked example: for a control 200 high, the short segment runs from top+80 to
                // bottom-80, a 40 px middle piece.
                startLine.y = lineRect.top + lineRect.height() * shortScale;
                endLine.y = lineRect.bottom - lineRect.height() * shortScale;
                // paint2 is drawn first and paint3 on the same segment second, so paint3 ends up
                // on top.
                canvas.drawLine(startLine.x, startLine.y, endLine.x, endLine.y, paint2);
                canvas.drawLine(startLine.x, startLine.y, endLine.x, endLine.y, paint3);

            }

            for (HorizontalControlLayout horControl : layoutPuzzle.getHorControls()) {
                // If one horizontal control throws, the stack trace is printed and the loop moves
                // on to the next control. The vertical loop above has no such guard.
                try {
                    horControl.getLocationRect(lineRect);
                    startLine = new PointF(lineRect.left + padding, lineRect.top + lineRect.height() / 2f);
                    endLine = new PointF(lineRect.right - padding, lineRect.top + lineRect.height() / 2f);
                    drawBackgroundLine(canvas, startLine, endLine);

                    startLine.x = lineRect.left + lineRect.width() * shortScale;
                    endLine.x = lineRect.right - lineRect.width() * shortScale;
                    canvas.drawLine(startLine.x, startLine.y, endLine.x, endLine.y, paint2);
                    canvas.drawLine(startLine.x, startLine.y, endLine.x, endLine.y, paint3);
                } catch (Exception e) {
                    e.printStackTrace();

                }

            }


            LayoutLine layoutLine;
            PointF startPoint, endPoint;
            for (TiltControlLayout tiltControl : layoutPuzzle.getTiltControls()) {
                layoutLine = tiltControl.getLine();
                startPoint = new PointF();
                startPoint.set(layoutLine.getsExtremePoint());
                // Endpoints are scaled by the accumulated factors before drawing. For example,
                // scaleX 2 turns x 50 into 100.
                startPoint.x *= scaleX;
                startPoint.y *= scaleY;
                endPoint = new PointF();
                endPoint.set(layoutLine.geteExtremePoint());
                endPoint.x *= scaleX;
                endPoint.y *= scaleY;
                drawTiltControl(canvas, layoutLine.K, startPoint, endPoint);
            }

        } else if (hintControlState == HintControlState.SINGLE) {// 情况二，只需要画出一个图片的线及图片，不需要显示其他的
            if (imageLayout != null) {
                Rect orientation = getShowOrientation();

                // Writes the image's rect into the shared locationRect field, replacing what
                // setLocationRect stored. showRect is not recomputed.
                imageLayout.getLocationRect(locationRect);

                PointF startPoint = new PointF();
                PointF endPoint = new PointF();

                // 左侧
                if (orientation.left == 1) {
                    // An edge is drawn only when its orientation flag is 1. Here x is fixed at the
                    // left edge and y is inset by padding, just like a vertical control.
                    startPoint.x = locationRect.left;
                    startPoint.y = locationRect.top + padding;

                    endPoint.x = locationRect.left;
                    endPoint.y = locationRect.bottom - padding;

                    drawBackgroundLine(canvas, startPoint, endPoint);

                    startPoint.y = locationRect.top + locationRect.height() * shortScale;
                    endPoint.y = locationRect.bottom - locationRect.height() * shortScale;
                    canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, paint2);
                    canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, paint3);

                }
                if (orientation.right == 1) {
                    startPoint.x = locationRect.right;
                    startPoint.y = locationRect.top + padding;

                    endPoint.x = locationRect.right;
                    endPoint.y = locationRect.bottom - padding;
                    drawBackgroundLine(canvas, startPoint, endPoint);

                    startPoint.y = locationRect.top + locationRect.height() * shortScale;
                    endPoint.y = locationRect.bottom - locationRect.height() * shortScale;
                    canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, paint2);
                    canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, paint3);

                }

                // Top and bottom edges mirror the side edges with x and y swapped. The short
                // segment is the middle 20% of the width.
                if (orientation.top == 1) {
                    startPoint.x = locationRect.left + padding;
                    startPoint.y = locationRect.top;

                    endPoint.x = locationRect.right - padding;
                    endPoint.y = locationRect.top;
                    drawBackgroundLine(canvas, startPoint, endPoint);

                    startPoint.x = locationRect.left + locationRect.width() * shortScale;
                    endPoint.x = locationRect.right - locationRect.width() * shortScale;
                    canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, paint2);
                    canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, paint3);

                }

                if (orientation.bottom == 1) {
                    startPoint.x = locationRect.left + padding;
                    startPoint.y = locationRect.bottom;

                    endPoint.x = locationRect.right - padding;
                    endPoint.y = locationRect.bottom;

                    drawBackgroundLine(canvas, startPoint, endPoint);

                    startPoint.x = locationRect.left + locationRect.width() * shortScale;
                    endPoint.x = locationRect.right - locationRect.width() * shortScale;
                    canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, paint2);
                    canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, paint3);

                }

                // Only path-shaped images get slanted hints, one per public side of the polygon.
                if (imageLayout instanceof LinePathImageLayout) {
                    if (pullBtnBmp == null || pullBtnBmp.isRecycled()) {
                        pullBtnBmp = ImageUtils.getImageFromResourceFile(getResources(), R.mipmap.img_pull_btn_h);
                    }
                    paint.setStyle(Paint.Style.FILL);

                    LinePathImageLayout pathImageLayout = (LinePathImageLayout) imageLayout;
                    List<PointF> vertexList = pathImageLayout.getOriVertexPointList();

                    List<LayoutLine> lines = pathImageLayout.getLineList();
                    LayoutLine layoutLine;
                    PointF lastPoint;
                    // Side i runs from vertex i-1 to vertex i, and i = 0 wraps to the last vertex.
                    // lines must hold at least as many entries as vertexList, or lines.get throws.
                    for (int i = 0; i < vertexList.size(); i++) {
                        layoutLine = lines.get(i);

                        if (layoutLine.isPublic()) {
                            startPoint = vertexList.get(i);
                            if (i == 0) {
                                lastPoint = vertexList.get(vertexList.size() - 1);
                            } else {
                                lastPoint = vertexList.get(i - 1);
                            }


                            drawTiltControl(canvas, layoutLine.K, lastPoint, startPoint);
                        }
                    }
                }

            }
        }

    }

    /**
     * Orders the two points so pointF1 is the one with the smaller rounded x; if the rounded x
     * values are equal, it is the one with the smaller y. The line is then stroked with a radial
     * fade centred on its midpoint.
     */
    private void drawBackgroundLine(Canvas canvas, PointF startLine, PointF endLine) {
        PointF pointF1 = new PointF();
        PointF pointF2 = new PointF();

        if (Math.round(startLine.x) < Math.round(endLine.x)) {
            pointF1.set(startLine);
            pointF2.set(endLine);

        } else if (Math.round(startLine.x) == Math.round(endLine.x)) {
            if (startLine.y < endLine.y) {
                pointF1.set(startLine);
                pointF2.set(endLine);
            } else {
                pointF1.set(endLine);
                pointF2.set(startLine);
            }
        } else {
            pointF1.set(endLine);
            pointF2.set(startLine);

        }

        // The radius is half the length. For a 200 px line that is 100, so the line is solid
        // within 70 px of the centre and fades to transparent over the last 30 px at each end. A
        // zero-length line gives radius 0, which RadialGradient rejects with an exception.
        RadialGradient radialGradient = new RadialGradient(pointF1.x+(pointF2.x-pointF1.x)/2, pointF1.y+(pointF2.y-pointF1.y)/2, (float) Math.sqrt(Math.pow(pointF1.x - pointF2.x, 2) + Math.pow(pointF1.y - pointF2.y, 2)) / 2, new int[]{Color.parseColor("#ffffff"), Color.parseColor("#00ffffff")}, new float[]{0.7f, 1f}, Shader.TileMode.CLAMP);

        // The shader stays set on the shared paint until the next call replaces it.
        paint.setShader(radialGradient);


        canvas.drawLine(pointF1.x, pointF1.y, pointF2.x, pointF2.y, paint);

    }

    /**
     * Slanted version of the hint. K only picks the direction of the y offsets, and the points are
     * ordered the same way as in drawBackgroundLine.
     */
    private void drawTiltControl(Canvas canvas, float K, PointF startLine, PointF endLine) {
        PointF pointF1 = new PointF();
        PointF pointF2 = new PointF();

        if (Math.round(startLine.x) < Math.round(endLine.x)) {
            pointF1.set(startLine);
            pointF2.set(endLine);

        } else if (Math.round(startLine.x) == Math.round(endLine.x)) {
            if (startLine.y < endLine.y) {
                pointF1.set(startLine);
                pointF2.set(endLine);
            } else {
                pointF1.set(endLine);
                pointF2.set(startLine);
            }
        } else {
            pointF1.set(endLine);
            pointF2.set(startLine);

        }


        double centerDistance = Math.sqrt(Math.pow(pointF1.x - pointF2.x, 2) + Math.pow(pointF1.y - pointF2.y, 2));
        float xDistance = 0, yDistance = 0;

        xDistance = (float) ((centerDistance - padding) / centerDistance) * Math.abs(pointF2.x - pointF1.x);
        yDistance = (float) ((centerDistance - padding) / centerDistance) * Math.abs(pointF2.y - pointF1.y);

        float x1, y1, x2, y2;
        // Once p1 is the left point, K <= 0 moves the start up and the end down, meaning the line
        // rises to the right on screen. K > 0 moves both ends toward each other in y.
        if (K <= 0) {
            x1 = pointF1.x + xDistance;
            y1 = pointF1.y - yDistance;
            x2 = pointF2.x - xDistance;
            y2 = pointF2.y + yDistance;
        } else {
            // When x rounds equal at both ends, x is kept and only y is inset by padding.
            if (Math.round(pointF1.x) == Math.round(pointF2.x)) {
                x1 = pointF1.x;
                y1 = pointF1.y + padding;
                x2 = pointF2.x;
                y2 = pointF2.y - padding;
            } else {
                x1 = pointF1.x + xDistance;
                y1 = pointF1.y + yDistance;
                x2 = pointF2.x - xDistance;
                y2 = pointF2.y - yDistance;
            }

        }
        drawBackgroundLine(canvas, new PointF(x1, y1), new PointF(x2, y2));


        // Worked example for the short segment: p1 (0,0), p2 (100,100) with K > 0 gives (40,40) to
        // (60,60). With p1 (0,100), p2 (100,0) and K <= 0 it gives (40,60) to (60,40).
        xDistance = shortScale * Math.abs(pointF2.x - pointF1.x);
        yDistance = shortScale * Math.abs(pointF2.y - pointF1.y);


        if (K <= 0) {
            x1 = pointF1.x + xDistance;
            y1 = pointF1.y - yDistance;
            x2 = pointF2.x - xDistance;
            y2 = pointF2.y + yDistance;
        } else {
            if (Math.round(pointF1.x) == Math.round(pointF2.x)) {
                x1 = pointF1.x;
                y1 = pointF1.y + yDistance;
                x2 = pointF2.x;
                y2 = pointF2.y - yDistance;
            } else {
                x1 = pointF1.x + xDistance;
                y1 = pointF1.y + yDistance;
                x2 = pointF2.x - xDistance;
                y2 = pointF2.y - yDistance;
            }

        }

        canvas.drawLine(x1, y1, x2, y2, paint2);
        canvas.drawLine(x1, y1, x2, y2, paint3);

    }

    /**
     * Uses the Rect's four fields as 0/1 flags, not as coordinates. A side is 1 when some control
     * borders the image on that side.
     */
    public Rect getShowOrientation() {

        LayoutPuzzle layoutPuzzle = this.layoutPuzzle;
        Rect rect = new Rect();
        for (HorizontalControlLayout tempHorControl : layoutPuzzle.getHorControls()) {
            // If the image is in a horizontal control's top list, the control lies below it, so
            // the bottom flag is set. The vertical checks mirror this for left and right.
            if (tempHorControl.getTopLayouts().indexOf(imageLayout) != -1) {
                rect.bottom = 1;
            }
            if (tempHorControl.getBottomLayouts().indexOf(imageLayout) != -1) {
                rect.top = 1;
            }
        }

        for (VerticalControlLayout tempVerControl : layoutPuzzle.getVerControls()) {
            if (tempVerControl.getLeftLayouts().indexOf(imageLayout) != -1) {
                rect.right = 1;
            }
            if (tempVerControl.getRightLayouts().indexOf(imageLayout) != -1) {
                rect.left = 1;
            }
        }
        return rect;
    }

    private float shortStrokeWidth = 6.0f;// 短的2side


    /**
     * The LayoutBase methods here are empty or return fixed values: centreDistance 0, contains
     * false, getName null. getLocationRect leaves its argument unchanged.
     */
    @Override
    public float centreDistance(LayoutBase layoutBase) {
        return 0;
    }

    @Override
    public void getLocationRect(RectF rectF) {

    }

    @Override
    public boolean contains(float x, float y) {
        return false;
    }

    @Override
    public void changeTopMobile(float f) {

    }

    @Override
    public void changeLeftMobile(float f) {

    }

    @Override
    public void changeRightMobile(float f) {

    }

    @Override
    public void changeBottomMobile(float f) {

    }

    @Override
    public void addTopLayout(LayoutBase layoutBase) {

    }

    @Override
    public void addLeftLayout(LayoutBase layoutBase) {

    }

    @Override
    public void addRightLayout(LayoutBase layoutBase) {

    }

    @Override
    public void addBottomLayout(LayoutBase layoutBase) {

    }

    @Override
    public void setName(String name) {

    }

    @Override
    public String getName() {
        return null;
    }

    private void createViewLocation() {
        // Margins and size are rounded by adding 0.5 and casting. For example, left 5.6 gives a
        // margin of 6 and width 109.5 gives 110. For non-negative values this overwrites the
        // truncated size passed to the constructor.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) showRect.width(), (int) showRect.height());
        layoutParams.leftMargin = (int) (showRect.left + 0.5f);
        layoutParams.topMargin = (int) (showRect.top + 0.5f);
        layoutParams.width = (int) (showRect.width() + 0.5f);
        layoutParams.height = (int) (showRect.height() + 0.5f);
        setLayoutParams(layoutParams);
    }

    private void changeViewLocation() {
        // Casts the current params, so they must already be RelativeLayout.LayoutParams, as
        // createViewLocation sets them. The object is changed in place without calling
        // setLayoutParams.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams.leftMargin = (int) (showRect.left + 0.5f);
        layoutParams.topMargin = (int) (showRect.top + 0.5f);
        layoutParams.width = (int) (showRect.width() + 0.5f);
        layoutParams.height = (int) (showRect.height() + 0.5f);
    }

    public void setHintControlState(HintControlState hintControlState) {
        this.hintControlState = hintControlState;
    }

    public void setPaddingLayout(float paddingLayout) {
        this.paddingLayout = paddingLayout;
    }

    public void scalingToX(float scale) {
        // Multiplies instead of replacing, so two calls with 2 give a factor of 4.
        this.scaleX *= scale;
    }

    public void scalingToY(float scale) {
        this.scaleY *= scale;
    }

    /**
     * SINGLE draws one image's bordering edges, and ALL draws every control in the puzzle.
     */
    public enum HintControlState {

        SINGLE,

        ALL,
    }

    @Override
    public void setVisibility(int visibility) {
        // The running animation is cleared and a new one loaded only when visibility actually
        // changes. Repeating the same value plays nothing.
        if (visibility != getVisibility()) {
            clearAnimation();
            Animation animation;

            if (visibility == VISIBLE) {
                animation = AnimationUtils.loadAnimation(getContext(), R.anim.show_hint_control_anim);
            } else {
                animation = AnimationUtils.loadAnimation(getContext(), R.anim.hide_hint_control_anim);
            }
            setAnimation(animation);

        }
        // Always delegates, whether or not an animation was attached.
        super.setVisibility(visibility);
    }

    public void noAnimationVisibility(int visibility) {
        // Clears any pending animation so the change takes effect at once.
        clearAnimation();
        super.setVisibility(visibility);
    }


}
