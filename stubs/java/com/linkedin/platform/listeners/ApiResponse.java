// Stand-in for the LinkedIn mobile SDK's com.linkedin.platform.listeners.ApiResponse (sign-in is not rebuilt here).
package com.linkedin.platform.listeners;

import org.json.JSONObject;

public class ApiResponse {
	private JSONObject responseData;

	public ApiResponse(JSONObject responseData) {
		this.responseData = responseData;
	}

	public JSONObject getResponseDataAsJson() {
		return responseData;
	}
}
