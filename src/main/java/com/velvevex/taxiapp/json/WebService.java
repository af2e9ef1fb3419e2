package com.velvevex.taxiapp.json;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.ixsalix.android.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Posts the pairs of a JSONObject as form fields to a backend URL on a background thread, showing
 * a blocking spinner dialog meanwhile. The parsed JSON answer goes to the callback on the UI
 * thread, always with request code 0.
 */
public class WebService {

	Callback resultCallback;
	private int requestcode;

	public WebService(Callback result) {
		this.resultCallback = result;
	}

	/**
	 * The context must be an Activity context, because the spinner is a Dialog.
	 */
	public void getService(Context context, String url, JSONObject params) {
		// Every call resets it to 0, so callbacks cannot tell two requests apart by it.
		this.requestcode = 0;
		BackgroundTask background = new BackgroundTask(context, url, params);
		// AsyncTask.execute must be called on the UI thread, because onPreExecute shows the dialog
		// there.
		background.execute();
	}

	public interface Callback {
		public void onSuccess(int reqestcode, JSONObject rootjson);

		public void onError(int reqestcode, String error);
	}

	/**
	 * Turns the JSONObject into "key=value&key=value", each part URL-encoded as UTF-8.
	 */
	static String getPostDataString(JSONObject params) throws Exception {
		StringBuilder result = new StringBuilder();
		boolean first = true;
		Iterator<String> itr = params.keys();
		while (itr.hasNext()) {
			String key = itr.next();
			Object value = params.get(key);
			if (first)
				first = false;
			else
				result.append("&");
			result.append(URLEncoder.encode(key, "UTF-8"));
			result.append("=");
			// A JSON null value is sent as the text "null".
			result.append(URLEncoder.encode(value.toString(), "UTF-8"));
		}
		return result.toString();
	}

	/**
	 * Sends the body with the given content type as a POST (a GET when body is null) and returns
	 * the answer as text, or null when the call fails.
	 */
	static String request(String url, String contentType, byte[] body) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setReadTimeout(15000);
			conn.setConnectTimeout(15000);
			// With no body, the connection keeps its default method, GET.
			if (body != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", contentType);
				// The body is sent with a Content-Length of body.length instead of in chunks.
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream os = conn.getOutputStream();
				os.write(body);
				os.close();
			}
			// getInputStream throws for HTTP status 400 and above, so an error page yields null,
			// not its text.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1)
				out.write(buffer, 0, n);
			in.close();
			// Decoded as UTF-8 whatever charset the server declares.
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	/**
	 * The non-cancelable spinner dialog of the json helpers: custom_progressbar with its image
	 * turning once every 2000 ms.
	 */
	static Dialog showProgress(Context context) {
		Dialog dialog = new Dialog(context);
		// requestWindowFeature must come before setContentView or Android throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
				context.getResources().getColor(android.R.color.transparent)));
		dialog.setContentView(R.layout.custom_progressbar);
		dialog.setCancelable(false);
		ImageView imgProgessBar = (ImageView) dialog.findViewById(R.id.image_progressdialog);
		// The pivot is the image's own centre (0.5, 0.5), so it spins in place.
		RotateAnimation r1 = new RotateAnimation(0f, 360f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		r1.setRepeatCount(Animation.INFINITE);
		r1.setInterpolator(new LinearInterpolator());
		r1.setDuration(2000);
		imgProgessBar.setAnimation(r1);
		imgProgessBar.startAnimation(r1);
		// Showing needs a live Activity window.
		dialog.show();
		return dialog;
	}

	/**
	 * Dismissing throws when the activity's window is already gone; that is ignored.
	 */
	static void dismissProgress(Dialog dialog) {
		try {
			if (dialog.isShowing())
				dialog.dismiss();
		} catch (Exception e) {
		}
	}

	/**
	 * The answer as a JSONObject, or null when it is missing or not a JSON object.
	 */
	static JSONObject parse(String resultstr) {
		try {
			// A null answer and a JSON array both end in the catch and give null.
			return new JSONObject(resultstr);
		} catch (Exception e) {
			return null;
		}
	}

	class BackgroundTask extends AsyncTask<String, String, String> {
		Context context;
		String url;
		JSONObject params;
		Dialog dialog;

		public BackgroundTask(Context context, String url, JSONObject params) {
			this.context = context;
			this.url = url;
			this.params = params;
		}

		@Override
		protected void onPreExecute() {
			dialog = showProgress(context);
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... args) {
			try {
				return request(url, "application/x-www-form-urlencoded; charset=UTF-8",
						getPostDataString(params).getBytes("UTF-8"));
			} catch (Exception e) {
				// A failure while building the body gets the same error callback as a network
				// failure.
				return null;
			}
		}

		@Override
		protected void onPostExecute(String resultstr) {
			// The dialog is dismissed before either callback, so the callback may show its own UI.
			dismissProgress(dialog);
			JSONObject rootjson = parse(resultstr);
			if (rootjson == null) {
				resultCallback.onError(requestcode,
						"Network connection error, Please try again");
			} else {
				try {
					// An exception from onSuccess is turned into onError, so a callback can
					// receive onError after part of onSuccess has run.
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
