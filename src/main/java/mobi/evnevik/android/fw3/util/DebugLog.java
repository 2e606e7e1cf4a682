/*
 * d stays silent unless the fw3 tag is loggable at DEBUG, which by default it is not (for example,
 * until log.tag.fw3 is set to DEBUG). i and w always log.
 */
package mobi.evnevik.android.fw3.util;

import android.util.Log;

/**
 * The framework's log. Debug output and debug toasts show only when the tag is loggable at DEBUG.
 */
public final class DebugLog {
	private static final String TAG = "fw3";

	public static boolean isEnabled() {
		return Log.isLoggable(TAG, Log.DEBUG);
	}

	public static void d(String msg) {
		if (isEnabled()) {
			Log.d(TAG, msg);
		}
	}

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void w(String msg) {
		Log.w(TAG, msg);
	}
}
