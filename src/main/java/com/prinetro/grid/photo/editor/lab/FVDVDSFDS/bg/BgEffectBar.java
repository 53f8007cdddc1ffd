/*
 * The constructor inflates the panel, wires the slider and the photo button, and builds one round
 * swatch per SysColors entry. Every callback first checks the listener, so it may be set after
 * construction; until then taps and drags only change the look. Only user drags report progress
 * while moving, and releasing the thumb always reports the stop. A swatch tap marks it first and
 * then reports a new WBColorRes for its index.
 */
package com.prinetro.grid.photo.editor.lab.FVDVDSFDS.bg;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.prinetro.grid.photo.editor.lab.CRFEVFDS.sysbackground.color.SysColors;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBColorRes;

/**
 * Blur panel of the background bars: a strength slider (0..100), a strip of tint colours
 * (SysColors) laid over the blurred photo, and a button to pick another photo.
 */
public class BgEffectBar extends FrameLayout {
    private int type;
    private SeekBar seekBar;
    private LinearLayout colorsLayout;
    private int selectColorPos = -1;
    private onBgEffectClickListner listener;

    public interface onBgEffectClickListner {
        void onProgressChanged(SeekBar seekBar);

        void onProgressStop(SeekBar seekBar);

        void onColorClicked(WBColorRes colorRes, int position);

        void onPhotoSelectorClicked();
    }

    /**
     * type is one of MirrorBackgroundBar's BGEFFECT* codes.
     */
    public BgEffectBar(Context context, int type) {
        super(context);
        this.type = type;
        LayoutInflater.from(context).inflate(R.layout.res_bg_effect_bar, this, true);
        seekBar = (SeekBar) findViewById(R.id.effect_seekbar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Programmatic changes such as setDefalutValue's setProgress are not reported.
                if (fromUser && listener != null) {
                    listener.onProgressChanged(bar);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // Reported on every release, whatever moved the value.
                if (listener != null) {
                    listener.onProgressStop(bar);
                }
            }
        });
        colorsLayout = (LinearLayout) findViewById(R.id.effect_colors);
        // Swatch i stands for SysColors index i; index is captured per swatch for its click.
        for (int i = 0; i < SysColors.length; i++) {
            View item = new View(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dip(32), dip(32));
            // 32 dp squares spaced by a 6 dp left margin, so the first swatch is inset too.
            lp.leftMargin = dip(6);
            final int index = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks before reporting, so the listener already sees the new ring.
                    selectColorRes(index);
                    if (listener != null) {
                        WBColorRes res = new WBColorRes();
                        // A fresh resource per tap, named from the index and holding the colour at
                        // that same index.
                        res.setName("color_" + index);
                        res.setColorValue(SysColors.getColor(index));
                        listener.onColorClicked(res, index);
                    }
                }
            });
            colorsLayout.addView(item, lp);
        }
        // Starts with no swatch marked: every ring is 1 dp grey.
        selectColorRes(-1);
        findViewById(R.id.effect_photo).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPhotoSelectorClicked();
                }
            }
        });
    }

    public int getType() {
        return type;
    }

    /**
     * Puts the slider at progress without reporting it; the second value is not used by the
     * blur panel.
     */
    public void setDefalutValue(int progress, int secondValue) {
        seekBar.setProgress(progress);
    }

    /**
     * Marks the tint at position (-1 = none) without reporting it.
     */
    public void selectColorRes(int position) {
        selectColorPos = position;
        for (int i = 0; i < colorsLayout.getChildCount(); i++) {
            // Each swatch needs its own drawable because the strokes differ; one shared drawable
            // would show the same ring on all.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(SysColors.getColor(i));
            // The marked swatch gets a 3 dp ring in the selected colour, the rest 1 dp grey; −1 or
            // any index outside the strip marks none.
            drawable.setStroke(dip(i == position ? 3 : 1),
                    i == position ? getResources().getColor(R.color.res_item_selected) : Color.GRAY);
            colorsLayout.getChildAt(i).setBackground(drawable);
        }
    }

    public void setBgEffectClickListner(onBgEffectClickListner listener) {
        this.listener = listener;
    }

    private int dip(float dp) {
        // Rounds to the nearest pixel: 32 dp at density 2.625 is 84.0 + 0.5, giving 84.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
