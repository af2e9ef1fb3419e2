package com.ixsalix.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.velvevex.network.NetworkStatus;
import com.velvevex.preferences.Constant;
import com.velvevex.preferences.SharedPref;
import com.velvevex.taxiapp.json.WebService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One of the user's journeys, by its "id", in the form it was posted with (ListYourJourney's),
 * saved through edit_journey. Relisting (Constant.repost_journey "yes") leaves the dates to be
 * chosen again and posts the journey anew. My activity reloads its postings afterwards.
 */
public class EditJourney extends ListYourJourney {

	String journey_id = "";
	boolean repost;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActivity.mTabWidget.setVisibility(View.GONE);
		hideBadge();
		View view = inflater.inflate(R.layout.edit_journey, container, false);
		new SharedPref(getActivity());
		// init runs before the details request, whose callback fills the form fields.
		init(view);
		// Arguments are required: none at all throws, and a missing "id" leaves journey_id null.
		journey_id = getArguments().getString("id");
		// Read once here; a later change to Constant.repost_journey does not affect this screen.
		repost = Constant.repost_journey.equalsIgnoreCase("yes");
		if (repost) {
			((TextView) view.findViewById(R.id.txtTitle)).setText("Relist journey");
		}
		getJourneyDetails();
		return view;
	}

	private void getJourneyDetails() {
		// Without a connection only the alert shows, and the form stays empty.
		if (NetworkStatus.checkConnection(getActivity()).equals("false")) {
			AlertClass alert = new AlertClass();
			alert.customDialogforAlertMessage(getActivity(), "No internet connection", "Please check your internet connection");
		} else {
			try {
				WebService service = new WebService(callbackDetails);
				JSONObject postDataParams = new JSONObject();
				postDataParams.put("journey_id", journey_id);
				service.getService(mActivity, Constant.getjourney_details, postDataParams);
			} catch (JSONException e) {
			}
		}
	}

	/** Saves the changes, or posts a relisted journey anew. */
	@Override
	void post() throws JSONException {
		WebService service = new WebService(callbackSave);
		if (repost) {
			// No journey_id is sent, so the server takes it as a new journey.
			service.getService(mActivity, Constant.postJourny, journeyParams());
		} else {
			// JSONObject.put returns the same object, so the edit sends the form's fields plus
			// journey_id.
			service.getService(mActivity, Constant.edit_journey, journeyParams().put("journey_id", journey_id));
		}
	}

	WebService.Callback callbackDetails = new WebService.Callback() {
		@Override
		public void onSuccess(int reqestcode, JSONObject rootjson) {
			try {
				JSONObject results = rootjson.getJSONObject("Result");
				if (results.getString("ErrorCode").equals("0")) {
					JSONObject journey = results.getJSONObject("result");
					edtFrom.setText(journey.getString("journey_from"));
					edtTo.setText(journey.getString("journey_to"));
					// A relist leaves both dates unset, so new ones must be picked.
					if (!repost) {
						setDate(txtDepartDate, journey.getString("depart_date"));
						setDate(txtArriveDate, journey.getString("arrive_date"));
					}
					edtMaxWeight.setText(journey.getString("max_weight"));
					select(spnWeightUnit, weightUnits, journey.getString("weight_unit"));
					edtPrice.setText(journey.getString("price"));
					select(spnCurrency, currencyCodes(), journey.getString("currency_unit"));
					edtMinPrice.setText(journey.getString("min_price"));
					select(spnModeOfTransport, modes, journey.getString("mode_of_transport"));
					edtNotes.setText(journey.getString("notes"));
				} else {
					AlertClass alert = new AlertClass();
					alert.customDialogforAlertMessage(getActivity(), "Error", results.getString("ErrorMessage"));
				}
			} catch (JSONException e) {
				// getString throws on a missing key. Fields after it stay unfilled, while those
				// before it keep the values already set.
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
					// The dialog belongs to the activity, so it stays up after popFragments
					// removes this screen.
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

	/** Shows a "yyyy-MM-dd" date the way pickDate does: "d MMM yyyy", the date itself in the tag. */
	static void setDate(TextView txtDate, String date) {
		try {
			// Locale.US fixes English month abbreviations whatever the device language. Text that
			// does not parse leaves both label and tag as they were.
			txtDate.setText(new SimpleDateFormat("d MMM yyyy", Locale.US).format(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date)));
			txtDate.setTag(date);
		} catch (ParseException e) {
		}
	}

	/** Selects the value in a spinner of the given values; an unknown value leaves the first. */
	static void select(Spinner spinner, String[] values, String value) {
		// Matching uses equals, so it is exact and case-sensitive; no match (-1) keeps the current
		// selection.
		int position = Arrays.asList(values).indexOf(value);
		if (position >= 0) {
			spinner.setSelection(position);
		}
	}
}
