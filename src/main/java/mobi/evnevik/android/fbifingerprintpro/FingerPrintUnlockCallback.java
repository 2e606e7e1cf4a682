package mobi.evnevik.android.fbifingerprintpro;

import mobi.evnevik.android.fbifingerprintpro.util.UnlockCallback;

/**
 * Forwards unlock events to the activity's static handler.
 */
final class FingerPrintUnlockCallback implements UnlockCallback {

	final FBIFingerPrintActivity activity;

	FingerPrintUnlockCallback(FBIFingerPrintActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onUnlock() {
		FBIFingerPrintActivity.handleUnlock(activity);
	}

}
