package mobi.evnevik.android.fbifingerprintpro.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.b.a.b.g.a;
import com.b.a.b.g.b;
import com.b.a.b.g.c;

import mobi.evnevik.android.fbifingerprintpro.core.BillingManager;

public class WXEntryActivity extends Activity implements b {
	private a wxApi;

	@Override
	public final void a(com.b.a.b.d.b resp) {
		if (resp.a() == 2) {
			BillingManager.reportPurchaseResult(resp.c, resp.a);
		}
		finish();
	}

	@Override
	public final void a() {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TextView tv = new TextView(this);
		tv.setText("WXCallback");
		setContentView(tv);

		wxApi = c.a(this, "YOUR_WECHAT_APP_ID", false);
		wxApi.a(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		wxApi.a(intent, this);
	}

}
