/*
 * Builds request ids from the device's ANDROID_ID and the current time in milliseconds.
 */
package mobi.evnevik.android.fw3.sysutil;

import android.content.Context;
import android.provider.Settings;

public final class DeviceUtils {
	/**
	 * A new request id: the device id and the time; empty without a context.
	 */
	public static String getRequestId(Context context) {
		if (context == null) {
			return "";
		}
		String deviceId = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// A null ANDROID_ID leaves just "-" and the time, and two calls in the same millisecond
		// give the same id.
		return (deviceId == null ? "" : deviceId) + "-" + System.currentTimeMillis();
	}
}
