/*
 * On boot completion, reads the autostart option and either clears the manual-stop flag, starts
 * SleepService and opens the lock screen, or sets the manual-stop flag so LockScreenReceiver will
 * not start the service on later unlocks.
 */
package mobi.evnevik.android.fbifingerprintpro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import mobi.evnevik.android.fbifingerprintpro.core.AppSettings;

public class BootReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
			AppSettings prefs = new AppSettings(context);
			boolean autoStart = prefs.isCbAutostart();
			// Each AppSettings instance is closed right after use, and each branch below opens its
			// own.
			prefs.close();
			if (autoStart) {	
				AppSettings settings = new AppSettings(context);
				settings.setManualStop(false);
				settings.close();
				Intent serviceIntent = new Intent(context, SleepService.class);
				serviceIntent.putExtra("reason", "disable.keyguard.boot");
				context.startService(serviceIntent);
				Intent intentActivity = new Intent(context,
						FBIFingerPrintActivity.class);
				// NEW_TASK is needed because a receiver context is not an activity.
				intentActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intentActivity);
			} else {
				AppSettings settings = new AppSettings(context);
				settings.setManualStop(true);
				settings.close();
				
			}
		}
	}
}
