/*
 * Robolectric tests for FBIFingerPrintActivity, the lock screen. They cover clock and text display
 * from preferences, the scan-and-release unlock, the back key, night-mode hours, unlock animation
 * timing and the visit report sent on stop. Each test starts from Host.setUp. open builds and sets
 * up the activity with a START_TYPE extra, where null is the real lock and "preview" is the
 * preview, then idles 20 ms so posted work runs. scan holds a touch on the root and steps the
 * lock_cover animation until the activity's attempts counter reaches a target. The release is what
 * makes the activity decide between unlock and failure.
 */
package mobi.evnevik.android.fbifingerprintpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import mobi.evnevik.android.fbifingerprintpro.core.PremiumStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
	@Before
	public void setUp() {
		Host.setUp();
	}

	private static ActivityController<FBIFingerPrintActivity> open(String startType) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FBIFingerPrintActivity.class);
		intent.putExtra("START_TYPE", startType);
		ActivityController<FBIFingerPrintActivity> controller = Robolectric.buildActivity(FBIFingerPrintActivity.class, intent).setup();
		Host.settle(20);
		return controller;
	}

	/**
	 * Holds the fingerprint until the given number of scans, then releases it.
	 */
	private static void scan(FBIFingerPrintActivity activity, int scans) {
		View root = activity.findViewById(R.id.root);
		Host.touch(root, MotionEvent.ACTION_DOWN);
		// The activity raises attempts while the cover animation runs. Stopping at attempts >=
		// scans means the release comes exactly at that count when the counter moves by one per
		// step.
		Host.runAnimation(activity.findViewById(R.id.lock_cover), () -> activity.attempts >= scans);
		Host.touch(root, MotionEvent.ACTION_UP);
	}

	@Test
	public void showsTimeDateTextAndScanner() {
		// Per the assertions below, time format "2" gives "h:mm a" and date format "1" gives
		// "MM/dd/yyyy".
		Host.prefs().edit().putString("time_format", "2").putString("date_format", "1").commit();
		FBIFingerPrintActivity activity = open(null).get();
		Date now = new Date();
		assertEquals(new SimpleDateFormat("h:mm a").format(now),
				((TextView) activity.findViewById(R.id.time)).getText().toString());
		assertEquals(new SimpleDateFormat("MM/dd/yyyy").format(now),
				((TextView) activity.findViewById(R.id.date)).getText().toString());
		TextView text = activity.findViewById(R.id.text);
		assertEquals(activity.getString(R.string.text_text_default), text.getText().toString());
		assertNotNull(text.getTypeface());
		assertNotNull(activity.findViewById(R.id.imagecontainer).getBackground());

		// The preference is written after the first activity exists, so only the newly opened
		// preview shows the new text.
		Host.prefs().edit().putString("text_text", "HELLO").commit();
		assertEquals("HELLO", ((TextView) open("preview").get().findViewById(R.id.text)).getText().toString());
	}

	@Test
	public void releasingAfterExactlyUnlockTimesScansUnlocksAndCloses() {
		// With unlock_times 2, releasing after two scans is the success path: a 30 ms vibration,
		// the success sound, a hidden root and the unlock frames running.
		Host.prefs().edit().putInt("unlock_times", 2).commit();
		FBIFingerPrintActivity activity = open(null).get();
		scan(activity, 2);
		assertEquals(30L, shadowOf(activity.vibrator).getMilliseconds());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(activity.successSound).getState());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.root).getVisibility());
		AnimationDrawable frames = (AnimationDrawable) ((ImageView) activity.findViewById(R.id.imagecontainer)).getDrawable();
		assertTrue(frames.isRunning());
		// Each run() moves the drawable one frame on. Starting from frame 0, it takes
		// getNumberOfFrames() - 1 calls to reach the last frame, after which the activity finishes
		// with the scale exit transition.
		for (int i = 1; i < frames.getNumberOfFrames(); i++) {
			frames.run();
		}
		assertTrue(activity.isFinishing());
		assertEquals(R.anim.my_scale_action_exit_activity, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.my_scale_action_exit_activity_anim1, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
	}

	@Test
	public void releasingAtAnyOtherCountShakesBeepsAndTells() throws Exception {
		// No unlock_times is stored here, and the toast text shows the default count of 3.
		// Releasing after 1 scan fails, and so does releasing after 4, since only the exact count
		// unlocks.
		FBIFingerPrintActivity activity = open(null).get();
		scan(activity, 1);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.root).getVisibility());
		assertNotNull(activity.findViewById(R.id.view_container).getAnimation());
		ShadowMediaPlayer failSound = shadowOf((MediaPlayer) field(activity, "failSound"));
		assertEquals(ShadowMediaPlayer.State.STARTED, failSound.getState());
		// The fail sound plays at left volume 0.15; the delta of 0.001 absorbs float rounding.
		assertEquals(0.15f, failSound.getLeftVolume(), 0.001f);
		assertEquals("Scan 3 times, then release to unlock.", ShadowToast.getTextOfLatestToast());
		scan(activity, 4);
		assertFalse(activity.isFinishing());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.root).getVisibility());
	}

	/**
	 * getDeclaredField looks only at the owner's own class, not its superclasses, and
	 * setAccessible allows reading a private field.
	 */
	private static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	@Test
	public void backKeyIsConsumedWhileLocked() {
		FBIFingerPrintActivity activity = open(null).get();
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void nightIsOutsideEightToTwentyThree() {
		FBIFingerPrintActivity activity = open(null).get();
		// The default time zone is global to the JVM, so it is restored in finally even when an
		// assertion fails.
		TimeZone saved = TimeZone.getDefault();
		try {
			Host.prefs().edit().putBoolean("cb_night_mode", true).commit();
			// With night mode on, 23:00 and 07:00 count as night while 08:00 and 22:00 do not.
			// With it off, even 02:00 is not night.
			assertTrue(atHour(activity, 23));
			assertTrue(atHour(activity, 7));
			assertFalse(atHour(activity, 8));
			assertFalse(atHour(activity, 22));
			Host.prefs().edit().putBoolean("cb_night_mode", false).commit();
			assertFalse(atHour(activity, 2));
		} finally {
			TimeZone.setDefault(saved);
		}
	}

	private static boolean atHour(FBIFingerPrintActivity activity, int hour) {
		int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		// The offset brings the local hour to hour and stays in -12..11. For example, at 10 UTC
		// for hour 23: floorMod(23 - 10 + 12, 24) = 1, then 1 - 12 = -11, so "GMT-11:00" makes the
		// local hour 10 - 11 = -1, that is 23.
		int offset = Math.floorMod(hour - utcHour + 12, 24) - 12;
		// %+03d always writes a sign and two digits, as in "GMT+05:00" or "GMT-11:00", which
		// TimeZone parses as a custom zone.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
		return activity.isNightMode();
	}

	@Test
	public void unlockSpeedScalesTheFrames() {
		// For speeds "0", "1" and "2", the first frame lasts 12, 16 and 25 ms and the last frame
		// (index 13 of 14) lasts 50, 66 and 100 ms.
		int[][] expected = { { 12, 50 }, { 16, 66 }, { 25, 100 } };
		String[] speeds = { "0", "1", "2" };
		for (int i = 0; i < speeds.length; i++) {
			Host.prefs().edit().putString("unlock_anim_speed", speeds[i]).commit();
			AnimationDrawable frames = (AnimationDrawable) ((ImageView) open(null).get()
					.findViewById(R.id.imagecontainer)).getDrawable();
			assertEquals(14, frames.getNumberOfFrames());
			assertEquals(expected[i][0], frames.getDuration(0));
			assertEquals(expected[i][1], frames.getDuration(13));
		}
	}

	@Test
	public void stopReportsTheVisitUnlessPremium() {
		ActivityController<FBIFingerPrintActivity> preview = open("preview");
		// The signal is set after the activity is created but before it stops, so the report built
		// on stop carries these values.
		String signal = Host.reportSignal(-89);
		preview.pause().stop();
		String hit = Host.reports().get(Host.reports().size() - 1);
		assertTrue(hit, hit.contains("/stat40/home/event?"));
		for (String value : new String[] { "v1=1", "v2=3", "v3=0", "v4=0", "v6=0", "v7=0", signal }) {
			assertTrue(hit, hit.contains(value));
		}
		int before = Host.reports().size();
		// Once premium is saved, stopping a fresh lock screen adds no report, so the count stays
		// the same.
		new PremiumStore(RuntimeEnvironment.getApplication()).savePremium("1");
		open(null).pause().stop();
		assertEquals(before, Host.reports().size());
	}
}
