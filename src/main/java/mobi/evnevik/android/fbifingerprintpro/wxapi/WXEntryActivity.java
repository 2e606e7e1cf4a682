/*
 * Receives WeChat SDK callbacks: the launching intent, or a newly delivered one, is handed to the
 * SDK, which then calls back onReq or onResp on this activity. Only send-message responses are
 * forwarded to BillingManager, with their transaction and error code. The activity closes after
 * any callback.
 */
package mobi.evnevik.android.fbifingerprintpro.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import mobi.evnevik.android.fbifingerprintpro.core.BillingManager;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI wxApi;

	@Override
	public final void onResp(BaseResp resp) {
		if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
			BillingManager.reportPurchaseResult(resp.transaction, resp.errCode);
		}
		finish();
	}

	@Override
	public final void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TextView tv = new TextView(this);
		tv.setText("WXCallback");
		setContentView(tv);

		// Must run in onCreate, because onNewIntent uses wxApi without creating it.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// setIntent comes first, so later getIntent calls see this intent rather than the one that
		// started the activity.
		wxApi.handleIntent(intent, this);
	}

}
