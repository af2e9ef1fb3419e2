// Stand-in for the Facebook Android SDK's com.facebook.login.LoginResult (sign-in is not rebuilt here).
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
	private AccessToken accessToken;

	LoginResult(AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	public AccessToken getAccessToken() {
		return accessToken;
	}
}
