/*
 * Builds a row of square swatches, one per SysColors entry, and keeps one selection index that
 * decides which swatch gets the thick highlight stroke. Each tap sets that index, redraws every
 * swatch background, and reports a new WBColorRes named after the index and holding that palette
 * colour. The back button only forwards onBack. Without a listener set, a tap only moves the
 * highlight.
 */
package com.prinetro.grid.photo.editor.lab.ui.bg.color;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.prinetro.grid.photo.editor.lab.CRFEVFDS.sysbackground.color.SysColors;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBColorRes;

/**
 * Background colour panel of BgSquareBar: a back button and a strip of the SysColors palette.
 * A tap marks the swatch and hands a WBColorRes of that colour to the listener.
 */
public class CollageBackgroundView_ColorView extends FrameLayout {
    private OnPPCollageBackgroundColorChooseListener mListener;
    private LinearLayout colorsLayout;
    /**
     * -1 marks no swatch, so every swatch starts with the thin grey stroke.
     */
    private int selectPos = -1;
    private int mBarHeight;

    public interface OnPPCollageBackgroundColorChooseListener {
        void onBack();

        void onPPCollageSelectedColor(WBColorRes colorRes);
    }

    /**
     * The panel is barHeight tall, but at least 110 dp.
     */
    public CollageBackgroundView_ColorView(Context context, AttributeSet attrs, int barHeight) {
        super(context, attrs);
        mBarHeight = barHeight;
        LayoutInflater.from(context).inflate(R.layout.res_bg_color_view, this, true);
        RelativeLayout root = (RelativeLayout) findViewById(R.id.ly_root);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) root.getLayoutParams();
        // At density 2, a barHeight of 200 gives max(200, 220) = 220 px. The root's params are
        // FrameLayout params because the layout is inflated into this view.
        lp.height = Math.max(mBarHeight, dip(110));
        colorsLayout = (LinearLayout) findViewById(R.id.ly_colors);
        for (int i = 0; i < SysColors.length; i++) {
            View item = new View(context);
            LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(dip(40), dip(40));
            itemLp.leftMargin = dip(6);
            // Copied into a final local so each click listener keeps its own palette index.
            final int index = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPos = index;
                    markSelected();
                    if (mListener != null) {
                        WBColorRes res = new WBColorRes();
                        res.setName("color_" + index);
                        res.setColorValue(SysColors.getColor(index));
                        mListener.onPPCollageSelectedColor(res);
                    }
                }
            });
            colorsLayout.addView(item, itemLp);
        }
        // Gives every swatch its fill and border before any tap.
        markSelected();
        findViewById(R.id.ly_color_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onBack();
                }
            }
        });
    }

    /**
     * Gives each child a new drawable in palette colour i, with a 3 dp stroke in res_item_selected
     * for the selected index and a 1 dp grey stroke for the rest.
     */
    private void markSelected() {
        for (int i = 0; i < colorsLayout.getChildCount(); i++) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(SysColors.getColor(i));
            drawable.setStroke(dip(i == selectPos ? 3 : 1),
                    i == selectPos ? getResources().getColor(R.color.res_item_selected) : Color.GRAY);
            colorsLayout.getChildAt(i).setBackground(drawable);
        }
    }

    public void setOnPPCollageBackgroundColorChooseListener(OnPPCollageBackgroundColorChooseListener listener) {
        mListener = listener;
    }

    private int dip(float dp) {
        // Rounded half up: 40 dp at density 1.5 gives 60 px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
