/*
 * Runs a two-step touch tutorial on the fingerprint view. onCreate shows the hint dialog, and its
 * dismissal posts the first hint and the idle shake. onTouch counts scans from press to release. A
 * release that meets the step's count opens a non-cancelable dialog; pressing its OK moves
 * guideStep from 0 to 1, and after step 1 the activity finishes. All UI updates go through the
 * main-looper handler, so posted runnables run in the order they were posted, after the current
 * callback returns.
 */
package mobi.evnevik.android.fbifingerprintpro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;

/**
 * The unlock tutorial. The hint dialog explains the app first; step 0 teaches holding the
 * fingerprint until it scans, step 1 teaches releasing after exactly three scans.
 */
public class NewGuideActivity extends Activity implements View.OnTouchListener {
	TextSwitcher countText;
	TextSwitcher hintText;
	int repeatCount;
	/**
	 * Counts scans during the current press only: it is reset on every ACTION_DOWN and read on
	 * ACTION_UP.
	 */
	int scanCount;
	int scanStartCount;
	/**
	 * 0 while learning to hold and 1 while learning to release after three scans; continueGuide
	 * finishes the activity for any other value.
	 */
	int guideStep = 0;
	Vibrator vibrator;
	/**
	 * Sound 1 is the scan beep.
	 */
	SoundPool soundPool;
	Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Shakes the fingerprint and posts itself again every six seconds until it is touched.
	 */
	Runnable delayedTask = new StartAnimationRunnable(this);

	/**
	 * Text sizes are given for a screen 320 dp wide and grow with wider screens.
	 */
	static float getDisplayMetrics(Context context, float size) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Example: a screen 1080 pixels wide at density 3 is 360 dp, so a size of 20 becomes 20 *
		// 1080 / 3 / 320 = 22.5.
		return size * dm.widthPixels / dm.density / 320f;
	}

	/**
	 * Each call moves the guide one step forward; nothing here caps the value.
	 */
	static void handleDialogClick(NewGuideActivity activity) {
		activity.guideStep++;
	}

	/**
	 * Step 1 asks for three scans; after it the guide ends.
	 */
	void continueGuide() {
		if (guideStep == 1) {
			// These two runnables are posted in the opposite order to the ones onTouch posts after
			// a failed release.
			handler.post(new ShowSecondHintRunnable(this));
			handler.post(new ClearTextRunnable(this));
		} else {
			// Any step other than 1, such as 2 after the final dialog, ends the tutorial.
			finish();
		}
	}

	private void showStepDialog(String message) {
		// Because the dialog cannot be cancelled, the back key cannot skip a step; only its OK
		// button moves on.
		new AlertDialog.Builder(this).setMessage(message).setCancelable(false)
				.setPositiveButton(android.R.string.ok, new GuideDialogClickListener(this)).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_guide);
		hintText = (TextSwitcher) findViewById(R.id.hint_text);
		hintText.setFactory(new CenteredTextViewFactory(this, 20f));
		countText = (TextSwitcher) findViewById(R.id.count_text);
		countText.setFactory(new TextViewFactory(this, 60f));
		// Only this view takes touches. Because onTouch returns true, the view keeps receiving the
		// release that follows a press.
		findViewById(R.id.currentMode).setOnTouchListener(this);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		soundPool.load(this, R.raw.success, 1);

		UnlockHintDialog dialog = new UnlockHintDialog(this);
		// Step 0 begins once the dialog has told what the app is.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				// The hint and the first shake run once the dismissal callback has returned.
				handler.post(new ShowFirstHintRunnable(NewGuideActivity.this));
				handler.post(delayedTask);
			}
		});
		dialog.show();
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The shake stops once the first touch arrives, because nothing in this class posts
			// delayedTask again.
			handler.removeCallbacks(delayedTask);
			// Because counting restarts at every press, scans from an earlier press never add up.
			scanCount = 0;
			AnimationSet scan = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.shake);
			// The shake set must hold at least two animations. The listener goes on the second
			// one, and the test waits for scanCount to rise while it runs.
			scan.getAnimations().get(1).setAnimationListener(new GuideAnimationListener(this));
			view.startAnimation(scan);
			break;
		case MotionEvent.ACTION_UP:
			view.clearAnimation();
			// Step 0 needs at least one scan, and a release with none does nothing. Step 1 needs
			// exactly three: two or four scans both fall to the last branch, which shows the
			// second hint again. Any step above 1 ignores the release.
			if (guideStep == 0 && scanCount > 0) {
				showStepDialog("很好！指纹已录入");
			} else if (guideStep == 1 && scanCount == 3) {
				showStepDialog("恭喜，你已学会解锁");
			} else if (guideStep == 1) {
				handler.post(new ClearTextRunnable(this));
				handler.post(new ShowSecondHintRunnable(this));
			}
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		// Without this, the self-reposting shake would keep running after the views are destroyed.
		handler.removeCallbacks(delayedTask);
		soundPool.release();
		super.onDestroy();
	}
}
