// Stand-in for the Facebook Android SDK's com.facebook.CallbackManager (sign-in is not rebuilt here).
// The stand-in sign-in answers without an activity result, so there is nothing to handle here.
package com.facebook;

import android.content.Intent;

public class CallbackManager {

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		// Always false here; the SDK's manager passes the result on to the registered callbacks.
		return false;
	}

	public static class Factory {
		public static CallbackManager create() {
			return new CallbackManager();
		}
	}
}
