/*
 * Robolectric tests for the purchase flow: BillingManager's purchase dialog, the payment choices
 * of BuyActivity, the WXPayEntryActivity result screen, WXEntryActivity and the remove-ads entry.
 * Outcomes are checked through report lines. lastReport takes the newest one, and assertReport
 * requires every fragment to appear in it. fromWeChat builds the intent through the WeChat SDK's
 * own MMessageActV2 sender and takes it back from the application's started activities. wechat
 * first writes a response with error code and transaction "t1" into the bundle, so the screens
 * parse it the way they would a real reply.
 */
package mobi.evnevik.android.fbifingerprintpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.LaunchFromWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import mobi.evnevik.android.fbifingerprintpro.core.BillingManager;
import mobi.evnevik.android.fbifingerprintpro.core.PremiumStore;
import mobi.evnevik.android.fbifingerprintpro.wxapi.WXEntryActivity;
import mobi.evnevik.android.fbifingerprintpro.wxapi.WXPayEntryActivity;
import mobi.evnevik.android.fw3.control.PrimaryAdDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());

	@Before
	public void setUp() {
		Host.setUp();
	}

	private static String lastReport() {
		return Host.reports().get(Host.reports().size() - 1);
	}

	private static void assertReport(String... parts) {
		String hit = lastReport();
		for (String part : parts) {
			assertTrue(hit, hit.contains(part));
		}
	}

	/**
	 * The intent that WeChat sends to the screen with the message, made by the SDK's own sender.
	 */
	private Intent fromWeChat(Class<?> screen, Bundle message) {
		message.putString("wx_token_key", "com.tencent.mm.openapi.token");
		MMessageActV2.Args args = new MMessageActV2.Args();
		args.targetPkgName = app.getPackageName();
		args.targetClassName = screen.getName();
		args.bundle = message;
		// send must succeed and record an activity start; otherwise the next started activity
		// would be null or stale.
		assertTrue(MMessageActV2.send(app, args));
		return shadowApp.getNextStartedActivity();
	}

	private Intent wechat(Class<?> screen, BaseResp resp, int errCode) {
		resp.errCode = errCode;
		resp.transaction = "t1";
		Bundle message = new Bundle();
		// toBundle writes the response fields, including errCode and transaction, in the SDK's own
		// key format.
		resp.toBundle(message);
		return fromWeChat(screen, message);
	}

	private static String title(WXPayEntryActivity activity) {
		return ((TextView) activity.findViewById(R.id.pay_result_title)).getText().toString();
	}

	@Test
	public void purchaseDialogReportsEachAnswerAndSkipsPremium() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		BillingManager manager = BillingManager.getInstance();
		// The dialog's answers map to u_stat 1 (positive, which also opens BuyActivity), -1
		// (negative) and -2 (cancel), each reported under /pay40/inform/index/2.
		manager.showPurchaseDialog(1);
		Host.press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(BuyActivity.class.getName(), shadowApp.getNextStartedActivity().getComponent().getClassName());
		assertReport("/pay40/inform/index/2?", "u_stat=1");
		manager.showPurchaseDialog(2);
		Host.press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertReport("/pay40/inform/index/2?", "u_stat=-1");
		manager.showPurchaseDialog(3);
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		// cancel delivers its callback through the main looper, so the report appears only after
		// this idle.
		Host.settle(20);
		assertReport("/pay40/inform/index/2?", "u_stat=-2");

		AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
		new PremiumStore(settings).savePremium("1");
		manager.restorePremium();
		manager.showPurchaseDialog(4);
		// After premium is saved and restored, showPurchaseDialog creates no new dialog, so the
		// latest dialog is still the earlier one.
		assertSame(last, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void buyScreenPaymentsAnswerUnpaid() {
		BuyActivity buy = Robolectric.buildActivity(BuyActivity.class).setup().get();
		// This choice reports paytype=1 and also records an unpaid result with code 3. That result
		// may not be the newest line, hence anyMatch. It then starts the result screen, which
		// shows pay_error and the back-to-shop button.
		buy.findViewById(R.id.layout_google).performClick();
		assertReport("/pay40/inform/index/3?", "paytype=1");
		assertTrue(Host.reports().stream().anyMatch(hit -> hit.contains("/pay40/inform/index/4?")
				&& hit.contains("issuccess=0") && hit.contains("code=3")));
		Intent result = shadowApp.getNextStartedActivity();
		WXPayEntryActivity pay = Robolectric.buildActivity(WXPayEntryActivity.class, result).setup().get();
		assertEquals(pay.getString(R.string.pay_error), title(pay));
		assertEquals(View.VISIBLE, pay.findViewById(R.id.back_to_shop).getVisibility());

		// The SMS choice reports paytype=3, and its result screen shows fail_paid instead.
		buy.findViewById(R.id.layout_sms).performClick();
		assertReport("/pay40/inform/index/3?", "paytype=3");
		pay = Robolectric.buildActivity(WXPayEntryActivity.class, shadowApp.getNextStartedActivity()).setup().get();
		assertEquals(pay.getString(R.string.fail_paid), title(pay));

		buy.findViewById(R.id.button_no_thanks).performClick();
		assertTrue(buy.isFinishing());
	}

	@Test
	public void narrowScreensShrinkTheStoreLogo() {
		// Under mdpi one dp is one pixel, so changing the width qualifier alone decides which logo
		// size the activity applies.
		RuntimeEnvironment.setQualifiers("w320dp-h480dp-mdpi");
		BuyActivity buy = Robolectric.buildActivity(BuyActivity.class).setup().get();
		assertEquals(123, buy.findViewById(R.id.google_store_logo).getLayoutParams().width);
		RuntimeEnvironment.setQualifiers("w240dp-h320dp-mdpi");
		buy = Robolectric.buildActivity(BuyActivity.class).setup().get();
		assertEquals(98, buy.findViewById(R.id.google_store_logo).getLayoutParams().height);
	}

	@Test
	public void resultScreenShowsEachOutcomeAndShares() {
		// The "from" extra chooses the title: "mm.fail" gives fail_paid, "activate.ok" gives
		// warning_free and "mm.ok" gives congratualtion together with a three-item share grid.
		Intent failed = new Intent(app, WXPayEntryActivity.class).putExtra("from", "mm.fail").putExtra("code", 710);
		assertEquals(app.getString(R.string.fail_paid), title(Robolectric.buildActivity(WXPayEntryActivity.class, failed).setup().get()));
		Intent activated = new Intent(app, WXPayEntryActivity.class).putExtra("from", "activate.ok");
		assertEquals(app.getString(R.string.warning_free), title(Robolectric.buildActivity(WXPayEntryActivity.class, activated).setup().get()));

		Intent paid = new Intent(app, WXPayEntryActivity.class).putExtra("from", "mm.ok");
		WXPayEntryActivity pay = Robolectric.buildActivity(WXPayEntryActivity.class, paid).setup().get();
		assertEquals(app.getString(R.string.congratualtion), title(pay));
		GridView grid = pay.findViewById(R.id.activate_fxes_grids);
		assertEquals(3, grid.getAdapter().getCount());
		// Grid position 1 opens the WeChat package and reports fxtype=2 with transid
		// wechat_moments. Position 2 opens a chooser and reports fxtype=3.
		grid.performItemClick(null, 1, 1);
		assertEquals("com.tencent.mm", shadowApp.getNextStartedActivity().getPackage());
		assertReport("/pay40/inform/index/6?", "fxtype=2", "transid=wechat_moments");
		grid.performItemClick(null, 2, 2);
		assertEquals(Intent.ACTION_CHOOSER, shadowApp.getNextStartedActivity().getAction());
		assertReport("fxtype=3");
	}

	@Test
	public void weChatPaymentActivatesPremiumOnlyOnSuccess() {
		WXPayEntryActivity pay = Robolectric.buildActivity(WXPayEntryActivity.class,
				wechat(WXPayEntryActivity.class, new PayResp(), -1)).setup().get();
		assertEquals(app.getString(R.string.pay_error), title(pay));
		assertReport("/pay40/inform/index/4?", "issuccess=0", "code=-1");
		assertFalse(new PremiumStore(app).isPremium());

		// The settings and buy screens are open before the successful reply, because the success
		// toast comes from the settings string and the buy screen must close.
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		BuyActivity buy = Robolectric.buildActivity(BuyActivity.class).setup().get();
		ActivityController<WXPayEntryActivity> controller = Robolectric.buildActivity(WXPayEntryActivity.class,
				wechat(WXPayEntryActivity.class, new PayResp(), 0)).setup();
		assertEquals(app.getString(R.string.congratualtion), title(controller.get()));
		assertReport("/pay40/inform/index/4?", "issuccess=1", "code=0");
		assertTrue(new PremiumStore(app).isPremium());
		assertEquals("1", new PremiumStore(app).getPremiumChannel());
		assertTrue(Host.prefs().getBoolean("tcu_remove_ads", false));
		assertEquals(settings.getString(R.string.unlock_successful_hint), ShadowToast.getTextOfLatestToast());

		controller.pause().stop().destroy();
		assertTrue(buy.isFinishing());
	}

	@Test
	public void weChatEntryReportsShareResponsesAndClosesOnRequests() {
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class,
				wechat(WXEntryActivity.class, new SendMessageToWX.Resp(), 0)).setup().get();
		assertReport("/pay40/inform/index/7?", "transid=t1", "code=0");
		assertTrue(entry.isFinishing());

		int reports = Host.reports().size();
		Bundle message = new Bundle();
		new LaunchFromWX.Req().toBundle(message);
		Intent request = fromWeChat(WXEntryActivity.class, message);
		// A request from WeChat only closes the screen, and a plain launch with no message keeps
		// it open. Neither adds a report, so the count is unchanged.
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class, request).setup().get().isFinishing());
		assertFalse(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
		assertEquals(reports, Host.reports().size());
	}

	@Test
	public void removeAdsEntryOpensTheBuyScreenUnlessPremium() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// The idle lets the ad slots posted during creation appear before the click.
		Host.settle(20);
		settings.findViewById(R.id.ad_primary).performClick();
		AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ad instanceof PrimaryAdDialog);
		shadowApp.clearNextStartedActivities();
		Host.press(ad, DialogInterface.BUTTON_POSITIVE);
		assertEquals(BuyActivity.class.getName(), shadowApp.getNextStartedActivity().getComponent().getClassName());

		new PremiumStore(app).savePremium("1");
		// Once premium is saved, the remove-ads broadcast with type2 "4" only shows the
		// already-bought toast; the idle delivers it.
		app.sendBroadcast(new Intent("tcupro.common.intent.action.REMOVE_ENTRY_CLICKED").putExtra("type2", "4"));
		Host.settle(20);
		assertEquals(app.getString(R.string.already_buy_premium), ShadowToast.getTextOfLatestToast());
	}
}
