/*
 * A fragment screen that takes an email address, asks the server to resend the account activation
 * link and reports the outcome in popups. While it is shown it hides the shared notification badge
 * of AppMainTabActivity, and it uses badgeFlag to restore the badge on teardown only if it hid it.
 * The submit button checks for empty input and connectivity, then posts the email through
 * WebService. callbackResendActivation reads Result.ErrorCode from the reply to pick the popup,
 * and on success it also leaves this screen.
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
import android.widget.Toast;

import com.velvevex.network.NetworkStatus;
import com.velvevex.preferences.Constant;
import com.velvevex.preferences.SharedPref;
import com.velvevex.taxiapp.json.WebService;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivationLink extends BaseFragment{
	
	private Dialog 			activationDialog=null;
    ImageView               img_back;
    String                  enteredEmail;
    /**
     * Set to "yes" only when onCreateView hid a visible badge, and reset to empty once
     * onDestroyView shows it again, so a badge that was already hidden stays hidden.
     */
    String                  badgeFlag="";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sendactivationlink, container, false); 
		try {
            // Both the null check and the visibility check are needed: a missing badge view is
            // skipped, and only a visible badge is hidden and recorded.
            if (AppMainTabActivity.linLayNotificationCounter!=null) {
                if (AppMainTabActivity.linLayNotificationCounter.getVisibility() == View.VISIBLE) {
                    badgeFlag="yes";
                    AppMainTabActivity.linLayNotificationCounter.setVisibility(View.GONE);
                }
            }

			new SharedPref(getActivity());
			SharedPref.getPreferences().getString(SharedPref.USER_ID, "");

			init(view);

        } catch (NullPointerException e) {
        }
        // Returned even when setup threw a NullPointerException, so in that case the layout can
        // appear with some listeners missing.
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if (AppMainTabActivity.linLayNotificationCounter!=null) {
                // The badge comes back only if it is still gone and this fragment hid it, and
                // clearing the flag stops a repeated call from showing it again.
                if (AppMainTabActivity.linLayNotificationCounter.getVisibility() == View.GONE) {
                    if(badgeFlag.equalsIgnoreCase("yes")){
                        badgeFlag="";
                        AppMainTabActivity.linLayNotificationCounter.setVisibility(View.VISIBLE);
                    }
                }
            }
        }catch (NullPointerException e){

        }
    }

	private void init(View view){
        Button btn_Ok = (Button) view.findViewById(R.id.btnSubmit);
        img_back=(ImageView)view.findViewById(R.id.imgBackArrow);

        final EditText edtEmail=(EditText)view.findViewById(R.id.edtEmail);

		btn_Ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                // The check is an exact empty-string match, so input of only spaces passes and is
                // sent as the email.
                if(edtEmail.getText().toString().equalsIgnoreCase("")){
                    Toast.makeText(getActivity(),"Please Enter Email",Toast.LENGTH_SHORT).show();
                }else {
                    enteredEmail =edtEmail.getText().toString();
                    // checkConnection returns a string, and only the exact value "false" blocks
                    // the request; any other value goes on to the web call.
                    if(NetworkStatus.checkConnection(getActivity()).equals("false")){
                        AlertClass alert=new AlertClass();
                        alert.customDialogforAlertMessage(getActivity(), "No internet connection", "Please check your internet connection");
                    }else {
                        try {
                            // The response is handled by callbackResendActivation. The request goes
                            // to the forgotpassword endpoint with the email as the only parameter.
                            WebService service = new WebService(callbackResendActivation);
                            JSONObject postDataParams = new JSONObject();
                            postDataParams.put("email", ActivationLink.this.enteredEmail);
                            Log.e("params",postDataParams.toString());
                            service.getService(getActivity(), Constant.forgotpassword, postDataParams);
                        } catch (NullPointerException e) {

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
			}
        });

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pop that the success callback uses, returning to the previous fragment
                // without a request.
                mActivity.popFragments();
            }
        });
	}

	
	/** Method Use for custom popup for alert message */
	private void customDialogforPasswordEmailSent(){
		Button btn_Ok;
		TextView txtMesssage;
		// The dialog is kept in the shared activationDialog field, which the OK listener reads to
		// cancel it, so opening the other popup replaces this reference.
		activationDialog = new Dialog(getActivity());
		activationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		activationDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(mActivity.getResources().getColor(android.R.color.transparent)));
		activationDialog.setContentView(R.layout.popup_passwordsent);
		
		// Fonts are swapped after setContentView so that the decor view already holds the popup's
		// text views when the crawler walks it.
		fontChanger=new FontChangeCrawler(mActivity.getAssets());
		fontChanger.replaceFonts((ViewGroup)activationDialog.getWindow().getDecorView());
		
		btn_Ok=(Button)activationDialog.findViewById(R.id.btnCancel);
		txtMesssage=(TextView)activationDialog.findViewById(R.id.txtMesssage);
		txtMesssage.setText("Activation link has been sent to your email");

		btn_Ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activationDialog.cancel();
			}
		});
		activationDialog.show();
	}

    /** Shows a non-cancelable popup with the given title and message */
    private void customDialogforActivationCode(String title,String message){
         Button btn_Ok;
         TextView txtMesssage;
         TextView txtTitle;
         activationDialog = new Dialog(getActivity());
         activationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
         activationDialog.getWindow().setBackgroundDrawable(
                 new ColorDrawable(mActivity.getResources().getColor(android.R.color.transparent)));
         activationDialog.setContentView(R.layout.popup_activationlink);
        // Back presses and taps outside do not close this popup, so its OK button is the only way
        // to dismiss it.
        activationDialog.setCancelable(false);
         fontChanger=new FontChangeCrawler(mActivity.getAssets());
         fontChanger.replaceFonts((ViewGroup)activationDialog.getWindow().getDecorView());

         btn_Ok=(Button)activationDialog.findViewById(R.id.btnOk);
         txtMesssage=(TextView)activationDialog.findViewById(R.id.txtMesssage);
         txtTitle=(TextView)activationDialog.findViewById(R.id.txtAlertTile);

        txtTitle.setText(title);
         // An empty message leaves the layout's own text in place, so only the title changes.
         if (!message.equalsIgnoreCase("")){
             txtMesssage.setText(message);
         }
        btn_Ok.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 activationDialog.cancel();
             }
         });
         activationDialog.show();
     }

    /**resend activation webservice*/
    WebService.Callback callbackResendActivation=new WebService.Callback() {
        @Override
        public void onSuccess(int reqestcode, JSONObject rootjson) {

            try {
                // Expects a reply shaped like {"Result":{"ErrorCode":...}}. getString turns a
                // numeric code into text, so {"ErrorCode":0} gives "0" and takes the success
                // branch.
                JSONObject result=rootjson.getJSONObject("Result");
                String errorcode=result.getString("ErrorCode");
                if(errorcode.equals("0")){
                    // The screen is popped first and the non-cancelable popup is shown after, so
                    // the user sees it over the previous screen.
                    mActivity.popFragments();
                    customDialogforActivationCode("ACTIVATE YOUR ACCOUNT","Please activate your account using activation link sent to your registered email.");
                }else if(errorcode.equals("-1")){
                    AlertClass alert=new AlertClass();
                    alert.customDialogforAlertMessage(getActivity(), "User not registered", "Please check the email you entered OR Sign up for new user.");
                }else if(errorcode.equals("-3")){
                    AlertClass alert=new AlertClass();
                    alert.customDialogforAlertMessage(getActivity(), "User already activated", "Please login with same email.");
                }
                else {
                    AlertClass alert=new AlertClass();
                    // Unlisted codes show the server's ErrorMessage text. If that key is absent,
                    // getString throws, the catch below swallows it, and no popup appears.
                    alert.customDialogforAlertMessage(getActivity(), "Error", result.getString("ErrorMessage"));
                }
            } catch (JSONException e) {

            }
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

}
