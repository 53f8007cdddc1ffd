/*
 * Keeps an activity's root content child sized to the part of the window that is visible, so the
 * layout shrinks above a soft keyboard. assistActivity creates an instance that registers a global
 * layout listener on that child. On each layout pass the visible frame height is compared with the
 * last value seen. When it has changed, the child's layout height is set and a new layout is
 * requested.
 */
package com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.textview;

import android.app.Activity;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class AndroidBug5497Workaround {

    // To use this class, simply invoke assistActivity() on an Activity that already has its content view set.

    public static void  assistActivity (Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private View mChildOfContent;
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = (FrameLayout) activity
                .findViewById(android.R.id.content);

        // The content view must already be set, because the first child of the content frame is
        // the view that gets resized.
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        possiblyResizeChildOfContent();
                    }
                });
        // These params are kept and changed on every resize, so the child's parent must be a
        // FrameLayout for this cast to hold.
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent
                .getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView()
                    .getHeight();

            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // If the root height is 2000 and the visible height is 1200, the difference is 800,
            // which is more than 500, so the height becomes 1200. If the visible height is 1900,
            // the difference of 100 restores the full 2000.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // keyboard probably just became visible
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                // keyboard probably just became hidden
                frameLayoutParams.height = usableHeightSansKeyboard;
            }
            mChildOfContent.requestLayout();
            // requestLayout starts another global layout, and recording the height here makes that
            // pass skip the resize.
            usableHeightPrevious = usableHeightNow;
            Log.e("Test","usableHeightPrevious:"+usableHeightPrevious);
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }

}
