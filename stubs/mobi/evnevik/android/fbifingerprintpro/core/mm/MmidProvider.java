// Stand-in for the SMS payment service: no carrier id here, and every payment answers unpaid
// (code -2, not paid) through the store stand-in's failure path.
package mobi.evnevik.android.fbifingerprintpro.core.mm;

import android.app.Activity;
import android.content.Context;

import mobi.evnevik.android.fbifingerprintpro.core.playstore.PurchaseHandler;

public final class MmidProvider {
	private final Activity activity;

	public MmidProvider(Activity activity) {
		this.activity = activity;
	}

	public static String getMmcid(Context context) {
		return "";
	}

	public void startPayment() {
		PurchaseHandler.answerUnpaid(activity, 3, -2);
	}
}
