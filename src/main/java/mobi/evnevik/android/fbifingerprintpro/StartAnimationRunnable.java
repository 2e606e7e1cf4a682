/*
 * Shakes the activity's currentMode view with the shake animation, then schedules the activity's
 * delayedTask on its handler to run 6000 ms later.
 */
package mobi.evnevik.android.fbifingerprintpro;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

final class StartAnimationRunnable implements Runnable {

	final NewGuideActivity activity;

	StartAnimationRunnable(NewGuideActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		Animation a = AnimationUtils.loadAnimation(activity, R.anim.shake);
		activity.findViewById(R.id.currentMode).startAnimation(a);
		activity.handler.postDelayed(activity.delayedTask, 6000L);
	}

}
