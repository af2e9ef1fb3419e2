/*
 * Onboarding screen that hides the tab bar and pages through five images in a ViewPager, with a
 * circle indicator bound to it. Skip and Get Started do the same thing. Each writes
 * SHOW_APP_INFO_PICTURE as "Y" and CALL as "signup" to SharedPref, then pushes LoginScreenFragment
 * onto the current tab's stack.
 */
package com.ixsalix.android;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velvevex.preferences.Constant;
import com.velvevex.preferences.SharedPref;
import com.viewpagerindicator.CirclePageIndicator;

public class PagerFragment extends BaseFragment {

	ViewPager viewPager;
	PagerAdapter adapter;
	Button btnSkip;
	TextView txtGetStarted;
	int[] images;
	CirclePageIndicator mIndicator;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The tab bar stays hidden for as long as this intro is shown.
		mActivity.mTabWidget.setVisibility(View.GONE);
		View view = inflater.inflate(R.layout.viewpager_mainnew, container,
				false);
		getArguments();

		init(view);

		return view;

	}

	private void init(View view) {
		// The array order is the page order, so screen2 is the second page even though screen1
		// comes last.
		images = new int[] { R.drawable.screen0, R.drawable.screen2,
				R.drawable.screen4, R.drawable.screen3, R.drawable.screen1 };
		btnSkip = (Button) view.findViewById(R.id.btnSkip);
		txtGetStarted = (TextView) view.findViewById(R.id.txtGetStarted);

		btnSkip.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// A SharedPref is built with the activity before the static writes, the same order
				// used every time SharedPref is written in these files.
				new SharedPref(getActivity());
				SharedPref.writeString(SharedPref.SHOW_APP_INFO_PICTURE, "Y");
				SharedPref.writeString(SharedPref.CALL, "signup");	
				// The same arguments are used by both buttons, so both lead to the same login
				// screen with the same stored flags.
				mActivity.pushFragments(Constant.currentTabId,
						new LoginScreenFragment(), true, true, null);

			}
		});

		// This does exactly what Skip does; a change to one handler has to be copied to the other.
		txtGetStarted.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new SharedPref(getActivity());
				SharedPref.writeString(SharedPref.SHOW_APP_INFO_PICTURE, "Y");
				SharedPref.writeString(SharedPref.CALL, "signup");			
				mActivity.pushFragments(Constant.currentTabId,
						new LoginScreenFragment(), true, true, null);

			}
		});

		viewPager = (ViewPager) view.findViewById(R.id.pager);

		adapter = new ViewPagerAdapter(getActivity(), images);
		// The adapter must be set before the indicator is bound, because CirclePageIndicator reads
		// the pager's adapter when setViewPager is called.
		viewPager.setAdapter(adapter);
		mIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
		mIndicator.setViewPager(viewPager);

		// We set this on the indicator, NOT the pager
		mIndicator.setOnPageChangeListener(new OnPageChangeListener() {

			// All three callbacks are empty, so page changes currently trigger nothing.
			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

		});
	}

}
