/*
 * Clears the guide activity's count text by setting it to an empty string.
 */
package mobi.evnevik.android.fbifingerprintpro;

final class ClearTextRunnable implements Runnable {

	final NewGuideActivity activity;

	ClearTextRunnable(NewGuideActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		activity.countText.setText("");
	}
}
