/*
 * Shows the signed-in user's profile and links to editing it, its feedback and its trust badges.
 * onCreateView wires the views in init, then calls getProfileData, which posts the stored user id,
 * push registration id, app version and device id to profile_details. callback keeps the returned
 * object in profile, raises two reload flags and fills the views through setValues. Until that
 * reply arrives, profile is null and the edit link does nothing. Error codes "-10" and "-20" go to
 * the app-version dialog; other non-zero codes go to a plain error dialog.
 */
package com.ixsalix.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.velvevex.imageloading.BackgroundImageLoader;
import com.velvevex.network.NetworkStatus;
import com.velvevex.preferences.Constant;
import com.velvevex.preferences.SharedPref;
import com.velvevex.taxiapp.json.WebService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's own profile, loaded from profile_details each time it is shown, with the
 * ways to edit it (EditProfile), to read the feedback received (FeedbackListFragment) and to see
 * the trust badges.
 */
public class MyProfile extends BaseFragment {
	private TextView txtUsername, txtEmail, txtRatingCount, txtAbout, txtGender, txtLiveIn, txtWork, txtSchool,
			txtLanguage, txtFeedback;
	private RatingBar rateUserProfile;
	private ImageView imgProfilePic;
	/**
	 * Loads the photo URL from the reply into imgProfilePic in the background.
	 */
	BackgroundImageLoader imageloader;
	// The profile last loaded; EditProfile is handed its fields.
	JSONObject profile;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActivity.mTabWidget.setVisibility(View.GONE);
		hideBadge();
		View view = inflater.inflate(R.layout.my_profile, container, false);
		new SharedPref(getActivity());
		init(view);
		// Fetched on every view creation; no cached copy of the profile is used.
		getProfileData();
		return view;
	}

	private void init(View view) {
		imageloader = new BackgroundImageLoader(getActivity());
		imgProfilePic = (ImageView) view.findViewById(R.id.imgMyProfilePic);
		txtUsername = (TextView) view.findViewById(R.id.txtMyProfileUsername);
		txtEmail = (TextView) view.findViewById(R.id.txtMyProfileEmail);
		rateUserProfile = (RatingBar) view.findViewById(R.id.rateUserProfile);
		txtRatingCount = (TextView) view.findViewById(R.id.cntProfileRating);
		txtAbout = (TextView) view.findViewById(R.id.txtAbout);
		txtGender = (TextView) view.findViewById(R.id.txtGender);
		txtLiveIn = (TextView) view.findViewById(R.id.txtLiveIn);
		txtWork = (TextView) view.findViewById(R.id.txtWork);
		txtSchool = (TextView) view.findViewById(R.id.txtSchool);
		txtLanguage = (TextView) view.findViewById(R.id.txtLanguage);
		txtFeedback = (TextView) view.findViewById(R.id.txtFeedback);

		ImageView imgBackArrow = (ImageView) view.findViewById(R.id.imgBackArrow);
		imgBackArrow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.popFragments();
			}
		});

		view.findViewById(R.id.txtEditProfile).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only once the profile has loaded: EditProfile needs every one of these keys.
				if (profile != null) {
					try {
						Bundle bundle = new Bundle();
						// Each value is copied as a raw string. A key missing from the stored
						// profile throws JSONException before pushFragments, so the screen stays
						// put.
						bundle.putString("about", profile.getString("about"));
						bundle.putString("languages", profile.getString("languages"));
						bundle.putString("address", profile.getString("address"));
						bundle.putString("school", profile.getString("school"));
						bundle.putString("work", profile.getString("work"));
						bundle.putString("gender", profile.getString("gender"));
						mActivity.pushFragments(Constant.currentTabId, new EditProfile(), true, true, bundle);
					} catch (JSONException e) {
					}
				}
			}
		});

		txtFeedback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pushed with no bundle onto the current tab.
				mActivity.pushFragments(Constant.currentTabId, new FeedbackListFragment(), true, true, null);
			}
		});

		view.findViewById(R.id.txtTrustBadges).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle myBundle = new Bundle();
				// TrustBadges receives the stored user id, the same id the profile is fetched for.
				myBundle.putString("userid", SharedPref.getPreferences().getString(SharedPref.USER_ID, ""));
				mActivity.pushFragments(Constant.currentTabId, new TrustBadges(), true, true, myBundle);
			}
		});
	}

	private void getProfileData() {
		if (NetworkStatus.checkConnection(getActivity()).equals("false")) {
			AlertClass alert = new AlertClass();
			alert.customDialogforAlertMessage(getActivity(), "No internet connection",
					"Please check your internet connection");
		} else {
			try {
				WebService service = new WebService(callback);
				JSONObject postDataParams = new JSONObject();
				// user_id and my_user_id are both set to the stored id.
				postDataParams.put("user_id", SharedPref.getPreferences().getString(SharedPref.USER_ID, ""));
				postDataParams.put("my_user_id", SharedPref.getPreferences().getString(SharedPref.USER_ID, ""));
				postDataParams.put("registration_id", SharedPref.getPreferences().getString(SharedPref.GCMREGISTRATIONID, ""));
				postDataParams.put("type", "a");
				postDataParams.put("version", Constant.app_version);
				postDataParams.put("device_id", Constant.deviceId);
				service.getService(getActivity(), Constant.profile_details, postDataParams);
			} catch (JSONException e) {
			}
		}
	}

	WebService.Callback callback = new WebService.Callback() {
		@Override
		public void onSuccess(int reqestcode, JSONObject rootjson) {
			try {
				JSONObject results = rootjson.getJSONObject("Result");
				String errorcode = results.getString("ErrorCode");
				if (errorcode.equals("0")) {
					// Replaces any earlier profile before setValues runs, so the edit link always
					// uses the latest reply.
					profile = results.getJSONObject("result");
					// The feedback received and the trust badges may have changed too:
					// FeedbackListFragment and TrustBadges, opened from here, load them again
					// instead of showing their cached copies.
					SharedPref.writeString(SharedPref.LOADMYFEEDBACK_STATUS, "Y");
					SharedPref.writeString(SharedPref.TS_STATUS, "Y");
					setValues(profile);
				} else if (errorcode.equals("-10") || errorcode.equals("-20")) {
					AlertClass alert = new AlertClass();
					alert.customDialogforAlertMessageForAppVersion(getActivity(), "Error",
							results.getString("ErrorMessage"), errorcode);
				} else {
					AlertClass alert = new AlertClass();
					alert.customDialogforAlertMessage(getActivity(), "Error", results.getString("ErrorMessage"));
				}
			} catch (JSONException e) {
				// setValues runs inside this try, so its JSONException also lands here. A
				// malformed field shows the network message after the views before it were already
				// filled.
				AlertClass alert = new AlertClass();
				alert.customDialogforAlertMessage(getActivity(), "Error", "Problem in network connection");
			}
		}

		@Override
		public void onError(int reqestcode, String error) {
			AlertClass alert = new AlertClass();
			alert.customDialogforAlertMessage(getActivity(), "Error", error);
		}
	};

	private void setValues(JSONObject jsonObject) throws JSONException {
		txtUsername.setText(jsonObject.getString("name"));
		txtEmail.setText(jsonObject.getString("email"));
		// avg_trans_rating arrives as a string and is parsed for the bar. For example, "3.5" sets
		// a rating of 3.5.
		rateUserProfile.setRating(Float.parseFloat(jsonObject.getString("avg_trans_rating")));
		txtRatingCount.setText("(" + jsonObject.getString("rating_count") + ")");
		txtAbout.setText(jsonObject.getString("about"));
		txtGender.setText(jsonObject.getString("gender"));
		txtLiveIn.setText(jsonObject.getString("address"));
		txtWork.setText(jsonObject.getString("work"));
		txtSchool.setText(jsonObject.getString("school"));
		txtLanguage.setText(jsonObject.getString("languages"));
		// The count is the length of the comment array, not a number sent by the server. An empty
		// array shows "Feedback (0)".
		txtFeedback.setText("Feedback (" + jsonObject.getJSONArray("comment").length() + ")");
		// An empty photo value leaves the image the layout provides.
		if (!jsonObject.getString("photo").equals("")) {
			imageloader.DisplayImage(jsonObject.getString("photo"), imgProfilePic);
		}
	}
}
