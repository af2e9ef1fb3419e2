/*
 * Shows the black colour resource as the view's background while an image loads, fails or has no
 * URL.
 */
package com.velvevex.imageloading;

import android.content.Context;

import com.ixsalix.android.R;

/**
 * BackgroundImageLoader with a black placeholder.
 */
public class BackgroundImageLoaderBlack extends BackgroundImageLoader {

	/**
	 * Passes the black colour as the fallback placeholder for every two-argument DisplayImage
	 * call.
	 */
	public BackgroundImageLoaderBlack(Context context) {
		super(context, R.color.Black);
	}
}
