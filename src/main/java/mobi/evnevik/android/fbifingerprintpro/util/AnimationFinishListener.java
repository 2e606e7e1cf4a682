/*
 * Callback that FrameAnimation calls the first time its last frame is selected.
 */
package mobi.evnevik.android.fbifingerprintpro.util;

public interface AnimationFinishListener {
	public void onAnimationFinished();
}
