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
	private static void reportAdStat(BaseInfo appInfo, int uStat,
			String moreLi) {
		Map<String, String> md = ReportParams
				.create("3", appInfo);
		md.put("adid", moreLi);
		md.put("u_stat", String.valueOf(uStat));
		ReportManager.getInstance().sendAdStat(md);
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
			BaseInfo appInfo = (BaseInfo) intent
					.getSerializableExtra("base");
			String moreLi = intent
					.getStringExtra("adid");
			reportAdStat(appInfo, 1, moreLi);

			Intent startI = new Intent();
			startI.putExtras(intent);
			startI.setPackage(getPackageName());
			startI.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startI.setClass(this, ActivityNotifyCKU.class);
			startActivity(startI);
			stopSelf();

		} else if ("tcu3.notifycku.intent.action.CLEAR".equals(action)) {
			// clear
			BaseInfo appInfo = (BaseInfo) intent
					.getSerializableExtra("base");
			String moreLi = intent
					.getStringExtra("adid");
			reportAdStat(appInfo, -1, moreLi);
			stopSelf();
		}

		if (DebugLog.isEnabled())
			Toast.makeText(getApplicationContext(), "HolderService onStartCommand",
					Toast.LENGTH_SHORT).show();
		return Service.START_NOT_STICKY;
	}

}
