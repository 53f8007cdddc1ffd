// Stand-in for leochuan's ViewPagerLayoutManager library: a RecyclerView that snaps items to the centre and, once started, moves on by one item every 3 s (after the last, back to the first).
package com.leochuan;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snaps items to the centre; once started, next reposts itself every INTERVAL ms and scrolls to
 * the item after the centred one, wrapping to the first. Detaching the view stops the timer, and
 * reattaching it restarts the timer.
 */
public class AutoPlayRecyclerView extends RecyclerView {

    private static final long INTERVAL = 3000;

    private boolean playing;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            Adapter adapter = getAdapter();
            if (!playing || adapter == null || adapter.getItemCount() == 0) {
                return;
            }
            int current = RecyclerView.NO_POSITION;
            if (getLayoutManager() instanceof ScaleLayoutManager) {
                current = ((ScaleLayoutManager) getLayoutManager()).getCurrentPosition();
            }
            LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
                @Override
                public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                    // Brings the item's centre to the centre of the row.
                    return (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2;
                }
            };
            scroller.setTargetPosition((current + 1) % adapter.getItemCount());
            if (getLayoutManager() != null) {
                getLayoutManager().startSmoothScroll(scroller);
            }
            postDelayed(this, INTERVAL);
        }
    };

    public AutoPlayRecyclerView(Context context) {
        this(context, null);
    }

    public AutoPlayRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new PagerSnapHelper().attachToRecyclerView(this);
    }

    public void start() {
        removeCallbacks(next);
        playing = true;
        postDelayed(next, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (playing) {
            removeCallbacks(next);
            postDelayed(next, INTERVAL);
        }
    }
}
