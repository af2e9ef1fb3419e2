/*
 * Adapts response callbacks to a verification method: a failure is logged through the method's
 * logger, then passed to its failure handler, and a result goes with its URL to its response
 * handler.
 */
package com.sinch.verification.core;

import com.sinch.util.ResponseCallback;

import org.json.JSONObject;

final class VerificationCallback implements ResponseCallback {
    private VerificationMethod method;

    VerificationCallback(final VerificationMethod method) {
        this.method = method;
    }

    @Override
    public void onFailure(final Exception exception) {
        this.method.logger.error("VerificationMethod", "Failed initializing verification: " + exception);
        this.method.handleFailure(exception);
    }

    @Override
    public void onResult(final JSONObject response, String url) {
        this.method.handleResponse(response, url);
    }
}
