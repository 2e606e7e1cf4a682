// Stand-in for the maker's report service: it sends nothing; each report is logged (tag "fw3.report")
// as the hit URL and query that StatUrls builds for it, and the notify server is a local file. Its
// start registers NetworkStatus for the radio's signal reports, which the hit parameters carry.
package mobi.evnevik.android.fw3;

import android.content.Context;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import mobi.evnevik.android.fw3.core.HitInfo;
import mobi.evnevik.android.fw3.sysutil.NetworkStatus;
import mobi.evnevik.android.fw3.sysutil.NotificationHelper;
import mobi.evnevik.android.fw3.sysutil.StatUrls;
import mobi.evnevik.android.fw3.sysutil.StreamUtils;

public final class ReportManager {
	public static final String TAG = "fw3.report";

	private static ReportManager instance;

	Context context;

	public static synchronized ReportManager getInstance() {
		if (instance == null) {
			instance = new ReportManager();
		}
		return instance;
	}

	public void init(Context context) {
		if (context != null) {
			this.context = context.getApplicationContext();
			((TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE))
					.listen(NetworkStatus.getInstance(), PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		}
	}

	public String getClientId() {
		String id = context == null ? null
				: Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	public static String buildRid(String clientId) {
		return clientId + "-" + System.currentTimeMillis();
	}

	/**
	 * Logs the hit that would be sent and returns its line.
	 */
	static String send(Context context, String[] hitType, Map<String, String> params) {
		Map<String, Object> data = new HashMap<String, Object>(params);
		data.put("hitType", hitType);
		String query = StatUrls.toQueryString(data);
		if (context != null) {
			long now = System.currentTimeMillis();
			query = StatUrls.buildHitParams(context, new HitInfo(query, now), now);
		}
		String line = StatUrls.buildHitUrl(context, data) + "?" + query;
		Log.i(TAG, line);
		return line;
	}

	public void onDateChanged() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("rid", buildRid(getClientId()));
		send(context, StatUrls.fcHit, params);
	}

	/**
	 * The notify server's answer is the text of notifycku.json in the files folder; no file, no
	 * notification.
	 */
	public void requestNotification() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("rid", buildRid(getClientId()));
		send(context, StatUrls.notifyCkuHit, params);
		File answer = new File(context.getFilesDir(), "notifycku.json");
		if (!answer.exists()) {
			return;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(answer);
			NotificationHelper.showNotification(context, StreamUtils.readStreamToString(in));
		} catch (IOException e) {
			Log.w(TAG, "notify answer unreadable: " + e);
		} finally {
			StreamUtils.closeQuietly(in);
		}
	}

	public void sendAdStat(Map<String, String> params) {
		send(context, StatUrls.statNotifyCkuHit, params);
	}

	public void sendFailure(Map<String, String> params) {
		send(context, StatUrls.failHit, params);
	}

	public void sendEntryStat(Map<String, String> params) {
		send(context, StatUrls.payHit, params);
	}
}
