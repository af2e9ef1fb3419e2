/*
 * Screen where the user chooses between carrying packages (ListYourJourney) and sending one
 * (PostYourRequest), each pushed onto the current tab's stack; the back arrow switches to tab 0.
 * While it is shown, the tab bar and the main activity's notification badge are hidden. The badge
 * is restored in onDestroyView only if this fragment hid it. It sends a "Post" screen view to
 * Google Analytics and reports activity start and stop to it.
 */
package com.ixsalix.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvevex.preferences.Constant;
import com.velvevex.preferences.SharedPref;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class PostJourneyRequestMain extends BaseFragment{
	
	ImageView imgBackArrow,ImgSendPackage,ImgCarryPackage;
	TextView txtAnd;
	
	/**
	 * Holds "yes" only while this fragment is the one that hid the badge.
	 */
	String badgeFlag = "";
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity.mTabWidget.setVisibility(View.GONE);
		// Any exception while hiding the badge is ignored, so the layout is still inflated and
		// returned.
		try {
			if(AppMainTabActivity.linLayNotificationCounter !=null)
			{
				int visibility = AppMainTabActivity.linLayNotificationCounter.getVisibility();
				if(visibility ==View.VISIBLE)
				{
					badgeFlag = "yes";
					AppMainTabActivity.linLayNotificationCounter.setVisibility(View.GONE);
				}			
			}
			
		} catch (NullPointerException e) {
		} catch (Exception e) {
		}
		
		
		View view = inflater.inflate(R.layout.post_journeyrequest_main,
				container, false);
		new SharedPref(getActivity());
		

		init(view);
		
		try{
			// A tracker is made, the screen name "Post" is set, and one app-view hit is sent; any
			// failure is ignored so the screen still shows.
			Tracker tracker; GoogleAnalyticsApp analyticsApp = new GoogleAnalyticsApp(mActivity.getApplicationContext());
		    tracker =analyticsApp.getTracker(GoogleAnalyticsApp.TrackerName.APP_TRACKER);
		    tracker.setScreenName("Post");
		    tracker.send(new HitBuilders.AppViewBuilder().build());
		}catch (NullPointerException e) {
		} catch (Exception e) {
		}
		return view;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// This is paired with reportActivityStop in onStop so Google Analytics sees the screen's
		// start and stop.
		GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());

	}

	@Override
	public void onStop() {
		super.onStop();
		// The tab bar is hidden again on stop as well as on create.
		mActivity.mTabWidget.setVisibility(View.GONE);
		GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		if(AppMainTabActivity.linLayNotificationCounter !=null)
		{
			int visibility = AppMainTabActivity.linLayNotificationCounter.getVisibility();
			// The badge is restored only if it is still hidden and this fragment's flag is set;
			// the flag is cleared so it is restored once.
			if(visibility ==View.GONE)
			{
				if(badgeFlag.equalsIgnoreCase("yes"))
				{
					badgeFlag = "";
					AppMainTabActivity.linLayNotificationCounter.setVisibility(View.VISIBLE);
				}
				
			}			
		}
	
	}

	
	private void init(View view) {
		imgBackArrow = (ImageView) view.findViewById(R.id.imgBackArrow);
		txtAnd = (TextView) view.findViewById(R.id.txtAnd); 
		ImgSendPackage = (ImageView) view.findViewById(R.id.ImgSendPackage);   
		ImgCarryPackage = (ImageView) view.findViewById(R.id.ImgCarryPackage);
		
		// The "&" is set in code and sits between the two choice images.
		txtAnd.setText("&");   
		
		imgBackArrow.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Back switches to the first tab rather than popping this fragment.
				mActivity.setCurrentTab(0);
			}
		});
		
		ImgCarryPackage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both choices hide the tab bar before the push, so it stays hidden on the next
				// screen.
				mActivity.mTabWidget.setVisibility(View.GONE);
				mActivity.pushFragments(Constant.currentTabId, new ListYourJourney(), true,true, null);				
			}
		});
		
		ImgSendPackage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mActivity.mTabWidget.setVisibility(View.GONE);
				mActivity.pushFragments(Constant.currentTabId, new PostYourRequest(), true,true, null);
			}
		});
	}
}
