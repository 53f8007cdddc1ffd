/*
 * Callback pair that signals when a drawing pass starts and when it completes.
 */
package com.prinetro.grid.photo.editor.lab.newsticker.collagelib;

public interface DrawCompleteListener {
    public void drawStart();

    public void drawComplete();
}
