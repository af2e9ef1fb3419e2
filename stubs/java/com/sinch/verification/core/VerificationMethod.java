// Stand-in for the Sinch verification SDK's com.sinch.verification.core.VerificationMethod (not on Maven Central).
package com.sinch.verification.core;

import com.sinch.util.Logger;

import org.json.JSONObject;

public abstract class VerificationMethod {
	protected Logger logger;

	protected abstract void handleFailure(Exception exception);

	protected abstract void handleResponse(JSONObject response, String url);
}
