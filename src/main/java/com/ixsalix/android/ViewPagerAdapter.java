/*
 * Feeds a ViewPager with one full-size ImageView per drawable id. Each view is created when the
 * pager asks for its page and removed when the pager drops it. The object returned for a page is
 * the view itself, which is why isViewFromObject only compares identity.
 */
package com.ixsalix.android;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One full-size image per page, in the order of the drawable ids given.
 */
public class ViewPagerAdapter extends PagerAdapter {

	Context context;
	int[] images;

	public ViewPagerAdapter(Context context, int[] images) {
		this.context = context;
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// The pager only asks for positions below getCount, the array's length.
		imageView.setImageResource(images[position]);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
