/*
 * Lays the adapter's items out left to right, shifted left by scrollPos, and turns touch gestures
 * into changes of scrollPos that trigger a new layout. The gesture callbacks only move scrollPos
 * (drag, or a fling run through the Scroller and computeScroll) or hit-test the attached children
 * (tap). onLayout does all placement: it asks measured for each item, keeps the items that overlap
 * the view and recomputes maxScroll from the total width. The views cache links data changes to
 * layout: a data change or a new adapter empties it, so item views are rebuilt on the next layout.
 */
package com.prinetro.grid.photo.editor.lab.storage.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.util.SparseArray;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * A list that lays its adapter's items out side by side and scrolls sideways (drag and fling).
 * Only the items in view are attached (each item view is made once per data set); a tap on an
 * item calls the OnItemClickListener with its position.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * Pixels the content is shifted left; scrollTo keeps it within 0..maxScroll.
     */
    private int scrollPos = 0;
    /**
     * Set by onLayout; left unbounded until a layout has measured the items.
     */
    private int maxScroll = Integer.MAX_VALUE;
    /**
     * Adapter position of the leftmost attached child, so child index i is position firstPosition
     * + i.
     */
    private int firstPosition = 0;
    private Scroller scroller;
    private GestureDetector gesture;
    /** item views by position, made once per data set */
    private SparseArray<View> views = new SparseArray<>();

    private DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            views.clear();
            removeAllViewsInLayout();
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            // A full invalidation also returns to the start before rebuilding.
            scrollPos = 0;
            onChanged();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops a running fling; returning true lets the detector go on to its
                // scroll, fling and tap callbacks.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Keeps an enclosing scrolling parent from taking over a sideways drag.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // distanceX is positive when the finger moves left, which raises scrollPos and
                // moves the content left.
                scrollTo((int) (scrollPos + distanceX));
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Negated so that a rightward fling (positive velocityX) moves towards position 0;
                // x is bounded to 0..maxScroll and read back each frame in computeScroll.
                scroller.fling(scrollPos, 0, (int) -velocityX, 0, 0, maxScroll, 0, 0);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Children are attached in position order with no gaps, so the hit child's index
                // gives its position.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        int position = firstPosition + i;
                        performItemClick(child, position, adapter.getItemId(position));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        scrollPos = 0;
        // Lifts the bound until the next onLayout measures the new items.
        maxScroll = Integer.MAX_VALUE;
        views.clear();
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    private void scrollTo(int x) {
        // With maxScroll 200, scrollTo(250) gives 200 and scrollTo(-5) gives 0.
        scrollPos = Math.max(0, Math.min(maxScroll, x));
        requestLayout();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX());
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children see the event first, and the gesture detector sees every event as well; the
        // event counts as handled if either took it.
        boolean handled = super.dispatchTouchEvent(ev);
        return gesture.onTouchEvent(ev) || handled;
    }

    /**
     * Takes the cached view for the position, or builds it once from the adapter, then measures it
     * and attaches it as the last child.
     */
    private View measured(int position) {
        View child = views.get(position);
        if (child == null) {
            child = adapter.getView(position, null, this);
            views.put(position, child);
        }
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Only a positive pixel width is used exactly; WRAP_CONTENT and MATCH_PARENT widths are
        // measured unbounded, and any height that is not fixed fills the space inside the padding.
        int ws = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int hs = lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        child.measure(ws, hs);
        // Attaching without requesting a layout keeps onLayout from scheduling itself again.
        addViewInLayout(child, -1, lp, true);
        return child;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        removeAllViewsInLayout();
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        int x = getPaddingLeft() - scrollPos;
        int width = right - left;
        firstPosition = 0;
        boolean first = true;
        for (int i = 0; i < count; i++) {
            View child = measured(i);
            int w = child.getMeasuredWidth();
            // Drops an item lying wholly left of 0 or starting at or past the right edge.
            if (x + w <= 0 || x >= width) {
                // not in view
                removeViewInLayout(child);
            } else {
                if (first) {
                    firstPosition = i;
                    first = false;
                }
                int t = getPaddingTop();
                child.layout(x, t, x + w, t + child.getMeasuredHeight());
            }
            x += w;
        }
        // Sum of all item widths: five 100 px items in a 300 px view without padding give 500, so
        // maxScroll is 200.
        int total = x + scrollPos - getPaddingLeft();
        maxScroll = Math.max(0, total - (width - getPaddingLeft() - getPaddingRight()));
        // If the content shrank below the offset, the children were just placed with the old
        // offset, so the offset is clamped and another layout is posted.
        if (scrollPos > maxScroll) {
            scrollPos = maxScroll;
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }
}
