/*
 * Measures the angle of the line from pointer 0 to pointer 1 and reports its change since the last
 * accepted angle, in degrees. A gesture starts when a second finger lands, or on the first
 * two-finger move if that was missed. A lifting finger, up or cancel ends it. When onRotate
 * returns false the previous angle is kept, so the next delta covers the whole turn since the last
 * accepted event.
 */
package com.prinetro.grid.photo.editor.lab.stickers.util;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Two-finger rotation detector: getRotationDegreesDelta() is the change of the angle of the line
 * between the first two pointers since the previous event (counter-clockwise positive).
 */
public class RotateGestureDetector {

	public interface OnRotateGestureListener {
		boolean onRotate(RotateGestureDetector detector);

		boolean onRotateBegin(RotateGestureDetector detector);

		void onRotateEnd(RotateGestureDetector detector);
	}

	public static class SimpleOnRotateGestureListener implements OnRotateGestureListener {
		public boolean onRotate(RotateGestureDetector detector) {
			return false;
		}

		public boolean onRotateBegin(RotateGestureDetector detector) {
			return true;
		}

		public void onRotateEnd(RotateGestureDetector detector) {
		}
	}

	private final OnRotateGestureListener listener;
	private boolean inProgress;
	private double prevAngle;
	private double currAngle;

	/**
	 * The context is not used.
	 */
	public RotateGestureDetector(Context context, OnRotateGestureListener listener) {
		this.listener = listener;
	}

	private static double angle(MotionEvent event) {
		// Returns radians in the range -pi to pi. Screen y grows downward, so a clockwise turn on
		// screen raises this angle.
		return Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0));
	}

	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_POINTER_DOWN && event.getPointerCount() >= 2) {
			prevAngle = currAngle = angle(event);
			inProgress = listener.onRotateBegin(this);
		} else if (action == MotionEvent.ACTION_MOVE && event.getPointerCount() >= 2) {
			if (!inProgress) {
				prevAngle = currAngle = angle(event);
				// A gesture that begins during a move only records the angle, so its first delta
				// is 0.
				inProgress = listener.onRotateBegin(this);
				return true;
			}
			currAngle = angle(event);
			if (listener.onRotate(this)) {
				prevAngle = currAngle;
			}
		} else if (inProgress && (action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP
				|| action == MotionEvent.ACTION_CANCEL)) {
			listener.onRotateEnd(this);
			inProgress = false;
		}
		return true;
	}

	public float getRotationDegreesDelta() {
		// Previous minus current, converted to degrees. For example, 0.1 rad and then 0.2 rad give
		// about -5.73.
		return (float) Math.toDegrees(prevAngle - currAngle);
	}

	public boolean isInProgress() {
		return inProgress;
	}
}
