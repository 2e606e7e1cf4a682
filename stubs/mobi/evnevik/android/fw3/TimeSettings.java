// Stand-in for the maker's server-set times: the logical day starts at local midnight.
package mobi.evnevik.android.fw3;

import java.util.Calendar;

public final class TimeSettings {
	private static final TimeSettings instance = new TimeSettings();

	public static TimeSettings getInstance() {
		return instance;
	}

	public long getDayStartTime() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}
}
