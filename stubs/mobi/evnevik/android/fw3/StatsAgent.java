// Stand-in for the maker's statistics service: each report is logged by the ReportManager stand-in.
package mobi.evnevik.android.fw3;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import mobi.evnevik.android.fw3.sysutil.StatUrls;

public final class StatsAgent {
	private static final StatsAgent instance = new StatsAgent();

	private Context context;

	public static StatsAgent getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		ReportManager.getInstance().init(context);
	}

	public Context getContext() {
		return context;
	}

	public void reportEvent(Map<String, String> params) {
		ReportManager.send(context, StatUrls.eventHit, params);
	}

	public void reportServiceStatus(Map<String, String> params) {
		ReportManager.send(context, StatUrls.iaaGiftHit, params);
	}

	public void reportChargeStatus(Map<String, String> params) {
		ReportManager.send(context, StatUrls.iaaOwnHit, params);
	}

	public void reportBillingEvent(Map<String, String> params) {
		ReportManager.send(context, StatUrls.payHit, params);
	}

	public static void reportDialogShown(Context context) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("event", "dialog_shown");
		ReportManager.send(context, StatUrls.expHit, params);
	}
}
