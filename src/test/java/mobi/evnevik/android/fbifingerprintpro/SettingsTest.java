/*
 * Robolectric tests for SettingsActivity, the screen the launcher opens. They cover its preference
 * list and summaries, the change listeners that start and stop SleepService, the share button, the
 * locked premium preferences, the entry screens, the exit dialog and the ad slots. open builds the
 * activity with the package's launch intent and idles 20 ms for posted work. change and click call
 * a preference's own registered listener directly, without touching the UI, so each key they
 * receive must have that listener set.
 */
package mobi.evnevik.android.fbifingerprintpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.Preference;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import mobi.evnevik.android.fw3.AdChannelHolder;
import mobi.evnevik.android.fw3.AdTask;
import mobi.evnevik.android.fw3.control.ExitAdDialog;
import mobi.evnevik.android.fw3.control.PrimaryAdDialog;
import mobi.evnevik.android.fw3.control.SecondaryAdDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private static final String[] KEYS = { "cb_enable", "cb_autostart", "cb_show_sys_status_bar",
			"cb_tipshow", "cb_night_mode", "cb_unlock_fail_sound", "cb_scanning_sound", "cb_vibrate",
			"cb_shareicon", "enable_own", "tcu_remove_ads", "time_format", "date_format", "time_font",
			"text_text", "unlock_times", "vol_beep", "unlock_anim_speed", "pref_about", "pref_preview",
			"pref_guide", "pref_share", "pref_feedback" };

	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());

	@Before
	public void setUp() {
		Host.setUp();
	}

	private SettingsActivity open() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, launch).setup().get();
		Host.settle(20);
		return activity;
	}

	private static void change(SettingsActivity activity, String key, Object value) {
		Preference preference = activity.findPreference(key);
		preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value);
	}

	private static void click(SettingsActivity activity, String key) {
		Preference preference = activity.findPreference(key);
		preference.getOnPreferenceClickListener().onPreferenceClick(preference);
	}

	@Test
	public void launcherOpensTheSettingsWithTheirPreferences() {
		SettingsActivity activity = open();
		for (String key : KEYS) {
			assertNotNull(key, activity.findPreference(key));
		}
		// Without stored values, the summaries show the default time and date patterns and the
		// default text.
		assertEquals("HH:mm", activity.findPreference("time_format").getSummary());
		assertEquals("yyyy-MM-dd EEEE", activity.findPreference("date_format").getSummary());
		assertEquals(activity.getString(R.string.text_text_default), activity.findPreference("text_text").getSummary());
		// Opening the screen also shows the hint toast and starts the service with reason
		// "disable.keyguard".
		assertEquals(activity.getString(R.string.settings_hint_text), ShadowToast.getTextOfLatestToast());
		assertEquals("disable.keyguard", shadowApp.getNextStartedService().getStringExtra("reason"));
	}

	@Test
	public void changesStartTheServiceFollowSummariesAndShowTheShareButton() {
		SettingsActivity activity = open();
		// The start made by open is cleared so that the next started service comes from the change
		// below.
		shadowApp.clearStartedServices();
		change(activity, "cb_enable", false);
		assertEquals(SleepService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
		change(activity, "cb_enable", true);
		assertEquals(SleepService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());

		change(activity, "time_format", "2");
		assertEquals("h:mm a", activity.findPreference("time_format").getSummary());
		change(activity, "text_text", "OPEN");
		assertEquals("OPEN", activity.findPreference("text_text").getSummary());

		// The share button starts hidden and follows cb_shareicon both ways. Clicking it sends an
		// ACTION_SEND with share_text.
		View share = activity.findViewById(R.id.btn_share);
		assertEquals(View.INVISIBLE, share.getVisibility());
		change(activity, "cb_shareicon", true);
		assertEquals(View.VISIBLE, share.getVisibility());
		share.performClick();
		Intent sent = shadowApp.getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals(activity.getString(R.string.share_text), sent.getStringExtra(Intent.EXTRA_TEXT));
		change(activity, "cb_shareicon", false);
		assertEquals(View.INVISIBLE, share.getVisibility());

		// Turning enable_own off hides the ad banner.
		change(activity, "enable_own", false);
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.ad_banner).getVisibility());
	}

	@Test
	public void premiumPreferencesStayLockedAndOfferThePurchase() {
		SettingsActivity activity = open();
		String[] keys = { "unlock_times", "tcu_remove_ads", "text_text", "cb_autostart" };
		for (int i = 0; i < keys.length; i++) {
			click(activity, keys[i]);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(dialog.isShowing());
			assertEquals(activity.getString(R.string.dialog_adapter_buy_title), shadowOf(dialog).getTitle());
			dialog.dismiss();
			String hit = Host.reports().get(Host.reports().size() - 1);
			// The keys are reported in array order: unlock_times gives type2=1, tcu_remove_ads 2,
			// text_text 3 and cb_autostart 4, each under /pay40/inform/index/1 with the buy dialog
			// title.
			assertTrue(hit, hit.contains("/pay40/inform/index/1?") && hit.contains("type2=" + (i + 1)));
		}
	}

	@Test
	public void entriesOpenTheirScreensWithThePushTransition() {
		SettingsActivity activity = open();
		Class<?>[] screens = { NewAboutActivity.class, FBIFingerPrintActivity.class, NewGuideActivity.class };
		String[] keys = { "pref_about", "pref_preview", "pref_guide" };
		// The about screen gets no START_TYPE, the lock screen gets "preview" and the guide gets
		// "setting". All three use the push-in transition.
		String[] types = { null, "preview", "setting" };
		for (int i = 0; i < keys.length; i++) {
			shadowApp.clearNextStartedActivities();
			click(activity, keys[i]);
			Intent started = shadowApp.getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			assertEquals(types[i], started.getStringExtra("START_TYPE"));
			assertEquals(R.anim.push_in_right_to_left, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
		}
		// Share and feedback are checked through the intents attached to their preferences, not by
		// clicking them.
		assertEquals(Intent.ACTION_SEND, activity.findPreference("pref_share").getIntent().getAction());
		assertEquals("mailto:feedback@example.com", activity.findPreference("pref_feedback").getIntent().getDataString());
	}

	@Test
	public void exitDialogStopsTheLockOrOnlyCloses() {
		SettingsActivity activity = open();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog instanceof ExitAdDialog);
		// The neutral button of the back-key exit dialog closes the screen and leaves manual_stop
		// false. The false result against a default of true shows that false is what is stored.
		Host.press(dialog, DialogInterface.BUTTON_NEUTRAL);
		assertTrue(activity.isFinishing());
		assertFalse(Host.prefs().getBoolean("manual_stop", true));

		activity = open();
		// Menu item 6 leads to a dialog whose positive button sets manual_stop, stops SleepService
		// and closes the screen.
		shadowOf(activity).clickMenuItem(6);
		Host.press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
		assertTrue(Host.prefs().getBoolean("manual_stop", false));
		assertEquals(SleepService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void adStatusShowsTheSlotsOnceUntilItExpires() {
		SettingsActivity activity = open();
		ViewGroup primary = activity.findViewById(R.id.ad_primary);
		assertEquals(View.VISIBLE, primary.getVisibility());
		// The primary slot's last child shows a count from 1 to 3. Opening also reports /1 hits
		// for both the gift and the own ad channels.
		String number = ((TextView) primary.getChildAt(primary.getChildCount() - 1)).getText().toString();
		assertTrue(number, number.matches("[123]"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_banner).getVisibility());
		assertTrue(Host.reports().stream().anyMatch(hit -> hit.contains("/gift40/inform/index/1?")));
		assertTrue(Host.reports().stream().anyMatch(hit -> hit.contains("/own40/inform/index/1?")));

		AdChannelHolder loading = new AdChannelHolder();
		loading.setPrimaryAd(new AdTask(null));
		loading.setSecondaryAd(new AdTask(null));
		loading.setTertiaryAd(new AdTask(null));
		// The first status holder, with all three tasks set, is kept. A later empty holder is
		// ignored, so adStatus still points to the first.
		activity.onAdStatus(loading);
		assertSame(loading, activity.adStatus);
		activity.onAdStatus(new AdChannelHolder());
		assertSame(loading, activity.adStatus);

		activity = open();
		primary = activity.findViewById(R.id.ad_primary);
		// Clicking the slots of a fresh screen opens the primary and secondary ad dialogs and
		// reports /2 for the gift and own channels.
		primary.performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof PrimaryAdDialog);
		assertTrue(Host.reports().get(Host.reports().size() - 1).contains("/gift40/inform/index/2?"));
		activity.findViewById(R.id.ad_banner).performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof SecondaryAdDialog);
		assertTrue(Host.reports().get(Host.reports().size() - 1).contains("/own40/inform/index/2?"));

		// With ads removed and enable_own off, a new screen hides both slots as GONE, not just
		// INVISIBLE.
		Host.prefs().edit().putBoolean("tcu_remove_ads", true).putBoolean("enable_own", false).commit();
		activity = open();
		assertEquals(View.GONE, activity.findViewById(R.id.ad_primary).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.ad_banner).getVisibility());
	}
}
