// Stand-in for the Sinch verification SDK's com.sinch.a.b (not on Maven Central): the permission check
// that com.sinch.verification.a.f.SmsInterceptor calls.
package com.sinch.a;

import android.content.Context;
import android.content.pm.PackageManager;

public final class b {

	/** Whether the app holds the given permission. */
	public static boolean a(String permission, Context context) {
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}
}
