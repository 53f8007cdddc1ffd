/*
 * Builds one plain View per SysColors entry in a horizontal strip and paints each with a fresh
 * GradientDrawable of its colour, adding a 2dp stroke in the pointer colour to the swatch at
 * pointPos. pointPos is the shared state: setPointTo changes it and repaints, report turns it into
 * a colour for the listener, getPointTo returns it, and rebuilding on setGalleryItemSize keeps it.
 * Scrolling to the pointer and the second listener report are posted, so they run after the
 * pending layout, when the view's width is known.
 */
package com.prinetro.grid.photo.editor.lab.CRFEVFDS.sysbackground.widget.colorgallery;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.prinetro.grid.photo.editor.lab.CRFEVFDS.sysbackground.color.SysColors;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.sysbackground.widget.listener.OnColorChangedListener;

/**
 * A scrolling strip of the SysColors palette. A tap moves the pointer (a ring in the pointer
 * colour) to that swatch and reports its colour. Like the gallery widget it stands for, it also
 * reports the pointed colour when a listener is attached and once more after the next layout;
 * EditColorView's listeners count these two first reports.
 */
public class ColorGalleryView extends HorizontalScrollView {
    private LinearLayout strip;
    private OnColorChangedListener listener;
    private int pointerColor = Color.WHITE;
    private int pointerVisibility = View.VISIBLE;
    /**
     * Always a valid palette index: it starts at 0 and setPointTo refuses anything outside
     * 0..length-1, so report never reads past the palette.
     */
    private int pointPos = 0;
    /**
     * By default swatches are 20dp wide and 40dp high with no gap.
     */
    private int itemWidthDp = 20;
    private int itemHeightDp = 40;
    private int gapDp = 0;
    private boolean scrollToPointer = true;

    public ColorGalleryView(Context context) {
        super(context);
        init();
    }

    public ColorGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(getContext());
        strip.setOrientation(LinearLayout.HORIZONTAL);
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // The strip is filled here already, so the gallery works at the default size without
        // setGalleryItemSize.
        buildItems();
    }

    private void buildItems() {
        strip.removeAllViews();
        for (int i = 0; i < SysColors.length; i++) {
            View item = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dip(itemWidthDp), dip(itemHeightDp));
            lp.gravity = android.view.Gravity.CENTER_VERTICAL;
            // The gap is a right margin, so swatches sit one width plus one gap apart.
            lp.rightMargin = dip(gapDp);
            final int index = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setPointTo(index);
                    report();
                }
            });
            strip.addView(item, lp);
        }
        refreshItems();
    }

    private void refreshItems() {
        for (int i = 0; i < strip.getChildCount(); i++) {
            GradientDrawable drawable = new GradientDrawable();
            // Child i is palette colour i; buildItems adds exactly SysColors.length children in
            // palette order, which this pairing relies on.
            drawable.setColor(SysColors.getColor(i));
            if (i == pointPos && pointerVisibility == View.VISIBLE) {
                // Only the stroke depends on the pointer; with the pointer hidden every swatch is
                // plain.
                drawable.setStroke(dip(2), pointerColor);
            }
            strip.getChildAt(i).setBackground(drawable);
        }
    }

    private void report() {
        if (listener != null) {
            listener.onColorChanged(SysColors.getColor(pointPos));
        }
    }

    /**
     * Item width and height and the gap between items, in dp; keepPointerInView scrolls the
     * pointed item into view when the pointer moves.
     */
    public void setGalleryItemSize(int widthDp, int heightDp, int gapDp, boolean keepPointerInView) {
        this.itemWidthDp = widthDp;
        this.itemHeightDp = heightDp;
        this.gapDp = gapDp;
        this.scrollToPointer = keepPointerInView;
        buildItems();
    }

    public void setPointerColor(int color) {
        this.pointerColor = color;
        refreshItems();
    }

    public void setPointerVisibility(int visibility) {
        this.pointerVisibility = visibility;
        refreshItems();
    }

    /**
     * Moves the pointer without reporting.
     */
    public void setPointTo(int index) {
        // An out-of-range index changes nothing and does not scroll.
        if (index < 0 || index >= SysColors.length) {
            return;
        }
        pointPos = index;
        refreshItems();
        if (scrollToPointer) {
            // x is the swatch's left edge: 20dp swatches with no gap at density 3 are 60px apart,
            // so swatch 10 starts at 600; in a 1080px wide view the scroll goes to max(0, 600 -
            // 540) = 60.
            final int x = index * dip(itemWidthDp + gapDp);
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(Math.max(0, x - getWidth() / 2), 0);
                }
            });
        }
    }

    public int getPointTo() {
        return pointPos;
    }

    public void setListener(OnColorChangedListener listener) {
        this.listener = listener;
        if (listener == null) {
            return;
        }
        final OnColorChangedListener attached = listener;
        report();
        post(new Runnable() {
            @Override
            public void run() {
                // Skips the second report when the listener was replaced or cleared before the
                // posted run.
                if (ColorGalleryView.this.listener == attached) {
                    report();
                }
            }
        });
    }

    private int dip(float dp) {
        // Rounds to the nearest pixel: 40dp at density 1.5 gives 60 + 0.5, truncated to 60.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
