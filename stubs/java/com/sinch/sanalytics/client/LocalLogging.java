// Stand-in for the Sinch sanalytics library's com.sinch.sanalytics.client.LocalLogging (not on Maven Central).
// The real one hands the severity to its native library; the stand-in only keeps it.
package com.sinch.sanalytics.client;

public final class LocalLogging {
	private static LogSeverity minimumSeverity;

	public static void setMinimumSeverity(LogSeverity severity) {
		minimumSeverity = severity;
	}
}
