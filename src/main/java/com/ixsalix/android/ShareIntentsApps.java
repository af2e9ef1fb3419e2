package com.ixsalix.android;

import android.app.Activity;
import android.content.Intent;

import com.velvevex.preferences.Constant;

/**
 * "Share the app": the system chooser with the app's share text.
 */
public class ShareIntentsApps {

	public void shareApps(Activity activity) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_SUBJECT, Constant.shareSubject);
		share.putExtra(Intent.EXTRA_TEXT, Constant.shareBody);
		// The chooser, titled "Share via", asks the user for a target every time.
		activity.startActivity(Intent.createChooser(share, "Share via"));
	}
}
