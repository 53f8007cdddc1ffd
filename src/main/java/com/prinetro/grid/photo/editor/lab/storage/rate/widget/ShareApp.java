package com.prinetro.grid.photo.editor.lab.storage.rate.widget;

/**
 * What the rate dialog's share button does (given by the screen that asks for a rating).
 */
public interface ShareApp {
	void shareApp();
}
