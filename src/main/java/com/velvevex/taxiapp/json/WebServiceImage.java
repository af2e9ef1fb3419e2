package com.velvevex.taxiapp.json;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;

import org.apache.http.entity.mime.MultipartEntity;
import org.json.JSONObject;

/**
 * Posts a multipart body (text and file parts) to a backend URL on a background thread, showing
 * the same spinner dialog as WebService. The parsed JSON answer goes to the callback on the UI
 * thread, always with request code 0.
 */
public class WebServiceImage {

	CallbackImage resultCallback;
	private int requestcode;

	public WebServiceImage(CallbackImage result) {
		this.resultCallback = result;
	}

	/**
	 * The context must be an Activity context, because the spinner is a Dialog.
	 */
	public void getService(Context context, String url, MultipartEntity entity) {
		// Every call resets it to 0, so callbacks cannot tell two requests apart by it.
		this.requestcode = 0;
		BackgroundTask background = new BackgroundTask(context, url, entity);
		// Must be called on the UI thread, because onPreExecute shows the dialog.
		background.execute();
	}

	public interface CallbackImage {
		public void onSuccessImage(int reqestcode, JSONObject rootjson);

		public void onErrorImage(int reqestcode, String error);
	}

	class BackgroundTask extends AsyncTask<String, String, String> {
		Context context;
		String url;
		MultipartEntity entity;
		Dialog dialog;

		public BackgroundTask(Context context, String url, MultipartEntity entity) {
			this.context = context;
			this.url = url;
			this.entity = entity;
		}

		@Override
		protected void onPreExecute() {
			dialog = WebService.showProgress(context);
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... args) {
			try {
				// The entity is written as it is; its content type carries the part boundary.
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				// The whole body, file parts included, is held in memory, because request needs a
				// byte array for the fixed length.
				entity.writeTo(body);
				return WebService.request(url, entity.getContentType().getValue(), body.toByteArray());
			} catch (Exception e) {
				// Failing to write the entity gives the same error callback as a network failure.
				return null;
			}
		}

		@Override
		protected void onPostExecute(String resultstr) {
			// Dismissed before either callback, as in WebService.
			WebService.dismissProgress(dialog);
			JSONObject rootjson = WebService.parse(resultstr);
			if (rootjson == null) {
				resultCallback.onErrorImage(requestcode,
						"Network connection error, Please try again");
			} else {
				try {
					// An exception from onSuccessImage is turned into onErrorImage.
					resultCallback.onSuccessImage(requestcode, rootjson);
				} catch (Exception e) {
					resultCallback.onErrorImage(requestcode,
							"Network connection error, Please try again");
				}
			}
			super.onPostExecute(resultstr);
		}
	}
}
