/*
 * Callback that RateAgent.feedback invokes to start the app's feedback flow.
 */
package com.prinetro.grid.photo.editor.lab.CRFEVFDS.rate;

public interface Feedback {
	void startFeedback();
}
