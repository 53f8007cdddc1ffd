/*
 * Builds a bottom toolbar for editing one picture in a collage. It inflates its layout into
 * itself, widens the button strip to full screen width on screens wider than 540 dp, and turns
 * each button click into one SinglePicBarView.SinglePicBtns value sent to a single listener.
 * initview must fill the button fields before iniView attaches the click handlers. Each handler
 * checks the listener, so taps before setSinglePicListener are ignored. setMirrorSelected and
 * setFlipSelected only change the selected state of the mirror and flip images, so the caller
 * keeps those states in step with the picture.
 */
package com.prinetro.grid.photo.editor.lab.FVDVDSFDS;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinetro.grid.photo.editor.lab.storage.sysutillib.ScreenInfoUtil;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.application.BaseApplication;
import com.prinetro.grid.photo.editor.lab.newsticker.util.ClickStyle;

public class SinglePicBarView_Diy extends RelativeLayout {
    private View btn_hide;//隐藏
    private View btn_adjust;//调节
    private View btn_crop;//裁剪
    /**
     * Set only when the screen is 540 dp wide or less; on wider screens it stays null.
     */
    private HorizontalScrollView bottomScroll;


    public SinglePicBarView_Diy(Context context) {
        super(context);
        iniView();
    }

    /**
     * The single receiver of button events. It is null until setSinglePicListener is called, and
     * each call replaces it rather than adding another.
     */
    private SinglePicBarView.SinglePicListener singlePicListener;

    private void iniView() {
        LayoutInflater inflater = (LayoutInflater) this.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.collage_singlediy_image, this, true);

        // On wide screens all the buttons fit, so the strip gets the full screen width in pixels
        // as both its layout width and its minimum width, and does not need to scroll.
        if (ScreenInfoUtil.screenWidthDp(this.getContext()) > 540) {
            View funarea = findViewById(R.id.single_pic_layout);
            funarea.setLayoutParams(new RelativeLayout.LayoutParams(ScreenInfoUtil.screenWidth(this.getContext()), LayoutParams.MATCH_PARENT));
            funarea.setMinimumWidth(ScreenInfoUtil.screenWidth(this.getContext()));
        } else {
            bottomScroll = (HorizontalScrollView) findViewById(R.id.single_pic_scroll);
        }
        // Runs before the click handlers below because btn_hide, btn_adjust and btn_crop are null
        // until it looks them up.
        initview();
        btn_hide.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (singlePicListener != null)
                    singlePicListener.onClick(SinglePicBarView.SinglePicBtns.BREAK);
            }
        });
        btn_adjust.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (singlePicListener != null)
                    singlePicListener.onClick(SinglePicBarView.SinglePicBtns.FILTER);
            }
        });

        // The flip and mirror buttons are looked up directly and not kept in fields, since nothing
        // else here touches them.
        findViewById(R.id.btn_flip).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (singlePicListener != null) {
                    singlePicListener.onClick(SinglePicBarView.SinglePicBtns.FLIP);
                }
            }
        });
        findViewById(R.id.btn_mirror).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (singlePicListener != null) {
                    singlePicListener.onClick(SinglePicBarView.SinglePicBtns.MIRROR);
                }
            }
        });
        btn_crop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (singlePicListener != null) {
                    singlePicListener.onClick(SinglePicBarView.SinglePicBtns.CROP);
                }
            }
        });
    }

    public void setSinglePicListener(SinglePicBarView.SinglePicListener singlePicListener) {
        this.singlePicListener = singlePicListener;
    }


    private void initview() {
        btn_hide = findViewById(R.id.btn_hide);
        btn_adjust = findViewById(R.id.btn_adjust);
        btn_crop = findViewById(R.id.btn_crop);

        ClickStyle.setClickStyle(btn_adjust);
        ClickStyle.setClickStyle(btn_crop);
        ClickStyle.setClickStyle(btn_hide);
        // Applies the shared font to every TextView inside this bar, including those in nested
        // layouts.
        settexttype(this);
    }

    /**
     * Walks the view tree depth first. A TextView gets BaseApplication.TextFont, a ViewGroup is
     * searched child by child, and null or any other view is left unchanged.
     */
    public void settexttype(View view) {
        if (view != null) {
            if (view instanceof TextView) {
                ((TextView) view).setTypeface(BaseApplication.TextFont);
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    View mView = ((ViewGroup) view).getChildAt(i);
                    if (mView instanceof TextView)
                        ((TextView) mView).setTypeface(BaseApplication.TextFont);
                    else if (mView instanceof ViewGroup)
                        settexttype(mView);
                }
            }
        }
    }

    public void setMirrorSelected(boolean selected) {
        findViewById(R.id.img_mirror).setSelected(selected);
    }

    public void setFlipSelected(boolean selected) {
        findViewById(R.id.img_flip).setSelected(selected);
    }
}
