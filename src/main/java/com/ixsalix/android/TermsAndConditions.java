/*
 * Shows the terms page from a bundled HTML asset in a WebView, with a cross icon that pops this
 * fragment off the activity's stack. While the view exists, it hides AppMainTabActivity's shared
 * notification counter and records that in badgeFlag, so onDestroyView shows the counter again
 * only if this fragment was the one that hid it.
 */
package com.ixsalix.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

public class TermsAndConditions extends BaseFragment {
	/**
	 * Set to "yes" only when onCreateView hid a visible counter, and cleared once the counter is
	 * restored, so a second destroy does not show it again.
	 */
	String badgeFlag = "";
	private WebView browser;
	ImageView imgCross;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		try {
			if (AppMainTabActivity.linLayNotificationCounter != null && AppMainTabActivity.linLayNotificationCounter.getVisibility() == View.VISIBLE) {
				badgeFlag = "yes";
				AppMainTabActivity.linLayNotificationCounter.setVisibility(View.GONE);
			}
		} catch (NullPointerException e) {}

		View view = inflater.inflate(R.layout.termsandconditions, container,
				false);

		getArguments();
		init(view);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		try {
			if (AppMainTabActivity.linLayNotificationCounter != null && AppMainTabActivity.linLayNotificationCounter.getVisibility() == View.GONE && badgeFlag.equalsIgnoreCase("yes")) {
				badgeFlag = "";
				AppMainTabActivity.linLayNotificationCounter.setVisibility(View.VISIBLE);
			}
		} catch (NullPointerException e) {}
	}

	private void init(View view){
		browser = (WebView)view.findViewById(R.id.mybrowser);
		// The android_asset prefix reads terms_new.html from the app's packaged assets, so the
		// page loads without a network.
		browser.loadUrl("file:///android_asset/terms_new.html");
		imgCross = (ImageView) view.findViewById(R.id.imgCross);
		imgCross.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.popFragments();
			}
		});

		browser.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				System.out.println("Click");
				return true;
			}
		});
		// Setting a long-click listener makes a view long-clickable, so this flag is cleared after
		// the listener is set.
		browser.setLongClickable(false);
	}
}
