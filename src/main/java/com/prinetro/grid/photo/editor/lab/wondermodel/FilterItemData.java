package com.prinetro.grid.photo.editor.lab.wondermodel;

import android.graphics.Bitmap;

/**
 * One row of the jigsaw filter list: the filter entry (with the background drawable of its
 * highlight frame) and its preview picture.
 */
public class FilterItemData {
    private FilterItem filterItem;
    private Bitmap bitmap;

    public FilterItemData(FilterItem filterItem, Bitmap bitmap) {
        this.filterItem = filterItem;
        this.bitmap = bitmap;
    }

    public FilterItem getFilterItem() {
        return filterItem;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * A filter entry; colorId is the drawable (or colour) resource of its highlight frame.
     */
    public static class FilterItem {
        private int colorId;

        public FilterItem(int colorId) {
            this.colorId = colorId;
        }

        public int getColorId() {
            return colorId;
        }
    }
}
