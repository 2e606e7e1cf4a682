/*
 * Reacts to screen broadcasts for SleepService. Screen-off clears the service's manual-stop flag
 * and, unless a call is off-hook or ringing, asks the service to handle the screen state.
 * Screen-on sets the flag back to true.
 */
package mobi.evnevik.android.fbifingerprintpro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

final class ScreenStateReceiver extends BroadcastReceiver {
	final SleepService service;

	ScreenStateReceiver(SleepService service) {
		this.service = service;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		
		// screen off
		if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			service.settings.setManualStop(false);
			// check call state					
			int state = CallStateListener.getInstance().callState;
			// The call state comes from CallStateListener, so it is only as current as that
			// listener's last callback.
			if (state == TelephonyManager.CALL_STATE_OFFHOOK || state == TelephonyManager.CALL_STATE_RINGING) {
				// phone is in use
				// - do not show
			} else {							
				service.handleScreenState();
			}
		}			
	
		// screen on
		else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {			
			service.settings.setManualStop(true);
		}		
	}
}
