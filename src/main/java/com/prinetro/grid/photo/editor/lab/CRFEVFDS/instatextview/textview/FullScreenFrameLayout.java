/*
 * Resizes itself to the full screen dimensions after each layout pass, posting the change to a
 * handler so it runs after the current pass finishes.
 */
package com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.textview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.prinetro.grid.photo.editor.lab.storage.sysutillib.ScreenInfoUtil;

public class FullScreenFrameLayout extends FrameLayout {
    private Context context;
    /**
     * Created on the constructing thread, so posted work runs on that thread's looper.
     */
    private Handler handler = new Handler();

    public FullScreenFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;


    }

    public FullScreenFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

    }

    public FullScreenFrameLayout(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // setLayoutParams triggers another layout, which posts this again; the size check below
        // ends that cycle once the params already match the screen.
        handler.post(new Runnable() {
            @Override
            public void run() {
                int w = ScreenInfoUtil.screenWidth(context);
                int h = ScreenInfoUtil.screenHeight(context);
                if (getLayoutParams() != null && getLayoutParams().width == w
                        && getLayoutParams().height == h) {
                    return;
                }
                setLayoutParams(new FrameLayout.LayoutParams(w, h));
            }
        });
    }
}
