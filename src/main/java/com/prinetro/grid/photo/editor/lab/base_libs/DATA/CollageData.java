package com.prinetro.grid.photo.editor.lab.base_libs.DATA;

/**
 * The name CollageOperationView reads the cell swap under: TempData's lists, nothing more.
 */
public class CollageData extends TempData {
}
