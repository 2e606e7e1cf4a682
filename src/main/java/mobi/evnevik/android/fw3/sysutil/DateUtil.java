/*
 * today formats the current local date; isNewDay compares it with the day markDay last stored in
 * the default preferences.
 */
package mobi.evnevik.android.fw3.sysutil;

import android.content.Context;
import android.preference.PreferenceManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Days as yyyy-MM-dd, and the last day that was marked.
 */
public final class DateUtil {
	private static final String KEY_DAY = "tcu3_day";

	public static String today() {
		// Locale.US keeps the digits ASCII whatever the device language is.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
	}

	public static boolean isNewDay(Context context) {
		return !today().equals(PreferenceManager.getDefaultSharedPreferences(context)
				.getString(KEY_DAY, ""));
	}

	public static void markDay(Context context) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString(KEY_DAY, today()).commit();
	}
}
