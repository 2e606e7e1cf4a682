/*
 * Shows a full-screen, portrait-only purchase screen with two payment options and a dismiss
 * button. onCreate wires the three clickable views to onClick, shrinks the store logo on narrow
 * displays and builds PurchaseHandler and MmidProvider. It also stores itself in the static
 * instance so that finishInstance can close it from elsewhere. Each payment choice starts its
 * handler and then reports a numeric pay type through BillingManager.
 */
package mobi.evnevik.android.fbifingerprintpro;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import mobi.evnevik.android.fbifingerprintpro.core.BillingManager;
import mobi.evnevik.android.fbifingerprintpro.core.playstore.PurchaseHandler;
import mobi.evnevik.android.fbifingerprintpro.core.mm.MmidProvider;

/**
 * Main buy activity.
 */
public class BuyActivity extends Activity implements OnClickListener {

	private PurchaseHandler purchaseHandler;
	private MmidProvider paymentHandler;
	/**
	 * Set at the end of onCreate. finishInstance does nothing while it is null.
	 */
	public static BuyActivity instance;


	public static void finishInstance() {
		if (instance != null) {
			instance.finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.button_no_thanks:
				this.finish();
				break;
			case R.id.layout_sms:
				paymentHandler.startPayment();
				// Pay type 3 marks the SMS option, and the Google option below reports 1.
				BillingManager.reportPayType(3);
				break;
			case R.id.layout_google:
				purchaseHandler.startPurchase();
				BillingManager.reportPayType(1);
				break;
			
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Full screen, no title bar, portrait only
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.billing_layout);

		findViewById(R.id.button_no_thanks).setOnClickListener(this);
		findViewById(R.id.layout_google).setOnClickListener(this);
		findViewById(R.id.layout_sms).setOnClickListener(this);

		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);

		// Width is in raw pixels. A 320-wide display gets a 123-pixel logo. A 240-wide display
		// gets 98 pixels, plus a 5-pixel top and 2-pixel bottom margin when the params support
		// margins. Other widths at or below 320 keep 123.
		if (dm.widthPixels <= 320) {

			View ll = findViewById(R.id.google_store_logo);
			ViewGroup.LayoutParams lp = ll.getLayoutParams();

			int size = 123;
			if (dm.widthPixels == 240) {
				size = 98;

				if (lp instanceof ViewGroup.MarginLayoutParams) {
					((ViewGroup.MarginLayoutParams) lp).bottomMargin = 2;
					((ViewGroup.MarginLayoutParams) lp).topMargin = 5;
				}
			}
			lp.width = size;
			lp.height = size;
			ll.setLayoutParams(lp);

		}

		purchaseHandler = new PurchaseHandler(BuyActivity.this);
		paymentHandler = new MmidProvider(BuyActivity.this);
		instance = this;

	}




}
