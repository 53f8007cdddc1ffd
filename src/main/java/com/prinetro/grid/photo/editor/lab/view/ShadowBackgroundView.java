/*
 * Draws drop shadows under each cell of a collage layout, both in this view and onto an export
 * bitmap. For every ImageLayout of the LayoutPuzzle, it picks one of four preallocated Shadow
 * shapes from the type of the cell's draw executor. It then sizes that shape to the cell's
 * rectangle, attaches the cell outline for path shapes, and tells the shape to draw. mShadow is
 * shared state that setShape switches per cell, so the shape choice, squareRect and setParameter
 * must run in that order before each draw. setPuzzle must be called first: onDraw draws nothing
 * without a puzzle, and drawInBitmap reads it directly.
 */
package com.prinetro.grid.photo.editor.lab.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.prinetro.grid.photo.editor.lab.storage.sysutillib.ScreenInfoUtil;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.CircularDrawExecutor;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.CollageConfig;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.PathMaskDrawExecutor;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.SpecialPathMaskDrawExecutor;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core.ImageLayout;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core.LinePathImageLayout;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core.ShapePathImageLayout;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core.SpecialShapePathImageLayout;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.create.LayoutPuzzle;
import com.prinetro.grid.photo.editor.lab.shadow.Shadow;
import com.prinetro.grid.photo.editor.lab.shadow.ShadowOval;
import com.prinetro.grid.photo.editor.lab.shadow.ShadowPath;
import com.prinetro.grid.photo.editor.lab.shadow.ShadowRect;
import com.prinetro.grid.photo.editor.lab.shadow.SpecialShadowPath;
import com.prinetro.grid.photo.editor.lab.shadow.ZDepth;
import com.prinetro.grid.photo.editor.lab.shadow.ZDepthParam;

import java.util.List;

public class ShadowBackgroundView extends View {

    /**
     * Current shadow shape; starts as shadowRect in iniView and is reassigned for every cell while
     * drawing.
     */
    private Shadow mShadow = null;
    /**
     * One instance per shape, created once and reused for every cell and frame rather than
     * allocated during drawing.
     */
    private ShadowRect shadowRect;
    private ShadowOval shadowOval;
    private ShadowPath shadowPath;
    private SpecialShadowPath specialShadowPath;

    /**
     * Depth parameters for on-screen drawing, built once at Depth3; drawInBitmap builds its own
     * rescaled copy instead.
     */
    private ZDepthParam param;
    private LayoutPuzzle puzzle;
    /**
     * Passed only to SpecialShadowPath, and only in onDraw.
     */
    private float pathStrokeWidth;
    /**
     * Corner radius in layout units is roundSize * roundScale; the default 0 gives square corners.
     */
    private float roundScale = 0;
    /**
     * Replaced by the puzzle's minimum relative size in setPuzzle, e.g. size 100 with scale 0.2
     * gives 20 layout units before layout2screen converts them.
     */
    private float roundSize = CollageConfig.LayoutSize;
    /**
     * Scratch rectangle reused by onDraw so no RectF is allocated per cell per frame.
     */
    private RectF drawRect;

    public ShadowBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniView();
    }

    public ShadowBackgroundView(Context context) {
        super(context);
        iniView();
    }

    /**
     * Both constructors call this, so every shadow instance and param exist before any setter or
     * draw runs.
     */
    private void iniView() {

        param = new ZDepthParam();
        param.initZDepth(getContext(), ZDepth.Depth3);

        shadowOval = new ShadowOval();
        shadowRect = new ShadowRect();
        shadowPath = new ShadowPath();
        specialShadowPath = new SpecialShadowPath(getContext());
        mShadow = shadowRect;
        drawRect = new RectF();
    }

    /**
     * isRect:true表示使用矩形，false表示使用椭圆形
     *
     * @param isRect
     */
    @Deprecated
    public void setShape(boolean isRect) {
        // Only chooses between rectangle and oval; the instanceof check leaves mShadow untouched
        // when it already has that type.
        if (isRect) {
            if (!(mShadow instanceof ShadowRect)) {
                mShadow = shadowRect;
            }
        } else {
            if (!(mShadow instanceof ShadowOval)) {
                mShadow = shadowOval;
            }
        }
    }

    /**
     * 设置阴影的样式
     *
     * @param mode
     */
    public void setShape(ShadowMode mode) {
        // A mode matching none of the branches, including null, leaves the current shape
        // unchanged.
        if (mode == ShadowMode.RECT) {
            if (!(mShadow instanceof ShadowRect)) {
                mShadow = shadowRect;
            }
        } else if (mode == ShadowMode.OVAL) {
            if (!(mShadow instanceof ShadowOval)) {
                mShadow = shadowOval;
            }
        } else if (mode == ShadowMode.PATH) {
            if (!(mShadow instanceof ShadowPath)) {
                mShadow = shadowPath;
            }
        } else if (mode == ShadowMode.SPECIAL_PATH) {
            if (!(mShadow instanceof SpecialShadowPath)) {
                mShadow = specialShadowPath;
            }
        }
    }

    /**
     * 设置根据拼图方案绘制投影
     *
     * @param puzzle
     */
    public void setPuzzle(LayoutPuzzle puzzle) {
        this.puzzle = puzzle;
        // Dereferences the argument, so passing null throws here.
        roundSize = puzzle.getMinRelativelySize();
    }

    /**
     * 设置主图的圆角
     *
     * @param scale
     */
    public void setLayoutRound(float scale) {
        roundScale = scale;
    }

    /**
     * Stored until the next onDraw, which hands it to the special path shadow.
     */
    public void setPathStrokeWidth(float strokeWidth) {
        pathStrokeWidth = strokeWidth;
    }


    /**
     * 设置绘制
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no puzzle set nothing is drawn; this is the only place the null case is handled.
        if (puzzle != null) {
            for (ImageLayout layout : puzzle.getImageLayouts()) {
                // The cell rectangle is shifted by left and top padding only, moving it without
                // resizing it; e.g. left 10 with paddingLeft 8 becomes 18.
                layout.getShowLocationRect(drawRect);
                drawRect.left += getPaddingLeft();
                drawRect.right += getPaddingLeft();
                drawRect.top += getPaddingTop();
                drawRect.bottom += getPaddingTop();

                // The radius is the same for every cell but goes only to shadowRect, so oval and
                // path shadows ignore rounding.
                float round = (CollageConfig.getSingleton().layout2screen(roundSize * roundScale));
                shadowRect.setRoundSize(round);

                // The first matching executor type wins; any other executor falls back to the
                // rectangle shadow.
                if (layout.getLayoutDraw() instanceof SpecialPathMaskDrawExecutor) {
                    setShape(ShadowMode.SPECIAL_PATH);
                } else if (layout.getLayoutDraw() instanceof CircularDrawExecutor) {
                    setShape(ShadowMode.OVAL);
                } else if (layout.getLayoutDraw() instanceof PathMaskDrawExecutor) {
                    setShape(ShadowMode.PATH);
                } else {
                    setShape(ShadowMode.RECT);
                }

                // Must follow setShape, because squareRect only reshapes when the oval is the
                // current shape.
                squareRect(drawRect);
                if (mShadow instanceof SpecialShadowPath) {
                    ((SpecialShadowPath) mShadow).setStrokeWidth(pathStrokeWidth);
                }
                // The float bounds are truncated by the int casts, e.g. 10.7 becomes 10.
                mShadow.setParameter(param, (int) drawRect.left, (int) drawRect.top, (int) drawRect.right, (int) drawRect.bottom);
                // Path shapes get the cell outline after their bounds: line layouts supply getPath
                // and shape layouts getDrawPath.
                if (mShadow instanceof ShadowPath && layout instanceof LinePathImageLayout) {
                    ((ShadowPath) mShadow).setPath(((LinePathImageLayout) layout).getPath());
                }
                if (mShadow instanceof ShadowPath && layout instanceof ShapePathImageLayout) {
                    ((ShadowPath) mShadow).setPath(((ShapePathImageLayout) layout).getDrawPath());
                }
                if (mShadow instanceof SpecialShadowPath && layout instanceof SpecialShapePathImageLayout) {
                    ((SpecialShadowPath) mShadow).setPath(((SpecialShapePathImageLayout) layout).getDrawPath());
                }
                // Drawing at once lets the same shadow object be reconfigured for the next cell.
                mShadow.onDraw(canvas);
            }
        }
    }

    public void disableHardwareRendering(View view) {
        // Layer types exist only from Honeycomb, so older versions skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * 在输出位图的画布上绘制阴影
     *
     * @param bitmapCanvas
     * @param out2screenScaleX
     * @param out2screenScaleY
     * @param padding
     * @param srcWidth
     * @param srcHeight
     * @param dstWidth
     * @param dstHeight
     */
    public void drawInBitmap(Canvas bitmapCanvas, float out2screenScaleX, float out2screenScaleY,
                             float padding, int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
        // Requires setPuzzle to have been called; the padding is split into a translation and
        // later re-added to path points.
        CollageConfig singleton = CollageConfig.getSingleton();

        Matrix matrix2 = new Matrix();
        float newMargin = padding / 2;
        // Translating before scaling means the margin is scaled too: padding 20 with scale 2 moves
        // the origin to (20, 20).
        matrix2.postTranslate(newMargin, newMargin);
        matrix2.postScale(out2screenScaleX, out2screenScaleY);

        RectF rectF = new RectF();
        for (ImageLayout layout : puzzle.getImageLayouts()) {
            layout.getShowLocationRect(rectF);
            matrix2.mapRect(rectF);


            // Each edge is converted with the width pair for x and the height pair for y.
            RectF drawRectOutSize = new RectF(CollageConfig.screen2out(rectF.left, srcWidth, dstWidth), CollageConfig.screen2out(rectF.top,srcHeight,dstHeight),
                    CollageConfig.screen2out(rectF.right,srcWidth,dstWidth), CollageConfig.screen2out(rectF.bottom,srcHeight, dstHeight));

            // The radius is computed against the larger side of the output canvas rather than this
            // view.
            float round = singleton.layout2screen(roundSize * roundScale, Math.max(bitmapCanvas.getWidth(), bitmapCanvas.getHeight()));
            shadowRect.setRoundSize(round);

            if (layout.getLayoutDraw() instanceof SpecialPathMaskDrawExecutor) {
                setShape(ShadowMode.SPECIAL_PATH);
            } else if (layout.getLayoutDraw() instanceof CircularDrawExecutor) {
                setShape(ShadowMode.OVAL);
            } else if (layout.getLayoutDraw() instanceof PathMaskDrawExecutor) {
                setShape(ShadowMode.PATH);
            } else {
                setShape(ShadowMode.RECT);
            }

            squareRect(drawRectOutSize);

            // The special path shadow is sized to the source dimensions for every cell.
            specialShadowPath.setSize(srcWidth,srcHeight);
            // A fresh parameter set per cell converts the blur and offset amounts from this view's
            // height to srcHeight, so shadow thickness follows the output size.
            ZDepthParam paramTmp = new ZDepthParam();
            paramTmp.initZDepth(getContext(), ZDepth.Depth3);
            paramTmp.mBlurTopShadowPx = CollageConfig.screen2out(paramTmp.mBlurTopShadowPx, srcHeight, getHeight());
            paramTmp.mBlurBottomShadowPx = CollageConfig.screen2out(paramTmp.mBlurBottomShadowPx, srcHeight, getHeight());
            paramTmp.mOffsetYTopShadowPx = CollageConfig.screen2out(paramTmp.mOffsetYTopShadowPx, srcHeight, getHeight());
            paramTmp.mOffsetYBottomShadowPx = CollageConfig.screen2out(paramTmp.mOffsetYBottomShadowPx, srcHeight, getHeight());

            // This is the bounds used by rect and oval; the path branches below override it with a
            // box from 0,0, because their points are already absolute output coordinates.
            mShadow.setParameter(paramTmp, (int) drawRectOutSize.left, (int) drawRectOutSize.top, (int) drawRectOutSize.right, (int) drawRectOutSize.bottom);
            if (mShadow instanceof ShadowPath && layout instanceof LinePathImageLayout) {
            mShadow.setParameter(paramTmp, 0, 0, (int) drawRectOutSize.right, (int) drawRectOutSize.bottom);
            Path shadowPath = new Path();
            LinePathImageLayout linePathImageLayout = (LinePathImageLayout)layout;


            // For a rounded cell the bezier list is read in triples of point, control and end
            // point, each adding a line to the point and a quadratic curve. The list size must be
            // a multiple of 3, e.g. 6 points give two curves; any other size makes get(k) or
            // get(k2) throw.
            if (linePathImageLayout.getLayoutRound() != 0) {
                List<PointF> bezierPoint = linePathImageLayout.getBezierPointList();
                // A non-null value marks the first point, which gets moveTo before its lineTo.
                Integer first = 1;
                for (int i = 0; i < bezierPoint.size(); i = i + 3) {
                    // Every point is converted, scaled and shifted by newMargin * 2, the full
                    // padding; e.g. padding 20 adds 20.
                    float x0 = (CollageConfig.screen2out(bezierPoint.get(i).x, srcWidth, dstWidth) * out2screenScaleX) + newMargin * 2;
                    float y0 = (CollageConfig.screen2out(bezierPoint.get(i).y, srcHeight, dstHeight) * out2screenScaleY) + newMargin * 2;
                    if(first !=null){
                        shadowPath.moveTo(x0, y0);
                        first = null;
                    }
                    shadowPath.lineTo(x0, y0);
                    int k = i + 1;
                    int k2 = i + 2;
                    float x1 = (CollageConfig.screen2out(bezierPoint.get(k).x, srcWidth, dstWidth) * out2screenScaleX) + newMargin * 2;
                    float y1 = (CollageConfig.screen2out(bezierPoint.get(k).y, srcHeight, dstHeight) * out2screenScaleY) + newMargin * 2;
                    float x2 = (CollageConfig.screen2out(bezierPoint.get(k2).x, srcWidth, dstWidth) * out2screenScaleX) + newMargin * 2;
                    float y2 = (CollageConfig.screen2out(bezierPoint.get(k2).y, srcHeight, dstHeight) * out2screenScaleY) + newMargin * 2;
                    shadowPath.quadTo(x1, y1, x2, y2);
                }
            } else {
                // A cell with no rounding becomes a polygon through its vertices in list order.
                Integer first = 1;
                for (PointF point: linePathImageLayout.getVertexPointList()) {
                    float x = (CollageConfig.screen2out(point.x, srcWidth, dstWidth) * out2screenScaleX) + (newMargin * 2);
                    float y = (CollageConfig.screen2out(point.y, srcHeight, dstHeight) * out2screenScaleY) + (newMargin * 2);
                    if (first != null) {
                        shadowPath.moveTo(x, y);
                        first = null;
                    }
                    Log.i("MyData", "name " + linePathImageLayout.getName() + " x " + x + " y " + y);
                    shadowPath.lineTo(x, y);
                }

            }
            // Closing joins the last point back to the first, so the outline is filled as one
            // shape.
            shadowPath.close();
            ((ShadowPath) mShadow).setPath(shadowPath);


        }else if (mShadow instanceof ShadowPath && layout instanceof ShapePathImageLayout){
            mShadow.setParameter(paramTmp, 0, 0, (int) drawRectOutSize.right, (int) drawRectOutSize.bottom);
            ShapePathImageLayout shapeLayout = (ShapePathImageLayout)layout;
            // The draw path is copied, so transforming it leaves the layout's own path unchanged.
            Path srcPath = new Path(shapeLayout.getDrawPath());
            RectF rect = new RectF();
            shapeLayout.getShowLocationRect(rect);
            // Scaling is uniform and uses only the x factors, e.g. out2screenScaleX 2, srcWidth
            // 1000 and dstWidth 500 give 4.
            float scaleRatio = out2screenScaleX * srcWidth / dstWidth;
            Matrix matrix = new Matrix();
            matrix.setScale(scaleRatio, scaleRatio);
            // Moves the scaled outline to the cell's converted top-left, plus the same full
            // padding used for line layouts.
            matrix.postTranslate((CollageConfig.screen2out(rect.left, srcWidth, dstWidth) * out2screenScaleX) + (newMargin * 2),(CollageConfig.screen2out(rect.top, srcHeight, dstHeight) * out2screenScaleY) + (newMargin * 2));
            srcPath.transform( matrix );
            srcPath.close();
            ((ShadowPath) mShadow).setPath(srcPath);
        }else if(mShadow instanceof SpecialShadowPath && layout instanceof  SpecialShapePathImageLayout){
            // Special shapes use the same scale and translation as ordinary shape paths.
            mShadow.setParameter(paramTmp, 0, 0, (int) drawRectOutSize.right, (int) drawRectOutSize.bottom);
            SpecialShapePathImageLayout shapeLayout = (SpecialShapePathImageLayout)layout;
            Path srcPath = new Path(shapeLayout.getDrawPath());
            RectF rect = new RectF();
            shapeLayout.getShowLocationRect(rect);
            float scaleRatio = out2screenScaleX * srcWidth / dstWidth;
            Matrix matrix = new Matrix();
            matrix.setScale(scaleRatio, scaleRatio);
            matrix.postTranslate((CollageConfig.screen2out(rect.left, srcWidth, dstWidth) * out2screenScaleX) + (newMargin * 2),(CollageConfig.screen2out(rect.top, srcHeight, dstHeight) * out2screenScaleY) + (newMargin * 2));
            srcPath.transform( matrix );
            srcPath.close();
            ((ShadowPath) mShadow).setPath(srcPath);
        }

            // Special path shadows are drawn from an alpha mask of their own bitmap, blurred by
            // the paint's BlurMaskFilter, instead of through onDraw.
            if(mShadow instanceof SpecialShadowPath) {
                Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // 80 of 255 makes the mask roughly a third opaque.
                shadowPaint.setAlpha(80);
                float blurRadius = 15f;
                shadowPaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
                int[] offset = new int[2];
                Bitmap shadowBitmap = ((SpecialShadowPath) mShadow).drawInBitmap(2f);
                // extractAlpha fills offset with how far the blurred mask extends past the source
                // bitmap's origin.
                Bitmap alphaBitmap = shadowBitmap.extractAlpha(shadowPaint, offset);
                // The canvas is moved by that offset for this one draw and moved back, so later
                // cells are drawn unshifted.
                bitmapCanvas.translate(offset[0], offset[1]);
                bitmapCanvas.drawBitmap(alphaBitmap, 0, 0, shadowPaint);
                bitmapCanvas.translate(-offset[0], -offset[1]);

            }else{
                // Rect, oval and ordinary path shadows draw straight onto the output canvas.
                mShadow.onDraw(bitmapCanvas);
            }
        }

    }

    /**
     * Acts only when the oval is current; it trims the longer side equally from both ends to form
     * a centered square, e.g. 100x60 moves left and right in by 20 each to give 60x60.
     */
    private void squareRect(RectF rectF) {
        if (mShadow != shadowOval) {
            return;
        }
        if (rectF.width() < rectF.height()) {
            float h = (rectF.height() - rectF.width()) / 2;
            rectF.top += h;
            rectF.bottom -= h;
        } else {
            float w = (rectF.width() - rectF.height()) / 2;
            rectF.left += w;
            rectF.right -= w;
        }

    }

    /**
     * 阴影的枚举
     */
    public enum ShadowMode {
        /**
         * Each mode selects one of the four preallocated shadow instances in setShape.
         */
        RECT, OVAL, PATH, SPECIAL_PATH
    }
}
