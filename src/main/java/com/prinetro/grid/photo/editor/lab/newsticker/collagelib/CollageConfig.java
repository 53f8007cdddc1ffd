/*
 * Converts between a fixed 1000-unit layout space, the on-screen display area and the output
 * bitmap. InitMaxShowSize must run before CreateSingleton, or the constructor throws
 * IllegalStateException. getSingleton throws NullPointerException until CreateSingleton has run
 * with a non-null context. The instance derives width and height scales from the display size and
 * turns its minimum sizes into screen units. The static screen2out maps screen coordinates to
 * output ones.
 */
package com.prinetro.grid.photo.editor.lab.newsticker.collagelib;

import android.content.Context;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.prinetro.grid.photo.editor.lab.storage.sysutillib.ScreenInfoUtil;

public class CollageConfig {
    /**
     * 布局的大小
     */
    public static float LayoutSize = 1000;

    /**
     * 控件的最大宽
     */
    public static float MaxShowWidth = -1;
    /**
     * 控件的最大高
     */
    public static float MaxShowHeight = -1;

    /**
     * 初始化显示的大小
     *
     * @param maxShowWidth  最大宽
     * @param maxShowHeight 最大高
     */
    public static void InitMaxShowSize(int maxShowWidth, int maxShowHeight) {
        // Until this is called, both fields stay -1, which the constructor checks for.
        MaxShowWidth = maxShowWidth;
        MaxShowHeight = maxShowHeight;
    }

    public static final int TouchOffset = 36;

    private static CollageConfig collageConfig;
    private Context context;

    /**
     * @return 创建一个单例
     */
    public static CollageConfig CreateSingleton(Context collageActivity) {
        // A null context returns the existing instance unchanged, possibly null; each non-null
        // call builds a new instance that replaces the old one.
        if (collageActivity != null) {
            collageConfig = new CollageConfig(collageActivity);
        }
        return collageConfig;
    }

    /**
     * @return 获取单例
     */
    public static CollageConfig getSingleton() {
        if (collageConfig == null) {
            throw new NullPointerException("没有调用 CreateSingleton()");
        }
        return collageConfig;
    }

    /**
     * Layout放大到屏幕的比例
     */
    private float screenScaleW = 1;
    private float screenScaleH = 1;

    //显示区域的高
    private float screenHeight;
    //显示区域的宽
    private float screenWidth;

    //设置边框最小的大小
    private float layoutMinSize = 50;
    //其他的边框情况最小的边对角线长度
    private float otherMinDistance = 72;

    /**
     * Static and reset by each construction: true when the max show width is 480 or less.
     */
    private static boolean isMinScreen;

    public static boolean isMinScreen() {
        return isMinScreen;
    }

    private CollageConfig(Context c) {
        context = c;
        if (MaxShowHeight == -1 || MaxShowWidth == -1) {
            throw new IllegalStateException("没有初始化显示的范围。在onCreate() 里面调用 InitMaxShowSize()");
        }

        if (MaxShowWidth <= 480) {
            isMinScreen = true;
        } else {
            isMinScreen = false;
        }



        if (ScreenInfoUtil.HasSoftKeys(c)) {
            ScreenInfoUtil.dip2px(c, 50);
        }



        screenWidth = MaxShowWidth;
        screenHeight = MaxShowHeight;
        // Pixels per layout unit on each axis, e.g. 1080×1440 gives 1.08 and 1.44.
        screenScaleW = this.screenWidth / LayoutSize;
        screenScaleH = this.screenHeight / LayoutSize;

        this.screenScaleH = this.screenHeight / LayoutSize;

        // Both minimums use the width scale only, e.g. at width 1080, 50 becomes 54 and 72 becomes
        // 77.76.
        layoutMinSize = this.layout2screen(layoutMinSize);
        otherMinDistance = this.layout2screen(otherMinDistance);

        Log.i("MyData", this.screenWidth + " | " + this.screenHeight + " | " + this.screenScaleW + " | " + this.screenScaleH);
    }

    public static float getWidthSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Layout units per display pixel from the full display metrics, not MaxShowWidth, e.g.
        // 1000/1080 ≈ 0.926; getHeightSize does the same with the height.
        return LayoutSize / (Float.valueOf(dm.widthPixels + ""));
    }

    public static float getHeightSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return LayoutSize / (Float.valueOf(dm.heightPixels + ""));
    }

    /**
     * @param size 布局大小的值
     * @return 映射成屏幕上的值
     */
    public float layout2screen(float size) {
        // Uses the width scale for any axis; use layout2screenH for vertical values when the
        // scales differ.
        return size * screenScaleW;
    }

    /**
     * @param layoutSize 将 Layout宽度 转换为屏幕大小
     */
    public float layout2screenW(float layoutSize) {
        return layoutSize * screenScaleW;
    }

    /**
     * @param layoutSize 将 Layout高度 转换为屏幕大小
     */
    public float layout2screenH(float layoutSize) {
        return layoutSize * screenScaleH;
    }

    /**
     * Layout大小的值，根据显示界面的比例，映射成实际大小
     *
     * @param size       布局的大小
     * @param outputSize 输出的大小
     * @return 映射后的具体值
     */
    public float layout2screen(float size, float outputSize) {
        // Independent of the stored screen size, e.g. 500 layout units at output size 2000 give
        // 1000.
        return size * (outputSize / LayoutSize);
    }

    /**
     * 根据比例缩放矩形
     */
    public void scalingRectF(RectF rect, float scaleW, float scaleH) {
        // Scales in place: x edges by scaleW, y edges by scaleH.
        rect.left = scalingValue(rect.left, scaleW);
        rect.right = scalingValue(rect.right, scaleW);
        rect.top = scalingValue(rect.top, scaleH);
        rect.bottom = scalingValue(rect.bottom, scaleH);
    }

    public float scalingValue(float value, float scale) {
        return value * scale;
    }

    public float getOtherMinDistance() {
        return otherMinDistance;
    }

    public float getLayoutMinSize() {
        return layoutMinSize;
    }

    public float getScreenWidth() {
        return screenWidth;
    }

    public float getScreenHeight() {
        return screenHeight;
    }

    /**
     * 根据横纵坐标转换为输出的坐标的大小
     *
     * @param Size          screen当前大小
     * @param screenSize    screen的横纵坐标
     * @param b_screenSize  显示的最大范围
     * @return 输出的大小
     */
    public static float screen2out(float Size, float screenSize, float b_screenSize) {
        // Multiplies by the ratio of the two sizes in float math, e.g. 150 × (2000/1000) = 300; a
        // b_screenSize of 0 gives Infinity or NaN.
        return (Size) * (screenSize / b_screenSize);
    }
}
