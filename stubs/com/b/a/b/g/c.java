// Stand-in for the WeChat SDK's API factory.
package com.b.a.b.g;

import android.content.Context;

public final class c {
	public static a a(Context context, String appId, boolean checkSignature) {
		return new a();
	}
}
