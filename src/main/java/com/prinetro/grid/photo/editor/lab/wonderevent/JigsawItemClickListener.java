package com.prinetro.grid.photo.editor.lab.wonderevent;

import android.view.View;

/**
 * Tap on a filter thumbnail of the jigsaw filter list.
 */
public interface JigsawItemClickListener {
    void onItemClick(View view, int position);
}
