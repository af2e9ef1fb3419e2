package com.velvevex.imageloading;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.ixsalix.android.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads an image URL into an ImageView on a background thread and sets it on the UI thread.
 * Loaded bitmaps are kept in a memory cache by URL. The placeholder shows while loading, on
 * failure, and for an empty or "null" URL.
 */
public class ImageLoader {

	/**
	 * With the default sizeOf, LruCache counts entries, so it holds at most 50 bitmaps whatever
	 * their size. Being static, it is shared by every loader.
	 */
	static LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(50);
	/**
	 * Across all loaders at most three downloads run at once; further ones wait in the queue.
	 */
	static ExecutorService executorService = Executors.newFixedThreadPool(3);
	Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * The last URL asked for each view. A list row can be reused for another item before its
	 * first image arrives; the late image is then dropped.
	 */
	Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	Context context;
	int placeholder;

	public ImageLoader(Context context) {
		this(context, R.drawable.navprofile_pic);
	}

	ImageLoader(Context context, int placeholder) {
		this.context = context;
		this.placeholder = placeholder;
	}

	public void DisplayImage(String url, ImageView imageView) {
		DisplayImage(url, imageView, placeholder);
	}

	void DisplayImage(final String url, final ImageView imageView, final int placeholder) {
		// Recorded before the cache check, so a cache hit also outdates an earlier pending
		// download for this view.
		imageViews.put(imageView, url);
		// url must not be null, because LruCache.get throws on a null key.
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			showImage(imageView, bitmap);
			return;
		}
		showPlaceholder(imageView, placeholder);
		if (url.equals("") || url.equalsIgnoreCase("null"))
			return;
		executorService.submit(new Runnable() {
			public void run() {
				final Bitmap loaded = download(url);
				// Failures are not cached, so the next request for the URL downloads again.
				if (loaded != null)
					memoryCache.put(url, loaded);
				handler.post(new Runnable() {
					public void run() {
						// The result is dropped if the view was given another URL meanwhile.
						if (!url.equals(imageViews.get(imageView)))
							return;
						if (loaded != null)
							showImage(imageView, loaded);
						else
							showPlaceholder(imageView, placeholder);
					}
				});
			}
		});
	}

	static Bitmap download(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// 15 s each for connecting and for reading.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			InputStream in = conn.getInputStream();
			// decodeStream returns null for data it cannot decode, which is shown as the
			// placeholder and is not cached.
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	void showImage(ImageView imageView, Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
	}

	void showPlaceholder(ImageView imageView, int placeholder) {
		imageView.setImageResource(placeholder);
	}
}
