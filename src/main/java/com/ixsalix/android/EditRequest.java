package com.ixsalix.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvevex.network.NetworkStatus;
import com.velvevex.preferences.Constant;
import com.velvevex.preferences.SharedPref;
import com.velvevex.taxiapp.json.WebService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One of the user's package requests, by its "id", in the form it was posted with
 * (PostYourRequest's), saved through edit_request. Relisting (Constant.repost_request "yes") leaves
 * the delivery date to be chosen again and posts the request anew. My activity reloads its postings
 * afterwards.
 */
public class EditRequest extends PostYourRequest {

	String post_request_id = "";
	boolean repost;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActivity.mTabWidget.setVisibility(View.GONE);
		hideBadge();
		View view = inflater.inflate(R.layout.edit_request, container, false);
		new SharedPref(getActivity());
		// init runs before the details request, whose callback fills the form.
		init(view);
		// Arguments are required; a missing "id" leaves post_request_id null.
		post_request_id = getArguments().getString("id");
		// Read once; later changes to Constant.repost_request do not reach this screen.
		repost = Constant.repost_request.equalsIgnoreCase("yes");
		if (repost) {
			((TextView) view.findViewById(R.id.txtTitle)).setText("Relist request");
		}
		getRequestDetails();
		return view;
	}

	private void getRequestDetails() {
		// Offline, only the alert shows and the form stays empty.
		if (NetworkStatus.checkConnection(getActivity()).equals("false")) {
			AlertClass alert = new AlertClass();
			alert.customDialogforAlertMessage(getActivity(), "No internet connection", "Please check your internet connection");
		} else {
			try {
				WebService service = new WebService(callbackDetails);
				JSONObject postDataParams = new JSONObject();
				postDataParams.put("post_request_id", post_request_id);
				service.getService(mActivity, Constant.getRequestDetails, postDataParams);
			} catch (JSONException e) {
			}
		}
	}

	/** Saves the changes, or posts a relisted request anew. */
	@Override
	void post() throws JSONException {
		WebService service = new WebService(callbackSave);
		if (repost) {
			// Sent without post_request_id, so the server stores a new request.
			service.getService(mActivity, Constant.postRequest, requestParams());
		} else {
			// put returns the same JSONObject, adding the id to the form's fields.
			service.getService(mActivity, Constant.edit_request, requestParams().put("post_request_id", post_request_id));
		}
	}

	WebService.Callback callbackDetails = new WebService.Callback() {
		@Override
		public void onSuccess(int reqestcode, JSONObject rootjson) {
			try {
				JSONObject results = rootjson.getJSONObject("Result");
				if (results.getString("ErrorCode").equals("0")) {
					JSONObject request = results.getJSONObject("result");
					edtFrom.setText(request.getString("from_location"));
					edtTo.setText(request.getString("to_location"));
					// A relist leaves the delivery date unset, to be picked again.
					if (!repost) {
						EditJourney.setDate(txtDeliveryDate, request.getString("delivery_date"));
					}
					edtPackageWeight.setText(request.getString("package_weight"));
					// Uses the journey screen's unit and currency lists, so both forms offer the
					// same values.
					EditJourney.select(spnWeightUnit, ListYourJourney.weightUnits, request.getString("weight_unit"));
					edtPrice.setText(request.getString("price"));
					EditJourney.select(spnCurrency, ListYourJourney.currencyCodes(), request.getString("currency_unit"));
					edtNotes.setText(request.getString("notes"));
				} else {
					AlertClass alert = new AlertClass();
					alert.customDialogforAlertMessage(getActivity(), "Error", results.getString("ErrorMessage"));
				}
			} catch (JSONException e) {
				// A missing key stops the fill at that field; earlier fields keep their new
				// values.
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

	WebService.Callback callbackSave = new WebService.Callback() {
		@Override
		public void onSuccess(int reqestcode, JSONObject rootjson) {
			try {
				JSONObject results = rootjson.getJSONObject("Result");
				if (results.getString("ErrorCode").equals("0")) {
					// My activity fetches its postings again.
					SharedPref.writeString(SharedPref.LOADMYPOSTINGDATA_STATUS, "Y");
					AlertClass alert = new AlertClass();
					// Shown on the activity, so it outlives the popped screen.
					alert.customDialogforAlertMessage(getActivity(), "Success", results.getString("ErrorMessage"));
					mActivity.popFragments();
				} else {
					AlertClass alert = new AlertClass();
					alert.customDialogforAlertMessage(getActivity(), "Error", results.getString("ErrorMessage"));
				}
			} catch (JSONException e) {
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
}
