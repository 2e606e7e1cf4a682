/*
 * Checks the fw3 system utilities against what the app records: hit lines collected by Host,
 * preferences, notifications and started activities. The notification test feeds a prepared answer
 * through connectivity broadcasts and replays the notification's intents through HolderService,
 * while the other tests call the helpers directly.
 */
package mobi.evnevik.android.fw3.sysutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import mobi.evnevik.android.fbifingerprintpro.Host;
import mobi.evnevik.android.fbifingerprintpro.R;
import mobi.evnevik.android.fbifingerprintpro.util.LicenseChecker;
import mobi.evnevik.android.fw3.HolderService;
import mobi.evnevik.android.fw3.control.ActivityNotifyCKU;
import mobi.evnevik.android.fw3.core.HitInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Fw3Test {
	private final Application app = RuntimeEnvironment.getApplication();
	private final NotificationManager notifications = (NotificationManager) RuntimeEnvironment
			.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

	@Before
	public void setUp() {
		Host.setUp();
	}

	/**
	 * Every simulated network change goes through here, so Host.settle(20) always follows the
	 * broadcast before the test reads the hits.
	 */
	private void connectivityChange() {
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Host.settle(20);
	}

	/**
	 * Counts reported lines that contain the part anywhere, in the path or the query; the path
	 * parts passed end in '?' so that a match must end where the path ends.
	 */
	private long hits(String part) {
		return Host.reports().stream().filter(hit -> hit.contains(part)).count();
	}

	/**
	 * Each call rewrites the same three-byte file in the cache folder and returns it, which is
	 * enough for the existence and copy checks.
	 */
	private File icon() throws IOException {
		File icon = new File(app.getCacheDir(), "icon.png");
		try (FileOutputStream out = new FileOutputStream(icon)) {
			out.write(new byte[] { 1, 2, 3 });
		}
		return icon;
	}

	/**
	 * Builds a notify answer with ad id 42 under base, the enabled flag with title Hello and text
	 * Try it under body.notify, and one icon URI.
	 */
	private String answer(boolean enabled, String uri) {
		return "{\"base\":{\"adid\":\"42\"},\"body\":{\"notify\":{\"enabled\":" + enabled
				+ ",\"data\":{\"title\":\"Hello\",\"text\":\"Try it\"}},\"icon\":{\"uris\":[\"" + uri + "\"]}}}";
	}

	@Test
	public void connectivityChangeRequestsTheNotificationOncePerDay() throws Exception {
		// ReportManager.requestNotification reads this file as the server's answer and posts
		// nothing without it, so the file is written before the first broadcast.
		try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), "notifycku.json"))) {
			out.write(answer(true, "file://" + icon().getAbsolutePath()).getBytes("UTF-8"));
		}
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		connectivityChange();
		// Offline, the broadcast still gives the day's fc hit but makes no notify request.
		assertEquals(1, hits("/stat40/home/fc?"));
		assertEquals(0, hits("/notifycku40/home/notifycku/1?"));

		String signal = Host.reportSignal(-73);
		shadowOf(cm).setActiveNetworkInfo(online);
		connectivityChange();
		// A second broadcast on the same day adds no fc hit, while the notify request is now made;
		// at least one hit must also carry the signal text returned by reportSignal.
		assertEquals(1, hits("/stat40/home/fc?"));
		assertEquals(1, hits("/notifycku40/home/notifycku/1?"));
		assertTrue(hits(signal) > 0);
		assertEquals(3, Host.prefs().getInt("tcu3_notifycku_state", -1));
		Notification notification = shadowOf(notifications).getNotification(R.drawable.icon);
		assertEquals("Hello", notification.extras.getString(Notification.EXTRA_TITLE));
		assertTrue(hits("/notifycku40/home/notifycku/2?") == 1 && hits("adid=42") > 0);
		File saved = new File(app.getFilesDir(), "notifycku/icon_0");
		assertTrue(saved.exists());
		assertEquals(saved.getAbsolutePath(), Host.prefs().getString("tcu3_notifycku_icons", ""));
		assertEquals(1, NotifyStore.iconUris.get("42").size());

		// A further broadcast that day makes no request; setting tcu3_notifycku_dt to a past date,
		// 2000-01-01, lets the next broadcast request again, so the count goes from 1 to 2.
		connectivityChange();
		assertEquals(1, hits("/notifycku40/home/notifycku/1?"));
		Host.prefs().edit().putString("tcu3_notifycku_dt", "2000-01-01").commit();
		connectivityChange();
		assertEquals(2, hits("/notifycku40/home/notifycku/1?"));

		// The content intent is replayed into HolderService as a started command; the service must
		// report u_stat=1 with ad id 42 as the last hit, start ActivityNotifyCKU and stop itself.
		ServiceController<HolderService> click = Robolectric.buildService(HolderService.class,
				shadowOf(notification.contentIntent).getSavedIntent()).create().startCommand(0, 1);
		assertTrue(hits("u_stat=1") == 1 && Host.reports().get(Host.reports().size() - 1).contains("adid=42"));
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(ActivityNotifyCKU.class.getName(), open.getComponent().getClassName());
		assertTrue(shadowOf(click.get()).isStoppedBySelf());
		ActivityNotifyCKU shown = Robolectric.buildActivity(ActivityNotifyCKU.class, open).setup().get();
		TextView page = (TextView) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("Hello\nTry it", page.getText().toString());
		// The delete intent, replayed the same way, must report u_stat=-1 once.
		Robolectric.buildService(HolderService.class, shadowOf(notification.deleteIntent).getSavedIntent())
				.create().startCommand(0, 1);
		assertEquals(1, hits("u_stat=-1"));
	}

	@Test
	public void disabledOrMalformedAnswersPostNothing() throws Exception {
		NotificationHelper.showNotification(app, answer(false, "file:///nowhere.png"));
		// An answer without a body ends in a fail hit with code -11 as the last report.
		NotificationHelper.showNotification(app, "{\"base\":{\"adid\":\"42\"}}");
		assertTrue(Host.reports().get(Host.reports().size() - 1).contains("/stat40/home/fail?"));
		assertTrue(Host.reports().get(Host.reports().size() - 1).contains("code=-11"));
		// An empty title gives the message 'attr[title] empty', which form encoding writes as
		// attr%5Btitle%5D+empty; none of the three answers posts a notification.
		NotificationHelper.showNotification(app, answer(true, "file:///nowhere.png").replace("Hello", ""));
		assertTrue(Host.reports().get(Host.reports().size() - 1).contains("msg=attr%5Btitle%5D+empty"));
		assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
	}

	@Test
	public void hitUrlsTakeTheDomainAndReqTypeAndEncodeTheQuery() throws Exception {
		// The pay hit takes its host from the hit type and appends reqtype 4 to the path; the
		// query leaves hitType out, the TreeMap sorts the keys, and 'a b&c' is encoded as a+b%26c.
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("hitType", StatUrls.payHit);
		data.put("reqtype", "4");
		data.put("name", "a b&c");
		assertEquals("http://cnpay4.foxtrot.example/pay40/inform/index/4", StatUrls.buildHitUrl(app, data));
		assertEquals("name=a+b%26c&reqtype=4", StatUrls.toQueryString(new TreeMap<String, Object>(data)));
		// With reqtype still 4 in the map, the event hit's path gets no reqtype segment.
		data.put("hitType", StatUrls.eventHit);
		assertEquals("http://cnevent4.charlie.example/stat40/home/event", StatUrls.buildHitUrl(app, data));
		assertEquals("stat_event", StatUrls.getHitType(data));

		// Meta-data on the app's application info sets the domain: TC_DOMAIN, trimmed of its
		// spaces, for the cku hit, and TC_DOMAIN_BAK for the backup cku hit.
		ApplicationInfo info = shadowOf(app.getPackageManager())
				.getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
		info.metaData = new Bundle();
		info.metaData.putString("TC_DOMAIN", " own.example ");
		info.metaData.putString("TC_DOMAIN_BAK", "backup.example");
		data.put("hitType", StatUrls.ckuBakHit);
		assertEquals("http://cnupdate4.backup.example/cku40/home/cku/1", StatUrls.buildHitUrl(app, data));
		data.put("hitType", StatUrls.ckuHit);
		assertEquals("http://cnupdate4.own.example/cku40/home/cku/1", StatUrls.buildHitUrl(app, data));

		// q_dt is now minus the hit time, 1500 - 1000 = 500, and m_dt is now itself; here each
		// signal parameter reads -1.
		String params = StatUrls.buildHitParams(app, new HitInfo("x=1", 1000L), 1500L);
		assertTrue(params, params.startsWith("x=1&q_dt=500&m_dt=1500&ctype="));
		assertTrue(params, params.contains("&sg_wf=-1&sg_gsm=-1&sg_cdma=-1&sg_evdo=-1"));
	}

	@Test
	public void utilitiesServeTheirCallers() throws Exception {
		assertEquals(12, CommonUtils.parseIntSafe("12"));
		// parseIntSafe gives 0 instead of throwing, both for non-numeric text and for null.
		assertEquals(0, CommonUtils.parseIntSafe("x"));
		assertEquals(0, CommonUtils.parseIntSafe(null));
		assertEquals("attr[uris] error[bad]", CommonUtils.formatAttrError("uris", "bad"));
		try {
			CommonUtils.getJsonObject(new JSONObject("{}"), "body");
			// AssertionError is an Error, so the catch below, which takes only Exception, does not
			// swallow it when nothing is thrown.
			throw new AssertionError("no exception");
		} catch (Exception e) {
			assertEquals("attr[body] not exist!", e.getMessage());
		}
		assertTrue(CommonUtils.isPackageInstalled(app, app.getPackageName()));
		assertFalse(CommonUtils.isPackageInstalled(app, "com.example.none"));
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
				app.getPackageName(), 1, null);
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
		assertTrue(CommonUtils.isAppInForeground(app));

		// Sizes come formatted with two decimals; a null context gives -1, and total memory may be
		// -1 too.
		assertTrue(DeviceStorageInfo.getDataStorageTotal().matches("\\d+\\.\\d\\d"));
		assertTrue(DeviceStorageInfo.getAvailableMemory(app).matches("\\d+\\.\\d\\d"));
		assertEquals("-1", DeviceStorageInfo.getAvailableMemory(null));
		assertTrue(DeviceStorageInfo.getTotalMemory().matches("\\d+\\.\\d\\d|-1"));

		AppInfo appInfo = AppInfo.fromContext(app);
		assertEquals(R.drawable.icon, appInfo.icon);
		assertEquals("FBI Fingerprint Lock", appInfo.label);
		assertNull(AppInfo.fromContext(null));

		assertNotNull(StreamUtils.openAsset(app.getAssets(), "fonts/sans.ttf"));
		assertNull(StreamUtils.openAsset(app.getAssets(), "fonts/none.ttf"));
		// A missing asset gives null, not an exception, and the UTF-8 bytes of 'héllo' must come
		// back as the same text.
		assertEquals("héllo", StreamUtils.readStreamToString(new ByteArrayInputStream("héllo".getBytes("UTF-8"))));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertNotNull(StreamUtils.openFile(icon().getAbsolutePath()));

		List<Map<String, String>> rows = Collections.singletonList(Collections.singletonMap("image", icon().getAbsolutePath()));
		SimpleAdapter adapter = new ImageSimpleAdapter(app, rows, R.layout.item_activate_fxes,
				new String[] { "image" }, new int[] { R.id.shareLogo });
		ImageView image = adapter.getView(0, null, null).findViewById(R.id.shareLogo);
		assertNotNull(image.getDrawable());

		// The first 11 calls answer false and the 12th answers true, so each call counts toward
		// the limit.
		for (int i = 0; i < 11; i++) {
			assertFalse(LicenseChecker.isExceptionLimitReached(app));
		}
		assertTrue(LicenseChecker.isExceptionLimitReached(app));
	}
}
