/*
 * Toolbar for editing a single collage picture that inflates a row of buttons, styles them, and
 * turns each click into a SinglePicBtns value sent to one listener. On screens wider than 540 dp
 * the row is stretched to the screen width. On narrower screens the horizontal scroller is kept so
 * that onSizeChanged can play a one-off scroll hint. Callers can remove buttons by id and mark the
 * flip and mirror icons as selected.
 */
package com.prinetro.grid.photo.editor.lab.FVDVDSFDS;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinetro.grid.photo.editor.lab.storage.sysutillib.ScreenInfoUtil;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.application.BaseApplication;
import com.prinetro.grid.photo.editor.lab.newsticker.util.ClickStyle;

public class SinglePicBarView extends RelativeLayout {
    /**
     * One constant per action, so a listener switches on these values rather than on view ids.
     */
    public enum SinglePicBtns {
        BREAK, REPLACE, FLIP, MIRROR, ROTATE, CIRCULAR,ZOOM_IN,
        ZOOM_OUT, TOP, BOTTOM, LEFT, RIGHT, FILTER,CROP;
    }

    public static interface SinglePicListener {
        public void onClick(SinglePicBtns v);
    }

    /**
     * Created without a Looper argument, so it posts to the looper of the thread that constructs
     * the view.
     */
    private Handler handler = new Handler();
    private HorizontalScrollView bottomScroll;
    private View btn_hide, btn_replace, btn_rotate,
            btn_zoom_in, btn_zoom_out,
            btn_shang, btn_xia, btn_zuo, btn_you,btn_adjust,btn_crop;
    private SinglePicListener singlePicListener;
    /**
     * Static, so the scroll hint is shared by all instances: once one bar plays it and clears the
     * flag, no other bar plays it until the flag is set again.
     */
    private static boolean isScroll = false;
    int num = 0;
    /**
     * Distance of the scroll hint in dp, converted to pixels through ScreenInfoUtil.dip2px when
     * the hint runs.
     */
    final static private int barWidthDp = 388;

    public SinglePicBarView(Context context) {
        super(context);
        iniView();
    }

    private void iniView() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.collage_singleimage_barview, this,
                true);
        // The width is compared in dp against 540, while the stretched layout params and minimum
        // width use the pixel width.
        int width = ScreenInfoUtil.screenWidthDp(getContext());
        if (width > 540) {// wide screens: stretch the button row to the screen width instead of scrolling
            View contain = (View) findViewById(R.id.single_pic_layout);
            LayoutParams layoutparams = new LayoutParams(ScreenInfoUtil.screenWidth(getContext()),
                    LayoutParams.MATCH_PARENT);
            contain.setLayoutParams(layoutparams);
            contain.setMinimumWidth(ScreenInfoUtil.screenWidth(getContext()));
        } else {
            // bottomScroll is assigned only here, so on wide screens it stays null and
            // onSizeChanged skips the hint.
            bottomScroll = (HorizontalScrollView) findViewById(R.id.single_pic_scroll);
        }

        // Must run before the listeners below, since it assigns the button fields they are
        // attached to; the flip and mirror buttons are looked up directly instead.
        initview();
        btn_hide.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each handler ignores clicks while no listener is set, so a click before
                // setSinglePicListener is lost.
                if (singlePicListener != null)
                    singlePicListener.onClick(SinglePicBtns.BREAK);
            }
        });
        // The adjust button reports FILTER.
        btn_adjust.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (singlePicListener != null)
                    singlePicListener.onClick(SinglePicBtns.FILTER);
            }
        });
        btn_replace.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (singlePicListener != null)
                    singlePicListener.onClick(SinglePicBtns.REPLACE);
            }
        });
        findViewById(R.id.btn_flip).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (singlePicListener != null)
                    singlePicListener.onClick(SinglePicBtns.FLIP);
            }
        });
        findViewById(R.id.btn_mirror).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (singlePicListener != null)
                    singlePicListener.onClick(SinglePicBtns.MIRROR);
            }
        });
        btn_rotate.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (singlePicListener != null)
                    singlePicListener.onClick(SinglePicBtns.ROTATE);
            }
        });
        btn_zoom_in.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (singlePicListener != null)
                    singlePicListener.onClick(SinglePicBtns.ZOOM_IN);
            }
        });
        btn_zoom_out.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (singlePicListener != null)
                    singlePicListener.onClick(SinglePicBtns.ZOOM_OUT);
            }
        });
        // The zuo, you, shang and xia buttons report LEFT, RIGHT, TOP and BOTTOM, in that order.
        btn_zuo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (singlePicListener != null)
                    singlePicListener.onClick(SinglePicBtns.LEFT);
            }
        });
        btn_you.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (singlePicListener != null)
                    singlePicListener.onClick(SinglePicBtns.RIGHT);
            }
        });
        btn_shang.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (singlePicListener != null)
                    singlePicListener.onClick(SinglePicBtns.TOP);
            }
        });
        btn_xia.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (singlePicListener != null)
                    singlePicListener.onClick(SinglePicBtns.BOTTOM);
            }
        });
        btn_crop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (singlePicListener != null)
                    singlePicListener.onClick(SinglePicBtns.CROP);
            }
        });
    }

    private void initview() {
        btn_hide = findViewById(R.id.btn_hide);
        btn_replace = findViewById(R.id.btn_replace);
        btn_rotate = findViewById(R.id.btn_rotate);
        btn_zoom_in = findViewById(R.id.btn_zoom_in);
        btn_zoom_out = findViewById(R.id.btn_zoom_out);
        btn_shang = findViewById(R.id.btn_shang);
        btn_xia = findViewById(R.id.btn_xia);
        btn_zuo = findViewById(R.id.btn_zuo);
        btn_you = findViewById(R.id.btn_you);
        btn_adjust = findViewById(R.id.btn_adjust);
        btn_crop = findViewById(R.id.btn_crop);

        // ClickStyle is applied only to the named fields; the flip and mirror buttons are not
        // passed to it.
        ClickStyle.setClickStyle(btn_hide);
        ClickStyle.setClickStyle(btn_replace);
        ClickStyle.setClickStyle(btn_rotate);
        ClickStyle.setClickStyle(btn_zoom_in);
        ClickStyle.setClickStyle(btn_zoom_out);
        ClickStyle.setClickStyle(btn_shang);
        ClickStyle.setClickStyle(btn_xia);
        ClickStyle.setClickStyle(btn_zuo);
        ClickStyle.setClickStyle(btn_you);
        ClickStyle.setClickStyle(btn_adjust);
        ClickStyle.setClickStyle(btn_crop);
        // Walks the whole inflated tree to apply the app font.
        settexttype(this);
    }

    /**
     * A TextView passed in directly only gets the font, while TextViews found inside groups also
     * become single-line with an end ellipsis. Recursion descends only through ViewGroups, so its
     * depth matches the layout's nesting.
     */
    public void settexttype(View view) {
        if (view == null) return;
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(BaseApplication.TextFont);
        } else if (view instanceof ViewGroup) {
            ViewGroup v = (ViewGroup) view;
            for (int i = 0; i < v.getChildCount(); i++) {
                View v0 = v.getChildAt(i);
                if (v0 instanceof TextView) {
                    ((TextView) v0).setTypeface(BaseApplication.TextFont);
                    ((TextView) v0).setMaxLines(1);
                    ((TextView) v0).setEllipsize(TextUtils.TruncateAt.END);
                } else if (v0 instanceof ViewGroup) {
                    this.settexttype(v0);
                }
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The flag is cleared before posting so that later size changes do not queue the hint
        // again.
        if (isScroll && bottomScroll != null) {
            isScroll = false;
            // The row scrolls forward by the bar width after one second and back by the same
            // amount at 2.3 seconds. Both delays are measured from the same moment, so the return
            // starts 1.3 s after the forward scroll begins.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    bottomScroll
                            .smoothScrollBy(
                                    ScreenInfoUtil.dip2px(getContext(),
                                            barWidthDp), 0);
                }
            }, 1000);
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    bottomScroll
                            .smoothScrollBy(
                                    -ScreenInfoUtil.dip2px(getContext(),
                                            barWidthDp), 0);
                }
            }, 2300);
        }
    }

    /**
     * The id must name a direct child of single_pic_layout, and that view must be a LinearLayout
     * for the cast to succeed.
     */
    public void removeButton(int id) {
        LinearLayout layout = (LinearLayout) findViewById(R.id.single_pic_layout);
        layout.removeView(findViewById(id));
    }

    public void setSinglePicListener(SinglePicListener singlePicListener) {
        this.singlePicListener = singlePicListener;
    }
    /**
     * Sets the selected state of the mirror icon view rather than its button, so a state-list
     * drawable on img_mirror can show the toggle.
     */
    public void setMirrorSelected(boolean selected){
        findViewById(R.id.img_mirror).setSelected(selected);
    }
    /**
     * Same for the flip icon view.
     */
    public void setFlipSelected(boolean selected){
        findViewById(R.id.img_flip).setSelected(selected);
    }
}
