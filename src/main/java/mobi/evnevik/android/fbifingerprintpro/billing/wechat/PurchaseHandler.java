/*
 * Builds share intents for the app's recommend text and hands out WeChat API objects bound to the
 * given context. Both share methods add FLAG_ACTIVITY_NEW_TASK, so they can start activities from
 * a context that is not an Activity.
 */
package mobi.evnevik.android.fbifingerprintpro.billing.wechat;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import mobi.evnevik.android.fbifingerprintpro.R;

/**
 * WeChat side of the payment result screen: its API and the shares of the app.
 */
public final class PurchaseHandler {
	private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

	private final Context context;

	public PurchaseHandler(Context context) {
		this.context = context;
	}

	public IWXAPI getWxApi() {
		// A new IWXAPI is created on every call; the last argument turns off the SDK's signature
		// check.
		return WXAPIFactory.createWXAPI(context, WECHAT_APP_ID, false);
	}

	private Intent recommendIntent() {
		// A fresh intent is built on each call, so callers may set a package or flags on it.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_full_recommend_title));
		intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_full_recommend_content));
		return intent;
	}

	/**
	 * Shares the recommend text to WeChat, to a chat or to Moments; returns the channel that is
	 * reported, null when WeChat is not installed.
	 */
	public String shareToWeChat(boolean moments) {
		Intent intent = recommendIntent();
		// The intent is limited to WeChat's package, so startActivity throws
		// ActivityNotFoundException when that app is absent.
		intent.setPackage("com.tencent.mm");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			return null;
		}
		// The same intent is sent either way; moments only chooses the label that is returned.
		return moments ? "wechat_moments" : "wechat";
	}

	public void shareToOthers() {
		Intent chooser = Intent.createChooser(recommendIntent(),
				context.getString(R.string.app_full_recommend_title));
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}
}
