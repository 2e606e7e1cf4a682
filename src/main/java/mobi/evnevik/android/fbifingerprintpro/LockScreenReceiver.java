/*
 * When the user unlocks the device, starts SleepService with a reason extra, but only if the lock
 * view option is enabled and no manual stop is recorded. BootReceiver sets that manual-stop flag
 * at boot.
 */
package mobi.evnevik.android.fbifingerprintpro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import mobi.evnevik.android.fbifingerprintpro.core.AppSettings;

public class LockScreenReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_USER_PRESENT.equals(action)) {
			AppSettings settings = new AppSettings(context);
			boolean enableLockView = settings.isCbEnabled();
			boolean stoppingService = settings.isManualStop();
			settings.close();

			if (enableLockView && !stoppingService) {
				
				Intent sleepServiceIntent = new Intent(context, SleepService.class);
				sleepServiceIntent.putExtra("reason", "disable.keyguard");
				context.startService(sleepServiceIntent);
				
			}
		}
	}
}
