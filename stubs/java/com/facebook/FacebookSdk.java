// Stand-in for the Facebook Android SDK's com.facebook.FacebookSdk (sign-in is not rebuilt here).
// A run or test hands in the profile that the sign-in answers with; null means the user cancels.
package com.facebook;

import android.content.Context;

import org.json.JSONObject;

public final class FacebookSdk {
	private static Context applicationContext;
	private static JSONObject testProfile;

	public static void sdkInitialize(Context context) {
		applicationContext = context.getApplicationContext();
	}

	public static Context getApplicationContext() {
		// Null before sdkInitialize here, where the SDK throws instead.
		return applicationContext;
	}

	/** The profile the next sign-in and "me" request answer with; null = the user cancels. */
	public static void setTestProfile(JSONObject me) {
		testProfile = me;
	}

	public static JSONObject getTestProfile() {
		return testProfile;
	}
}
