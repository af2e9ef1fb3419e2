// Stand-in for the Sinch verification SDK's com.sinch.verification.ConfigBuilder (not on Maven Central).
package com.sinch.verification;

import android.content.Context;

public interface ConfigBuilder {
	ConfigBuilder applicationKey(String applicationKey);

	ConfigBuilder context(Context context);

	ConfigBuilder environmentHost(String environmentHost);

	Config build();
}
