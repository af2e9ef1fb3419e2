package com.ixsalix.android;

import android.app.Activity;
import android.content.Intent;

/**
 * Mail intents aimed at one installed mail app (the callers ask for "gmail").
 */
public class ShareIntentEmail {

	/**
	 * A mail with the subject and text and no recipient; null when the app is not installed.
	 */
	public Intent getShareIntent(Activity activity, String appKey, String subject, String text) {
		return new ShareIntentMethods().getShareIntent(activity, appKey, subject, text);
	}

	/**
	 * A mail to the address with the subject; null when the app is not installed.
	 */
	public Intent getShareIntentSentEmail(Activity activity, String appKey, String subject, String email) {
		// The text is "", so the mail opens with an empty body.
		Intent share = new ShareIntentMethods().getShareIntent(activity, appKey, subject, "");
		// With no matching app this returns null, and the caller must handle it.
		if (share != null) {
			// EXTRA_EMAIL takes an array of addresses; here it holds one.
			share.putExtra(Intent.EXTRA_EMAIL, new String[] { email });
		}
		return share;
	}
}
