// Stand-in for the Sinch verification SDK's com.sinch.util.Logger (not on Maven Central).
package com.sinch.util;

public interface Logger {
	void info(String tag, String message);

	void error(String tag, String message);

	void close();
}
