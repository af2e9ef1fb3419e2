/*
 * A search form: a Search tap first requires login, then a connection, and only then sends from,
 * to, the picked date and the user id through WebService. None of the fields is required, so all
 * three may go out empty. The callback reads the reply in order. A nonzero ErrorCode alerts with
 * the server's message, and an empty result array alerts that nothing was found. Otherwise the
 * whole reply is handed on as a string in a bundle to a fragment pushed on the current tab.
 */
package com.ixsalix.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvevex.network.NetworkStatus;
import com.velvevex.preferences.Constant;
import com.velvevex.preferences.SharedPref;
import com.velvevex.taxiapp.json.WebService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Search journeys by from and to (parts of the places' names, either may be left empty) and, if
 * chosen, the first departure date; search_request's answer goes as it is to SearchResultFragment
 * ("json"). A guest is asked to log in first and comes back here after the login.
 */
public class SearchFragment extends BaseFragment {

	ImageView imgBackArrow;
	EditText edtFrom, edtTo;
	TextView txtDepartDate;
	Button btnSearch;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActivity.mTabWidget.setVisibility(View.GONE);
		hideBadge();
		View view = inflater.inflate(R.layout.search_fragment, container, false);
		new SharedPref(getActivity());
		init(view);
		return view;
	}

	private void init(View view) {
		imgBackArrow = (ImageView) view.findViewById(R.id.imgBackArrow);
		edtFrom = (EditText) view.findViewById(R.id.edtFrom);
		edtTo = (EditText) view.findViewById(R.id.edtTo);
		txtDepartDate = (TextView) view.findViewById(R.id.txtDepartDate);
		btnSearch = (Button) view.findViewById(R.id.btnSearch);

		imgBackArrow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.popFragments();
			}
		});
		txtDepartDate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ListYourJourney.pickDate(mActivity, txtDepartDate);
			}
		});
		btnSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!SharedPref.getPreferences().getString(SharedPref.LOGIN_STATUS, "").equalsIgnoreCase("Y")) {
					// A guest is asked to log in with "SearchFragment" as the target, and neither
					// the network check nor the request runs.
					ListYourJourney.askLogin(mActivity, "Please login to search journeys", "SearchFragment");
				} else if (NetworkStatus.checkConnection(getActivity()).equals("false")) {
					AlertClass alert = new AlertClass();
					alert.customDialogforAlertMessage(getActivity(), "No internet connection", "Please check your internet connection");
				} else {
					try {
						WebService service = new WebService(callback);
						JSONObject params = new JSONObject();
						// From and To are trimmed, so fields of spaces alone are sent as empty
						// strings.
						params.put("journey_from", edtFrom.getText().toString().trim());
						params.put("journey_to", edtTo.getText().toString().trim());
						// depart_date is sent exactly as ListYourJourney.date reads it from the
						// field, with no check here.
						params.put("depart_date", ListYourJourney.date(txtDepartDate));
						// With no stored USER_ID, user_id is sent as "".
						params.put("user_id", SharedPref.getPreferences().getString(SharedPref.USER_ID, ""));
						service.getService(mActivity, Constant.getSearch, params);
					} catch (JSONException e) {
					}
				}
			}
		});
	}

	WebService.Callback callback = new WebService.Callback() {
		@Override
		public void onSuccess(int reqestcode, JSONObject rootjson) {
			try {
				JSONObject results = rootjson.getJSONObject("Result");
				// ErrorCode is tested first, so an error reply is never searched for a result
				// array.
				if (!results.getString("ErrorCode").equals("0")) {
					AlertClass alert = new AlertClass();
					alert.customDialogforAlertMessage(getActivity(), "Error", results.getString("ErrorMessage"));
				} else if (results.getJSONArray("result").length() == 0) {
					AlertClass alert = new AlertClass();
					alert.customDialogforAlertMessage(getActivity(), "Journey not found", "Try a new search");
				} else {
					Bundle bundle = new Bundle();
					// The whole root object is passed on, not just the array, so the receiver gets
					// Result with its result array inside it.
					bundle.putString("json", rootjson.toString());
					mActivity.pushFragments(Constant.currentTabId, new SearchResultFragment(), true, true, bundle);
				}
			} catch (JSONException e) {
				AlertClass alert = new AlertClass();
				alert.customDialogforAlertMessage(getActivity(), "Error", "Problem in network connection");
			}
		}

		@Override
		public void onError(int reqestcode, String error) {
			// Transport errors are shown with the text WebService gives.
			AlertClass alert = new AlertClass();
			alert.customDialogforAlertMessage(getActivity(), "Error", error);
		}
	};
}
