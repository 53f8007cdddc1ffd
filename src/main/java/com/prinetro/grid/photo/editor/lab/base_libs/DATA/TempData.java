package com.prinetro.grid.photo.editor.lab.base_libs.DATA;

import android.net.Uri;

import java.util.ArrayList;

/**
 * Hand-over of a swap of two template cells. CollageView writes the two uris (changeTemp) and
 * the two cell orders (orderTem) when the user swaps photos; CollageOperationView swaps the
 * orders when it lays out the template again, and CallageImageDrawActivity swaps the uris in its
 * list. The same lists are read under the names CollageData and CellSwapData (subclasses of this
 * one, with no state of their own).
 */
public class TempData {
	public static ArrayList<Uri> changeTemp = new ArrayList<Uri>();
	public static ArrayList<Integer> orderTem = new ArrayList<Integer>();
}
