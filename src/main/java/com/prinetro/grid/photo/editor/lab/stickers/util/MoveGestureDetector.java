/*
 * Tracks the average position of all fingers and, on each move, reports how far it shifted since
 * the last accepted position. The listener's onMoveBegin answer at the first touch decides whether
 * moves are reported. When onMove returns true the new focus is committed; when it returns false,
 * the next delta is measured from the older point. A finger landing or lifting resets the focus,
 * so changing the finger count causes no jump.
 */
package com.prinetro.grid.photo.editor.lab.stickers.util;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Drag detector: getFocusDelta() is how far the focus (mean of all pointers) moved since the
 * previous event.
 */
public class MoveGestureDetector {

	public interface OnMoveGestureListener {
		boolean onMove(MoveGestureDetector detector, MotionEvent event);

		boolean onMoveBegin(MoveGestureDetector detector);

		void onMoveEnd(MoveGestureDetector detector);
	}

	public static class SimpleOnMoveGestureListener implements OnMoveGestureListener {
		public boolean onMove(MoveGestureDetector detector, MotionEvent event) {
			return false;
		}

		public boolean onMoveBegin(MoveGestureDetector detector) {
			return true;
		}

		public void onMoveEnd(MoveGestureDetector detector) {
		}
	}

	private final OnMoveGestureListener listener;
	private boolean inProgress;
	private PointF prevFocus = new PointF();
	private PointF focusDelta = new PointF();

	/**
	 * The context is not used.
	 */
	public MoveGestureDetector(Context context, OnMoveGestureListener listener) {
		this.listener = listener;
	}

	/**
	 * skipIndex leaves out the pointer that is lifting, since it still appears in its own event;
	 * -1 keeps all pointers. For example, fingers at (0,0) and (100,0) give (50,0), and skipping
	 * index 1 gives (0,0). With no pointers counted, the result is (0,0).
	 */
	private static PointF focus(MotionEvent event, int skipIndex) {
		float x = 0, y = 0;
		int n = 0;
		for (int i = 0; i < event.getPointerCount(); i++) {
			if (i == skipIndex) {
				continue;
			}
			x += event.getX(i);
			y += event.getY(i);
			n++;
		}
		return n == 0 ? new PointF() : new PointF(x / n, y / n);
	}

	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			prevFocus = focus(event, -1);
			focusDelta.set(0, 0);
			inProgress = listener.onMoveBegin(this);
		} else if (action == MotionEvent.ACTION_POINTER_DOWN) {
			prevFocus = focus(event, -1);
		} else if (action == MotionEvent.ACTION_POINTER_UP) {
			prevFocus = focus(event, event.getActionIndex());
		} else if (action == MotionEvent.ACTION_MOVE && inProgress) {
			PointF f = focus(event, -1);
			focusDelta.set(f.x - prevFocus.x, f.y - prevFocus.y);
			if (listener.onMove(this, event)) {
				prevFocus = f;
			}
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			if (inProgress) {
				listener.onMoveEnd(this);
			}
			inProgress = false;
		}
		// Claims every event, so the detector keeps receiving the rest of the gesture.
		return true;
	}

	public PointF getFocusDelta() {
		return focusDelta;
	}
}
