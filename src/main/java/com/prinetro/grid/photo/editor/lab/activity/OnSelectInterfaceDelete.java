/*
 * Declares one no-argument callback that implementers supply.
 */
package com.prinetro.grid.photo.editor.lab.activity;

public interface OnSelectInterfaceDelete {
    void onSelectDeletePos();
}
