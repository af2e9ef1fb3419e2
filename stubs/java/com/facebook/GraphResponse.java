// Stand-in for the Facebook Android SDK's com.facebook.GraphResponse (sign-in is not rebuilt here).
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
	private JSONObject graphObject;

	GraphResponse(JSONObject graphObject) {
		this.graphObject = graphObject;
	}

	public FacebookRequestError getError() {
		// Always null here; the SDK gives an error for a failed request.
		return null;
	}

	@Override
	public String toString() {
		return "{Response: graphObject: " + graphObject + ", error: null}";
	}
}
