package com.prinetro.grid.photo.editor.lab.CRFEVFDS.sysbackground.widget.listener;

/**
 * Told the colour picked in a colour gallery.
 */
public interface OnColorChangedListener {
    void onColorChanged(int color);
}
