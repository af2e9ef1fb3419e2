// Stand-in for the Sinch sanalytics library's com.sinch.sanalytics.client.android.DefaultGlobalNativeLibLoader
// (not on Maven Central). No native library is loaded here.
package com.sinch.sanalytics.client.android;

public final class DefaultGlobalNativeLibLoader {

	public static boolean isNativeLibraryIsLoaded() {
		return false;
	}
}
