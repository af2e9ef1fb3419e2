/*
 * Shows a user's picture from a URL in a dialog. customDialogforUserProfilePic builds the dialog,
 * spins the image view, starts an imageDownload task and shows the dialog. The task fetches and
 * decodes the bitmap off the main thread. Its onPostExecute then stops the spin and shows the
 * image, or closes the dialog with an error. The task reads the imgOriginalPic, activationDialog
 * and activity fields, which the dialog method sets before starting it.
 */
package com.ixsalix.android;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ShowUserProfilePic {
	ImageView imgOriginalPic;
	private Dialog activationDialog = null;
	private Activity activity;

	public void customDialogforUserProfilePic(Activity activty, String pictureUrl) {
		activity = activty;
		activationDialog = new Dialog(activty);
		activationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		activationDialog.setContentView(R.layout.popup_userpic);
		TextView btn_Cancel = (TextView) activationDialog.findViewById(R.id.btnCancel);
		imgOriginalPic = (ImageView) activationDialog.findViewById(R.id.imgProfilePic);

		// spins the image view until the download finishes
		RotateAnimation rotate = new RotateAnimation(0, 360f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
		// One linear turn every 2000 ms around the view's centre, repeated until cleared.
		rotate.setRepeatCount(Animation.INFINITE);
		rotate.setInterpolator(new LinearInterpolator());
		rotate.setDuration(2000);
		imgOriginalPic.setAnimation(rotate);
		imgOriginalPic.startAnimation(rotate);
		
		imageDownload imageDownloadTask=new imageDownload(pictureUrl);
		imageDownloadTask.execute();

		btn_Cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activationDialog.cancel();
			}
		});
		activationDialog.show();
	}

	public class imageDownload extends AsyncTask<Void, Void, Bitmap> {
		String imageUrl;
		public imageDownload(String image_url){
			imageUrl=image_url;
		}
		@Override
		protected Bitmap doInBackground(Void... params) {
			// An IOException leaves the result null, and BitmapFactory also returns null for data
			// it cannot decode. onPostExecute treats both the same way.
			Bitmap myBitmap = null;
			try {
				URL url = new URL(imageUrl);
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setDoInput(true);
				connection.connect();
				InputStream input = connection.getInputStream();
				myBitmap = BitmapFactory.decodeStream(input);
				input.close();
				connection.disconnect();
			} catch (IOException e) {
			}
			return myBitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// Runs on the main thread, so it can touch the dialog's views directly.
			imgOriginalPic.clearAnimation();
			imgOriginalPic.setImageBitmap(result);
			// A download that failed closes the dialog and says so.
			if (result == null) {
				activationDialog.cancel();
				AlertClass alert = new AlertClass();
				alert.customDialogforAlertMessage(activity, "Error", "The picture could not be loaded");
			}
		}
	}
}
