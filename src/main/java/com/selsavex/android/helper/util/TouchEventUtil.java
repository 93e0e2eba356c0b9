/*
 * Turns a MotionEvent action code into a readable name for logging: cancel, down, move, outside
 * and up get their constant names, and any other code gives "Unknow:id=" followed by the number.
 */
package com.selsavex.android.helper.util;

import android.view.MotionEvent;

public class TouchEventUtil {

	public static String getTouchAction(int id) {
		String action = "Unknow:id=" + id;
		switch (id) {
		case MotionEvent.ACTION_CANCEL:
			action = "ACTION_CANCEL";
			break;
		case MotionEvent.ACTION_DOWN:
			action = "ACTION_DOWN";
			break;
		case MotionEvent.ACTION_MOVE:
			action = "ACTION_MOVE";
			break;
		case MotionEvent.ACTION_OUTSIDE:
			action = "ACTION_OUTSIDE";
			break;
		case MotionEvent.ACTION_UP:
			action = "ACTION_UP";
			break;
		default:
			break;
		}
		return action;
	}
}
