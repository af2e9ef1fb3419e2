/*
 * A posting form: it hides the tab bar, fills the spinners and wires the back, date and Post taps.
 * A Post tap runs three checks in order: login, then the fields, then the network. It stops at the
 * first check that fails and shows that check's message, or a login prompt for a guest. When all
 * three pass it sends requestParams through WebService. The callback treats ErrorCode "0" as
 * success: it marks My activity to reload, then pops the form. Any other reply only raises an
 * alert and keeps the form as filled.
 */
package com.ixsalix.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.velvevex.network.NetworkStatus;
import com.velvevex.preferences.Constant;
import com.velvevex.preferences.SharedPref;
import com.velvevex.taxiapp.json.WebService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Post a package request: from and to, the date to deliver by, the package weight and its unit,
 * the price per unit offered, the currency and notes, sent to postrequest. My activity then shows
 * it with the journeys it matches.
 */
public class PostYourRequest extends BaseFragment {

	ImageView imgBackArrow;
	EditText edtFrom, edtTo, edtPackageWeight, edtPrice, edtNotes;
	TextView txtDeliveryDate;
	Spinner spnWeightUnit, spnCurrency;
	Button btnPost;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActivity.mTabWidget.setVisibility(View.GONE);
		hideBadge();
		View view = inflater.inflate(R.layout.post_your_request, container, false);
		new SharedPref(getActivity());
		init(view);
		return view;
	}

	void init(View view) {
		imgBackArrow = (ImageView) view.findViewById(R.id.imgBackArrow);
		edtFrom = (EditText) view.findViewById(R.id.edtFrom);
		edtTo = (EditText) view.findViewById(R.id.edtTo);
		txtDeliveryDate = (TextView) view.findViewById(R.id.txtDeliveryDate);
		edtPackageWeight = (EditText) view.findViewById(R.id.edtPackageWeight);
		spnWeightUnit = (Spinner) view.findViewById(R.id.spnWeightUnit);
		edtPrice = (EditText) view.findViewById(R.id.edtPrice);
		spnCurrency = (Spinner) view.findViewById(R.id.spnCurrency);
		edtNotes = (EditText) view.findViewById(R.id.edtNotes);
		btnPost = (Button) view.findViewById(R.id.btnPost);

		// requestParams reads ListYourJourney.currencies at the position selected in spnCurrency,
		// so each position of currencyCodes() must describe the same row of currencies for the
		// right code to be sent.
		spnWeightUnit.setAdapter(new ArrayAdapter<String>(mActivity, android.R.layout.simple_spinner_item, ListYourJourney.weightUnits));
		spnCurrency.setAdapter(new ArrayAdapter<String>(mActivity, android.R.layout.simple_spinner_item, ListYourJourney.currencyCodes()));

		imgBackArrow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.popFragments();
			}
		});
		txtDeliveryDate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ListYourJourney.pickDate(mActivity, txtDeliveryDate);
			}
		});
		btnPost.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a stored LOGIN_STATUS of "Y", in any case, counts as logged in. A missing
				// value reads as "" and is treated as a guest, who gets the login prompt with
				// "login" as its target, and nothing is sent.
				if (!SharedPref.getPreferences().getString(SharedPref.LOGIN_STATUS, "").equalsIgnoreCase("Y")) {
					ListYourJourney.askLogin(mActivity, "Please login to post your request", "login");
					return;
				}
				// A message other than "ok" is shown as an error, and the network is then not
				// checked.
				String validation = validateFields();
				if (!validation.equals("ok")) {
					AlertClass alert = new AlertClass();
					alert.customDialogforAlertMessage(getActivity(), "Error", validation);
				} else if (NetworkStatus.checkConnection(getActivity()).equals("false")) {
					AlertClass alert = new AlertClass();
					alert.customDialogforAlertMessage(getActivity(), "No internet connection", "Please check your internet connection");
				} else {
					try {
						post();
					} catch (JSONException e) {
					}
				}
			}
		});
	}

	/** Sends the form to postRequest; EditRequest saves or relists instead. */
	void post() throws JSONException {
		// A fresh WebService is made on each tap; its reply arrives through the callback field
		// below.
		WebService service = new WebService(callback);
		service.getService(mActivity, Constant.postRequest, requestParams());
	}

	/** The first failed check's message, in the order of the form, or "ok". */
	String validateFields() {
		// From and To are trimmed before the check, so a field of spaces alone counts as empty.
		if (edtFrom.getText().toString().trim().equals("")) {
			return "Please enter where the package is sent from.";
		} else if (edtTo.getText().toString().trim().equals("")) {
			return "Please enter where the package goes.";
		} else if (ListYourJourney.date(txtDeliveryDate).equals("")) {
			return "Please select delivery date.";
		} else if (ListYourJourney.date(txtDeliveryDate).compareTo(ListYourJourney.today()) < 0) {
			return "Delivery date cannot be before today.";
		} else if (edtPackageWeight.getText().toString().equals("")) {
			return "Please enter package weight.";
		} else if (edtPrice.getText().toString().equals("")) {
			return "Please enter price per unit.";
		}
		return "ok";
	}

	/** The postrequest parameters of the form. */
	JSONObject requestParams() throws JSONException {
		// The currency position selects one row of ListYourJourney.currencies. Element 0 is sent
		// as currency_unit and element 1 as unicode; position 2, for example, sends
		// currencies[2][0] and currencies[2][1].
		int currency = spnCurrency.getSelectedItemPosition();
		JSONObject params = new JSONObject();
		// With no stored USER_ID, user_id is sent as "".
		params.put("user_id", SharedPref.getPreferences().getString(SharedPref.USER_ID, ""));
		params.put("from_location", edtFrom.getText().toString().trim());
		params.put("to_location", edtTo.getText().toString().trim());
		params.put("delivery_date", ListYourJourney.date(txtDeliveryDate));
		params.put("package_weight", edtPackageWeight.getText().toString());
		params.put("weight_unit", spnWeightUnit.getSelectedItem().toString());
		params.put("price", edtPrice.getText().toString());
		params.put("currency_unit", ListYourJourney.currencies[currency][0]);
		params.put("unicode", ListYourJourney.currencies[currency][1]);
		params.put("notes", edtNotes.getText().toString());
		return params;
	}

	/**
	 * Handles the postRequest reply on success or failure; the form stays open unless the post
	 * succeeds.
	 */
	WebService.Callback callback = new WebService.Callback() {
		@Override
		public void onSuccess(int reqestcode, JSONObject rootjson) {
			try {
				JSONObject results = rootjson.getJSONObject("Result");
				// ErrorCode "0" is success. Any other code shows the server's ErrorMessage and
				// leaves the fields untouched for another try.
				if (results.getString("ErrorCode").equals("0")) {
					// My activity fetches its postings again and opens on them.
					SharedPref.writeString(SharedPref.LOADMYPOSTINGDATA_STATUS, "Y");
					Constant.myActivityFlag = "MyPostRequests";
					AlertClass alert = new AlertClass();
					alert.customDialogforAlertMessage(getActivity(), "Request posted", "Your request is posted. You will find it in My activity with the journeys that match it.");
					// The alert is created with the activity before the form is popped off.
					mActivity.popFragments();
				} else {
					AlertClass alert = new AlertClass();
					alert.customDialogforAlertMessage(getActivity(), "Error", results.getString("ErrorMessage"));
				}
			} catch (JSONException e) {
				// A reply without Result, ErrorCode or ErrorMessage ends up here and is reported
				// as a network problem.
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
