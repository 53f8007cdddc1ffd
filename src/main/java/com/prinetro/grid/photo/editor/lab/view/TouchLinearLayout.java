/*
 * A LinearLayout that can swallow the start of touch gestures, based on a callback. When a
 * Touchable is set and its cantouch() returns true, each ACTION_DOWN is consumed before any child
 * sees it.
 */
package com.prinetro.grid.photo.editor.lab.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class TouchLinearLayout extends LinearLayout {
    private Touchable touchable;

    public void setTouchable(Touchable touchable) {
        this.touchable = touchable;
    }

    public TouchLinearLayout(Context context) {
        super(context);
    }

    public TouchLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        // Only the down event is checked, so later events of a gesture always go through normal
        // dispatch.
        if (action == MotionEvent.ACTION_DOWN) {
            if (null != touchable) {
                if (touchable.cantouch()) {
                    // Returning true here skips super, so no child receives the down event.
                    return true;
                }
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    public interface Touchable {
        boolean cantouch();
    }

}
