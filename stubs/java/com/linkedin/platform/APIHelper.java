// Stand-in for the LinkedIn mobile SDK's com.linkedin.platform.APIHelper (sign-in is not rebuilt here).
// Any request answers, on the main thread, with the profile handed to LISessionManager.setTestProfile.
package com.linkedin.platform;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.linkedin.platform.errors.LIApiError;
import com.linkedin.platform.listeners.ApiListener;
import com.linkedin.platform.listeners.ApiResponse;

import org.json.JSONObject;

public class APIHelper {
	private static final APIHelper instance = new APIHelper();

	public static APIHelper getInstance(Context context) {
		return instance;
	}

	/**
	 * The url is ignored; every request answers with the same profile.
	 */
	public void getRequest(Context context, String url, final ApiListener apiListener) {
		final JSONObject profile = LISessionManager.testProfile;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (profile != null) {
					apiListener.onApiSuccess(new ApiResponse(profile));
				} else {
					apiListener.onApiError(new LIApiError("No LinkedIn profile was handed to the stand-in"));
				}
			}
		});
	}
}
