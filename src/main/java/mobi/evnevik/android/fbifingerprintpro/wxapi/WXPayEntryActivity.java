/*
 * Shows the result of a WeChat payment and then offers sharing options. Results come either from
 * the SDK, which turns handleIntent into an onResp call, or from a "from" extra on the intent.
 * Both paths end in showResult or showError, which swap the title, image and visible views of the
 * same layout. A successful payment unlocks premium and ad removal through BillingManager and
 * SettingsHolder. onDestroy closes BuyActivity once premium is confirmed.
 */
package mobi.evnevik.android.fbifingerprintpro.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.evnevik.android.fbifingerprintpro.BuyActivity;
import mobi.evnevik.android.fbifingerprintpro.R;
import mobi.evnevik.android.fbifingerprintpro.core.BillingManager;
import mobi.evnevik.android.fbifingerprintpro.core.SettingsHolder;
import mobi.evnevik.android.fbifingerprintpro.billing.wechat.PurchaseHandler;
import mobi.evnevik.android.fw3.util.DebugLog;

public class WXPayEntryActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener, IWXAPIEventHandler {
	/**
	 * Parallel to iconNames: index i of both arrays makes grid cell i. onItemClick relies on this
	 * order: 0 is WeChat, 1 is Moments and 2 is Others.
	 */
	private static int[] iconIds = new int[] {
			R.drawable.ic_action_elegant_chat,
			R.drawable.ic_action_elegant_say_to, R.drawable.ic_action_beauty };

	private static String[] iconNames = new String[] { "微信", // Wechat
			"朋友圈", // Moments
			"其它", // Others
	};

	private boolean paid;

	private IWXAPI wxApi;

	private PurchaseHandler payHelper;

	private void adjustImageHeight() {
		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(metrics);
		// shrink the result image on narrow screens
		if (metrics.widthPixels <= 320) {
			// For example, a 320 x 480 screen gives an image height of 0.40 * 480 = 192 pixels,
			// while wider screens keep the layout height.
			int imageHeight = (int) (0.40F * metrics.heightPixels);
			View imageView = findViewById(R.id.pay_result_image);
			ViewGroup.LayoutParams imageViewLP = imageView.getLayoutParams();
			imageViewLP.height = imageHeight;
			imageView.setLayoutParams(imageViewLP);
		}
	}

	private void showError(int errCode) {
		TextView titleView = (TextView) findViewById(R.id.pay_result_title);
		ImageView imageView = (ImageView) findViewById(R.id.pay_result_image);

		imageView.setImageResource(R.drawable.big_icon_pay_fail);
		// Both -2 and 710 show the fail_paid title. Every other code shows pay_error, including
		// the -1 default from an mm.fail intent that has no code extra.
		if (errCode == -2) {
			titleView.setText(R.string.fail_paid);

		} else if (errCode == 710) {
			titleView.setText(R.string.fail_paid);

		} else {
			titleView.setText(R.string.pay_error);
		}

		// Failure hides the help text and shows the back button, the reverse of what showResult
		// does.
		View backToShop = findViewById(R.id.back_to_shop);
		backToShop.setVisibility(View.VISIBLE);
		View helpMessage = findViewById(R.id.help_message);
		helpMessage.setVisibility(View.GONE);
		adjustImageHeight();
	}

	private void showResult(boolean paid) {
		this.paid = paid;

		TextView title = (TextView) findViewById(R.id.pay_result_title);
		ImageView image = (ImageView) findViewById(R.id.pay_result_image);

		// The paid flag only picks the texts; the success image is shown either way.
		title.setText(paid ? R.string.congratualtion : R.string.warning_free);
		image.setImageResource(R.drawable.big_icon_pay_success);

		int msgId = paid ? R.string.enjoy_messages_free
				: R.string.expire_messages_free;
		TextView msg = (TextView) findViewById(R.id.help_message);
		msg.setText(Html.fromHtml(this.getString(msgId)));

		// One map per grid cell, keyed by the same names the adapter binds to shareLogo and
		// shareName.
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < iconIds.length; i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("imageItem", iconIds[i]);
			item.put("textItem", iconNames[i]);
			items.add(item);
		}

		SimpleAdapter adapter = new SimpleAdapter(this, items,
				R.layout.item_activate_fxes,
				new String[] { "imageItem", "textItem" }, new int[] {
						R.id.shareLogo, R.id.shareName });

		GridView grids = (GridView) findViewById(R.id.activate_fxes_grids);
		grids.setAdapter(adapter);
		grids.setOnItemClickListener(this);

		msg.setVisibility(View.VISIBLE);
		grids.setVisibility(View.VISIBLE);
		View backToShop = findViewById(R.id.back_to_shop);
		backToShop.setVisibility(View.GONE);

		adjustImageHeight();
	}

	@Override
	public final void onResp(BaseResp resp) {
		int errCode = resp.errCode;

		// Responses other than pay are ignored and leave the screen unchanged.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			if (errCode == 0) {
				showResult(true);

				// Premium is activated and ads are removed only on error code 0. The payment
				// report carries success true here and false with the failing code below.
				BillingManager manager = BillingManager.getInstance();
				manager.setContext(this);
				manager.restorePremium();
				manager.activatePremium("1");
				SettingsHolder.getInstance(this).enableRemoveAds();

				BillingManager.reportPayment(1, true, errCode);

			} else {
				showError(errCode);

				BillingManager.reportPayment(1, false, errCode);

			}
		}
	}

	@Override
	public final void onReq(BaseReq req) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.cancle_ok:
		case R.id.back_to_shop:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_pay_result);
		// wxApi comes from PurchaseHandler, which also serves the share buttons, so it must exist
		// before handleIntent runs and before any grid cell is clicked.
		payHelper = new PurchaseHandler(getApplicationContext());
		wxApi = payHelper.getWxApi();
		wxApi.handleIntent(getIntent(), this);

		View okBtn = findViewById(R.id.cancle_ok);
		okBtn.setOnClickListener(this);
		View backToShop = findViewById(R.id.back_to_shop);
		backToShop.setOnClickListener(this);

		// An intent with none of these values changes nothing here; any SDK result arrives through
		// onResp from handleIntent above.
		String from = getIntent().getStringExtra("from");
		if ("activate.ok".equals(from)) {
			showResult(false);

		} else if ("mm.ok".equals(from)) {
			showResult(true);
		} else if ("mm.fail".equals(from)) {
			int errorCode = getIntent().getIntExtra("code", -1);
			showError(errorCode);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Premium state is re-read on every close, so BuyActivity is finished whether premium came
		// from this payment or from an earlier one.
		BillingManager manager = BillingManager.getInstance();
		manager.setContext(this);
		manager.restorePremium();
		if (manager.isPremium()) {
			BuyActivity.finishInstance();
		}
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view,
			int position, long id) {
		if (DebugLog.isEnabled()) {
			String str = "item " + position + " clicked";
			Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
		}
		// Stays null for Others, whose share call returns nothing. Reported positions are 1-based,
		// so tapping WeChat at position 0 reports 1.
		String channel = null;

		switch (position) {
		case 0: // WeChat
			channel = payHelper.shareToWeChat(false);
			break;
		case 1: // Moments
			channel = payHelper.shareToWeChat(true);
			break;
		case 2: // Others
			payHelper.shareToOthers();
			break;
		}
		BillingManager.reportFxEvent(position + 1, channel);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent comes first, so the getIntent call in the mm.fail branch reads this new
		// intent's code.
		setIntent(intent);
		String from = intent.getStringExtra("from");
		Toast.makeText(getApplicationContext(), "from: " + from,
				Toast.LENGTH_SHORT).show();
		if ("activate.ok".equals(from)) {
			showResult(false);

		} else if ("mm.ok".equals(from)) {
			showResult(true);
		} else if ("mm.fail".equals(from)) {
			int errorCode = getIntent().getIntExtra("code", -1);
			showError(errorCode);
		} else {
			// Only intents without a recognised from value go to the SDK here, unlike onCreate,
			// which hands every intent to handleIntent.
			wxApi.handleIntent(intent, this);
		}
	}

}
