/*
 * Adds fixed spacing around the items of a RecyclerView that uses a LinearLayoutManager. It picks
 * the sides by orientation so items get equal gaps between them and the last item also gets the
 * closing gap.
 */
package com.prinetro.grid.photo.editor.lab.FVDVDSFDS;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int leftRight;
    private int topBottom;

    public SpacesItemDecoration(int leftRight, int topBottom) {
        this.leftRight = leftRight;
        this.topBottom = topBottom;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The cast requires a LinearLayoutManager or a subclass; any other manager throws
        // ClassCastException.
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        // Orientation 1 is LinearLayoutManager.VERTICAL. Vertically, every item gets topBottom
        // above and leftRight on both sides, and only the last item also gets topBottom below.
        // Horizontally, every item gets leftRight on the left and topBottom above and below, and
        // only the last adds leftRight on the right. Example: three horizontal items with
        // leftRight 8 get 8 px at the start, between each pair and at the end.
        if (layoutManager.getOrientation() == 1) {
            if (parent.getChildAdapterPosition(view) == layoutManager.getItemCount() - 1) {
                outRect.bottom = topBottom;
            }
            outRect.top = topBottom;
            outRect.left = outRect.right = leftRight;
        } else {
            if (parent.getChildAdapterPosition(view) == layoutManager.getItemCount() - 1) {
                outRect.right = leftRight;
            }
            outRect.top = topBottom;
            outRect.left = leftRight;

            outRect.bottom = topBottom;
        }
    }
}
