/*
 * Callback that hands over the CropItem that was tapped.
 */
package com.prinetro.grid.photo.editor.lab.listeners;

import com.prinetro.grid.photo.editor.lab.crop.CropItem;

public interface ResourceClickListener
{
	public void OnItemClick(CropItem item);
}
