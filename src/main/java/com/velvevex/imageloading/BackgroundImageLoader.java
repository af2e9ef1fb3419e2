package com.velvevex.imageloading;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.ixsalix.android.R;

/**
 * Loads profile photos into the view's background, so the image the layout sets on the view (the
 * profile_bg frame) stays on top, as the screens do with navprofile_pic when there is no photo.
 */
public class BackgroundImageLoader extends ImageLoader {

	public BackgroundImageLoader(Context context) {
		super(context, R.drawable.navprofile_pic);
	}

	/**
	 * Lets subclasses choose the placeholder. setBackgroundResource accepts a colour resource as
	 * well as a drawable.
	 */
	BackgroundImageLoader(Context context, int placeholder) {
		super(context, placeholder);
	}

	/**
	 * The flag "gray" shows a grey placeholder instead of the default picture.
	 */
	public void DisplayImage(String url, ImageView imageView, String flag) {
		// flag must not be null. The match ignores case, so "GRAY" also works. Any other value
		// uses this loader's own placeholder.
		if (flag.equalsIgnoreCase("gray"))
			DisplayImage(url, imageView, R.color.Grey);
		else
			DisplayImage(url, imageView);
	}

	@Override
	void showImage(ImageView imageView, Bitmap bitmap) {
		// Passing the resources lets the bitmap scale for the screen density.
		imageView.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
	}

	@Override
	void showPlaceholder(ImageView imageView, int placeholder) {
		imageView.setBackgroundResource(placeholder);
	}
}
