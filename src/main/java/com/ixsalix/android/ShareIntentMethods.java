package com.ixsalix.android;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Builds a share intent aimed at one installed app.
 */
public class ShareIntentMethods {

	/**
	 * An ACTION_SEND of the text to the first app that takes text shares and whose package (or
	 * activity) name contains appKey, e.g. "facebook.katana", "twitter", "mms" or "gmail". Null
	 * when no such app is installed.
	 */
	public Intent getShareIntent(Context context, String appKey, String subject, String text) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		// The query runs on the bare intent, before any extras are added, and lists every activity
		// that takes text/plain sends.
		List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(share, 0);
		for (ResolveInfo info : resInfo) {
			// Names are lowercased but appKey is not, so appKey must be lowercase to match. The
			// first match in query order wins.
			if (info.activityInfo.packageName.toLowerCase().contains(appKey)
					|| info.activityInfo.name.toLowerCase().contains(appKey)) {
				share.putExtra(Intent.EXTRA_SUBJECT, subject);
				share.putExtra(Intent.EXTRA_TEXT, text);
				// Setting the package sends the share straight to that app, with no chooser.
				share.setPackage(info.activityInfo.packageName);
				return share;
			}
		}
		return null;
	}
}
