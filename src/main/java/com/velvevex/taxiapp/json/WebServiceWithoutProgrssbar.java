/*
 * Encodes the params as a UTF-8 form body, posts it with WebService.request on an AsyncTask
 * thread, and passes the answer through WebService.parse to the callback. getService ignores its
 * context, since no dialog is shown.
 */
package com.velvevex.taxiapp.json;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONObject;

/**
 * Same as WebService but without the spinner dialog, so the screen stays usable while the call
 * runs. Results go to the callback on the UI thread, always with request code 0.
 */
public class WebServiceWithoutProgrssbar {

	WebServiceWithoutProgrssbarCallback resultCallback;
	private int requestcode;

	public WebServiceWithoutProgrssbar(WebServiceWithoutProgrssbarCallback result) {
		this.resultCallback = result;
	}

	public void getService(Context context, String url, JSONObject params) {
		this.requestcode = 0;
		// Each call builds a new task, because an AsyncTask runs only once; one instance can send
		// many requests.
		BackgroundTask background = new BackgroundTask(url, params);
		background.execute();
	}

	public interface WebServiceWithoutProgrssbarCallback {
		public void onSuccess(int reqestcode, JSONObject rootjson);

		public void onError(int reqestcode, String error);
	}

	class BackgroundTask extends AsyncTask<String, String, String> {
		String url;
		JSONObject params;

		public BackgroundTask(String url, JSONObject params) {
			this.url = url;
			this.params = params;
		}

		@Override
		protected String doInBackground(String... args) {
			try {
				// A failure in building the form body or in the request gives null, which
				// onPostExecute reports through onError.
				return WebService.request(url, "application/x-www-form-urlencoded; charset=UTF-8",
						WebService.getPostDataString(params).getBytes("UTF-8"));
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(String resultstr) {
			// A null answer or text that is not a JSON object comes back as null here.
			JSONObject rootjson = WebService.parse(resultstr);
			if (rootjson == null) {
				resultCallback.onError(requestcode,
						"Network connection error, Please try again");
			} else {
				// An exception thrown by the caller's onSuccess is caught and reported through
				// onError, so onError can run after onSuccess has partly run.
				try {
					resultCallback.onSuccess(requestcode, rootjson);
				} catch (Exception e) {
					resultCallback.onError(requestcode,
							"Network connection error, Please try again");
				}
			}
			super.onPostExecute(resultstr);
		}
	}
}
