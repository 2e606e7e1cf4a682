/*
 * On each broadcast, advances the report manager's day if the date has changed. Then, when the
 * network is up, it requests a notification unless one was already requested today, though a saved
 * state of 4 or 5 allows another. The day change is handled even when offline, since it runs
 * before the network check.
 */
package mobi.evnevik.android.fw3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import mobi.evnevik.android.fw3.util.DebugLog;
import mobi.evnevik.android.fw3.sysutil.DateUtil;
import mobi.evnevik.android.fw3.sysutil.NetworkUtil;
import mobi.evnevik.android.fw3.sysutil.NotificationHelper;

public class EventReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ReportManager manager = ReportManager.getInstance();
		manager.init(context);

		if (DateUtil.isNewDay(context)) {
			// onDateChanged runs before markDay, so if it throws, the day stays unmarked and the
			// next broadcast tries again.
			manager.onDateChanged();
			DateUtil.markDay(context);
		}

		boolean networkAvailable = NetworkUtil.isNetworkAvailable(context);
		if (!networkAvailable) {
			DebugLog.w("network unavilable, exit");
			return;
		}

		int notifyState = -1;
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		String notifyDate = prefs.getString("tcu3_notifycku_dt", "");
		String currentDate = DateUtil.today();
		// the saved state only counts for the current day
		if (notifyDate.equals(currentDate))
			notifyState = prefs.getInt("tcu3_notifycku_state",
					notifyState);
		DebugLog.d("PREV NOT2STATE: " + notifyState);
		switch (notifyState) {
		case -1: // no state recorded today
		case 4:
		case 5:
			manager.requestNotification();
			// Saving state 3 makes later broadcasts on the same day skip the request; only states
			// 4 and 5 let a new request through.
			NotificationHelper.saveNotifyState(context, 3);
			break;
		}

	}
}
