// Stand-in for the maker's hit tracker: notification hits go to the logging ReportManager stand-in.
package mobi.evnevik.android.fw3;

import java.util.Map;

import mobi.evnevik.android.fw3.sysutil.StatUrls;

public final class Tracker {
	private static final Tracker instance = new Tracker();

	public static Tracker getInstance() {
		return instance;
	}

	public void sendNotifyHit(Map<String, String> params) {
		ReportManager.send(ReportManager.getInstance().context, StatUrls.statNotifyCkuHit, params);
	}
}
