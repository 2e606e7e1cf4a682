/*
 * The static methods query the system on each call. The signal getters only return what
 * onSignalStrengthsChanged last stored, so they stay at -1 until the singleton receives its first
 * signal callback.
 */
package mobi.evnevik.android.fw3.sysutil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

/**
 * Network type and signal levels for hit parameters; -1 where a figure is unknown. The radio
 * signals are those of the last signal report this listener received.
 */
public final class NetworkStatus extends PhoneStateListener {
	private static NetworkStatus instance;

	private int gsmSignal = -1;
	private int cdmaSignal = -1;
	private int evdoSignal = -1;

	public static synchronized NetworkStatus getInstance() {
		if (instance == null) {
			instance = new NetworkStatus();
		}
		return instance;
	}

	/**
	 * "wifi", "mobile" for any other connection, "none" without one.
	 */
	public static String getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null) {
			return "none";
		}
		// Any type other than Wi-Fi, such as Ethernet, also counts as "mobile".
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
	}

	public static int getMobileNetworkType(Context context) {
		try {
			return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
					.getNetworkType();
		} catch (SecurityException e) {
			return -1;
		}
	}

	/**
	 * Wi-Fi level 0 to 4, -1 when not on Wi-Fi.
	 */
	public static int getWifiSignal(Context context) {
		WifiManager wm = (WifiManager) context.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wm == null ? null : wm.getConnectionInfo();
		// A network id of -1 means no Wi-Fi network is joined.
		if (info == null || info.getNetworkId() == -1) {
			return -1;
		}
		// With five levels the result is 0 to 4. For example, an RSSI of -55 dBm or stronger maps
		// to 4, and -100 dBm or weaker maps to 0.
		return WifiManager.calculateSignalLevel(info.getRssi(), 5);
	}

	@Override
	public void onSignalStrengthsChanged(SignalStrength signal) {
		// The GSM figure is in ASU, 0 to 31 with 99 for unknown, while the CDMA and EVDO figures
		// are in dBm, so the three cannot be compared directly.
		gsmSignal = signal.getGsmSignalStrength();
		cdmaSignal = signal.getCdmaDbm();
		evdoSignal = signal.getEvdoDbm();
	}

	public int getGsmSignal() {
		return gsmSignal;
	}

	public int getCdmaSignal() {
		return cdmaSignal;
	}

	public int getEvdoSignal() {
		return evdoSignal;
	}
}
