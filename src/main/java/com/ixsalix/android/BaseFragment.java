package com.ixsalix.android;

import android.app.Activity;
import android.app.Fragment;

/**
 * Every screen of the tabs extends this. It gives the host activity as mActivity before
 * onCreateView runs, and a field for the font crawler that the screens create themselves.
 */
public class BaseFragment extends Fragment {

	public AppMainTabActivity mActivity;
	public FontChangeCrawler fontChanger;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (AppMainTabActivity) activity;
	}
}
