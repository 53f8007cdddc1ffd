package com.prinetro.grid.photo.editor.lab.brush;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.grid.photo.editor.lab.storage.sysutillib.ScreenInfoUtil;

/**
 * Spacing of the horizontal tool strips: 4dp on both sides of every item. Subclasses override
 * getItemOffsets for other spacings.
 */
public class RecItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int space = ScreenInfoUtil.dip2px(view.getContext(), 4);
        outRect.left = space;
        outRect.right = space;
    }
}
