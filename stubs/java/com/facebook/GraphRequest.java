// Stand-in for the Facebook Android SDK's com.facebook.GraphRequest (sign-in is not rebuilt here).
// A "me" request answers, on the main thread, with the profile handed to FacebookSdk.setTestProfile.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class GraphRequest {
	private GraphJSONObjectCallback callback;

	private GraphRequest(GraphJSONObjectCallback callback) {
		this.callback = callback;
	}

	/**
	 * The token is ignored here; the SDK sends the request with it.
	 */
	public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
		return new GraphRequest(callback);
	}

	public void setParameters(Bundle parameters) {
		// the handed profile is answered whole, whatever fields are asked for
	}

	public GraphRequestAsyncTask executeAsync() {
		final JSONObject me = FacebookSdk.getTestProfile();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onCompleted(me, new GraphResponse(me));
			}
		});
		return new GraphRequestAsyncTask();
	}

	public interface GraphJSONObjectCallback {
		void onCompleted(JSONObject object, GraphResponse response);
	}
}
