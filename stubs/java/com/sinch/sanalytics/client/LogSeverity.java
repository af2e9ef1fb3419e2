// Stand-in for the Sinch sanalytics library's com.sinch.sanalytics.client.LogSeverity (not on Maven Central).
package com.sinch.sanalytics.client;

public enum LogSeverity {
	DEBUG, INFO, WARNING, ERROR
}
