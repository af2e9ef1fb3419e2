package com.ixsalix.android;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;

/**
 * Every screen of the tabs extends this. It gives the host activity as mActivity before
 * onCreateView runs, and a field for the font crawler that the screens create themselves.
 */
public class BaseFragment extends Fragment {

	public AppMainTabActivity mActivity;
	public FontChangeCrawler fontChanger;
	boolean badgeHidden;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be AppMainTabActivity; any other activity throws ClassCastException here.
		mActivity = (AppMainTabActivity) activity;
	}

	/** For screens without the tab bar: hides the notification badge until the view is gone. */
	void hideBadge() {
		// Records only a badge that this screen hid itself, so onDestroyView never shows one that
		// was already gone.
		if (AppMainTabActivity.linLayNotificationCounter != null
				&& AppMainTabActivity.linLayNotificationCounter.getVisibility() == View.VISIBLE) {
			badgeHidden = true;
			AppMainTabActivity.linLayNotificationCounter.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cleared, so a later onDestroyView of the same fragment does not show the badge again.
		if (badgeHidden) {
			badgeHidden = false;
			AppMainTabActivity.linLayNotificationCounter.setVisibility(View.VISIBLE);
		}
	}
}
