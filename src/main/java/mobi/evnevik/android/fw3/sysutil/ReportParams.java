/*
 * create always sets reqtype and adds adid only when an id exists; build adds u_stat on top. For
 * example, build("2", null) gives just reqtype=2 and u_stat=1.
 */
package mobi.evnevik.android.fw3.sysutil;

import java.util.HashMap;
import java.util.Map;

import mobi.evnevik.android.fw3.model.response.BaseInfo;

/**
 * The parameter maps of a report.
 */
public final class ReportParams {
	public static Map<String, String> create(String reqType, BaseInfo base) {
		// A new HashMap is built on each call, so callers may add entries.
		Map<String, String> params = new HashMap<String, String>();
		params.put("reqtype", reqType);
		if (base != null && base.getAdId() != null) {
			params.put("adid", base.getAdId());
		}
		return params;
	}

	/**
	 * A click's report: u_stat 1, as the notification's click sends.
	 */
	public static Map<String, String> build(String reqType, BaseInfo base) {
		Map<String, String> params = create(reqType, base);
		params.put("u_stat", "1");
		return params;
	}
}
