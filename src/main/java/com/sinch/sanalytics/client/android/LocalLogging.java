package com.sinch.sanalytics.client.android;

import com.sinch.sanalytics.client.LogSeverity;

/**
 * Provides helper methods to simplify logging of messages to local Java logging.
 */
public final class LocalLogging {
    private LocalLogging() {
    }

    /**
     * Sets the minimum log severity to log messages to local Java logging.
     *
     * @param minimumSeverity the lowest severity that is still logged.
     */
    public static void setMinimumSeverity(LogSeverity minimumSeverity) {
        // Forwarding only works once the native library is loaded; before that the call is dropped
        // with a warning, so the severity is never applied retroactively.
        if (DefaultGlobalNativeLibLoader.isNativeLibraryIsLoaded()) {
            com.sinch.sanalytics.client.LocalLogging.setMinimumSeverity(minimumSeverity);
        } else {
            InternalLog.w("Attempted to call setMinimumSeverity but native sanalytics library is not loaded");
        }
    }
}
