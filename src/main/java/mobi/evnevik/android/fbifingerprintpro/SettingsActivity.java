/*
 * Preference screen for the lock screen. It keeps SleepService running or stopped to match
 * cb_enable and shows each list and text value as its summary. Clicks on premium-only preferences
 * open BillingManager purchase dialogs, and ad views and dialogs are shown from the status
 * AdManager reports. onCreate wires the listeners, requests ad status and restores premium state.
 * onStart re-syncs the service and the lock state of the premium preferences. The back key and
 * menu item 6 both open the exit dialog instead of closing directly.
 */
package mobi.evnevik.android.fbifingerprintpro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import mobi.evnevik.android.fbifingerprintpro.core.AppSettings;
import mobi.evnevik.android.fbifingerprintpro.core.BillingCallback;
import mobi.evnevik.android.fbifingerprintpro.core.BillingManager;
import mobi.evnevik.android.fbifingerprintpro.core.PremiumStore;
import mobi.evnevik.android.fbifingerprintpro.core.SettingsHolder;
import mobi.evnevik.android.fbifingerprintpro.core.mm.MmidProvider;
import mobi.evnevik.android.fbifingerprintpro.util.SeekBarPreference;
import mobi.evnevik.android.fbifingerprintpro.util.Disableable;
import mobi.evnevik.android.fw3.AdChannelHolder;
import mobi.evnevik.android.fw3.AdManager;
import mobi.evnevik.android.fw3.AdStatusListener;
import mobi.evnevik.android.fw3.control.ExitAdDialog;
import mobi.evnevik.android.fw3.control.PrimaryAdDialog;
import mobi.evnevik.android.fw3.control.SecondaryAdDialog;
import mobi.evnevik.android.fw3.sysutil.ReportParams;

public class SettingsActivity extends PreferenceActivity implements
		Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener,
		View.OnClickListener, BillingCallback, AdStatusListener {
	/**
	 * Last ad status accepted by onAdStatus; it stays null until then, and the ad click cases in
	 * onClick read it.
	 */
	AdChannelHolder adStatus;
	/**
	 * False until the first ad status is accepted; onCreate resets it so the next status is always
	 * taken.
	 */
	private boolean initialized = false;
	/**
	 * Singleton taken in onCreate and later used by onStart and onPreferenceClick.
	 */
	private BillingManager billingManager;
	/**
	 * Cast straight to SeekBarPreference in onCreate, unlike the other three, which are only kept
	 * when they are Disableable.
	 */
	private SeekBarPreference unlockTimesPreference;
	private Disableable removeAdsPreference;
	private Disableable textTextPreference;
	private Disableable autostartPreference;
	private long startTime;

	/**
	 * Locks the premium-only preferences when not purchased and unlocks them when purchased. A
	 * field is null when its preference is not a Disableable, so each one is checked.
	 */
	private void setPreferencesLocked(boolean purchased) {
		// Inverted once: purchased true gives setDisabled(false) on every non-null premium
		// preference.
		boolean locked = !purchased;
		if (unlockTimesPreference != null) {
			unlockTimesPreference.setDisabled(locked);
		}
		if (removeAdsPreference != null) {
			removeAdsPreference.setDisabled(locked);
		}
		if (textTextPreference != null) {
			textTextPreference.setDisabled(locked);
		}
		if (autostartPreference != null) {
			autostartPreference.setDisabled(locked);
		}
	}

	private void showExitDialog() {
		// adStatus is null until the first ad status arrives, so the dialog gets null ad data
		// and config until then.
		ExitAdDialog exitDialog = new ExitAdDialog(this, adStatus == null ? null : adStatus.getQuaternaryAd(), adStatus == null ? null : adStatus.getSender());
		exitDialog.setCanceledOnTouchOutside(false);
		exitDialog.setOnExitListener(new ExitConfirmListener(this));
		exitDialog.show();
	}

	/**
	 * Billing completion: shows the unlock-success toast and unlocks the premium preferences right
	 * away, without waiting for the next onStart.
	 */
	@Override
	public final void onComplete() {
		Toast.makeText(this, R.string.unlock_successful_hint, Toast.LENGTH_SHORT).show();
		setPreferencesLocked(true);
	}

	@Override
	public final void onAdStatus(final AdChannelHolder adStatus) {
		// A status is taken only if the activity is not finishing, the status is non-null, and
		// either none was accepted yet or the held one reports idle; any other status, such as a
		// second one arriving while the first is busy, is dropped.
		if (!isFinishing() && adStatus != null && (!this.initialized || (this.adStatus != null && this.adStatus.isIdle()))) {
			// AdManager is told a status arrived before the new status replaces the held one.
			AdManager.getInstance().onStatusReceived();
			this.adStatus = adStatus;
			this.initialized = true;
			// One UI-thread task is posted for each available ad slot, checked independently, so
			// zero to three tasks may run.
			if (adStatus.getPrimaryAd().isAvailable())
				runOnUiThread(new PrimaryAdTask(this));
			if (adStatus.getSecondaryAd().isAvailable())
				runOnUiThread(new StatsReportTask(this));
			if (adStatus.getTertiaryAd().isAvailable())
				runOnUiThread(new NoopTask(this));
		}
	}

	@Override
	public void onClick(final View button) {
		// Only the share button and the two ad views are handled; clicks from any other view are
		// ignored.
		switch (button.getId()) {
		case R.id.btn_share:
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/*");
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
					getString(R.string.share_subject));
			sharingIntent.putExtra(Intent.EXTRA_TEXT,
					getString(R.string.share_text));
			startActivity(sharingIntent);
			break;
		case R.id.ad_primary:
			PrimaryAdDialog primaryDialog = new PrimaryAdDialog(SettingsActivity.this, adStatus.getPrimaryAd().getData(), adStatus.getSender());
			primaryDialog.setCanceledOnTouchOutside(false);
			primaryDialog.show();
			// Click reports use a fixed first argument "2" together with the status sender.
			Map<String, String> params = ReportParams.build("2", adStatus.getSender());
			AdManager.getInstance().reportPrimaryClick(params);
			// When the clicked ad view is a group with at least two children, its last child is
			// removed. For example, three children lose index 2, and a single child is left alone.
			if (button instanceof ViewGroup) {
				ViewGroup parent = ((ViewGroup) button);
				int siblingCount = parent.getChildCount();
				if (siblingCount >= 2) {
					parent.removeViewAt(siblingCount - 1);
				}
			}
			break;
		case R.id.ad_banner:
			SecondaryAdDialog secondaryDialog = new SecondaryAdDialog(SettingsActivity.this, adStatus.getSecondaryAd().getData(), adStatus.getSender());
			secondaryDialog.setCanceledOnTouchOutside(false);
			secondaryDialog.show();
			Map<String, String> params1 = ReportParams.build("2", adStatus.getSender());
			AdManager.getInstance().reportSecondaryClick(params1);
			break;
		}
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// API 14 and later load pref_settings; older versions load pref_settings_compat.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			addPreferencesFromResource(R.xml.pref_settings);
		else
			addPreferencesFromResource(R.xml.pref_settings_compat);
		setContentView(R.layout.activity_settings);
		// Short-lived settings object: it clears the manual-stop flag, copies removeAds and
		// ownEnabled into fields, then is closed.
		AppSettings settings = new AppSettings(getApplicationContext());
		settings.setManualStop(false);
		this.removeAds = settings.isRemoveAds();
		this.ownEnabled = settings.isOwnEnabled();
		settings.close();
		// Both ad views start hidden but already route clicks here, so they only need to be made
		// visible once a status arrives.
		findViewById(R.id.ad_primary).setVisibility(View.GONE);
		findViewById(R.id.ad_primary).setOnClickListener(this);
		findViewById(R.id.ad_banner).setVisibility(View.GONE);
		findViewById(R.id.ad_banner).setOnClickListener(this);

		// Parameters for the ad status request. isnotifycku=1 is added only when started with from
		// "tcu3.notifycku". e2 and e3 are "1"/"0" flags from the shared settings.
		Map<String, String> params = new HashMap<String, String>();
		String from = getIntent().getStringExtra("from");
		if ("tcu3.notifycku".equals(from)) {
			params.put("isnotifycku", "1");
		}
		PremiumStore premiumStore = new PremiumStore(this);
		AppSettings holderSettings = SettingsHolder.getInstance(this);
		String premium_channel = premiumStore.getPremiumChannel();
		String premium_duration = (holderSettings.isRemoveAds() ? "1" : "0");
		String own_free = (holderSettings.isOwnEnabled() ? "1" : "0");
		String mmid = MmidProvider.getMmcid(this);
		params.put("e1", premium_channel);
		params.put("e2", premium_duration);
		params.put("e3", own_free);
		params.put("mmcid", mmid);
		// Reset before requestStatus so the first reply passes the gate in onAdStatus.
		initialized = false;
		// AdManager is initialised with the application context before the status request is made.
		AdManager.getInstance().init(getApplicationContext());
		AdManager.getInstance().requestStatus(this, params);
		this.findPreference("cb_enable").setOnPreferenceChangeListener(this);

		final ListPreference timeFormatPrefs = (ListPreference) this
				.findPreference("time_format");
		// Summary shows the display entry whose value matches the stored value; for a value at
		// index 2, entries[2] is shown.
		timeFormatPrefs.setSummary(timeFormatPrefs.getEntries()[timeFormatPrefs
				.findIndexOfValue(timeFormatPrefs.getValue())]);
		timeFormatPrefs.setOnPreferenceChangeListener(this);
		final ListPreference dateFormatPrefs = (ListPreference) this
				.findPreference("date_format");
		dateFormatPrefs.setSummary(dateFormatPrefs.getEntries()[dateFormatPrefs
				.findIndexOfValue(dateFormatPrefs.getValue())]);

		dateFormatPrefs.setOnPreferenceChangeListener(this);
		final EditTextPreference textPrefs = (EditTextPreference) this
				.findPreference("text_text");
		textPrefs.setSummary(textPrefs.getText());
		textPrefs.setOnPreferenceChangeListener(this);
		this.findPreference("pref_about").setOnPreferenceClickListener(this);
		this.findPreference("pref_preview").setOnPreferenceClickListener(this);
		this.findPreference("pref_guide").setOnPreferenceClickListener(this);
		// Preferences given an intent launch it when clicked, so share and feedback need no click
		// handling of their own.
		final Preference sharePrefs = this.findPreference("pref_share");
		Context context = getApplicationContext();
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/*");
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
				context.getString(R.string.share_subject));
		sharingIntent.putExtra(Intent.EXTRA_TEXT,
				context.getString(R.string.share_text));
		sharePrefs.setIntent(sharingIntent);
		final Preference feedbackPrefs = this.findPreference("pref_feedback");
		String feedback_url = getApplicationContext().getString(
				R.string.feedback_url);
		Uri uri = Uri.parse(feedback_url);
		feedbackPrefs.setIntent(new Intent(Intent.ACTION_VIEW, uri));
		// The share button starts invisible on every create, whatever cb_shareicon holds, and only
		// a later change to that preference shows it.
		findViewById(R.id.btn_share).setVisibility(View.INVISIBLE);

		Toast.makeText(getApplicationContext(), R.string.settings_hint_text,
				Toast.LENGTH_LONG).show();
		// The four premium preferences get a click listener so onPreferenceClick can open their
		// purchase dialogs.
		this.unlockTimesPreference = (SeekBarPreference) findPreference("unlock_times");
		this.unlockTimesPreference.setOnPreferenceClickListener(this);
		Preference removeAdsPref = this.findPreference("tcu_remove_ads");
		removeAdsPref.setOnPreferenceClickListener(this);
		Preference textPref = this.findPreference("text_text");
		textPref.setOnPreferenceClickListener(this);
		Preference autoPref = this.findPreference("cb_autostart");
		autoPref.setOnPreferenceClickListener(this);

		// Only Disableable instances can be locked. For any other type the field stays
		// null and setPreferencesLocked skips it.
		if (removeAdsPref instanceof Disableable) {
			this.removeAdsPreference = (Disableable) removeAdsPref;
		}
		if (textPref instanceof Disableable) {
			this.textTextPreference = (Disableable) textPref;
		}
		if (autoPref instanceof Disableable) {
			this.autostartPreference = (Disableable) autoPref;
		}
		this.findPreference("enable_own").setOnPreferenceChangeListener(this);
		this.findPreference("cb_shareicon").setOnPreferenceChangeListener(this);
		// Billing setup order: context, then restore of purchased state, then the activity link.
		billingManager = BillingManager.getInstance();
		billingManager.setContext(this);
        billingManager.restorePremium();
		billingManager.setActivity(this);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Item id 6 with order 6; onOptionsItemSelected matches the same id.
		menu.add(0, 6, 6, R.string.settings_menu_exit).setIcon(
				android.R.drawable.ic_menu_close_clear_cancel);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Back is consumed and opens the exit dialog rather than finishing the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showExitDialog();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case 6:
			showExitDialog();
			break;

		default:
			break;
		}
		// Reports every item as handled, including ids other than 6.
		return true;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		String key = preference.getKey();
		if ("cb_enable".equals(key)) {
			// The Boolean new value is compared with autoboxed true. On, SleepService starts with
			// reason disable.keyguard; off, it is stopped.
			if (newValue.equals(true)) {
				Intent sleepServiceIntent = new Intent(this, SleepService.class);
				sleepServiceIntent.putExtra("reason", "disable.keyguard");
				startService(sleepServiceIntent);
			} else
				stopService(new Intent(this, SleepService.class));
		} else if ("time_format".equals(key) || "date_format".equals(key)
				|| "time_color".equals(key) || "date_color".equals(key)) {
			// The summary is built from newValue because this listener runs before the new value
			// is saved.
			final ListPreference prefs = (ListPreference) preference;
			preference.setSummary(prefs.getEntries()[prefs
					.findIndexOfValue((String) newValue)]);
		} else if ("text_text".equals(key)) {
			preference.setSummary((String) newValue);
		} else if ("cb_shareicon".equals(key)) {
			if (newValue.equals(true)) {
				findViewById(R.id.btn_share).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.btn_share).setVisibility(View.INVISIBLE);
			}
		} else if ("enable_own".equals(key)) {
			// Turning own off hides the banner, but turning it back on does not show it again
			// here.
			if (newValue.equals(false)) {
				findViewById(R.id.ad_banner).setVisibility(View.INVISIBLE);
			}
			this.ownEnabled = newValue.equals(true);
		}
		// Always true, so every change shown here is saved.
		return true;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		boolean handled = true;
		String key = preference.getKey();
		if ("pref_about".equals(key)) {
			startActivity(new Intent(this, NewAboutActivity.class));
			overridePendingTransition(R.anim.push_in_right_to_left,
					R.anim.pull_out_left_to_right);
		} else if ("pref_preview".equals(key)) {
			Intent previewIntent = new Intent(this, FBIFingerPrintActivity.class);
			previewIntent.putExtra("START_TYPE", "preview");
			startActivity(previewIntent);
			overridePendingTransition(R.anim.push_in_right_to_left,
					R.anim.pull_out_left_to_right);
		} else if ("pref_guide".equals(key)) {
			Intent guideIntent = new Intent(this, NewGuideActivity.class);
			guideIntent.putExtra("START_TYPE", "setting");
			startActivity(guideIntent);
			overridePendingTransition(R.anim.push_in_right_to_left,
					R.anim.pull_out_left_to_right);
		} else if (preference.getKey().equals("unlock_times")) {
			billingManager.showPurchaseDialog(1);
		} else if (preference.getKey().equals("tcu_remove_ads")) {
            billingManager.showPurchaseDialog(2);
		} else if (preference.getKey().equals("text_text")) {
            billingManager.showPurchaseDialog(3);
		} else if (preference.getKey().equals("cb_autostart")) {
            billingManager.showPurchaseDialog(4);
		} else {
			// Unknown keys return false so default click handling still runs.
			handled = false;
		}
		return handled;
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {

		// On API 14 and below, a nested PreferenceScreen's dialog gets the light screen background
		// before the normal handling runs.
		if ((Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH) && (preference != null)) {
			if (preference instanceof PreferenceScreen) {
				((PreferenceScreen) preference).getDialog().getWindow()
						.setBackgroundDrawableResource(android.R.drawable.screen_background_light);
			}
		}
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	@Override
	protected void onStart() {
		super.onStart();
		this.startTime = SystemClock.elapsedRealtime();
		// Re-applies the saved cb_enable state each time the screen becomes visible, starting or
		// stopping SleepService the same way onPreferenceChange does.
		AppSettings settings = new AppSettings(this);
		boolean cbEnabled = settings.isCbEnabled();
		settings.close();
		if (cbEnabled) {
			Intent sleepServiceIntent = new Intent(this, SleepService.class);
			sleepServiceIntent.putExtra("reason", "disable.keyguard");
			startService(sleepServiceIntent);
		} else {
			stopService(new Intent(this, SleepService.class));
		}
		// Premium lock state is refreshed on every start from BillingManager.
		setPreferencesLocked(billingManager.isPremium());
	}

	@Override
	public void onStop() {
		super.onStop();
	}

    /**
     * Copied from settings in onCreate; ownEnabled also follows later enable_own changes.
     */
    boolean ownEnabled = true;
    boolean removeAds = false;
}
