/*
 * Icon URIs live in a static map keyed by ad id, so a later save for the same ad replaces its list
 * and nothing survives a process restart. Local file paths go into one preference as a
 * comma-joined string, replaced in full on each save.
 */
package mobi.evnevik.android.fw3.sysutil;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the icons of the notification ads: their addresses by ad, and the local files.
 */
public final class NotifyStore {
	static final Map<String, List<String>> iconUris = new HashMap<String, List<String>>();

	public static synchronized void saveIconUris(List<String> uris, String adid) {
		iconUris.put(adid, uris);
	}

	public static boolean saveIcons(Context context, List<String> files) {
		// commit writes synchronously and returns false if the write failed.
		return PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString("tcu3_notifycku_icons", TextUtils.join(",", files)).commit();
	}
}
