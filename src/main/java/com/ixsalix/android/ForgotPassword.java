package com.ixsalix.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.velvevex.network.NetworkStatus;
import com.velvevex.preferences.Constant;
import com.velvevex.taxiapp.json.WebService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that asks for a password reset mail for an entered email, and tells what the server
 * answered.
 */
public class ForgotPassword extends BaseFragment {

	EditText edtEmail;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActivity.mTabWidget.setVisibility(View.GONE);
		hideBadge();
		View view = inflater.inflate(R.layout.forgot_password, container, false);
		ImageView imgBackArrow = (ImageView) view.findViewById(R.id.imgBackArrow);
		edtEmail = (EditText) view.findViewById(R.id.edtEmail);
		Button btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
		imgBackArrow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.popFragments();
			}
		});
		btnSubmit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only an empty field is rejected; spaces pass, and the email is sent exactly as
				// typed.
				if (edtEmail.getText().toString().equalsIgnoreCase("")) {
					Toast.makeText(getActivity(), "Please Enter Email", Toast.LENGTH_SHORT).show();
				} else if (NetworkStatus.checkConnection(getActivity()).equals("false")) {
					AlertClass alert = new AlertClass();
					alert.customDialogforAlertMessage(getActivity(), "No internet connection", "Please check your internet connection");
				} else {
					try {
						WebService service = new WebService(callback);
						JSONObject postDataParams = new JSONObject();
						postDataParams.put("email", edtEmail.getText().toString());
						service.getService(mActivity, Constant.forgot_password, postDataParams);
					} catch (JSONException e) {
					}
				}
			}
		});
		return view;
	}

	WebService.Callback callback = new WebService.Callback() {
		@Override
		public void onSuccess(int reqestcode, JSONObject rootjson) {
			try {
				JSONObject results = rootjson.getJSONObject("Result");
				AlertClass alert = new AlertClass();
				if (results.getString("ErrorCode").equals("0")) {
					// Pops before the message. The dialog sits on the activity, so it shows over
					// the screen popped back to.
					mActivity.popFragments();
					alert.customDialogforAlertMessage(getActivity(), "Forgot password", results.getString("ErrorMessage"));
				} else {
					// On failure the screen stays, so the email can be corrected.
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
