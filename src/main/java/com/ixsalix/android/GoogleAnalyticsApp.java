package com.ixsalix.android;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * Gives the app's Google Analytics trackers, one per name, made once and then reused.
 */
public class GoogleAnalyticsApp {

	/**
	 * The app's Analytics property. The code does not hold the real one; this is a stand-in id.
	 */
	static final String PROPERTY_ID = "UA-00000000-0";

	public enum TrackerName {
		APP_TRACKER
	}

	/**
	 * Static, so every instance shares one tracker per name, whatever context created it.
	 */
	static HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();
	Context context;

	public GoogleAnalyticsApp(Context context) {
		this.context = context;
	}

	/**
	 * The first call for a name creates the tracker with this instance's context; later calls
	 * return that same tracker.
	 */
	public synchronized Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {
			Tracker t = GoogleAnalytics.getInstance(context).newTracker(PROPERTY_ID);
			mTrackers.put(trackerId, t);
		}
		return mTrackers.get(trackerId);
	}
}
