// Stand-in for the Sinch verification SDK's com.sinch.util.ResponseCallback (not on Maven Central).
package com.sinch.util;

import org.json.JSONObject;

public interface ResponseCallback {
	void onFailure(Exception exception);

	void onResult(JSONObject response, String url);
}
