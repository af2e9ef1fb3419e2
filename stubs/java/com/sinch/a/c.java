// Stand-in for the Sinch verification SDK's com.sinch.a.c (not on Maven Central): the interface that
// com.sinch.verification.a.f.SmsInterceptor implements and uses as its logger and callback.
package com.sinch.a;

import org.json.JSONObject;

public interface c {
	void k();

	default void b(Exception exception) {
	}

	default void c(String code, String source) {
	}

	default void a(boolean intercepted, boolean flag, JSONObject extra) {
	}

	default void f(String tag, String message) {
	}
}
