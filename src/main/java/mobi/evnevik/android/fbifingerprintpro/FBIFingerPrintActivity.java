/*
 * Runs a fingerprint-style lock screen. Holding a finger on the root view plays a shake set, and
 * each hold whose first child animation completes raises attempts. On release, if attempts equals
 * unlockTimes, the root is hidden and a one-shot frame animation plays, handing its finish to
 * FingerPrintUnlockCallback. Any other release shakes the view, optionally beeps, shows a tip and
 * counts a failure. onStart builds the frames and resets the session counters, onResume reloads
 * preferences, and onStop frees the frame bitmaps and, when unlicensed, reports the counters
 * through StatsAgent.
 */
package mobi.evnevik.android.fbifingerprintpro;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import mobi.evnevik.android.fbifingerprintpro.core.AppSettings;
import mobi.evnevik.android.fbifingerprintpro.util.FrameAnimation;
import mobi.evnevik.android.fbifingerprintpro.util.LicenseChecker;
import mobi.evnevik.android.fw3.StatsAgent;

public class FBIFingerPrintActivity extends Activity implements
		OnTouchListener {

	/**
	 * Base frame lengths in milliseconds before speed scaling. Index 0 is for the first unlock
	 * frame and index 1 for every later frame.
	 */
	private static final int[] frameDurations = { 50, 200, 75 };
	private Toast toast;
	private AnimationSet shakeAnimation;

	Vibrator vibrator;
	MediaPlayer successSound;
	private MediaPlayer failSound;
	SharedPreferences prefs;

	private Handler uiHandler = new Handler(Looper.getMainLooper());

	/**
	 * Number of completed holds needed to unlock, reread from unlock_times (default 3) on each
	 * resume.
	 */
	private int unlockTimes;
	float beepVolume;
	private boolean showTips;
	int shakeCount = 0;
	/**
	 * Raised only by AnimationEndListener and never reset in this class. With the default of 3,
	 * the release after the third completed hold unlocks.
	 */
	int attempts = 0;
	/**
	 * Repeats of the scan animation since it started; ScanAnimationListener counts every second one.
	 */
	int tapCount = 0;

	/**
	 * This field and the five below are reported as v1, v3 to v7 in onStop, with unlockTimes as
	 * v2. enableFlag mirrors cb_enable as 1 or 0, and startMode is 0 for a preview start.
	 */
	private int enableFlag = 1;
	private int startMode = 1;
	private int unlocked = 0;
	/**
	 * Holds the elapsedRealtime stamp from onStart until onStop turns it into whole seconds on
	 * screen.
	 */
	private long elapsedSeconds = 0L;
	private int failCount = 0;
	/**
	 * Elapsed-realtime stamp taken at unlock, replaced in onStop by the milliseconds from unlock
	 * to stop.
	 */
	private long unlockTime = 0L;

	/**
	 * One instance is reused by every reload of the shake set, so attempts counts across all
	 * holds.
	 */
	private AnimationEndListener frameListener = new AnimationEndListener();

	private void loadShakeAnimation() {

		int shakeAnimationResId;

		// Fixed at "1", which selects R.anim.shake.
		String speedSetting = "1";
		shakeAnimationResId = "0".equals(speedSetting) ? R.anim.shake_slow
				: ("1".equals(speedSetting) ? R.anim.shake
						: R.anim.shake_fast);

		// The loaded set must have at least two child animations, because both indexes are used
		// below.
		shakeAnimation = (AnimationSet) AnimationUtils.loadAnimation(this,
				shakeAnimationResId);
		shakeAnimation.getAnimations().get(0).setAnimationListener(frameListener);
		// The second animation is the repeating scan: its listener counts scans, vibrates and beeps.
		shakeAnimation.getAnimations().get(1).setAnimationListener(new ScanAnimationListener(this));
	}

	/**
	 * With cb_night_mode on, returns true from 23:00 to 07:59. For example, hour 7 or 23 gives
	 * true and hour 8 or 22 gives false. With the option off, it returns false.
	 */
	final boolean isNightMode() {
		boolean isNightMode = prefs.getBoolean("cb_night_mode", false);
		if (isNightMode) {
			Calendar calendar = Calendar.getInstance();
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			if (!(hour >= 8 && hour < 23))
				return true;
		}
		return false;
	}

	/**
	 * Closes the lock screen with its exit transition.
	 */
	void finishWithTransition() {
		finish();
		overridePendingTransition(R.anim.my_scale_action_exit_activity,
				R.anim.my_scale_action_exit_activity_anim1);
	}

	/**
	 * The unlock frames reached their last frame: the lock screen closes.
	 */
	static void handleUnlock(FBIFingerPrintActivity activity) {
		activity.finishWithTransition();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		AppSettings settings = new AppSettings(this);
		boolean enable = settings.isSysStatusBarShown();

		if (!enable) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		settings.close();

		setContentView(R.layout.lock);

		// Set touch listener on the root view.
		final View lock = findViewById(R.id.root);
		lock.setOnTouchListener(this);

		// time_font stores an index into font_values as a string, default "2". A non-numeric value
		// throws NumberFormatException. Date and body text always use index 2.
		int timeFontIndex = Integer.parseInt(prefs.getString("time_font", "2"));
		String timeFont = getResources()
				.getStringArray(R.array.font_values)[timeFontIndex];
		String dateFont = getResources()
				.getStringArray(R.array.font_values)[2];
		String textFont = getResources().getStringArray(R.array.font_values)[2];

		((TextView) findViewById(R.id.time)).setTypeface(Typeface
				.createFromAsset(getAssets(), timeFont));
		((TextView) findViewById(R.id.date)).setTypeface(Typeface
				.createFromAsset(getAssets(), dateFont));
		((MaskedTextView) findViewById(R.id.text)).setTypeface(Typeface
				.createFromAsset(getAssets(), textFont));
		StatsAgent.getInstance().init(getApplicationContext());

		startMode = 1;
		String startType = getIntent().getStringExtra("START_TYPE");
		// A preview start sets startMode to 0 for the stats and turns on the text gradient.
		if (startType != null && startType.equals("preview")) {

			((MaskedTextView) findViewById(R.id.text)).setAnimating(true);
			startMode = 0;
		}

		// get the vibrator object
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		successSound = MediaPlayer.create(this, R.raw.success);
		failSound = MediaPlayer.create(this, R.raw.fail);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back gets default handling only once the unlock animation has started. In STATE_NORMAL
		// it shows the root again instead. Every other key, and Back in any other state, is
		// consumed by returning true.
		if (state == STATE_LOCKED && keyCode == KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		} else if (state == STATE_NORMAL && keyCode == KeyEvent.KEYCODE_BACK) {
			final View lock = findViewById(R.id.root);
			lock.setVisibility(View.VISIBLE);
			state = STATE_NONE;
		}

		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reread on every resume, so preference changes apply when the lock screen returns.
		unlockTimes = prefs.getInt("unlock_times", 3);
		TextView textview = (TextView) findViewById(R.id.text);
		textview.setText(prefs.getString("text_text",
				getResources().getString(R.string.text_text_default)));

		showTips = prefs.getBoolean("cb_tipshow", true);

		enableFlag = prefs.getBoolean("cb_enable", true) ? 1 : 0;

	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
	}

	private int state = -1;

	private static final int STATE_LOCKED = 2;
	private static final int STATE_NORMAL = 1;
	private static final int STATE_NONE = -1;

	@Override
	protected void onStart() {
		super.onStart();

		FingerPrintUnlockCallback callback = new FingerPrintUnlockCallback(
				this);
		Resources res = getResources();
		FrameAnimation frameAnimation = new FrameAnimation();
		frameAnimation.setOneShot(true);

		AppSettings settings = new AppSettings(this);
		String speedSetting = settings.getUnlockAnimSpeed();
		settings.close();

		// Speed "0" gives factor 0.25, "1" gives 1/3 and anything else 0.5. With 0.25, the first
		// frame lasts (int) 12.5 = 12 ms and each later frame lasts 50 ms.
		float factor = "0".equals(speedSetting) ? 0.25f : ("1".equals(speedSetting) ? 1 / 3f
				: 0.5f);

		int duration = (int) (frameDurations[0] * factor);
		Bitmap frame = BitmapFactory.decodeResource(res,
				R.drawable.aa_fbi_00001);
		frameAnimation.addFrame(new BitmapDrawable(res, frame), duration);
		((ImageView) findViewById(R.id.imagecontainer))
				.setBackgroundDrawable(new BitmapDrawable(res, frame));

		// Adds 5 frames from aa_fbi_00025 onward, then 8 from frame_photo_00, for 14 frames in
		// all. Stepping the id by i expects those drawables to have consecutive resource ids.
		for (int i = 0; i <= 4; i++) {
			frame = BitmapFactory.decodeResource(res, R.drawable.aa_fbi_00025
					+ i);
			duration = (int) (frameDurations[1] * factor);
			frameAnimation.addFrame(new BitmapDrawable(res, frame), duration);
		}

		for (int i = 0; i <= 7; i++) {
			frame = BitmapFactory.decodeResource(res, R.drawable.frame_photo_00
					+ i);
			duration = (int) (frameDurations[1] * factor);
			frameAnimation.addFrame(new BitmapDrawable(res, frame), duration);
		}

		frameAnimation.setOnFinishListener(callback);
		((ImageView) findViewById(R.id.imagecontainer))
				.setImageDrawable(frameAnimation);
		// Stopped right after it is attached, so it rests on its first frame until a successful
		// release calls start.
		frameAnimation.stop();

		unlocked = 0;
		elapsedSeconds = SystemClock.elapsedRealtime();
		failCount = 0;
		unlockTime = 0;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		successSound.release();
		failSound.release();
	}

	@Override
	protected void onStop() {
		super.onStop();

		// The cast expects the drawable set in onStart. Every frame bitmap is recycled here, so
		// onStart must decode fresh frames before the screen shows again.
		AnimationDrawable aniDrawable = (AnimationDrawable) ((ImageView) findViewById(R.id.imagecontainer))
				.getDrawable();
		if (aniDrawable != null) {
			BitmapDrawable bd = null;
			Bitmap bitmap = null;
			for (int i = 0, frameLen = aniDrawable.getNumberOfFrames(); i < frameLen; i++) {
				bd = (BitmapDrawable) aniDrawable.getFrame(i);
				if (bd != null) {
					bitmap = bd.getBitmap();
					if (bitmap != null) {
						if (!bitmap.isRecycled()) {
							bitmap.recycle();
						}
					}
				}
			}
			System.gc();
		}

		// Turns the onStart stamp into seconds: a start at 10000 ms and a stop at 25500 ms give
		// 15.
		elapsedSeconds = (SystemClock.elapsedRealtime() - elapsedSeconds) / 1000;
		if (unlocked == 1) {
			unlockTime = SystemClock.elapsedRealtime() - unlockTime;
		}

		if (!LicenseChecker.isLicensed(getApplicationContext())) {
			Map<String, String> params = new HashMap<String, String>(7);
			params.put("v1", String.valueOf(enableFlag));
			params.put("v2", String.valueOf(unlockTimes));
			params.put("v3", String.valueOf(startMode));
			params.put("v4", String.valueOf(unlocked));
			params.put("v5", String.valueOf(elapsedSeconds));
			params.put("v6", String.valueOf(failCount));
			params.put("v7", String.valueOf(unlockTime));
			StatsAgent.getInstance().reportEvent(params);
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (view.getId() == R.id.root) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (shakeAnimation == null) {
					loadShakeAnimation();
				}

				// A freshly loaded set has not started, so each new hold starts it. A repeated
				// ACTION_DOWN while the set is running does not restart it.
				if (!shakeAnimation.hasStarted()) {
					findViewById(R.id.lock_cover).startAnimation(
							shakeAnimation);
				}
				break;

			case MotionEvent.ACTION_UP:
				findViewById(R.id.lock_cover).clearAnimation();
				// Replacing the cleared set with a new one readies the next hold.
				loadShakeAnimation();

				// Exact match: a release unlocks only when the completed-hold count equals
				// unlockTimes.
				if (attempts == unlockTimes) {
					view.setVisibility(View.INVISIBLE);
					state = STATE_LOCKED;
					unlocked = 1;
					unlockTime = SystemClock.elapsedRealtime();

					((AnimationDrawable) ((ImageView) findViewById(R.id.imagecontainer))
							.getDrawable()).start();
				} else {
					Animation animation = AnimationUtils.loadAnimation(this,
							R.anim.shake_1dp);
					findViewById(R.id.view_container).startAnimation(
							animation);

					if (prefs.getBoolean("cb_unlock_fail_sound", true)
							&& !isNightMode()) {
						// vol_beep is scaled by 0.03, so the default 5 gives a volume of 0.15 on
						// both channels.
						beepVolume = 0.03F * prefs.getInt("vol_beep", 5);

						failSound.setVolume(beepVolume, beepVolume);
						failSound.seekTo(0);
						failSound.start();
					}

					if (showTips) {
						StringBuilder msgBuilder = new StringBuilder();
						msgBuilder.append(getString(R.string.fingerprint_msg))
								.append(" ").append(unlockTimes).append(" ")
								.append(getString(R.string.fingerprint_msg2));
						String warn = msgBuilder.toString();
						// One Toast is reused. Cancelling it before setting the new text replaces
						// the shown tip instead of queueing another.
						if (toast == null) {
							toast = Toast.makeText(this, warn,
									Toast.LENGTH_LONG);
						} else {
							toast.cancel();
							toast.setText(warn);
						}
						toast.show();
					}
					failCount++;
				}
				break;
			default:
				break;
			}
			return true;
		}
		return false;
	}

	/**
	 * Attached to the first child of the shake set. Each end of that child marks one completed
	 * hold.
	 */
	private class AnimationEndListener implements AnimationListener {

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			attempts++;
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

	}
}
