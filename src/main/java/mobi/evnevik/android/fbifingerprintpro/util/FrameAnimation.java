/*
 * An AnimationDrawable that notifies a listener the first time its last frame is selected, and
 * never again for this instance.
 */
package mobi.evnevik.android.fbifingerprintpro.util;

import android.graphics.drawable.AnimationDrawable;

public final class FrameAnimation extends AnimationDrawable {

	private boolean finished = false;
	private AnimationFinishListener listener;

	public final void setOnFinishListener(AnimationFinishListener listener) {
		this.listener = listener;
	}

	@Override
	public final boolean selectDrawable(int index) {
		boolean ret = super.selectDrawable(index);
		// The index != 0 test keeps a one-frame animation from reporting completion. finished is
		// only ever set to true, so restarting the animation does not notify again.
		if (index != 0 && index == getNumberOfFrames() - 1) {
			if (!finished) {
				finished = true;
				if (listener != null) {
					listener.onAnimationFinished();
				}
			}
		}
		return ret;
	}
}
