// Stand-in for the LinkedIn mobile SDK's com.linkedin.platform.LISessionManager (sign-in is not rebuilt here).
// A run or test hands in the profile that the sign-in answers with; null means the sign-in fails.
package com.linkedin.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.linkedin.platform.errors.LIAuthError;
import com.linkedin.platform.listeners.AuthListener;
import com.linkedin.platform.utils.Scope;

import org.json.JSONObject;

public class LISessionManager {
	private static final LISessionManager instance = new LISessionManager();
	static JSONObject testProfile;

	public static LISessionManager getInstance(Context context) {
		return instance;
	}

	/** The profile the next sign-in and profile request answer with; null = the sign-in fails. */
	public static void setTestProfile(JSONObject profile) {
		testProfile = profile;
	}

	public void init(Activity activity, Scope scope, final AuthListener callback, boolean showGoToAppStoreDialog) {
		final boolean signedIn = testProfile != null;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (signedIn) {
					callback.onAuthSuccess();
				} else {
					callback.onAuthError(new LIAuthError("No LinkedIn profile was handed to the stand-in"));
				}
			}
		});
	}

	/**
	 * Empty here; the LinkedIn SDK completes its sign-in from this result.
	 */
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}
}
