package com.ixsalix.android;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

/**
 * Asks where a photo comes from: Gallery, Camera, or Delete the current one. The caller's
 * listener starts the matching action.
 */
public class UploadPhotoDialog extends Dialog {

	/**
	 * Path of the last picked or captured image; "" when there is none.
	 */
	public static String photoPath = "";

	onMediaDialogListener listener;
	String image;

	public interface onMediaDialogListener {
		public void onGalleryClick();

		public void onCameraClick();

		public void onDeleteClick();
	}

	/**
	 * image is the current photo; "no_image" hides Delete.
	 */
	public UploadPhotoDialog(Context context, onMediaDialogListener listener, String image) {
		super(context);
		this.listener = listener;
		this.image = image;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects a window feature requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent window background lets the layout's own shape show.
		getWindow().setBackgroundDrawable(new ColorDrawable(
				getContext().getResources().getColor(android.R.color.transparent)));
		setContentView(R.layout.dialog_upload_photo);
		FontChangeCrawler fontChanger = new FontChangeCrawler(getContext().getAssets());
		// Runs after setContentView so the crawl reaches the inflated views.
		fontChanger.replaceFonts((ViewGroup) getWindow().getDecorView());

		TextView txtGallery = (TextView) findViewById(R.id.txtUploadPhotoGallery);
		TextView txtCamera = (TextView) findViewById(R.id.txtUploadPhotoCamera);
		TextView txtDelete = (TextView) findViewById(R.id.txtUploadPhotoDelete);
		// Compared case-insensitively. image must not be null here.
		if (image.equalsIgnoreCase("no_image")) {
			txtDelete.setVisibility(View.GONE);
		}

		txtGallery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses first, so the listener's action starts with the dialog closed.
				dismiss();
				listener.onGalleryClick();
			}
		});
		txtCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				listener.onCameraClick();
			}
		});
		txtDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				listener.onDeleteClick();
			}
		});
	}

	/**
	 * Decodes the image file at the largest power-of-two reduction that still keeps it at least
	 * reqWidth x reqHeight. Null when the file cannot be decoded.
	 */
	public static Bitmap decodeSampledBitmapFromPath(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the image size and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);

		int inSampleSize = 1;
		// An image already within both bounds decodes at full size (inSampleSize 1).
		if (options.outHeight > reqHeight || options.outWidth > reqWidth) {
			int halfHeight = options.outHeight / 2;
			int halfWidth = options.outWidth / 2;
			// For example, 4000x3000 with req 1000x750: the halves are 2000x1500; 1 and 2 pass, 4
			// fails (375 < 750), so the result is 4, giving 1000x750.
			while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
				inSampleSize *= 2;
			}
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
