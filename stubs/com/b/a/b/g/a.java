// Stand-in for the WeChat SDK's API: hands a response carried in an intent (extras "wx.type",
// "wx.errCode", "wx.transaction") or a request (extra "wx.request") to the handler; an intent
// without either is not handled.
package com.b.a.b.g;

import android.content.Intent;

public class a {
	public static final String EXTRA_TYPE = "wx.type";
	public static final String EXTRA_ERR_CODE = "wx.errCode";
	public static final String EXTRA_TRANSACTION = "wx.transaction";
	public static final String EXTRA_REQUEST = "wx.request";

	public boolean a(Intent intent, b handler) {
		if (intent == null) {
			return false;
		}
		if (intent.hasExtra(EXTRA_REQUEST)) {
			handler.a();
			return true;
		}
		if (!intent.hasExtra(EXTRA_TYPE)) {
			return false;
		}
		handler.a(new com.b.a.b.d.b(intent.getIntExtra(EXTRA_TYPE, 0),
				intent.getIntExtra(EXTRA_ERR_CODE, -1), intent.getStringExtra(EXTRA_TRANSACTION)));
		return true;
	}
}
