/*
 * Measures the distance between pointers 0 and 1 and reports the ratio of the current distance to
 * the last accepted one. A gesture starts when a second finger lands, or on the first two-finger
 * move if that was missed. A lifting finger, up or cancel ends it. When onScale returns false the
 * baseline is kept, so the factor grows across moves until one is accepted.
 */
package com.prinetro.grid.photo.editor.lab.stickers.util;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Two-finger pinch detector: reports the change of the distance between the first two pointers
 * since the previous event as getScaleFactor().
 */
public class MyScaleGestureDetector {

	public interface OnScaleGestureListener {
		boolean onScale(MyScaleGestureDetector detector);

		boolean onScaleBegin(MyScaleGestureDetector detector);

		void onScaleEnd(MyScaleGestureDetector detector);
	}

	public static class SimpleOnScaleGestureListener implements OnScaleGestureListener {
		public boolean onScale(MyScaleGestureDetector detector) {
			return false;
		}

		public boolean onScaleBegin(MyScaleGestureDetector detector) {
			return true;
		}

		public void onScaleEnd(MyScaleGestureDetector detector) {
		}
	}

	private final OnScaleGestureListener listener;
	private boolean inProgress;
	private float prevSpan;
	private float currSpan;

	/**
	 * The context is not used.
	 */
	public MyScaleGestureDetector(Context context, OnScaleGestureListener listener) {
		this.listener = listener;
	}

	/**
	 * Reads only pointers 0 and 1; any further fingers are ignored.
	 */
	private static float span(MotionEvent event) {
		float dx = event.getX(0) - event.getX(1);
		float dy = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_POINTER_DOWN && event.getPointerCount() >= 2) {
			prevSpan = currSpan = span(event);
			inProgress = listener.onScaleBegin(this);
		} else if (action == MotionEvent.ACTION_MOVE && event.getPointerCount() >= 2) {
			// A gesture that begins during a move only records the span, since its factor would be
			// 1.
			if (!inProgress) {
				prevSpan = currSpan = span(event);
				inProgress = listener.onScaleBegin(this);
				return true;
			}
			currSpan = span(event);
			// A zero baseline, with both fingers on one point, is never used as a divisor.
			if (prevSpan > 0 && listener.onScale(this)) {
				prevSpan = currSpan;
			}
		} else if (inProgress && (action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP
				|| action == MotionEvent.ACTION_CANCEL)) {
			listener.onScaleEnd(this);
			inProgress = false;
		}
		return true;
	}

	public float getScaleFactor() {
		// For example, spans of 200 and then 300 give 1.5. A zero baseline gives 1.
		return prevSpan > 0 ? currSpan / prevSpan : 1f;
	}

	public boolean isInProgress() {
		return inProgress;
	}
}
