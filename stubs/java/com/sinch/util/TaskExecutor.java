// Stand-in for the Sinch verification SDK's com.sinch.util.TaskExecutor (not on Maven Central).
package com.sinch.util;

public interface TaskExecutor {
	boolean post(Runnable command);
}
