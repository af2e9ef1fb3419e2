// Stand-in for the LinkedIn mobile SDK's com.linkedin.platform.listeners.AuthListener (sign-in is not rebuilt here).
package com.linkedin.platform.listeners;

import com.linkedin.platform.errors.LIAuthError;

public interface AuthListener {
	void onAuthSuccess();

	void onAuthError(LIAuthError error);
}
