/*
 * Looks up manifest meta-data through the package manager on every call, without caching.
 */
package mobi.evnevik.android.fw3.sysutil;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class ConfigUtils {
	/**
	 * A meta-data value of the manifest's application; null when absent or without a context.
	 */
	public static String getString(Context context, String key) {
		if (context == null) {
			return null;
		}
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// metaData is null when the element has no meta-data at all. Bundle.getString also
			// returns null when the key holds a non-string, such as a numeric value stored as an
			// Integer.
			return ai.metaData == null ? null : ai.metaData.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
