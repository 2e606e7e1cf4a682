/*
 * Shared setup and helpers for the Robolectric tests, which all act on the current test
 * application. setUp clears three singletons by reflection, pauses the choreographer and gives
 * every media source fixed info, so it must run before a test builds anything. The other helpers
 * read default preferences, send touches, step a view animation by hand, press dialog buttons,
 * idle the main looper and fake a GSM signal. reports collects the INFO lines under the
 * "fw3.report" tag, which tests match against URL fragments.
 */
package mobi.evnevik.android.fbifingerprintpro;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import mobi.evnevik.android.fbifingerprintpro.core.BillingManager;
import mobi.evnevik.android.fbifingerprintpro.core.SettingsHolder;
import mobi.evnevik.android.fw3.sysutil.NetworkStatus;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.SignalStrengthBuilder;

/**
 * What the host does for the tests: media info for the app's sounds, touches, animation frames.
 */
public final class Host {
	public static void setUp() {
		// A new application each test: the app's singletons start again with it.
		forget(BillingManager.class, "instance");
		forget(SettingsHolder.class, "instance");
		forget(NetworkStatus.class, "instance");
		// Frames come only as the clock moves, so an endless animation does not keep the looper busy.
		ShadowChoreographer.setPaused(true);
		// ShadowMediaPlayer.MediaInfo takes a duration and a preparation delay, so every sound
		// prepares at once and plays for 100 ms of looper time, whatever data source the app sets.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
	}

	/**
	 * Field.set with a null owner works only for a static field. A renamed or missing field fails
	 * the test with an AssertionError instead of leaving the old instance in place.
	 */
	private static void forget(Class<?> owner, String name) {
		try {
			Field field = owner.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	public static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	public static void touch(View view, int action) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, at point (5, 5) with no meta state, so an
		// ACTION_UP sent later is a separate event with its own down time.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, 5, 0));
	}

	/**
	 * Shows frames of the view's animation, 50 ms apart, until done holds.
	 */
	public static void runAnimation(View view, BooleanSupplier done) {
		Animation animation = view.getAnimation();
		Transformation transformation = new Transformation();
		long time = 0;
		// The clock starts at 0 and is stepped by hand, so the first call starts the animation
		// regardless of the looper. done is checked before each frame, so nothing runs if it
		// already holds. The 2000-frame cap (100 s of animation time) ends the loop when done
		// never holds.
		for (int frame = 0; frame < 2000 && !done.getAsBoolean(); frame++) {
			animation.getTransformation(time, transformation);
			time += 50;
		}
	}

	public static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// The 20 ms idle lets handlers posted by the click, such as dismissal and listener
		// callbacks, run before the caller asserts.
		settle(20);
	}

	/**
	 * Lets the main thread run for the given time.
	 */
	public static void settle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * The radio reports a GSM signal; returns the signal parameters that a hit should carry.
	 */
	public static String reportSignal(int rssi) {
		// The returned fragment comes from the getters of the same SignalStrength object the
		// telephony shadow now returns. It therefore matches whatever gsm, cdma and evdo values
		// the framework derives from this single GSM entry.
		SignalStrength signal = SignalStrengthBuilder.newBuilder().setCellSignalStrengths(Collections
				.singletonList(CellSignalStrengthGsmBuilder.newBuilder().setRssi(rssi).build())).build();
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE)).setSignalStrength(signal);
		return "&sg_gsm=" + signal.getGsmSignalStrength() + "&sg_cdma=" + signal.getCdmaDbm()
				+ "&sg_evdo=" + signal.getEvdoDbm();
	}

	/**
	 * The hits the report stand-ins logged.
	 */
	public static List<String> reports() {
		List<String> hits = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("fw3.report")) {
			// Only INFO entries count. The list keeps log order, so its last element is the newest
			// hit.
			if (item.type == Log.INFO) {
				hits.add(item.msg);
			}
		}
		return hits;
	}
}
