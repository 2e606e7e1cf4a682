package mobi.evnevik.android.fbifingerprintpro;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * What the host does for the tests: media info for the app's sounds, touches, animation frames.
 */
final class Host {
	static void setUp() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	static void touch(View view, int action) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, 5, 0));
	}

	/**
	 * Shows frames of the view's animation, 50 ms apart, until done holds.
	 */
	static void runAnimation(View view, BooleanSupplier done) {
		Animation animation = view.getAnimation();
		Transformation transformation = new Transformation();
		long time = 0;
		for (int frame = 0; frame < 2000 && !done.getAsBoolean(); frame++) {
			animation.getTransformation(time, transformation);
			time += 50;
		}
	}

	static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The hits the report stand-ins logged.
	 */
	static List<String> reports() {
		List<String> hits = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("fw3.report")) {
			if (item.type == Log.INFO) {
				hits.add(item.msg);
			}
		}
		return hits;
	}
}
