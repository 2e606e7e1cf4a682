/*
 * Sets the guide's hint to the unlock instruction: release the finger after three scans.
 */
package mobi.evnevik.android.fbifingerprintpro;

final class ShowSecondHintRunnable implements Runnable {

	final NewGuideActivity activity;

	ShowSecondHintRunnable(NewGuideActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		activity.hintText.setText("如何解锁呢？\n扫描【3】次后放开手指");
	}

}
