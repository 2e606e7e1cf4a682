/*
 * Process-wide listener that records the latest telephony call state so other code, such as the
 * screen-off receiver, can check whether a call is active.
 */
package mobi.evnevik.android.fbifingerprintpro;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

final class CallStateListener extends PhoneStateListener {

	private CallStateListener() {
	}
	
	private static CallStateListener instance;
	public static CallStateListener getInstance() {
		if (instance == null) {
			instance = new CallStateListener();
		}
		
		return instance;
	}
	
	/**
	 * Stays idle until onCallStateChanged first runs.
	 */
	public int callState = TelephonyManager.CALL_STATE_IDLE;
	
    @Override
    public void onCallStateChanged(int state, String incomingNumber){
        super.onCallStateChanged(state, incomingNumber);
        callState = state;
    }        
}
