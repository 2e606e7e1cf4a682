/*
 * Robolectric tests that drive the guide through both steps with simulated touches and settling,
 * then check the about screen's links, back button and locale-dependent share buttons against a
 * shadow package manager. Host is set up before each test and supplies the touch, animation,
 * dialog-button and settling helpers. tearDown restores the default locale because the share test
 * changes it.
 */
package mobi.evnevik.android.fbifingerprintpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextSwitcher;
import android.widget.TextView;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GuideAndAboutTest {
	private static final String SECOND_HINT = "如何解锁呢？\n扫描【3】次后放开手指";

	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());
	private final Locale locale = Locale.getDefault();

	@Before
	public void setUp() {
		Host.setUp();
	}

	@After
	public void tearDown() {
		Locale.setDefault(locale);
	}

	/**
	 * Whether either view of the switcher holds the text (the host may show the other one).
	 */
	private static boolean shows(TextSwitcher switcher, String text) {
		return text.equals(((TextView) switcher.getChildAt(0)).getText().toString())
				|| text.equals(((TextView) switcher.getChildAt(1)).getText().toString());
	}

	private static void scan(NewGuideActivity guide, int scans) {
		View mode = guide.findViewById(R.id.currentMode);
		Host.touch(mode, MotionEvent.ACTION_DOWN);
		// Lets the press's scan animation run until the wanted number of scans is counted before
		// releasing, so the scans argument decides how the release turns out.
		Host.runAnimation(mode, () -> guide.scanCount >= scans);
		Host.touch(mode, MotionEvent.ACTION_UP);
		Host.settle(20);
	}

	@Test
	public void guideTeachesHoldingThenReleasingAfterThreeScans() {
		NewGuideActivity guide = Robolectric.buildActivity(NewGuideActivity.class).setup().get();
		// Pressing OK on the hint dialog dismisses it, which starts step 0.
		ShadowDialog.getLatestDialog().findViewById(R.id.hd_status_ok).performClick();
		Host.settle(20);
		assertTrue(shows(guide.hintText, "请伸出“任意”手指\n按住下方中间的指纹图案"));
		// The shake running now is compared with the one six seconds later; a different Animation
		// object shows that a new shake was started.
		Animation shake = guide.findViewById(R.id.currentMode).getAnimation();
		Host.settle(6000);
		assertNotSame(shake, guide.findViewById(R.id.currentMode).getAnimation());

		// Step 0 accepts any positive count. Three scans also show the count, the release hint, a
		// 30 ms vibration and the success sound, all checked below.
		scan(guide, 3);
		assertTrue(shows(guide.countText, "3"));
		assertTrue(shows(guide.hintText, "感觉到震动或听到滴滴音\n请放开手指"));
		assertEquals(30L, shadowOf(guide.vibrator).getMilliseconds());
		assertTrue(shadowOf(guide.soundPool).wasResourcePlayed(R.raw.success));
		AlertDialog step = ShadowAlertDialog.getLatestAlertDialog();
		// Pressing OK on the step dialog moves guideStep to 1 and shows the second hint.
		Host.press(step, DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, guide.guideStep);
		assertTrue(shows(guide.hintText, SECOND_HINT));

		View mode = guide.findViewById(R.id.currentMode);
		// The hint is cleared first, so the next assertion proves it was posted again and not left
		// over.
		guide.hintText.setText("");
		// A press and release with no scan in between: zero scans in step 1 open no dialog, so the
		// latest dialog is still the step 0 one.
		Host.touch(mode, MotionEvent.ACTION_DOWN);
		Host.touch(mode, MotionEvent.ACTION_UP);
		Host.settle(20);
		assertSame(step, ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(shows(guide.hintText, SECOND_HINT));
		guide.hintText.setText("");
		// Two scans, one short of three, also only repeat the hint.
		scan(guide, 2);
		assertSame(step, ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(shows(guide.hintText, SECOND_HINT));

		// Exactly three scans open the final dialog, and pressing its OK ends the tutorial, as the
		// finishing check confirms.
		scan(guide, 3);
		Host.press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(guide.isFinishing());
	}

	@Test
	public void aboutShowsTheVersionAndOpensItsLinks() {
		NewAboutActivity about = Robolectric.buildActivity(NewAboutActivity.class).setup().get();
		assertTrue(((TextView) about.findViewById(R.id.txt_about_version)).getText().toString().endsWith("2.1.7"));
		about.findViewById(R.id.my_rate_button).performClick();
		// Each link button starts an activity whose data is the matching URL resource.
		assertEquals(about.getString(R.string.app_full_url_1), shadowApp.getNextStartedActivity().getDataString());
		about.findViewById(R.id.my_more_apps_button).performClick();
		assertEquals(about.getString(R.string.app_full_url_2), shadowApp.getNextStartedActivity().getDataString());
		about.findViewById(R.id.my_recommend_button).performClick();
		assertEquals(about.getString(R.string.app_full_recommend_content),
				shadowApp.getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
		// With no app for the store links, the buttons leave the screen as it was.
		shadowApp.checkActivities(true);
		about.findViewById(R.id.my_rate_button).performClick();
		about.findViewById(R.id.my_more_apps_button).performClick();
		// checkActivities(true) makes unresolvable starts throw, so reaching a null here means
		// both buttons handled the failure and started nothing.
		assertNull(shadowApp.getNextStartedActivity());

		about.findViewById(R.id.my_about_back_button).performClick();
		assertTrue(about.isFinishing());
		// The exit animation is recorded as the enter animation of the pending transition.
		assertEquals(R.anim.my_scale_action_exit_activity, shadowOf(about).getPendingTransitionEnterAnimationResourceId());
	}

	@Test
	public void shareButtonsPickTheirAppByLocaleAndFallBack() throws Exception {
		NewAboutActivity about = Robolectric.buildActivity(NewAboutActivity.class).setup().get();
		// Only components registered below can now receive intents, so each share button either
		// finds its app, falls back to a web page, or shows a toast.
		shadowApp.checkActivities(true);
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		ComponentName browser = new ComponentName("org.example.browser", "Browser");
		// A browser component registered for http and https VIEW intents receives the web share
		// fallbacks.
		pm.addActivityIfNotPresent(browser);
		IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
		view.addCategory(Intent.CATEGORY_DEFAULT);
		view.addDataScheme("http");
		view.addDataScheme("https");
		pm.addIntentFilterForActivity(browser, view);

		// Under a Chinese locale, one button expects a toast because no matching app is installed,
		// and the other opens a web share page in the registered browser.
		Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
		about.findViewById(R.id.my_share_gplus).performClick();
		assertEquals("您没有安装微信", ShadowToast.getTextOfLatestToast());
		about.findViewById(R.id.my_share_weibo).performClick();
		assertTrue(shadowApp.getNextStartedActivity().getDataString().startsWith("http://v.t.sina.com.cn/share/share.php?title=Try+FBI"));

		ComponentName weibo = new ComponentName("com.sina.weibo", "Share");
		// Once that package has a text/plain SEND handler, the same button targets the app instead
		// of the web page.
		pm.addActivityIfNotPresent(weibo);
		IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
		send.addCategory(Intent.CATEGORY_DEFAULT);
		send.addDataType("text/plain");
		pm.addIntentFilterForActivity(weibo, send);
		about.findViewById(R.id.my_share_weibo).performClick();
		assertEquals("com.sina.weibo", shadowApp.getNextStartedActivity().getPackage());

		// Under a US locale, the share_intent button opens a web sharer URL with the app link
		// percent-encoded.
		Locale.setDefault(Locale.US);
		about.findViewById(R.id.my_share_intent).performClick();
		assertEquals("http://www.facebook.com/sharer/sharer.php?u=https%3A%2F%2Fexample.com%2Ffbifingerprintpro",
				shadowApp.getNextStartedActivity().getDataString());
	}
}
