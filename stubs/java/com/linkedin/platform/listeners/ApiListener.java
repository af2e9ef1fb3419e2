// Stand-in for the LinkedIn mobile SDK's com.linkedin.platform.listeners.ApiListener (sign-in is not rebuilt here).
package com.linkedin.platform.listeners;

import com.linkedin.platform.errors.LIApiError;

public interface ApiListener {
	void onApiSuccess(ApiResponse apiResponse);

	void onApiError(LIApiError error);
}
