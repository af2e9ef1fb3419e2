/*
 * A fragment screen that lets a signed-in user change their password. On creation it hides the tab
 * bar and, if it is showing, the notification badge, recording the latter in badgeFlag so
 * onDestroyView can restore it. The Done button checks the three fields in a fixed order, then
 * checks connectivity and sends user id, old and new password to the change-password service. The
 * reply arrives in callbackChangePassword, which maps the server's ErrorCode to going back with a
 * confirmation, an inline error, or a dialog.
 */
package com.ixsalix.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvevex.network.NetworkStatus;
import com.velvevex.preferences.Constant;
import com.velvevex.preferences.SharedPref;
import com.velvevex.taxiapp.json.WebService;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePassword extends BaseFragment {

    Button btnDone;
    EditText edtNewPassword, edtReNewPassword, edtOldPassword;
    ImageView imgBackArrow;
    TextView txtForgotPassword;
    FrameLayout frmLayError;
    TextView txtPassNeedToMatch;
    // Set when this screen hid the notification badge, so it is restored on leaving
    String badgeFlag = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity.mTabWidget.setVisibility(View.GONE);
        View view = inflater.inflate(R.layout.changepassword_new, container, false);
        try {
            // The badge is hidden only if it is currently visible, so badgeFlag is set only when
            // this screen did the hiding.
            if (AppMainTabActivity.linLayNotificationCounter != null) {
                if (AppMainTabActivity.linLayNotificationCounter.getVisibility() == View.VISIBLE) {
                    badgeFlag = "yes";
                    AppMainTabActivity.linLayNotificationCounter.setVisibility(View.GONE);
                }
            }
            init(view);
        } catch (NullPointerException ne) {

            // A NullPointerException from the lookups or wiring is printed and any other exception
            // is ignored; either way the inflated view is still returned, possibly with listeners
            // not attached.
            System.out.println("" + ne.toString());
        } catch (Exception e) {

        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if (AppMainTabActivity.linLayNotificationCounter != null) {
                // Restores the badge only when it is still hidden and this screen hid it; clearing
                // badgeFlag first means a second call does not show it again.
                if (AppMainTabActivity.linLayNotificationCounter.getVisibility() == View.GONE) {
                    if (badgeFlag.equalsIgnoreCase("yes")) {
                        badgeFlag = "";
                        AppMainTabActivity.linLayNotificationCounter.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (NullPointerException ne) {

        }
    }

    private void init(View view) {

        btnDone = (Button) view.findViewById(R.id.btnDone);
        edtOldPassword = (EditText) view.findViewById(R.id.edtOldPassword);
        edtNewPassword = (EditText) view.findViewById(R.id.edtNewPassword);
        edtReNewPassword = (EditText) view.findViewById(R.id.edtReNewPassword);
        imgBackArrow = (ImageView) view.findViewById(R.id.imgBackArrow);
        frmLayError = (FrameLayout) view.findViewById(R.id.frmLayError);
        txtPassNeedToMatch = (TextView) view.findViewById(R.id.txtPassNeedToMatch);
        txtForgotPassword = (TextView) view.findViewById(R.id.txtForgotPassword);

        imgBackArrow.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // Going back removes this screen from the fragment
                                                // stack without sending anything.
                                                mActivity.popFragments();
                                            }
                                        }
        );
        txtForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.fromChangePass = "yes";
                // ForgotPassword is pushed onto the current tab's stack, so going back from it
                // returns here.
                mActivity.pushFragments(Constant.currentTabId, new ForgotPassword(), true, true, null);
            }
        });
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order and the first failure shows its message and skips the rest.
                // For example, old "abc", new "abc12", retype "abc99" fails the length check at 5
                // characters and never reaches the mismatch check. Emptiness is tested against ""
                // only, so whitespace-only input passes.
                if (edtOldPassword.getText().toString().equalsIgnoreCase("")) {

                    Toast.makeText(getActivity(), "Please enter Old Password", Toast.LENGTH_SHORT).show();
                } else if (edtNewPassword.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), "Please enter New Password", Toast.LENGTH_SHORT).show();
                } else if (edtReNewPassword.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), "Please enter Retype New Password", Toast.LENGTH_SHORT).show();
                } else if (edtNewPassword.getText().toString().length() < 6) {
                    AlertClass alert = new AlertClass();
                    alert.customDialogforAlertMessage(getActivity(), "Error", "Password should have at least 6 characters");
                } else if (edtNewPassword.getText().toString().equals(edtOldPassword.getText().toString())) {
                    AlertClass alert = new AlertClass();
                    alert.customDialogforAlertMessage(getActivity(), "Error", "Old and New password cannot be same");
                } else if (!edtNewPassword.getText().toString().equals(edtReNewPassword.getText().toString())) {
                    // A mismatch is shown in the inline error box rather than a dialog; the box is
                    // hidden again once every check passes.
                    frmLayError.setVisibility(View.VISIBLE);
                    txtPassNeedToMatch.setText("Password need to match");
                } else {
                    frmLayError.setVisibility(View.GONE);
                    // checkConnection returns a string, and only the text "false" blocks the
                    // request.
                    if (NetworkStatus.checkConnection(getActivity()).equals("false")) {
                        AlertClass alert = new AlertClass();
                        alert.customDialogforAlertMessage(getActivity(), "No internet connection", "Please check your internet connection");
                    } else {
                        try {
                            WebService webService = new WebService(callbackChangePassword);
                            JSONObject params = new JSONObject();
                            // The user id comes from shared preferences, falling back to an empty
                            // string when none is stored.
                            params.put("user_id", SharedPref.getPreferences().getString(SharedPref.USER_ID, ""));
                            params.put("old_password", edtOldPassword.getText().toString());
                            params.put("new_password", edtNewPassword.getText().toString());
                            // The server's answer is delivered to callbackChangePassword through
                            // WebService's Callback interface.
                            webService.getService(mActivity, Constant.change_password, params);
                        } catch (NullPointerException ne) {

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        });

    }

    WebService.Callback callbackChangePassword = new WebService.Callback() {

        @Override
        public void onSuccess(int reqestcode, JSONObject rootjson) {
            try {
                try {
                    // A reply without "Result" or "ErrorCode" throws JSONException, which the
                    // inner catch reports with the same network-problem dialog as other exceptions.
                    JSONObject results = rootjson.getJSONObject("Result");
                    String errorcode = results.getString("ErrorCode");
                    // ErrorCode is compared as a string. "0" hides the inline error, pops this
                    // screen and then shows the confirmation dialog.
                    if (errorcode.equals("0")) {
                        frmLayError.setVisibility(View.GONE);
                        mActivity.popFragments();
                        AlertClass alert = new AlertClass();
                        alert.customDialogforAlertMessage(getActivity(), "Password Changed", "Your password has been changed");

                    } else if(errorcode.equals("-5")){
                        // "-5" keeps the user on this screen and reports the wrong old password in
                        // the inline error box.
                        frmLayError.setVisibility(View.VISIBLE);
                        txtPassNeedToMatch.setText("You have entered incorrect old password");
                    }else if(errorcode.equals("-10")){
                        AlertClass alert = new AlertClass();
                        // "-10" and "-20" both use the app-version dialog, which also receives the
                        // code itself.
                        alert.customDialogforAlertMessageForAppVersion(getActivity(), "Error", results.getString("ErrorMessage"), errorcode);
                    }else if(errorcode.equals("-20")){
                        AlertClass alert = new AlertClass();
                        alert.customDialogforAlertMessageForAppVersion(getActivity(), "Error", results.getString("ErrorMessage"), errorcode);
                    }else {
                        AlertClass alert = new AlertClass();
                        // Any other code shows the server's ErrorMessage; if that key is missing,
                        // getString throws and the inner catch shows the generic network message
                        // instead.
                        alert.customDialogforAlertMessage(getActivity(), "Error", results.getString("ErrorMessage"));
                    }
                } catch (JSONException e) {
                    AlertClass alert = new AlertClass();
                    alert.customDialogforAlertMessage(getActivity(), "Error", "Problem in network connection");
                }
            } catch (Exception e) {
                // The outer catch handles exceptions other than JSONException, such as a null
                // rootjson, with the same generic message.
                AlertClass alert = new AlertClass();
                alert.customDialogforAlertMessage(getActivity(), "Error", "Problem in network connection");
            }
        }

        @Override
        public void onError(int reqestcode, String error) {
            try{
                AlertClass alert = new AlertClass();
                // The error string from WebService is shown as the dialog text; an exception while
                // building the dialog is ignored.
                alert.customDialogforAlertMessage(getActivity(), "Error", error);
            }catch (Exception e) {

            }



        }

    };
}
