// Stand-in for the Sinch verification SDK's com.sinch.verification.a.f.f (not on Maven Central): the
// interceptor's configuration, holding the pattern whose one group captures the code.
package com.sinch.verification.a.f;

import java.util.regex.Pattern;

final class f {
	final Pattern a;

	f(Pattern a) {
		this.a = a;
	}
}
