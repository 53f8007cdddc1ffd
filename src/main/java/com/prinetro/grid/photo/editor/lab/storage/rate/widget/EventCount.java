package com.prinetro.grid.photo.editor.lab.storage.rate.widget;

/**
 * Receives the names of the rate dialog's steps and answers ("like", "notlike", "rate",
 * "feedback", "later", "share"), for the screen's own counting.
 */
public interface EventCount {
	void onEvent(String event);
}
