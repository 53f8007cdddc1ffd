package com.prinetro.grid.photo.editor.lab.stickers.diy_sticker.res;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener that tells which way a vertical list moved: to its top (it cannot scroll further
 * up), to its bottom, else up (content moves down, dy &lt; 0) or down (dy &gt; 0). Subclasses
 * override the cases they need.
 */
public class OnVerticalScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (!recyclerView.canScrollVertically(-1)) {
            onScrolledToTop();
        } else if (!recyclerView.canScrollVertically(1)) {
            onScrolledToBottom();
        } else if (dy < 0) {
            onScrolledUp();
        } else if (dy > 0) {
            onScrolledDown();
        }
    }

    public void onScrolledUp() {
    }

    public void onScrolledDown() {
    }

    public void onScrolledToTop() {
    }

    public void onScrolledToBottom() {
    }
}
