// Stand-in for the Facebook Android SDK's com.facebook.AccessToken (sign-in is not rebuilt here).
package com.facebook;

public final class AccessToken {
	private static AccessToken currentAccessToken;

	public static AccessToken getCurrentAccessToken() {
		return currentAccessToken;
	}

	public static void setCurrentAccessToken(AccessToken accessToken) {
		// Held only in memory here, unlike the SDK, which also persists the token.
		currentAccessToken = accessToken;
	}
}
