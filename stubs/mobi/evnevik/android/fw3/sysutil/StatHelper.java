// Stand-in for the maker's failure statistics: failures are logged by the ReportManager stand-in.
package mobi.evnevik.android.fw3.sysutil;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

import mobi.evnevik.android.fw3.ReportManager;

public final class StatHelper {
	public static Map<String, String> defaultExtra() {
		Map<String, String> extra = new HashMap<String, String>();
		extra.put("os", String.valueOf(Build.VERSION.SDK_INT));
		return extra;
	}

	public static void reportFailure(int code, String message, Map<String, String> extra) {
		Map<String, String> params = new HashMap<String, String>(extra);
		params.put("code", String.valueOf(code));
		params.put("msg", message);
		ReportManager.getInstance().sendFailure(params);
	}
}
