// Stand-in for the Sinch sanalytics library's com.sinch.sanalytics.client.android.InternalLog (not on Maven Central).
package com.sinch.sanalytics.client.android;

import android.util.Log;

final class InternalLog {

	static void w(String message) {
		Log.w("sanalytics", message);
	}
}
