/*
 * Sends the entered phone number for verification and tells the user to open the link sent to it.
 * The verify button rejects an empty number. phoneVerificationMethod then checks connectivity and
 * posts user_id with the trimmed number. On ErrorCode "0", callback pops back to the previous
 * screen and shows a notice that cannot be cancelled; any other code shows the server's message.
 * The number is trimmed the same way for the empty check and for the request.
 */
package com.ixsalix.android;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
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
 * Phone trust badge, opened from TrustBadges: the number entered is sent to verifyEmailOrPhone
 * as "mobile", as EmailVerification sends an email; the link sent to that phone completes it.
 */
public class PhoneVerification extends BaseFragment {
	/**
	 * Read both when the button is pressed and when the request is built.
	 */
	EditText edtPhone;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActivity.mTabWidget.setVisibility(View.GONE);
		hideBadge();
		View view = inflater.inflate(R.layout.phone_verification, container, false);
		new SharedPref(getActivity());
		edtPhone = (EditText) view.findViewById(R.id.edtPhone);
		ImageView imgBackArrow = (ImageView) view.findViewById(R.id.imgBackArrow);
		imgBackArrow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.popFragments();
			}
		});
		view.findViewById(R.id.txtPhoneVerify).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A number made only of spaces counts as empty.
				if (edtPhone.getText().toString().trim().equals("")) {
					AlertClass alert = new AlertClass();
					alert.customDialogforAlertMessage(getActivity(), "Error", "Please enter your phone number");
				} else {
					phoneVerificationMethod();
				}
			}
		});
		return view;
	}

	private void phoneVerificationMethod() {
		if (NetworkStatus.checkConnection(getActivity()).equals("false")) {
			AlertClass alert = new AlertClass();
			alert.customDialogforAlertMessage(getActivity(), "No internet connection",
					"Please check your internet connection");
		} else {
			try {
				WebService service = new WebService(callback);
				JSONObject postDataParams = new JSONObject();
				postDataParams.put("user_id", SharedPref.getPreferences().getString(SharedPref.USER_ID, ""));
				// Sent trimmed, matching the empty check above; no other format check is made on
				// the client.
				postDataParams.put("mobile", edtPhone.getText().toString().trim());
				service.getService(mActivity, Constant.verifyEmailOrPhone, postDataParams);
			} catch (JSONException e) {
			}
		}
	}

	WebService.Callback callback = new WebService.Callback() {
		@Override
		public void onSuccess(int reqestcode, JSONObject rootjson) {
			try {
				JSONObject results = rootjson.getJSONObject("Result");
				if (results.getString("ErrorCode").equals("0")) {
					// As in EmailVerification: TrustBadges, shown again, reloads the badges.
					mActivity.popFragments();
					// Shown after the pop, so it appears over the screen returned to.
					customDialogforVerificationLink();
				} else {
					AlertClass alert = new AlertClass();
					// Any code other than "0" shows the server's ErrorMessage and keeps this
					// screen open with the number still entered.
					alert.customDialogforAlertMessage(getActivity(), "Error", results.getString("ErrorMessage"));
				}
			} catch (JSONException e) {
				AlertClass alert = new AlertClass();
				// A reply without Result or ErrorCode ends here.
				alert.customDialogforAlertMessage(getActivity(), "Error", "Problem in network connection");
			}
		}

		@Override
		public void onError(int reqestcode, String error) {
			AlertClass alert = new AlertClass();
			alert.customDialogforAlertMessage(getActivity(), "Error", error);
		}
	};

	private void customDialogforVerificationLink() {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(mActivity.getResources().getColor(android.R.color.transparent)));
		dialog.setContentView(R.layout.popup_activationlink);
		// Not cancelable: back presses and taps outside do not close it, so only OK does.
		dialog.setCancelable(false);
		// Fonts are applied after setContentView, so the crawler reaches the popup's views.
		fontChanger = new FontChangeCrawler(mActivity.getAssets());
		fontChanger.replaceFonts((ViewGroup) dialog.getWindow().getDecorView());
		((TextView) dialog.findViewById(R.id.txtAlertTile)).setText("VERIFY YOUR PHONE");
		((TextView) dialog.findViewById(R.id.txtMesssage))
				.setText("Please open the verification link sent to your phone number.");
		dialog.findViewById(R.id.btnOk).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// cancel closes the dialog like dismiss. It would also run a cancel listener, but
				// none is set here.
				dialog.cancel();
			}
		});
		dialog.show();
	}
}
