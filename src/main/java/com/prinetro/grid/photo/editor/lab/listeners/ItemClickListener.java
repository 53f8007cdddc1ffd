/*
 * Callback for a tap on a list item, giving the tapped view and its position.
 */
package com.prinetro.grid.photo.editor.lab.listeners;

import android.view.View;

public interface ItemClickListener
{
	public void OnItemClik(View v,int position);
	
}
