// Stand-in for the Facebook Android SDK's com.facebook.login.LoginManager (sign-in is not rebuilt here).
// A sign-in comes back on the main thread: a success when a profile was handed to
// FacebookSdk.setTestProfile, a cancel when none.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;

import java.util.Collection;

public class LoginManager {
	private static LoginManager instance;
	private FacebookCallback<LoginResult> callback;

	public static LoginManager getInstance() {
		if (instance == null) {
			instance = new LoginManager();
		}
		return instance;
	}

	/**
	 * The activity and permissions are ignored; the SDK opens its login screen with them.
	 */
	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		final boolean signedIn = FacebookSdk.getTestProfile() != null;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (signedIn) {
					AccessToken token = new AccessToken();
					AccessToken.setCurrentAccessToken(token);
					callback.onSuccess(new LoginResult(token));
				} else {
					callback.onCancel();
				}
			}
		});
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		this.callback = callback;
	}

	public void logOut() {
		// Clears only the token here; the SDK's logOut also clears the current Profile.
		AccessToken.setCurrentAccessToken(null);
	}
}
