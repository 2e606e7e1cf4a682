/*
 * Appends the app's version name, a dot and the version code to the about screen's version text.
 * For example, name "2.0" with code 12 appends "2.0.12". If the package lookup fails, the name
 * stays null and the code falls back to 1.
 */
package mobi.evnevik.android.fbifingerprintpro;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.TextView;

final class VersionInfoUpdater implements Runnable {

	VersionInfoUpdater(NewAboutActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		PackageManager pm = activity.getPackageManager();
		PackageInfo packageInfo;
		try {
			packageInfo = pm.getPackageInfo(activity.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException nnfe) {
			nnfe.printStackTrace();
			packageInfo = null;
		}
		String version = null;
		int vercode = 1;
		if (packageInfo != null) {
			version = packageInfo.versionName;
			vercode = packageInfo.versionCode;
		}
		TextView tv = (TextView) activity
				.findViewById(R.id.txt_about_version);
		tv.append(version);
		tv.append(".");
		tv.append(String.valueOf(vercode));
	}

	final NewAboutActivity activity;
}
