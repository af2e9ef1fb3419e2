/*
 * Runnable that logs one info message through the wrapped logger, then closes it, so the message
 * precedes the close.
 */
package com.sinch.verification.core;

import com.sinch.util.Logger;

final class LoggerFinalizer implements Runnable {
    private Logger logger;

    LoggerFinalizer(final Logger logger) {
        this.logger = logger;
    }

    @Override
    public void run() {
        this.logger.info("VerificationMethod", "Finalizing verification logger.");
        this.logger.close();
    }
}
