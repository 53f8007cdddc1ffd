package com.prinetro.grid.photo.editor.lab.base_libs.DATA;

/**
 * The name CallageImageDrawActivity reads the cell swap under: TempData's lists, nothing more.
 */
public class CellSwapData extends TempData {
}
