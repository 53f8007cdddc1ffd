/*
 * Callback contract for asking that a RecyclerView item's drag begin.
 */
package com.prinetro.grid.photo.editor.lab.activitylongimage;

import androidx.recyclerview.widget.RecyclerView;

public interface startDragListener {
        void startDragItem(RecyclerView.ViewHolder viewHolder);
}
