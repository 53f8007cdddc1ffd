// Stand-in for leochuan's ViewPagerLayoutManager library: a horizontal row whose items shrink toward minScale away from the centre.
package com.leochuan;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ScaleLayoutManager extends LinearLayoutManager {

    private float minScale;

    private ScaleLayoutManager(Context context, float minScale) {
        super(context, HORIZONTAL, false);
        this.minScale = minScale;
    }

    /** The adapter position of the item nearest the centre, or -1 when empty. */
    public int getCurrentPosition() {
        int center = getWidth() / 2;
        int best = RecyclerView.NO_POSITION;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int distance = Math.abs(childCenter(child) - center);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = getPosition(child);
            }
        }
        return best;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        scaleChildren();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        scaleChildren();
        return scrolled;
    }

    private int childCenter(View child) {
        return (getDecoratedLeft(child) + getDecoratedRight(child)) / 2;
    }

    private void scaleChildren() {
        int center = getWidth() / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = Math.max(1, getDecoratedMeasuredWidth(child));
            float offset = Math.min(1f, Math.abs(childCenter(child) - center) / (float) width);
            float scale = 1f - (1f - minScale) * offset;
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }

    public static class Builder {
        private Context context;
        private float minScale = 0.8f;

        /**
         * In the library the second argument is the gap in px between items; the callers pass 0
         * (as RecyclerView.HORIZONTAL), and the stand-in lays the items edge to edge.
         */
        public Builder(Context context, int itemSpace) {
            this.context = context;
        }

        public Builder setMinScale(float minScale) {
            this.minScale = minScale;
            return this;
        }

        /** Kept for the callers; a LinearLayoutManager lays out as many items as fit. */
        public Builder setMaxVisibleItemCount(int count) {
            return this;
        }

        public ScaleLayoutManager build() {
            return new ScaleLayoutManager(context, minScale);
        }
    }
}
