package com.ixsalix.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvevex.preferences.SharedPref;

/**
 * Another user's received feedback, opened from UserProfile with "userid": FeedbackListFragment's
 * list for that user. The signed-in user's own list is cached (LOADMYFEEDBACK_STATUS "N" and
 * Constant.myfeedback); this one always loads, and its rows take that cache's place, so the own
 * list is marked to load again.
 */
public class FeedbackUser extends FeedbackListFragment {

	@Override
	String userId() {
		// Needs arguments; a missing "userid" gives null.
		return getArguments().getString("userid");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Written before super.onCreateView, so this screen loads instead of showing the cached
		// own list.
		SharedPref.writeString(SharedPref.LOADMYFEEDBACK_STATUS, "Y");
		View view = super.onCreateView(inflater, container, savedInstanceState);
		((TextView) view.findViewById(R.id.txtTitle)).setText("Feedback");
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Written again on leaving, since this user's rows now stand in that cache.
		SharedPref.writeString(SharedPref.LOADMYFEEDBACK_STATUS, "Y");
	}
}
