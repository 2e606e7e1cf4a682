/*
 * Two static checks. isLicensed reads the premium flag from a PremiumStore and closes the store.
 * isExceptionLimitReached keeps a per-day counter in the default shared preferences, where a day
 * begins at the time of day TimeSettings gives as day start rather than at midnight. Each call
 * below the limit increments the counter and saves it.
 */
package mobi.evnevik.android.fbifingerprintpro.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import mobi.evnevik.android.fbifingerprintpro.core.PremiumStore;
import mobi.evnevik.android.fw3.TimeSettings;

public final class LicenseChecker {

	/**
	 * Returns how far a timestamp lies into its local calendar day, e.g. 14:30 gives 52,200,000
	 * ms.
	 */
	private static long millisSinceMidnight(long timeMillis) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeMillis);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return timeMillis - calendar.getTimeInMillis();
	}

	/**
	 * True when this install bought premium.
	 */
	public static boolean isLicensed(Context context) {
		PremiumStore store = new PremiumStore(context);
		boolean premium = store.isPremium();
		store.close();
		return premium;
	}

	/**
	 * synchronized makes the read, increment and write of the counter one step for callers in this
	 * process.
	 */
	public static synchronized boolean isExceptionLimitReached(Context context) {
		boolean limitReached = false;
		long now = System.currentTimeMillis();
		long nightSpot = TimeSettings.getInstance().getDayStartTime();
		// Before the day-start time of day, a call counts toward the previous date. E.g. with day
		// start 04:00, a call at 02:00 on the 5th is filed under the 4th.
		if (millisSinceMidnight(now) < millisSinceMidnight(nightSpot)) {
			// Yesterday
			now -= (24 * 3600 * 1000);
		}
		String dtStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date(now));
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		int count = 0;
		// A count saved under another day key is ignored, so counting restarts at 0.
		if (settings.getString("ana_exc_dt", "").equals(dtStr)) {
			count = settings.getInt("ana_exc_cou", 0);
		}
		// Each call reads the count left by the previous ones. Calls 1 to 11 of a day see 0 to 10,
		// get saved and return false; from the 12th on, true is returned and nothing is written.
		if (count > 10) {
			limitReached = true;
		} else {
			SharedPreferences.Editor e = settings.edit();
			e.putString("ana_exc_dt", dtStr);
			e.putInt("ana_exc_cou", count + 1);
			e.commit();
		}
		return limitReached;
	}
}
