/*
 * RecyclerView decoration that gives every item the same left, right and top offsets, and adds a
 * bottom gap only beneath the last adapter item.
 */
package com.prinetro.grid.photo.editor.lab.FVDVDSFDS;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemDecoration extends RecyclerView.ItemDecoration {
    int space;
    int firstLeft;
    int lastRight;
    int top;

    /**
     * Uses one value for all four offsets, so the last item also gets it as its bottom gap.
     */
    public ItemDecoration(int item) {
        this(item, item, item, item);
    }

    public ItemDecoration(int firstLeft, int lastRight, int space, int top) {
        this.firstLeft = firstLeft;
        this.lastRight = lastRight;
        this.space = space;
        this.top = top;



    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        int childPosition = parent.getChildAdapterPosition(view);
        // A view with no adapter position, or a missing adapter, leaves outRect with whatever
        // values it already holds.
        if (childPosition < 0) return;
        if (parent.getAdapter() == null) return;
        int left = firstLeft;
        int right = lastRight;
        int bottom = 0;
        if (childPosition == parent.getAdapter().getItemCount() - 1) {
            bottom = space;
        }
        outRect.left = left;
        outRect.right = right;
        outRect.top = top;
        outRect.bottom = bottom;
    }
}
