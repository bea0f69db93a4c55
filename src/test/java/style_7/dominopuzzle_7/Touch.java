/*
 * Builds touch gestures for view tests by handing each MotionEvent straight to the view's
 * dispatchTouchEvent, so coordinates are in the view's own frame.
 */
package style_7.dominopuzzle_7;

import android.view.MotionEvent;
import android.view.View;

/**
 * Sends a finger's touches to a view, as the screen would.
 */
public class Touch {

	public static void touch(View view, int action, int x, int y) {
		// Down time, event time and meta state are all 0, so every event carries the same
		// timestamp.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/**
	 * Down at the first point, then move and up at the second; the same point twice is a tap.
	 */
	public static void drag(View view, int fromX, int fromY, int toX, int toY) {
		touch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
		// A single move jumps straight to the end point, with no points in between.
		touch(view, MotionEvent.ACTION_MOVE, toX, toY);
		touch(view, MotionEvent.ACTION_UP, toX, toY);
	}

	/**
	 * Down at the first point and move to the second, then the system cancels the gesture.
	 */
	public static void cancelledDrag(View view, int fromX, int fromY, int toX, int toY) {
		touch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
		touch(view, MotionEvent.ACTION_MOVE, toX, toY);
		touch(view, MotionEvent.ACTION_CANCEL, toX, toY);
	}
}
