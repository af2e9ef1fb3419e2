/*
 * Shows the privacy policy from an HTML file in the app's assets in a WebView, with a cross icon
 * that pops this fragment. While it is open, the main activity's notification badge is hidden. On
 * onDestroyView the badge is made visible again, but only if this fragment was the one that hid
 * it.
 */
package com.ixsalix.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

public class Policy extends BaseFragment {

	private WebView browser;
	ImageView imgCross;

	/**
	 * Set to "yes" only when onCreateView hid a visible badge, and cleared after the badge is
	 * restored.
	 */
	String badgeFlag = "";
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The badge is a static view of AppMainTabActivity, so it can be null when that activity
		// has not set it.
		if (AppMainTabActivity.linLayNotificationCounter != null) {
			if (AppMainTabActivity.linLayNotificationCounter.getVisibility() == View.VISIBLE) {
				badgeFlag = "yes";
				AppMainTabActivity.linLayNotificationCounter
						.setVisibility(View.GONE);
			}
		}
		
		View view = inflater.inflate(R.layout.policy, container, false);

		getArguments();
		init(view);

		return view;
	}

	private void init(View view) {
		
		browser = (WebView) view.findViewById(R.id.mybrowser);
		browser.loadUrl("file:///android_asset/privacypolicy_new.html");
		imgCross = (ImageView) view.findViewById(R.id.imgCross);
		imgCross.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mActivity.popFragments();
			}
		});
		
		// Returning true consumes the long press, and with long-click disabled, no text-selection
		// menu appears on the page.
		browser.setOnLongClickListener(new OnLongClickListener() {

		    public boolean onLongClick(View v) {
		        System.out.println("Click");
		        return true;
		    }
		});
		browser.setLongClickable(false);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		if (AppMainTabActivity.linLayNotificationCounter != null) {
			// The badge is shown again only if it is still hidden and this fragment hid it.
			if (AppMainTabActivity.linLayNotificationCounter.getVisibility() == View.GONE) {
				if (badgeFlag.equalsIgnoreCase("yes")) {
					badgeFlag = "";
					AppMainTabActivity.linLayNotificationCounter
							.setVisibility(View.VISIBLE);
				}

			}
		}
    }
}
