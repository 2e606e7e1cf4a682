/*
 * Animation-finish callback that passes its activity to the static
 * FBIFingerPrintActivity.handleUnlock once the animation ends.
 */
package mobi.evnevik.android.fbifingerprintpro;

import mobi.evnevik.android.fbifingerprintpro.util.AnimationFinishListener;

final class FingerPrintUnlockCallback implements AnimationFinishListener {

	final FBIFingerPrintActivity activity;

	FingerPrintUnlockCallback(FBIFingerPrintActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationFinished() {
		FBIFingerPrintActivity.handleUnlock(activity);
	}

}
