/*
 * Sets the guide's hint to the first instruction: press and hold the fingerprint image with any
 * finger.
 */
package mobi.evnevik.android.fbifingerprintpro;

final class ShowFirstHintRunnable implements Runnable {

	final NewGuideActivity activity;

	ShowFirstHintRunnable(NewGuideActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		activity.hintText.setText("请伸出“任意”手指\n按住下方中间的指纹图案");
	}

}
