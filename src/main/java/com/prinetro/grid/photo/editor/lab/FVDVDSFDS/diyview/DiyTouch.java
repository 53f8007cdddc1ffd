/*
 * Callback through which a DiyItem reports that a touch selected it.
 */
package com.prinetro.grid.photo.editor.lab.FVDVDSFDS.diyview;

public interface DiyTouch {
    void haschooseitem(DiyItem diyItem);
}
