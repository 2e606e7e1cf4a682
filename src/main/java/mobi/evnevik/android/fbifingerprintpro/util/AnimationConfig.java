/*
 * getInstance builds the single instance on first use without locking; isEnabled always returns
 * true, so this class never switches the gradient off.
 */
package mobi.evnevik.android.fbifingerprintpro.util;

/**
 * Shared switch for the lock text's moving gradient.
 */
public final class AnimationConfig {
	private static AnimationConfig instance;

	private AnimationConfig() {
	}

	public static AnimationConfig getInstance() {
		if (instance == null) {
			instance = new AnimationConfig();
		}
		return instance;
	}

	public boolean isEnabled() {
		return true;
	}
}
