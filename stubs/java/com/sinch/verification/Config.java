// Stand-in for the Sinch verification SDK's com.sinch.verification.Config (not on Maven Central).
package com.sinch.verification;

import android.content.Context;

public interface Config {
	String getApplicationKey();

	Context getContext();

	String getEnvironmentHost();
}
