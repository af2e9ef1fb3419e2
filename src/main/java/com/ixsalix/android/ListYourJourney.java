/*
 * Collects a journey posting in a form and sends it to the server once three checks pass in order:
 * the user is logged in, validateFields returns "ok", and a connection is available. init finds
 * the views, fills the three spinners and wires the buttons, then post builds the request from
 * journeyParams and hands the reply to callback. The two date views keep their chosen value in the
 * view tag, which pickDate writes and date reads. Validation and the request both use that
 * "yyyy-MM-dd" form, never the displayed text. A reply with ErrorCode "0" sets shared flags for My
 * activity and leaves the screen.
 */
package com.ixsalix.android;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.velvevex.network.NetworkStatus;
import com.velvevex.preferences.Constant;
import com.velvevex.preferences.SharedPref;
import com.velvevex.taxiapp.json.WebService;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Post a journey: from and to, departure and arrival dates, the weight the traveller can carry and
 * its unit, the price per unit and a minimum price, the currency, the mode of transport and notes,
 * sent to postjourney. My activity reloads its postings afterwards.
 */
public class ListYourJourney extends BaseFragment {

	/**
	 * Each spinner entry is its own posted value: the selected string is sent unchanged as
	 * weight_unit.
	 */
	static String[] weightUnits = { "kg", "lb" };
	/** Currency code and its symbol as decimal code points, the form CurrencyCode reads. */
	static String[][] currencies = { { "USD", "36" }, { "EUR", "8364" }, { "GBP", "163" }, { "INR", "8377" } };
	/**
	 * Sent as mode_of_transport by its displayed text, so the label and the posted value are the
	 * same string.
	 */
	static String[] modes = { "Air", "Car", "Van", "Train", "Bus", "Truck", "Other" };

	ImageView imgBackArrow;
	EditText edtFrom, edtTo, edtMaxWeight, edtPrice, edtMinPrice, edtNotes;
	TextView txtDepartDate, txtArriveDate;
	Spinner spnWeightUnit, spnCurrency, spnModeOfTransport;
	Button btnPost;

	/**
	 * Hides the tab bar so the form fills the screen. SharedPref is constructed with the activity
	 * before init wires any handler that calls its static getters.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActivity.mTabWidget.setVisibility(View.GONE);
		hideBadge();
		View view = inflater.inflate(R.layout.list_your_journey, container, false);
		new SharedPref(getActivity());
		init(view);
		return view;
	}

	void init(View view) {
		imgBackArrow = (ImageView) view.findViewById(R.id.imgBackArrow);
		edtFrom = (EditText) view.findViewById(R.id.edtFrom);
		edtTo = (EditText) view.findViewById(R.id.edtTo);
		txtDepartDate = (TextView) view.findViewById(R.id.txtDepartDate);
		txtArriveDate = (TextView) view.findViewById(R.id.txtArriveDate);
		edtMaxWeight = (EditText) view.findViewById(R.id.edtMaxWeight);
		spnWeightUnit = (Spinner) view.findViewById(R.id.spnWeightUnit);
		edtPrice = (EditText) view.findViewById(R.id.edtPrice);
		spnCurrency = (Spinner) view.findViewById(R.id.spnCurrency);
		edtMinPrice = (EditText) view.findViewById(R.id.edtMinPrice);
		spnModeOfTransport = (Spinner) view.findViewById(R.id.spnModeOfTransport);
		edtNotes = (EditText) view.findViewById(R.id.edtNotes);
		btnPost = (Button) view.findViewById(R.id.btnPost);

		// The currency spinner shows only the codes from currencyCodes, in row order. Its selected
		// position therefore indexes the same row of currencies that journeyParams reads both the
		// code and the symbol from.
		spnWeightUnit.setAdapter(new ArrayAdapter<String>(mActivity, android.R.layout.simple_spinner_item, weightUnits));
		spnCurrency.setAdapter(new ArrayAdapter<String>(mActivity, android.R.layout.simple_spinner_item, currencyCodes()));
		spnModeOfTransport.setAdapter(new ArrayAdapter<String>(mActivity, android.R.layout.simple_spinner_item, modes));

		imgBackArrow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.popFragments();
			}
		});
		txtDepartDate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pickDate(mActivity, txtDepartDate);
			}
		});
		txtArriveDate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pickDate(mActivity, txtArriveDate);
			}
		});
		btnPost.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any LOGIN_STATUS other than "Y" (case ignored), including none stored, counts as
				// a guest and gets the login prompt instead. The tag "login" reaches
				// LoginScreenFragment as loginCalledfrom.
				if (!SharedPref.getPreferences().getString(SharedPref.LOGIN_STATUS, "").equalsIgnoreCase("Y")) {
					askLogin(mActivity, "Please login to post your journey", "login");
					return;
				}
				// Field errors are reported before connectivity, so an offline user still sees
				// what is missing in the form first.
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

	/** Sends the form to postJourny; EditJourney saves or relists instead. */
	void post() throws JSONException {
		// A new WebService is made for each post, and it reports through the shared callback
		// field.
		WebService service = new WebService(callback);
		service.getService(mActivity, Constant.postJourny, journeyParams());
	}

	/** The first failed check's message, in the order of the form, or "ok". */
	String validateFields() {
		// From and to are trimmed before the empty test, and the dates are tested through their
		// tags. Weight and price are tested as typed. Minimum price and notes are not checked and
		// may be sent empty.
		if (edtFrom.getText().toString().trim().equals("")) {
			return "Please enter where the journey starts.";
		} else if (edtTo.getText().toString().trim().equals("")) {
			return "Please enter where the journey ends.";
		} else if (date(txtDepartDate).equals("")) {
			return "Please select departure date.";
		} else if (date(txtArriveDate).equals("")) {
			return "Please select arrival date.";
		} else if (date(txtDepartDate).compareTo(today()) < 0) {
			return "Departure date cannot be before today.";
		} else if (date(txtArriveDate).compareTo(date(txtDepartDate)) < 0) {
			return "Arrival date cannot be before departure date.";
		} else if (edtMaxWeight.getText().toString().equals("")) {
			return "Please enter the weight you can carry.";
		} else if (edtPrice.getText().toString().equals("")) {
			return "Please enter price per unit.";
		}
		return "ok";
	}

	/** The postjourney parameters of the form. */
	JSONObject journeyParams() throws JSONException {
		// The spinner position is used as the row index into currencies; the row gives the code at
		// column 0 and its code-point symbol at column 1.
		int currency = spnCurrency.getSelectedItemPosition();
		JSONObject params = new JSONObject();
		// The user id falls back to an empty string when none is stored.
		params.put("user_id", SharedPref.getPreferences().getString(SharedPref.USER_ID, ""));
		params.put("journey_from", edtFrom.getText().toString().trim());
		params.put("journey_to", edtTo.getText().toString().trim());
		// Dates go out in the tag form "yyyy-MM-dd", not the "d MMM yyyy" text the user sees.
		params.put("depart_date", date(txtDepartDate));
		params.put("arrive_date", date(txtArriveDate));
		params.put("max_weight", edtMaxWeight.getText().toString());
		params.put("weight_unit", spnWeightUnit.getSelectedItem().toString());
		params.put("price", edtPrice.getText().toString());
		params.put("min_price", edtMinPrice.getText().toString());
		params.put("currency_unit", currencies[currency][0]);
		params.put("unicode", currencies[currency][1]);
		params.put("mode_of_transport", spnModeOfTransport.getSelectedItem().toString());
		params.put("notes", edtNotes.getText().toString());
		return params;
	}

	WebService.Callback callback = new WebService.Callback() {
		@Override
		public void onSuccess(int reqestcode, JSONObject rootjson) {
			try {
				// A reply without Result or ErrorCode throws JSONException and ends in the generic
				// network message below.
				JSONObject results = rootjson.getJSONObject("Result");
				if (results.getString("ErrorCode").equals("0")) {
					// My activity fetches its postings again and opens on them.
					SharedPref.writeString(SharedPref.LOADMYPOSTINGDATA_STATUS, "Y");
					Constant.myActivityFlag = "MyPostRequests";
					AlertClass alert = new AlertClass();
					alert.customDialogforAlertMessage(getActivity(), "Journey posted", "Your journey is listed. You will find it in My activity.");
					// Popped after the confirmation dialog is shown, so the user lands back on the
					// previous screen.
					mActivity.popFragments();
				} else {
					AlertClass alert = new AlertClass();
					// Any code other than "0" shows the server's ErrorMessage. The form stays
					// filled for another try.
					alert.customDialogforAlertMessage(getActivity(), "Error", results.getString("ErrorMessage"));
				}
			} catch (JSONException e) {
				AlertClass alert = new AlertClass();
				alert.customDialogforAlertMessage(getActivity(), "Error", "Problem in network connection");
			}
		}

		@Override
		public void onError(int reqestcode, String error) {
			// Transport failures show the error text WebService passes in.
			AlertClass alert = new AlertClass();
			alert.customDialogforAlertMessage(getActivity(), "Error", error);
		}
	};

	/**
	 * Builds the spinner labels from column 0 of currencies, one per row, in the same order. For
	 * example, four rows give four codes at positions 0 to 3, matching the indexes journeyParams
	 * uses.
	 */
	static String[] currencyCodes() {
		String[] codes = new String[currencies.length];
		for (int i = 0; i < currencies.length; i++) {
			codes[i] = currencies[i][0];
		}
		return codes;
	}

	/**
	 * Uses the device's default time zone and the same pattern as the date tags, so the two
	 * compare correctly as strings.
	 */
	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().getTime());
	}

	/** The date chosen in txtDate as "yyyy-MM-dd", "" while none is chosen. */
	static String date(TextView txtDate) {
		// Reads the tag rather than the text, because the displayed "d MMM yyyy" form would not
		// sort by date.
		return txtDate.getTag() == null ? "" : txtDate.getTag().toString();
	}

	/** A date picker that shows the chosen date as "d MMM yyyy" and keeps it as "yyyy-MM-dd" in the view's tag. */
	static void pickDate(Activity activity, final TextView txtDate) {
		// The picker opens on the current date.
		Calendar c = Calendar.getInstance();
		new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				// set(year, month, day) takes the month zero-based, as the picker reports it. It
				// keeps the current time of day, which both date-only formats drop.
				Calendar chosen = Calendar.getInstance();
				chosen.set(year, month, day);
				// The tag and the text are both replaced on every pick, so they always describe
				// the same date.
				txtDate.setTag(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(chosen.getTime()));
				txtDate.setText(new SimpleDateFormat("d MMM yyyy", Locale.US).format(chosen.getTime()));
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}

	/** The prompt a guest gets; its OK opens the login screen with the given loginCalledfrom. */
	static void askLogin(final AppMainTabActivity activity, String message, final String calledFrom) {
		// Static, with the activity passed in, so it needs no fragment instance to show the
		// prompt.
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(android.R.color.transparent)));
		dialog.setContentView(R.layout.popup_alert);
		FontChangeCrawler fontChanger = new FontChangeCrawler(activity.getAssets());
		// Fonts are replaced after setContentView, since the crawler walks the views already in
		// the decor view.
		fontChanger.replaceFonts((ViewGroup) dialog.getWindow().getDecorView());
		TextView txtOk = (TextView) dialog.findViewById(R.id.txtOk);
		TextView txtTitle = (TextView) dialog.findViewById(R.id.txtAlertTile);
		TextView txtMsg = (TextView) dialog.findViewById(R.id.txtAlertMesssage);
		txtTitle.setText("Please Login");
		txtMsg.setText(message);
		txtOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is closed before the login screen is pushed onto the current tab's
				// stack.
				dialog.dismiss();
				Bundle bundle = new Bundle();
				bundle.putString("loginCalledfrom", calledFrom);
				activity.pushFragments(Constant.currentTabId, new LoginScreenFragment(), true, true, bundle);
			}
		});
		dialog.show();
	}
}
