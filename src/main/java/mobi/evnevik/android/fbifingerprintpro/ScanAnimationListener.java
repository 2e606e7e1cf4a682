/*
 * Drives feedback while the lock screen's scan animation repeats. Each start zeroes attempts and
 * tapCount. Every second repeat counts an attempt, vibrates if cb_vibrate is on, and restarts the
 * scan sound if cb_scanning_sound is on and night mode is off. Both settings default to true.
 */
package mobi.evnevik.android.fbifingerprintpro;

import android.view.animation.Animation;

final class ScanAnimationListener implements Animation.AnimationListener {

	final FBIFingerPrintActivity activity;

	ScanAnimationListener(FBIFingerPrintActivity activity) {
		this.activity = activity;
	}

	public final void onAnimationEnd(Animation animation) {
	}

	public final void onAnimationRepeat(Animation animation) {
		if(activity.tapCount % 2 == 0) {
			activity.attempts++;
			if(activity.prefs.getBoolean("cb_vibrate", true))
				activity.vibrator.vibrate(30L);
			if(activity.prefs.getBoolean("cb_scanning_sound", true) && !activity.isNightMode()){
				// Beep volume scales linearly with vol_beep. The default of 5 gives 0.15, and 10
				// gives 0.3. seekTo(0) replays the sound from the start on each attempt.
				activity.beepVolume = 0.03F * activity.prefs.getInt("vol_beep", 5);
				activity.successSound.setVolume(activity.beepVolume, activity.beepVolume);
				activity.successSound.seekTo(0);
				activity.successSound.start();
			}
		}
		activity.tapCount++;
	}

	public final void onAnimationStart(Animation animation) {
		activity.attempts = 0;
		activity.tapCount = 0;
	}
}
