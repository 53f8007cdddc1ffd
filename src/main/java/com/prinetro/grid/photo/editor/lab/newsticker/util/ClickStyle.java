package com.prinetro.grid.photo.editor.lab.newsticker.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * Press feedback for buttons: a view dims (setClickStyle) or shrinks a little (setClickSpring)
 * while a finger is on it. The touch is not consumed, so the view's click listener still runs.
 */
public class ClickStyle {
    private static final float PRESSED_ALPHA = 0.5f;
    private static final float SPRING_SCALE = 0.9f;

    /**
     * The view dims while pressed.
     */
    public static void setClickStyle(View view) {
        setClickStyle(view, view);
    }

    /**
     * Pressing target dims pressed (another view that draws the button, e.g. its icon).
     */
    public static void setClickStyle(View target, final View pressed) {
        if (target == null || pressed == null) {
            return;
        }
        target.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        pressed.setAlpha(PRESSED_ALPHA);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        pressed.setAlpha(1f);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Takes the press feedback off the view again.
     */
    public static void setClickStyleNull(View view) {
        if (view == null) {
            return;
        }
        view.setOnTouchListener(null);
        view.setAlpha(1f);
        view.setScaleX(1f);
        view.setScaleY(1f);
    }

    /**
     * The view shrinks while pressed and springs back on release.
     */
    public static void setClickSpring(View view, Context context) {
        setSpring(view, 150);
    }

    /**
     * As setClickSpring, with a shorter animation.
     */
    public static void setClickSpringQuick(View view, Context context) {
        setSpring(view, 60);
    }

    /**
     * The view takes the touches on it, so nothing below it gets them.
     */
    public static void setClickNothing(View view) {
        if (view == null) {
            return;
        }
        view.setClickable(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private static void setSpring(View view, final long duration) {
        if (view == null) {
            return;
        }
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        v.animate().scaleX(SPRING_SCALE).scaleY(SPRING_SCALE).setDuration(duration).start();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.animate().scaleX(1f).scaleY(1f).setDuration(duration).start();
                        break;
                }
                return false;
            }
        });
    }
}
