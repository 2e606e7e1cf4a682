// Stand-in for the WeChat SDK's handler of responses and requests.
package com.b.a.b.g;

public interface b {
	void a(com.b.a.b.d.b resp);

	void a();
}
