/*
 * Handles notification click and clear actions. Each one reports an ad statistic through
 * ReportManager carrying the adid extra and the serialised base info, with u_stat 1 for a click
 * and -1 for a clear. A click also opens ActivityNotifyCKU with every extra of the incoming
 * intent, and both actions stop the service. Toasts appear only when debug logging is enabled.
 */
package mobi.evnevik.android.fw3;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import java.util.Map;

import mobi.evnevik.android.fw3.control.ActivityNotifyCKU;
import mobi.evnevik.android.fw3.model.response.BaseInfo;
import mobi.evnevik.android.fw3.util.DebugLog;
import mobi.evnevik.android.fw3.sysutil.ReportParams;

public class HolderService extends Service {
	private static void reportAdStat(BaseInfo base, int uStat,
			String adId) {
		// The "3" type and the base info seed the common parameters, and adid and u_stat are added
		// on top.
		Map<String, String> params = ReportParams
				.create("3", base);
		params.put("adid", adId);
		params.put("u_stat", String.valueOf(uStat));
		ReportManager.getInstance().sendAdStat(params);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		if (DebugLog.isEnabled())
			Toast.makeText(getApplicationContext(), "HolderService onCreate",
					Toast.LENGTH_SHORT).show();
		DebugLog.i("HolderService onCreate");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (DebugLog.isEnabled())
			Toast.makeText(getApplicationContext(), "HolderService onDestory",
					Toast.LENGTH_SHORT).show();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		DebugLog.i("HolderService onStartCommand");
		String action = intent.getAction();
		if ("tcu3.notifycku.intent.action.CLICK".equals(action)) {
			// click
			BaseInfo base = (BaseInfo) intent
					.getSerializableExtra("base");
			String adId = intent
					.getStringExtra("adid");
			reportAdStat(base, 1, adId);

			Intent startI = new Intent();
			// Copying every extra passes base and adid on to the activity. FLAG_ACTIVITY_NEW_TASK
			// is needed because a service has no task of its own to start an activity in.
			startI.putExtras(intent);
			startI.setPackage(getPackageName());
			startI.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startI.setClass(this, ActivityNotifyCKU.class);
			startActivity(startI);
			stopSelf();

		} else if ("tcu3.notifycku.intent.action.CLEAR".equals(action)) {
			// clear
			BaseInfo base = (BaseInfo) intent
					.getSerializableExtra("base");
			String adId = intent
					.getStringExtra("adid");
			reportAdStat(base, -1, adId);
			stopSelf();
		}

		if (DebugLog.isEnabled())
			Toast.makeText(getApplicationContext(), "HolderService onStartCommand",
					Toast.LENGTH_SHORT).show();
		// START_NOT_STICKY stops the system from recreating the service after it is killed unless
		// new start intents are waiting. An action other than the two above never reaches
		// stopSelf.
		return Service.START_NOT_STICKY;
	}

}
