/*
 * Fragment screen where a signed-in user submits an email address for verification. onCreateView
 * hides the tab bar and, if visible, the notification badge, then init fills the field from the
 * arguments and wires the back and verify controls. A verify click runs an empty check, then
 * emailVerificationMethod validates the format, checks connectivity and posts the stored user id
 * and the email to Constant.verifyEmailOrPhone. WebService reports back through the callback
 * field: success goes to parseResult, which on ErrorCode "0" pops this fragment and shows a
 * non-cancelable notice dialog, and failure shows an alert. badgeFlag links onCreateView to
 * onDestroyView so the badge is restored only when this screen hid it.
 */
package com.ixsalix.android;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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

public class EmailVerification extends BaseFragment {
	Bundle bundle;
	ImageView imgBack;
	EditText edtEmail;
	TextView txtEmailVerify;
	/**
	 * Set to "yes" only when onCreateView hid a badge that was visible, and reset to "" once
	 * onDestroyView shows it again.
	 */
	String badgeFlag = "";
	/**
	 * Kept as a field so the OK button's listener can cancel the same dialog instance.
	 */
	private Dialog activationDialog = null;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		/*-------------------Hide the tab bar and the notification badge while this screen is shown----------------------*/
		mActivity.mTabWidget.setVisibility(View.GONE);

		// The badge layout is a static on AppMainTabActivity and can be null; a badge that was
		// already hidden is left alone and badgeFlag stays "".
		if (AppMainTabActivity.linLayNotificationCounter != null) {

			if (AppMainTabActivity.linLayNotificationCounter.getVisibility() == View.VISIBLE) {

				badgeFlag = "yes";
				AppMainTabActivity.linLayNotificationCounter.setVisibility(View.GONE);
			}
		}

		View view = inflater.inflate(R.layout.activity_email_verification, container, false);

		// May carry an "email" string that init copies into the field.
		bundle = getArguments();

		try {
			// The instance is discarded, so it is created only for its side effect, before init
			// and before the later static SharedPref.getPreferences() read.
			new SharedPref(getActivity());

			init(view);
		} catch (NullPointerException e) {
		} catch (Exception e) {
		}

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		try {
			// Restore the badge only if this fragment hid it
			if (AppMainTabActivity.linLayNotificationCounter != null) {

				// Both conditions must hold: the badge is still hidden and badgeFlag shows this
				// fragment was the one that hid it.
				if (AppMainTabActivity.linLayNotificationCounter.getVisibility() == View.GONE) {

					if (badgeFlag.equalsIgnoreCase("yes")) {

						badgeFlag = "";
						AppMainTabActivity.linLayNotificationCounter.setVisibility(View.VISIBLE);
					}
				}


			}
		} catch (NullPointerException npe) {

		}
	}

	private void init(View view) {

		edtEmail = (EditText) view.findViewById(R.id.edtEmail);
		imgBack = (ImageView) view.findViewById(R.id.imgBack);
		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mActivity.popFragments();

			}
		});

		if (bundle != null) {
			edtEmail.setText(bundle.getString("email") + "");

		}

		txtEmailVerify = (TextView) view.findViewById(R.id.txtEmailVerify);
		txtEmailVerify.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// This click check only rejects empty text; the format check happens later in
				// validateSignUpFields.
				if (edtEmail.getText().toString().equalsIgnoreCase("")) {
					AlertClass alert = new AlertClass();
					alert.customDialogforAlertMessage(getActivity(), "Error","Please enter valid email");
				} else {
					emailVerificationMethod();
				}

			}
		});

	}

	// =============EmailVerification Method
	// Start===================================//
	protected void emailVerificationMethod() {
		try {

			// Returns "ok" or a user-facing message, and any value other than "ok" is shown as the
			// error text.
			String returnString = validateSignUpFields(); // validation
			if (returnString.equals("ok")) {
				// checkConnection returns a string, so offline is detected by comparing with the
				// text "false".
				if (NetworkStatus.checkConnection(getActivity()).equals("false")) {
					AlertClass alert = new AlertClass();
					alert.customDialogforAlertMessage(getActivity(),
							"No internet connection", "Please check your internet connection");
				} else {
					// The result comes back through the callback field below rather than a return
					// value.
					WebService service = new WebService(callback);

					JSONObject postDataParams = new JSONObject();
					// Falls back to an empty user_id when no id is stored, and the request is
					// still sent.
					postDataParams.put("user_id", SharedPref.getPreferences()
							.getString(SharedPref.USER_ID, ""));
					postDataParams.put("email", edtEmail.getText().toString());
					Log.e("params", postDataParams.toString());
					service.getService(mActivity, Constant.verifyEmailOrPhone, postDataParams);
				}

			} else {
				AlertClass alert = new AlertClass();
				alert.customDialogforAlertMessage(getActivity(), "Error",
						returnString);
			}
		} catch (NullPointerException e) {
		} catch (Exception e) {
			AlertClass alert = new AlertClass();
		}
	}

	/**
	 * Success is handed to parseResult; on error the message is shown as-is, and any exception
	 * while showing it is swallowed.
	 */
	WebService.Callback callback = new WebService.Callback() {
		@Override
		public void onSuccess(int reqestcode, JSONObject rootjson) {
			parseResult(rootjson);
		}

		@Override
		public void onError(int reqestcode, String error) {
			try {
				AlertClass alert = new AlertClass();
				alert.customDialogforAlertMessage(getActivity(), "Error", error);
			} catch (Exception e) {
			}
		}
	};

	private void parseResult(JSONObject json) {
		try {

			// Expects a body like {"Result":{"ErrorCode":"0"}}; any other code leaves the screen
			// unchanged, and a missing key throws JSONException, which shows the generic network
			// alert.
			if (json.getJSONObject("Result").getString("ErrorCode").equals("0")) {
				mActivity.popFragments();
				customDialogforActivationCode("VERIFY YOUR EMAIL",
						" Please click on the verification link sent at the email you provided.");

			}
		} catch (JSONException e) {
			AlertClass alert = new AlertClass();
			alert.customDialogforAlertMessage(getActivity(), "Error",
					"Problem in network connection");
		} catch (Exception e) {
			AlertClass alert = new AlertClass();
			alert.customDialogforAlertMessage(getActivity(), "Error",
					"Problem in network connection");
		}

	}

	private void customDialogforActivationCode(String title, String message) {
		activationDialog = new Dialog(getActivity());
		activationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		activationDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(mActivity.getResources().getColor(android.R.color.transparent)));
		activationDialog.setContentView(R.layout.popup_activationlink);
		// Back press and outside taps cannot dismiss it, so only the OK button closes it.
		activationDialog.setCancelable(false);

		// //Assigning fonts
		fontChanger = new FontChangeCrawler(mActivity.getAssets());
		// Fonts are swapped across the dialog's whole view tree after setContentView, so the
		// inflated layout is in place.
		fontChanger.replaceFonts((ViewGroup) (activationDialog.getWindow()
				.getDecorView()));

		Button btn_Ok = (Button) activationDialog.findViewById(R.id.btnOk);
		TextView txtMesssage = (TextView) activationDialog
				.findViewById(R.id.txtMesssage);
		TextView txtTitle = (TextView) activationDialog
				.findViewById(R.id.txtAlertTile);
		txtTitle.setText(title);
		// An empty message keeps whatever text the popup layout already has.
		if (!message.equalsIgnoreCase(""))
			txtMesssage.setText(message);
		btn_Ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activationDialog.cancel();

			}
		});

		activationDialog.show();

	}

	// =====SignUpfields Validation start========//
	private String validateSignUpFields() {

		String returnString = "ok";
		String EMAIL_REGEX = "^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$";
		Boolean email = edtEmail.getText().toString().matches(EMAIL_REGEX);
		// The empty case is tested first, so an empty field gets "Please enter your Email" even
		// though the pattern also fails.
		if (edtEmail.getText().toString().equals("")) {
			returnString = "Please enter your Email";
		} else if (!email) {
			returnString = "Please enter valid Email.";
		}
		return returnString;
	}

}
