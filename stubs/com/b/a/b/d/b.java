// Stand-in for the WeChat SDK's response (names as the app imports them): a = error code,
// c = transaction, a() = type (2 share, 5 payment).
package com.b.a.b.d;

public class b {
	public int a;
	public String c;
	private final int type;

	public b(int type, int errCode, String transaction) {
		this.type = type;
		this.a = errCode;
		this.c = transaction;
	}

	public int a() {
		return type;
	}
}
