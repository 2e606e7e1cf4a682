/*
 * Builds a snapshot of the running app's own label and icon resource id from a Context through the
 * PackageManager. A null Context yields null; if the package lookup fails, the object is still
 * returned with label null and icon 0.
 */
package mobi.evnevik.android.fw3.sysutil;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class AppInfo {
	public String label;
	public int icon;
	
	private AppInfo(){
		
	}

	public static AppInfo fromContext(Context context) {
		AppInfo ret = null;
		if(context == null) {
			return ret;
		}
		ret = new AppInfo();
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			ret.icon = pi.applicationInfo.icon;
			ret.label = pm.getApplicationLabel(pi.applicationInfo).toString();
		} catch (PackageManager.NameNotFoundException e) {}
		return ret;
	}
	
}
