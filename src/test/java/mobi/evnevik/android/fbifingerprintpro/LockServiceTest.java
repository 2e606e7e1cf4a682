/*
 * Robolectric tests for SleepService and the app's broadcast handling. A started service disables
 * the keyguard until it is destroyed, and on screen-off it opens the lock activity unless a call
 * is off-hook. Boot and user-present broadcasts start the service depending on the autostart,
 * enable and manual_stop preferences. CallStateListener is a singleton that keeps its call state
 * between tests, so tearDown puts it back to idle.
 */
package mobi.evnevik.android.fbifingerprintpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class LockServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() {
		CallStateListener.getInstance().callState = TelephonyManager.CALL_STATE_IDLE;
	}

	private static boolean keyguardEnabled(SleepService service) throws Exception {
		Field field = SleepService.class.getDeclaredField("keyguardLock");
		field.setAccessible(true);
		return shadowOf((KeyguardManager.KeyguardLock) field.get(service)).isEnabled();
	}

	/**
	 * sendBroadcast only queues delivery; idling the main looper runs the receivers before the
	 * caller asserts.
	 */
	private void broadcast(String action) {
		app.sendBroadcast(new Intent(action));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String startedActivity(ShadowApplication shadow) {
		Intent next = shadow.getNextStartedActivity();
		// getNextStartedActivity consumes the intent it returns, so each call sees the next start
		// or null when none is left.
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void serviceHoldsTheKeyguardAndShowsTheLockWhenTheScreenGoesOff() throws Exception {
		// The service is created and then given one start command carrying reason
		// "disable.keyguard" (flags 0, start id 1). The keyguard lock is disabled from then until
		// destroy.
		ServiceController<SleepService> controller = Robolectric.buildService(SleepService.class,
				new Intent().putExtra("reason", "disable.keyguard")).create().startCommand(0, 1);
		SleepService service = controller.get();
		assertFalse(keyguardEnabled(service));
		ShadowApplication shadow = shadowOf(app);
		// Clearing the earlier starts ensures that the next started activity comes from the
		// screen-off broadcast.
		shadow.clearNextStartedActivities();

		// Screen-on sets the manual-stop setting, and screen-off clears it again before starting
		// the lock activity.
		broadcast(Intent.ACTION_SCREEN_ON);
		assertTrue(service.settings.isManualStop());
		broadcast(Intent.ACTION_SCREEN_OFF);
		assertFalse(service.settings.isManualStop());
		assertEquals(FBIFingerPrintActivity.class.getName(), startedActivity(shadow));

		// While a call is off-hook, screen-off starts no activity.
		CallStateListener.getInstance().onCallStateChanged(TelephonyManager.CALL_STATE_OFFHOOK, "");
		broadcast(Intent.ACTION_SCREEN_OFF);
		assertNull(startedActivity(shadow));

		controller.destroy();
		assertTrue(keyguardEnabled(service));
	}

	@Test
	public void bootStartsTheLockOnlyWithAutoStart() {
		ShadowApplication shadow = shadowOf(app);
		// With autostart on, boot clears manual_stop and starts the service with reason
		// "disable.keyguard.boot" and the lock screen. With autostart off, manual_stop stays true
		// and no service starts.
		Host.prefs().edit().putBoolean("cb_autostart", true).putBoolean("manual_stop", true).commit();
		broadcast(Intent.ACTION_BOOT_COMPLETED);
		assertFalse(Host.prefs().getBoolean("manual_stop", true));
		Intent service = shadow.getNextStartedService();
		assertEquals("disable.keyguard.boot", service.getStringExtra("reason"));
		assertEquals(FBIFingerPrintActivity.class.getName(), startedActivity(shadow));

		Host.prefs().edit().putBoolean("cb_autostart", false).commit();
		broadcast(Intent.ACTION_BOOT_COMPLETED);
		assertTrue(Host.prefs().getBoolean("manual_stop", false));
		assertNull(shadow.getNextStartedService());
	}

	@Test
	public void userPresentStartsTheServiceOnlyWhenEnabledAndNotStopped() {
		ShadowApplication shadow = shadowOf(app);
		// With the preferences as they stand, user-present starts the service. Setting
		// manual_stop, or turning cb_enable off, blocks the start.
		broadcast(Intent.ACTION_USER_PRESENT);
		assertEquals("disable.keyguard", shadow.getNextStartedService().getStringExtra("reason"));

		Host.prefs().edit().putBoolean("manual_stop", true).commit();
		broadcast(Intent.ACTION_USER_PRESENT);
		assertNull(shadow.getNextStartedService());

		Host.prefs().edit().putBoolean("manual_stop", false).putBoolean("cb_enable", false).commit();
		broadcast(Intent.ACTION_USER_PRESENT);
		assertNull(shadow.getNextStartedService());
	}
}
