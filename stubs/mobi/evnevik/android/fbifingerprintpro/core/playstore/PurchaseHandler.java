// Stand-in for the app store's billing: it always answers unpaid (billing unavailable), reports the
// failed payment and opens the payment result screen with the failure.
package mobi.evnevik.android.fbifingerprintpro.core.playstore;

import android.app.Activity;
import android.content.Intent;

import mobi.evnevik.android.fbifingerprintpro.core.BillingManager;
import mobi.evnevik.android.fbifingerprintpro.wxapi.WXPayEntryActivity;

public final class PurchaseHandler {
	static final int BILLING_UNAVAILABLE = 3;

	private final Activity activity;

	public PurchaseHandler(Activity activity) {
		this.activity = activity;
	}

	public void startPurchase() {
		answerUnpaid(activity, 1, BILLING_UNAVAILABLE);
	}

	public static void answerUnpaid(Activity activity, int payType, int code) {
		BillingManager.reportPayment(payType, false, code);
		Intent intent = new Intent(activity, WXPayEntryActivity.class);
		intent.putExtra("from", "mm.fail");
		intent.putExtra("code", code);
		activity.startActivity(intent);
	}
}
