/*
 * Callback pair for a tap and a long press on a list item, given its view and position.
 */
package com.prinetro.grid.photo.editor.lab.background.newbgview;

import android.view.View;

public interface RecyInterface {

    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
