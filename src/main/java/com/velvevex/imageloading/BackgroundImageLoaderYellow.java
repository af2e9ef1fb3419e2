/*
 * Shows the yellow colour resource as the view's background while an image loads, fails or has no
 * URL.
 */
package com.velvevex.imageloading;

import android.content.Context;

import com.ixsalix.android.R;

/**
 * BackgroundImageLoader with a yellow placeholder.
 */
public class BackgroundImageLoaderYellow extends BackgroundImageLoader {

	/**
	 * Passes the yellow colour as the fallback placeholder for every two-argument DisplayImage
	 * call.
	 */
	public BackgroundImageLoaderYellow(Context context) {
		super(context, R.color.new_yello);
	}
}
