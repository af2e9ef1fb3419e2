/*
 * Shows a user's trust badges (email, phone, Facebook, LinkedIn, recommendations) inside a tab
 * fragment and lets the signed-in user link or unlink social accounts. onCreateView either reuses
 * the own-profile JSON cached in Constant.trustdata or calls getTrustBadgesData, whose reply goes
 * through parseResult into setValues, which paints the views. Linking Facebook runs onFblogin, a
 * Graph "me" request and the imageDownload task, which posts the friend count. Linking LinkedIn
 * runs login, onActivityResult, linkedInApiHelper, setprofile and insertLinkedInData. Clicks and
 * successful link or unlink replies write TS_STATUS "Y" so the next visit refetches, while a fresh
 * own-profile fetch writes "N".
 */
package com.ixsalix.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvevex.network.NetworkStatus;
import com.velvevex.preferences.Constant;
import com.velvevex.preferences.SharedPref;
import com.velvevex.taxiapp.json.WebService;
import com.velvevex.taxiapp.json.WebServiceImage;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.linkedin.platform.APIHelper;
import com.linkedin.platform.LISessionManager;
import com.linkedin.platform.errors.LIApiError;
import com.linkedin.platform.errors.LIAuthError;
import com.linkedin.platform.listeners.ApiListener;
import com.linkedin.platform.listeners.ApiResponse;
import com.linkedin.platform.listeners.AuthListener;
import com.linkedin.platform.utils.Scope;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses mActivity and fontChanger from BaseFragment. Every view field below is assigned in init, so
 * nothing that touches the views may run before onCreateView has called init.
 */
public class TrustBadges extends BaseFragment {
    private TextView  txt_EmailNtVerified, txt_EmailVerified,request_recommendation,txt_PhoneNtVerified,txt_phoneVerified;
    private ImageView imgContact, imgSocial, imgLinkedIn, imgOfflineId, imgContactPhone;
    private TextView txtConnectFacebookAccount, txtUnlinkFacebookAccount, txtUnlinkLinkedInAccount, txtLinkedInContacts, txtConnectLinkedinAccount, txtMyProfileEmail, txtMyProfileUsername, txtMyProfileFacebook,txtMyPhoneNumber, txtMyProfileLInkedIn, txtMyProfileReferences;
    private TextView txtEmailExtra,txtPhoneExtra,txtFBExtra,txtLinkdinExtra,txtRefExtra;
    /**
     * Filled only by the email-verification click handler; onCreateView declares a local of the
     * same name instead of using this field.
     */
    Bundle bundle;
    /**
     * Id of the profile being shown, taken from the "userid" argument. Throughout the class it is
     * compared case-insensitively with the stored USER_ID to choose between own-profile and
     * other-user behaviour.
     */
    String user_id;
    /**
     * Set to "true" or "false" by setValues, depending on which profile branch it painted.
     */
    String my_profile = "";
    private Dialog activationDialog = null;
    /**
     * True when the Facebook unlink prompt was opened and false for the LinkedIn one; it is set
     * before the dialog is shown.
     */
    boolean unlinkFlag = false;
    /**
     * Written on the imageDownload background thread with the Base64 text of the downloaded
     * Facebook picture, re-encoded as a JPEG.
     */
    String encoded_image = "";
    /**
     * "yes" records that this fragment hid the notification counter, so onDestroyView only
     * re-shows a counter that this screen itself hid.
     */
    String badgeFlag="";
    /**
     * Static and recreated by every onFblogin call. onActivityResult forwards each non-LinkedIn
     * result to it, so it is expected to be set by onFblogin before such a result arrives.
     */
    public static CallbackManager callbackmanager;
    /**
     * "linkdin" when the LinkedIn connect button started the flow and "" for Facebook.
     * onActivityResult routes the returned result by this value.
     */
    String social_call_from = "";
    ImageView img_back;
    LinearLayout linLayRecomm;
    /**
     * Package name whose signing certificates generateHashkey looks up.
     */
    public static final String PACKAGE = "com.ixsalix.android";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Hides the tab bar while this screen is shown.
        mActivity.mTabWidget.setVisibility(View.GONE);
        View view = inflater.inflate(R.layout.trust_shield_new, container, false);

        Bundle bundle = this.getArguments();
        try {
            // Hides the notification counter only if it is currently visible, and remembers that
            // in badgeFlag so the counter can be restored later.
            if(AppMainTabActivity.linLayNotificationCounter != null){
                if(AppMainTabActivity.linLayNotificationCounter.getVisibility() == View.VISIBLE){
                    badgeFlag = "yes";
                    AppMainTabActivity.linLayNotificationCounter.setVisibility(View.GONE);
                }
            }
            // Created before any SharedPref.getPreferences call in this method; the instance
            // itself is not kept.
            new SharedPref(getActivity());
            // Must run before the fetch or setValues below, because both write into the views that
            // init binds.
            init(view);

            // If the arguments are missing, or have no "userid", the comparison below throws a
            // NullPointerException, which the handler at the end catches, so the view is returned
            // with nothing filled in.
            user_id = bundle.getString("userid");

            System.out.println("TS---"+SharedPref.getPreferences().getString(SharedPref.TS_STATUS, ""));

            // TS_STATUS "N" means the own trust data cached in Constant.trustdata is still current
            if (user_id.equalsIgnoreCase(SharedPref.getPreferences().getString(SharedPref.USER_ID, ""))) {
                if(!SharedPref.getPreferences().getString(SharedPref.TS_STATUS, "").equalsIgnoreCase("N"))
                {
                    getTrustBadgesData();
                }
                else {
                    // Within this class TS_STATUS becomes "N" only together with filling
                    // Constant.trustdata, and every clearing of that cache is paired with writing
                    // "Y", so reaching this branch means the cache holds the own profile.
                    setValues(Constant.trustdata);
                }

            } else {
                // Another user's profile is always fetched fresh and never read from the cache.
                getTrustBadgesData();
            }

            // Initialises the Facebook SDK before any click can reach LoginManager in onFblogin or
            // FacebookSdk.getApplicationContext in login and linkedInApiHelper.
            FacebookSdk.sdkInitialize(getActivity());


            if (user_id.equalsIgnoreCase(SharedPref.getPreferences().getString(SharedPref.USER_ID, ""))) {
                // Only the signed-in user's own Facebook row responds to touches.
                txtMyProfileFacebook.setClickable(true);
            } else {
                txtMyProfileFacebook.setClickable(false);
            }
        } catch (NullPointerException e) {
            // A missing argument or view lands here, and the method still returns the inflated
            // view.
            System.out.println("" + e.toString());
        } catch (Exception e) {
        }
        return view;

    }

    @Override
    public void onDestroyView() {
        // Restores the counter only when this fragment hid it and it is still gone, then clears
        // badgeFlag so a second call does nothing.
        super.onDestroyView();
        try {
            if(AppMainTabActivity.linLayNotificationCounter != null) {
                if(AppMainTabActivity.linLayNotificationCounter.getVisibility() == View.GONE && badgeFlag.equalsIgnoreCase("yes")){
                    badgeFlag = "";
                    AppMainTabActivity.linLayNotificationCounter.setVisibility(View.VISIBLE);
                }
            }
        }catch (NullPointerException e) {

        }
    }

    /**
     * Handles the reply to the LinkedIn contacts post. It expects {"Result":{"ErrorCode":...,
     * "ErrorMessage":...}}, and only ErrorCode "0" counts as success. A JSONException is swallowed
     * with no message, while any other exception shows a network error.
     */
    WebService.Callback callbackLinkedIn = new WebService.Callback() {
        @Override
        public void onSuccess(int reqestcode, JSONObject rootjson) {
            try {

                JSONObject results = rootjson.getJSONObject("Result");
                String errorcode = results.getString("ErrorCode");

                if (errorcode.equals("0")) {
                    SharedPref mPref = new SharedPref(getActivity());
                    // LOADMYPROFILEDATA "Y" and TS_STATUS "Y" make the profile screen and this
                    // screen reload from the server next time, instead of showing cached data.
                    mPref.writeString(SharedPref.LOADMYPROFILEDATA, "Y");
                    mPref.writeString(SharedPref.TS_STATUS, "Y");
                    // Swaps the connect button for the unlink button straight away, without a
                    // refetch.
                    txtUnlinkLinkedInAccount.setVisibility(View.VISIBLE);
                    txtConnectLinkedinAccount.setVisibility(View.GONE);
                    AlertClass alert = new AlertClass();
                    alert.customDialogforAlertMessage(getActivity(), "Success", "LinkedIn contacts updated successfully");
                    imgLinkedIn.setImageDrawable(getResources().getDrawable(R.drawable.linkedin_verified));
                } else {
                    AlertClass alert = new AlertClass();
                    alert.customDialogforAlertMessage(getActivity(), "Error", results.getString("ErrorMessage"));
                }
            } catch (JSONException e) {
            } catch (Exception e) {
                AlertClass alert = new AlertClass();
                alert.customDialogforAlertMessage(getActivity(), "Error", "Problem in network connection");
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

    /**
     * Called from setprofile with the LinkedIn id and the connection count as a string. The
     * request always carries the stored signed-in USER_ID rather than user_id.
     * NetworkStatus.checkConnection returns a string, so offline is detected by comparing it with
     * "false".
     */
    private void insertLinkedInData(String linkedInId, String contacts) {
        System.out.println("Call insertLinkedInData...............");
        if (NetworkStatus.checkConnection(getActivity()).equals("false")) {
            AlertClass alert = new AlertClass();
            alert.customDialogforAlertMessage(getActivity(), "No internet connection", "Please check your internet connection");
        } else {
            try {
                WebService service = new WebService(callbackLinkedIn);
                JSONObject postDataParams = new JSONObject();
                postDataParams.put("user_id", SharedPref.getPreferences().getString(SharedPref.USER_ID, ""));
                postDataParams.put("contacts", contacts);
                postDataParams.put("linkedin_id", linkedInId);
                // The reply arrives later in callbackLinkedIn; errors while building the JSON are
                // swallowed and no request is sent.
                service.getService(getActivity(), Constant.linkedin_contacts, postDataParams);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Binds every view field and wires the click handlers. Handlers that lead to a change in trust
     * data write TS_STATUS "Y" before navigating, so returning to this screen refetches instead of
     * using Constant.trustdata.
     */
    private void init(View v) {

        imgContact = (ImageView) v.findViewById(R.id.imgContact);
        imgContactPhone = (ImageView) v.findViewById(R.id.imgContactPhone);
        imgSocial = (ImageView) v.findViewById(R.id.imgSocial);
        imgLinkedIn = (ImageView) v.findViewById(R.id.imgLinkedIn);
        imgOfflineId = (ImageView) v.findViewById(R.id.imgOfflineId);
        txtMyProfileUsername = (TextView) v.findViewById(R.id.txtMyProfileUsername);
        txtMyProfileEmail = (TextView) v.findViewById(R.id.txtMyProfileEmail);
        txtUnlinkFacebookAccount = (TextView) v.findViewById(R.id.txtUnlinkFacebookAccount);
        txtUnlinkLinkedInAccount = (TextView) v.findViewById(R.id.txtUnlinkLinkedInAccount);
        txtMyProfileFacebook = (TextView) v.findViewById(R.id.txtMyProfileFacebook);
        // Uses the same view id as txtMyProfileLInkedIn below, so both fields point to one
        // TextView, and setprofile and setValues write to the same text.
        txtLinkedInContacts = (TextView) v.findViewById(R.id.txtMyProfileLInkedIn);
        request_recommendation = (TextView) v.findViewById(R.id.request_recommendation);
        txtConnectFacebookAccount = (TextView) v.findViewById(R.id.txtConnectFacebookAccount);
        txtConnectLinkedinAccount = (TextView) v.findViewById(R.id.txtConnectLinkedinAccount);
        txt_EmailVerified = (TextView) v.findViewById(R.id.txt_EmailVerified);
        txt_EmailNtVerified = (TextView) v.findViewById(R.id.txt_EmailNtVerified);
        txt_PhoneNtVerified = (TextView) v.findViewById(R.id.txt_PhoneNtVerified);
        img_back = (ImageView) v.findViewById(R.id.img_back);
        txtMyPhoneNumber = (TextView) v.findViewById(R.id.txtMyPhoneNumber);
        txt_phoneVerified = (TextView) v.findViewById(R.id.txt_phoneVerified);
        txtMyProfileLInkedIn = (TextView) v.findViewById(R.id.txtMyProfileLInkedIn);
        linLayRecomm = (LinearLayout) v.findViewById(R.id.linLayRecomm);
        txtEmailExtra = (TextView) v.findViewById(R.id.txtEmailExtra);
        txtPhoneExtra = (TextView) v.findViewById(R.id.txtPhoneExtra);
        txtFBExtra = (TextView) v.findViewById(R.id.txtFBExtra);
        txtLinkdinExtra = (TextView) v.findViewById(R.id.txtLinkdinExtra);
        txtRefExtra = (TextView) v.findViewById(R.id.txtRefExtra);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.popFragments();
            }
        });

        txtConnectFacebookAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty social_call_from makes onActivityResult pass the login result to the
                // Facebook callbackmanager.
                social_call_from = "";
                // Logging out first clears any current Facebook session, so the connect flow
                // always starts a new login.
                LoginManager.getInstance().logOut();
                onFblogin();
            }
        });

        txt_PhoneNtVerified.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the trust data stale before opening phone verification, so coming back
                // triggers a refetch.
                SharedPref.writeString(SharedPref.TS_STATUS, "Y");
                mActivity.pushFragments(Constant.currentTabId, new PhoneVerification(), true, true, null);

            }
        });

        txt_EmailNtVerified.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPref.writeString(SharedPref.TS_STATUS, "Y");
                String email = txtMyProfileEmail.getText().toString();
                // The email is read from the label that setValues filled. For the own profile that
                // label is left unchanged when the server email is empty or "null".
                bundle = new Bundle();
                bundle.putString("email", email);

                // An empty email opens nothing, but TS_STATUS has already been set to "Y" above.
                if (!email.equalsIgnoreCase("")) {
                    mActivity.pushFragments(Constant.currentTabId, new EmailVerification(), true, true, bundle);
                }
            }
        });

        txtConnectLinkedinAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPref.writeString(SharedPref.TS_STATUS, "Y");
                // LinkedIn linking is allowed only for the signed-in user's own profile.
                if (user_id.equalsIgnoreCase(SharedPref.getPreferences().getString(SharedPref.USER_ID, ""))) {
                    social_call_from = "linkdin";
                    login();
                }
            }
        });


        txtUnlinkFacebookAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPref.writeString(SharedPref.TS_STATUS, "Y");
                unlinkFlag = true;
                // The last argument becomes the "flag" value posted to the unlink endpoint: "f"
                // here and "l" for LinkedIn.
                customDialogforUnlink("Alert", "Do you really want to unlink Facebook? Connecting with FB adds more trust and credibility to your profile", "f");
            }
        });

        txtUnlinkLinkedInAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPref.writeString(SharedPref.TS_STATUS, "Y");
                unlinkFlag = false;
                customDialogforUnlink("Alert", "Do you really want to unlink LinkedIn? Connecting with LinkedIn adds more trust and credibility to your profile", "l");
            }
        });
        // Bound after the listeners but still inside init, so it is set before setValues writes
        // the recommendation count.
        txtMyProfileReferences = (TextView) v.findViewById(R.id.txtMyProfileReferences);
        request_recommendation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPref.writeString(SharedPref.TS_STATUS, "Y");
                // On the own profile the handler opens ReferenceScreen with the displayed name; on
                // anyone else's it opens UserReference with that user's id.
                if (user_id.equalsIgnoreCase(SharedPref.getPreferences().getString(SharedPref.USER_ID, ""))) {
                    Bundle bundle = new Bundle();
                    bundle.putString("name", txtMyProfileUsername.getText().toString());
                    mActivity.pushFragments(Constant.currentTabId, new ReferenceScreen(), true, true, bundle);
                } else {
                    Bundle myBundle = new Bundle();
                    myBundle.putString("userid", user_id);
                    mActivity.pushFragments(Constant.currentTabId, new UserReference(),   true, true, myBundle);

                }
            }
        });
    }

    /**
     * Asks the server for the badge data of user_id. It sends the signed-in user as my_user_id,
     * along with the push registration id, app version and device id. The reply goes to callback
     * and then parseResult. When offline, only an alert is shown and the screen stays unfilled.
     */
    private void getTrustBadgesData() {
        if (NetworkStatus.checkConnection(getActivity()).equals("false")) {
            AlertClass alert = new AlertClass();
            alert.customDialogforAlertMessage(getActivity(), "No internet connection", "Please check your internet connection");
        } else {
            try {
                WebService service = new WebService(callback);
                JSONObject postDataParams = new JSONObject();
                postDataParams.put("user_id", user_id);
                postDataParams.put("registration_id", SharedPref.getPreferences().getString(SharedPref.GCMREGISTRATIONID, ""));
                postDataParams.put("type", "a");
                postDataParams.put("version", Constant.app_version);
                postDataParams.put("device_id", Constant.deviceId);
                postDataParams.put("my_user_id", SharedPref.getPreferences().getString(SharedPref.USER_ID, ""));
                service.getService(getActivity(), Constant.getTrustBadgesDetails, postDataParams);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Image-service callback that feeds the same parseResult. Its errors appear in a plain
     * AlertDialog whose Ok button cancels it.
     */
    WebServiceImage.CallbackImage callback1 = new WebServiceImage.CallbackImage() {
        @Override
        public void onSuccessImage(int reqestcode, JSONObject rootjson) {
            parseResult(rootjson);
        }

        @Override
        public void onErrorImage(int reqestcode, String error) {

            try {
                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                alert.setMessage(error);
                alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                });

                alert.create();
                alert.show();
            } catch (Exception e) {
            }
        }
    };

    /**
     * Callback for getTrustBadgesData: success goes to parseResult, and failures show the error
     * text in an alert.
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

    /**
     * Success is ErrorCode "0" under "Result", with the badge data in a lowercase "result" object.
     * For example {"Result":{"ErrorCode":"-10","ErrorMessage":"m"}} opens the app-version dialog
     * with "m" and "-10". A JSONException from the inner block is swallowed silently, and other
     * exceptions show a network error.
     */
    private void parseResult(JSONObject json) {
        try {
            try {
                JSONObject results = json.getJSONObject("Result");
                String errorcode = results.getString("ErrorCode");
                if (errorcode.equals("0")) {
                    SharedPref mPref = new SharedPref(getActivity());
                    // Own profile: cache the data and write TS_STATUS "N". Another user's profile:
                    // paint the data directly, write "Y" and drop the cache, so the next
                    // own-profile visit fetches again.
                    if (user_id.equalsIgnoreCase(SharedPref.getPreferences().getString(SharedPref.USER_ID, ""))) {
                        mPref.writeString(SharedPref.TS_STATUS, "N");
                        Constant.trustdata=results.getJSONObject("result");
                        setValues(Constant.trustdata);
                    } else {
                        mPref.writeString(SharedPref.TS_STATUS, "Y");
                        setValues(results.getJSONObject("result"));
                        Constant.trustdata=null;
                    }
                } else if (errorcode.equals("-10")) {
                    AlertClass alert = new AlertClass();
                    alert.customDialogforAlertMessageForAppVersion(getActivity(), "Error", results.getString("ErrorMessage"), errorcode);
                } else if (errorcode.equals("-20")) {
                    AlertClass alert = new AlertClass();
                    alert.customDialogforAlertMessageForAppVersion(getActivity(), "Error", results.getString("ErrorMessage"), errorcode);
                } else {
                    AlertClass alert = new AlertClass();
                    alert.customDialogforAlertMessage(getActivity(), "Error", results.getString("ErrorMessage"));
                }
            } catch (JSONException e) {
            }
        } catch (Exception e) {
            AlertClass alert = new AlertClass();
            alert.customDialogforAlertMessage(getActivity(), "Error", "Problem in network connection");
        }
    }

    /**
     * Every field is read with getString, so a missing key throws. The catch at the end then stops
     * painting, leaving rows already set as painted and later rows as the layout or an earlier
     * call left them. The own-profile branch shows connect and unlink actions; the other-user
     * branch shows read-only status text.
     */
    private void setValues(JSONObject jsonObject) {
        try {
            System.out.println("JSON Trust--------"+jsonObject);
            txtMyProfileUsername.setText(jsonObject.getString("name"));
            if (user_id.equalsIgnoreCase(SharedPref.getPreferences().getString(SharedPref.USER_ID, ""))) {
                my_profile = "true";
                // org.json returns a JSON null as the string "null", so both "null" and "" count
                // as no email.
                if ((jsonObject.getString("email").equalsIgnoreCase("null")) || (jsonObject.getString("email").equalsIgnoreCase(""))) {
                    txtMyProfileEmail.setVisibility(View.GONE);
                    // An email_verification_flag of "0" means not verified and any other value
                    // means verified. In the unverified case the "not verified" link keeps its
                    // current visibility.
                    if (jsonObject.getString("email_verification_flag").equalsIgnoreCase("0"))
                        imgContact.setImageDrawable(getResources().getDrawable(R.drawable.email_trust));
                    else {
                        imgContact.setImageDrawable(getResources().getDrawable(R.drawable.email_verified));
                        txt_EmailNtVerified.setVisibility(View.GONE);
                        txt_EmailVerified.setVisibility(View.VISIBLE);
                        txt_EmailVerified.setTypeface(Typeface.DEFAULT_BOLD);
                    }
                } else {
                    txtMyProfileEmail.setVisibility(View.VISIBLE);
                    txtMyProfileEmail.setText(jsonObject.getString("email"));
                    txtMyProfileEmail.setTypeface(Typeface.DEFAULT_BOLD);
                    if (jsonObject.getString("email_verification_flag").equalsIgnoreCase("0"))
                        imgContact.setImageDrawable(getResources().getDrawable(R.drawable.email_trust));
                    else {
                        imgContact.setImageDrawable(getResources().getDrawable(R.drawable.email_verified));
                        txt_EmailNtVerified.setVisibility(View.GONE);
                        txt_EmailVerified.setVisibility(View.VISIBLE);
                        txt_EmailVerified.setTypeface(Typeface.DEFAULT_BOLD);
                    }

                }

                // A phone flag of "0" shows the "not verified" link that opens PhoneVerification.
                // Otherwise the number from "mobile" is shown in bold.
                if (jsonObject.getString("phone_verification_flag").equalsIgnoreCase("0")) {
                    imgContactPhone.setImageDrawable(getResources().getDrawable(R.drawable.contact_ntverify));
                    txt_PhoneNtVerified.setVisibility(View.VISIBLE);
                } else {
                    imgContactPhone.setImageDrawable(getResources().getDrawable(R.drawable.icon_phone_trust));
                    txt_PhoneNtVerified.setVisibility(View.GONE);
                    txt_phoneVerified.setVisibility(View.VISIBLE);
                    txt_phoneVerified.setTypeface(Typeface.DEFAULT_BOLD);
                    txtMyPhoneNumber.setVisibility(View.VISIBLE);
                    txtMyPhoneNumber.setText(jsonObject.getString("mobile"));
                    txtMyPhoneNumber.setTypeface(Typeface.DEFAULT_BOLD);
                }

                // An empty or "null" friend count means Facebook is not linked, so the connect
                // button is shown. A count of "120" is displayed as "120 Friends", with the unlink
                // button.
                if (jsonObject.getString("facebook_friends").equals("") || jsonObject.getString("facebook_friends").equals("null")) {
                    txtMyProfileFacebook.setText("");
                    txtConnectFacebookAccount.setVisibility(View.VISIBLE);
                    txtUnlinkFacebookAccount.setVisibility(View.GONE);
                    imgSocial.setImageDrawable(getResources().getDrawable(R.drawable.facebook_trust));
                    txtMyProfileFacebook.setText("");
                    txtMyProfileFacebook.setTextColor(getResources().getColor(R.color.Grey));
                } else {
                    imgSocial.setImageDrawable(getResources().getDrawable(R.drawable.facebook_verified));
                    txtMyProfileFacebook.setText(jsonObject.getString("facebook_friends") + " Friends");
                    txtMyProfileFacebook.setTypeface(Typeface.DEFAULT_BOLD);
                    txtMyProfileFacebook.setTextColor(getResources().getColor(R.color.Black));
                    txtUnlinkFacebookAccount.setVisibility(View.VISIBLE);
                    txtConnectFacebookAccount.setVisibility(View.GONE);

                }

                // The same rule applies to LinkedIn: "85" is displayed as "85 Connections"; empty
                // or "null" shows the connect button.
                if (jsonObject.getString("linkedin_contacts").equals("") || jsonObject.getString("linkedin_contacts").equals("null")) {
                    imgLinkedIn.setImageDrawable(getResources().getDrawable(R.drawable.linkedin_trust));
                    txtConnectLinkedinAccount.setVisibility(View.VISIBLE);
                    txtUnlinkLinkedInAccount.setVisibility(View.GONE);
                    txtMyProfileLInkedIn.setText("");
                    txtMyProfileLInkedIn.setTextColor(getResources().getColor(R.color.Grey));


                } else {
                    txtConnectLinkedinAccount.setVisibility(View.GONE);
                    txtUnlinkLinkedInAccount.setVisibility(View.VISIBLE);
                    imgLinkedIn.setImageDrawable(getResources().getDrawable(R.drawable.linkedin_verified));
                    txtMyProfileLInkedIn.setText(jsonObject.getString("linkedin_contacts") + " Connections");
                    txtMyProfileLInkedIn.setTypeface(Typeface.DEFAULT_BOLD);
                    txtMyProfileLInkedIn.setTextColor(getResources().getColor(R.color.Black));

                }

                // On the own profile, tapping the recommendation row opens Recommendation and
                // passes user_id under the key "name".
                linLayRecomm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("name", user_id);
                        mActivity.pushFragments(Constant.currentTabId, new Recommendation(), true, true, bundle);
                    }

                });

                // Both branches show the count text and keep the request button visible; only the
                // icon tells zero or "null" apart from a positive count.
                if (jsonObject.getString("references").equals("0")||jsonObject.getString("references").equals("null")) {
                    request_recommendation.setVisibility(View.VISIBLE);
                    imgOfflineId.setImageDrawable(getResources().getDrawable(R.drawable.recommandation_trust));
                    request_recommendation.setVisibility(View.VISIBLE);
                    txtMyProfileReferences.setText(jsonObject.getString("references") + " Recommendations");
                    txtMyProfileReferences.setTypeface(Typeface.DEFAULT_BOLD);
                }
                else {
                    txtMyProfileReferences.setText("");
                    imgOfflineId.setImageDrawable(getResources().getDrawable(R.drawable.recommandation_verified));
                    request_recommendation.setVisibility(View.VISIBLE);
                    txtMyProfileReferences.setText(jsonObject.getString("references") + " Recommendations");
                }

            } else {

                // Another user's profile: the extra labels are shown and the connect, unlink and
                // verify actions are hidden, so the viewer only sees status.
                my_profile = "false";
                txtEmailExtra.setVisibility(View.VISIBLE);
                txtPhoneExtra.setVisibility(View.VISIBLE);
                txtFBExtra.setVisibility(View.VISIBLE);
                txtLinkdinExtra.setVisibility(View.VISIBLE);
                txtRefExtra.setVisibility(View.VISIBLE);


                // The status is written into txt_EmailVerified as "VERIFIED" or "NOT VERIFIED".
                // The address label is hidden only in the verified case.
                if ((!jsonObject.getString("email").equalsIgnoreCase("null")) && (!jsonObject.getString("email").equalsIgnoreCase(""))) {
                    if (jsonObject.getString("email_verification_flag").equalsIgnoreCase("0")) {
                        imgContact.setImageDrawable(getResources().getDrawable(R.drawable.email_trust));
                        txt_EmailNtVerified.setVisibility(View.GONE);
                        txt_EmailVerified.setVisibility(View.VISIBLE);
                        txt_EmailVerified.setTypeface(Typeface.DEFAULT);
                        txt_EmailVerified.setText("NOT VERIFIED");

                    } else {
                        imgContact.setImageDrawable(getResources().getDrawable(R.drawable.email_verified));
                        txtMyProfileEmail.setVisibility(View.GONE);
                        txt_EmailNtVerified.setVisibility(View.GONE);
                        txt_EmailVerified.setVisibility(View.VISIBLE);
                        txt_EmailVerified.setText("VERIFIED");
                        txt_EmailVerified.setTypeface(Typeface.DEFAULT_BOLD);
                    }
                } else {
                    imgContact.setImageDrawable(getResources().getDrawable(R.drawable.email_trust));
                    txt_EmailNtVerified.setVisibility(View.GONE);
                    txt_EmailVerified.setVisibility(View.VISIBLE);
                    txt_EmailVerified.setTypeface(Typeface.DEFAULT);
                    txt_EmailVerified.setText("NOT VERIFIED");

                }


                // The phone number itself stays hidden for other users whether or not it is
                // verified.
                if (jsonObject.getString("phone_verification_flag").equalsIgnoreCase("0")) {
                    imgContactPhone.setImageDrawable(getResources().getDrawable(R.drawable.contact_ntverify));
                    txt_phoneVerified.setVisibility(View.VISIBLE);
                    txtMyPhoneNumber.setVisibility(View.GONE);
                    txt_phoneVerified.setText("NOT VERIFIED");
                    txt_phoneVerified.setTypeface(Typeface.DEFAULT);
                    txt_PhoneNtVerified.setVisibility(View.GONE);

                } else {
                    imgContactPhone.setImageDrawable(getResources().getDrawable(R.drawable.icon_phone_trust));
                    txt_PhoneNtVerified.setVisibility(View.GONE);
                    txt_phoneVerified.setVisibility(View.VISIBLE);
                    txt_phoneVerified.setText("VERIFIED");
                    txt_phoneVerified.setTypeface(Typeface.DEFAULT_BOLD);
                    txtMyPhoneNumber.setVisibility(View.GONE);
                }

                // Connect and unlink stay hidden in both cases; an unlinked account reads "NOT
                // CONNECTED".
                if (jsonObject.getString("facebook_friends").equals("") || jsonObject.getString("facebook_friends").equals("null")) {
                    txtConnectFacebookAccount.setVisibility(View.GONE);
                    txtUnlinkFacebookAccount.setVisibility(View.GONE);
                    txtMyProfileFacebook.setText("NOT CONNECTED");
                } else {
                    txtConnectFacebookAccount.setVisibility(View.GONE);
                    txtUnlinkFacebookAccount.setVisibility(View.GONE);
                    imgSocial.setImageDrawable(getResources().getDrawable(R.drawable.facebook_verified));
                    txtMyProfileFacebook.setText(jsonObject.getString("facebook_friends") + " Friends");
                    txtMyProfileFacebook.setTypeface(Typeface.DEFAULT_BOLD);
                }

                if (jsonObject.getString("linkedin_contacts").equals("") || jsonObject.getString("linkedin_contacts").equals("null")) {
                    txtConnectLinkedinAccount.setVisibility(View.GONE);
                    txtUnlinkLinkedInAccount.setVisibility(View.GONE);
                    txtMyProfileLInkedIn.setText("NOT CONNECTED");
                } else {

                    txtConnectLinkedinAccount.setVisibility(View.GONE);
                    txtUnlinkLinkedInAccount.setVisibility(View.GONE);
                    imgLinkedIn.setImageDrawable(getResources().getDrawable(R.drawable.linkedin_verified));
                    txtMyProfileLInkedIn.setText(jsonObject.getString("linkedin_contacts") + " Connections");
                    txtMyProfileLInkedIn.setTypeface(Typeface.DEFAULT_BOLD);
                }
                // The request button is hidden for other users. Only when the references value is
                // neither "0" nor "null" does the row get a listener that opens UserReference.
                if (jsonObject.getString("references").equals("0")|| jsonObject.getString("references").equals("null")) {
                    request_recommendation.setVisibility(View.GONE);
                    imgOfflineId.setImageDrawable(getResources().getDrawable(R.drawable.recommandation_trust));
                    txtMyProfileReferences.setText(jsonObject.getString("references") + " Recommendations");

                } else {
                    imgOfflineId.setImageDrawable(getResources().getDrawable(R.drawable.recommandation_verified));
                    request_recommendation.setVisibility(View.GONE);
                    txtMyProfileReferences.setText(jsonObject.getString("references") + " Recommendations");
                    linLayRecomm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle myBundle = new Bundle();
                            myBundle.putString("userid", user_id);
                            mActivity.pushFragments(Constant.currentTabId, new UserReference(), true, true, myBundle);
                        }
                    });
                }

            }
        } catch (Exception e) {
            // Any failure while painting is only printed, and the screen keeps whatever was set
            // before the failing key.
            e.getMessage();
            System.out.println("Exc"+e.toString());
        }
    }

    /**
     * Builds a confirmation popup from the popup_logout layout. Yes posts the signed-in user id
     * and the flag ("f" or "l") to the unlink endpoint, and the reply is handled in
     * callbackUnlink; Cancel only closes the popup.
     */
    private void customDialogforUnlink(String title, String message, final String flag) {

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(mActivity.getResources().getColor(android.R.color.transparent)));
        dialog.setContentView(R.layout.popup_logout);
        // Applies the custom fonts to the popup's whole view tree before the texts are set.
        fontChanger = new FontChangeCrawler(getActivity().getAssets());
        fontChanger.replaceFonts((ViewGroup) dialog.getWindow().getDecorView());
        final TextView txtTitle = (TextView) dialog.findViewById(R.id.txtAlertTile);
        final TextView txtMessage = (TextView) dialog.findViewById(R.id.txtMesssage);
        final Button btn_Yes = (Button) dialog.findViewById(R.id.btnYes);
        final Button btn_Cancel = (Button) dialog.findViewById(R.id.btnCancel);


        txtTitle.setText(title);
        txtMessage.setText(message);

        btn_Yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the popup before the connectivity check, so it also closes when the
                // device is offline.
                dialog.dismiss();
                if (NetworkStatus.checkConnection(getActivity()).equals("false")) {
                    AlertClass alert = new AlertClass();
                    alert.customDialogforAlertMessage(getActivity(), "No internet connection", "Please check your internet connection");
                } else {
                    try {
                        WebService service = new WebService(callbackUnlink);
                        JSONObject postDataParams = new JSONObject();
                        postDataParams.put("user_id", SharedPref.getPreferences().getString(SharedPref.USER_ID, ""));
                        postDataParams.put("flag", flag);
                        service.getService(getActivity(), Constant.unlink, postDataParams);
                    } catch (NullPointerException e) {
                    } catch (JSONException e) {
                    }
                }
            }
        });

        btn_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * A fresh CallbackManager is created on each call. The login callback is registered on it
     * right after the login is launched; the result comes back later through onActivityResult,
     * which hands it to this manager and so to the callback.
     */
    private void onFblogin() {
        callbackmanager = CallbackManager.Factory.create();
        LoginManager.getInstance().logInWithReadPermissions(getActivity(), Arrays.asList("email", "user_photos", "public_profile", "user_friends"));
        LoginManager.getInstance().registerCallback(callbackmanager, new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult loginResult) {
                System.out.println("********Success&&&&&&&&&");
                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject json, GraphResponse response) {
                                if (response.getError() != null) {
                                    System.out.println("ERROR");
                                } else {
                                    System.out.println("********Success***********");
                                    System.out.println("Response" + response.toString());
                                    try {
                                        String jsonresult = String.valueOf(json);
                                        System.out.println("JSON Result" + jsonresult);

                                        // Splits the name on spaces and keeps only the first two
                                        // parts. For example "Ana Maria Lopez" becomes first name
                                        // "Ana" and last name "Maria"; a single-word name gives an
                                        // empty last name.
                                        String[] name = json.getString("name").split(" ");

                                        Constant.FBId = json.getString("id");
                                        Constant.FBFIRSTNAME = name[0];
                                        Constant.FBLASTNAME = name.length > 1 ? name[1] : "";
                                        // gender and friends.summary are read with getString and
                                        // getJSONObject, so if either is absent the JSONException
                                        // handler runs and no picture download or friend-count
                                        // post follows.
                                        Constant.FBGENDER = json.getString("gender");
                                        if (json.has("email")) {
                                            System.out.println("Json has email");
                                            Constant.FBEMAIL = json.getString("email");
                                        } else {
                                            System.out.println("Json has not email");
                                        }
                                        JSONObject objectTotalCount = json.getJSONObject("friends").getJSONObject("summary");
                                        // Total friend count from the friends summary;
                                        // imageDownload later posts this value to the server.
                                        Constant.facebook_friends = "" + objectTotalCount.getString("total_count");
                                        String url = String.format(Constant.graphapi + "%s/picture?type=large", json.getString("id"));
                                        // The picture URL is the Graph base plus the user id
                                        // followed by "/picture?type=large".
                                        imageDownload downloadImage = new imageDownload(url);
                                        downloadImage.execute();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });

                Bundle parameters = new Bundle();
                // Requests only these fields, which the completion handler above reads.
                parameters.putString("fields", "id,name,link,email,gender,friends");
                request.setParameters(parameters);
                // Runs asynchronously; the completion handler runs after this method has returned.
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                Log.d("TAG_CANCEL", "On cancel");
            }

            @Override
            public void onError(FacebookException error) {
                Log.d("TAG_ERROR", error.toString());
                // An authorization error while a token is still present logs out and restarts the
                // whole login, and this happens again each time that error repeats.
                if (error instanceof FacebookAuthorizationException) {
                    if (AccessToken.getCurrentAccessToken() != null) {
                        LoginManager.getInstance().logOut();
                        onFblogin();
                    }
                }
            }
        });
    }

    /**
     * Downloads the Facebook profile picture off the main thread, stores it in encoded_image, then
     * posts the friend count to the server. A progress dialog covers the time from onPreExecute to
     * onPostExecute.
     */
    public class imageDownload extends AsyncTask<Void, Void, Bitmap> {
        String imageUrl;
        private ProgressDialog progressDialog;

        public imageDownload(String imageurl) {
            imageUrl = imageurl;
        }

        @Override
        protected void onPreExecute() {
            // The dialog is created only once per task instance and shown each time the task
            // starts.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(getActivity());
            }
            progressDialog.setMessage("Connecting to Facebook");
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            Bitmap myBitmap = null;
            try {
                URL url = new URL(imageUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                // On an IOException the method returns null, and encoded_image keeps its previous
                // value.
                myBitmap = BitmapFactory.decodeStream(input);
                input.close();
                connection.disconnect();
                ByteArrayOutputStream bytearrayOS = new ByteArrayOutputStream();
                // Re-encodes the picture as JPEG at quality 100 before the Base64 conversion.
                myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytearrayOS);
                byte[] bytearr = bytearrayOS.toByteArray();
                encoded_image = Base64.encodeToString(bytearr, Base64.DEFAULT);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return myBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result1) {
            // Dismisses the progress dialog first, so it closes whether or not the post below is
            // sent.
            progressDialog.dismiss();
            if (NetworkStatus.checkConnection(getActivity()).equals("false")) {
                AlertClass alert = new AlertClass();
                alert.customDialogforAlertMessage(getActivity(), "No internet connection", "Please check your internet connection");
            } else {
                try {
                    // An empty friend count is sent as "0". Only the friend count is placed in
                    // this request.
                    if ("".equals(Constant.facebook_friends)){
                        Constant.facebook_friends="0";
                    }

                    WebService service = new WebService(callbackCheckID);
                    JSONObject postDataParams = new JSONObject();
                    postDataParams.put("user_id", SharedPref.getPreferences().getString(SharedPref.USER_ID, ""));
                    postDataParams.put("facebook_friends", Constant.facebook_friends);
                    service.getService(getActivity(), Constant.updatefacebookfriends, postDataParams);
                } catch (NullPointerException e) {
                } catch (JSONException e) {
                }
            }
        }

    }

    /**
     * Reply to the Facebook friend-count post. On ErrorCode "0" it marks the profile and trust
     * data stale and updates the Facebook row in place from Constant.facebook_friends, so "0"
     * shows as "0 Friends", without refetching. JSON errors are swallowed silently.
     */
    WebService.Callback callbackCheckID = new WebService.Callback() {
        @Override
        public void onSuccess(int reqestcode, JSONObject rootjson) {
            try {
                JSONObject results = rootjson.getJSONObject("Result");
                String errorcode = results.getString("ErrorCode");
                if (errorcode.equals("0")) {
                    SharedPref mPref = new SharedPref(getActivity());
                    mPref.writeString(SharedPref.LOADMYPROFILEDATA, "Y");
                    mPref.writeString(SharedPref.TS_STATUS, "Y");

                    AlertClass alert = new AlertClass();
                    alert.customDialogforAlertMessage(getActivity(), "Success", "Facebook friends updated successsfully");
                    txtMyProfileFacebook.setText(Constant.facebook_friends + " Friends");
                    txtMyProfileFacebook.setTypeface(Typeface.DEFAULT_BOLD);
                    txtUnlinkFacebookAccount.setVisibility(View.VISIBLE);
                    txtConnectFacebookAccount.setVisibility(View.GONE);
                    imgSocial.setImageDrawable(getResources().getDrawable(R.drawable.facebook_verified));

                } else {
                    AlertClass alert = new AlertClass();
                    alert.customDialogforAlertMessage(getActivity(), "Error", results.getString("ErrorMessage"));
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

    /**
     * Reply to an unlink. On success it marks both caches stale and calls getTrustBadgesData
     * again. For the own profile that refetch goes through parseResult, which sets TS_STATUS back
     * to "N" and repaints the row as not connected.
     */
    WebService.Callback callbackUnlink = new WebService.Callback() {
        @Override
        public void onSuccess(int reqestcode, JSONObject rootjson) {
            try {
                JSONObject results = rootjson.getJSONObject("Result");
                String errorcode = results.getString("ErrorCode");
                if (errorcode.equals("0")) {
                    AlertClass alert = new AlertClass();
                    alert.customDialogforAlertMessage(getActivity(), "Success", "Unlinked Successfully");
                    SharedPref mPref = new SharedPref(getActivity());
                    mPref.writeString(SharedPref.LOADMYPROFILEDATA, "Y");
                    mPref.writeString(SharedPref.TS_STATUS, "Y");
                    getTrustBadgesData();
                } else {
                    AlertClass alert = new AlertClass();
                    alert.customDialogforAlertMessage(getActivity(), "Error", results.getString("ErrorMessage"));
                }
            } catch (JSONException e) {
                AlertClass alert = new AlertClass();
                alert.customDialogforAlertMessage(getActivity(), "Error", "Problem in network connection");
            } catch (Exception e) {
                AlertClass alert = new AlertClass();
                alert.customDialogforAlertMessage(getActivity(), "Error", "Problem in network connection");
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

    /**
     * Results without an Intent are ignored. A LinkedIn flow lets LISessionManager finish the
     * sign-in and then requests the profile immediately, whatever the resultCode. Any other result
     * goes to the Facebook callbackmanager.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            System.out.println("++++++++++++data+++++++++++" + data);
            if (social_call_from.equalsIgnoreCase("linkdin")) {
                Constant.linkdinFlag = "";

                LISessionManager.getInstance(mActivity.getApplicationContext()).onActivityResult(mActivity, requestCode, resultCode, data);
                linkedInApiHelper();
            } else {
                callbackmanager.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Host and profile query used by linkedInApiHelper. The requested fields include the email
     * address, connection count and id that setprofile reads.
     */
    private static final String host = "api.linkedin.com";
    private static final String topCardUrl = "https://" + host + "/v1/people/~:(email-address,formatted-name,phone-numbers,public-profile-url,picture-url,picture-urls,num-connections,id::(original))";

    /**
     * Starts the LinkedIn sign-in with the scopes from buildScope. Both auth callbacks are empty,
     * so the flow continues only through onActivityResult.
     */
    public void login() {
        LISessionManager.getInstance(FacebookSdk.getApplicationContext()).init(mActivity, buildScope(), new AuthListener() {
            @Override
            public void onAuthSuccess() {
            }

            @Override
            public void onAuthError(LIAuthError error) {

            }
        }, true);
    }

    /**
     * Asks for basic profile and email address access, matching the fields that setprofile reads.
     */
    private static Scope buildScope() {
        return Scope.build(Scope.R_BASICPROFILE, Scope.R_EMAILADDRESS);
    }

    /**
     * GETs the profile from topCardUrl and passes the JSON to setprofile. API errors are ignored
     * and leave the screen unchanged.
     */
    public void linkedInApiHelper() {
        APIHelper apiHelper = APIHelper.getInstance(FacebookSdk.getApplicationContext());
        apiHelper.getRequest(mActivity, topCardUrl, new ApiListener() {

            @Override
            public void onApiSuccess(ApiResponse result) {
                try {
                    System.out.println("Data json LINKDIN------------------------" + result.getResponseDataAsJson());
                    setprofile(result.getResponseDataAsJson());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onApiError(LIApiError error) {
            }
        });
    }

    /**
     * Reads numConnections and id. If emailAddress, numConnections or id is missing, the exception
     * stops the method before the server update. For example numConnections 500 shows "500
     * Contacts" and calls insertLinkedInData(id, "500").
     */
    public void setprofile(JSONObject response) {
        try {
            System.out.println("Data json LINKDIN- numConnections-----------------------" + response.get("numConnections").toString());
            System.out.println("Data json LINKDIN--emailAddress----------------------" + response.get("emailAddress").toString());
            String linkedInId = response.getString("id");
            Constant.linkedIn_contacts_con = response.getString("numConnections");
            txtLinkedInContacts.setVisibility(View.VISIBLE);
            txtLinkedInContacts.setText(response.getString("numConnections") + " Contacts");
            txtLinkedInContacts.setTypeface(Typeface.DEFAULT_BOLD);
            insertLinkedInData(linkedInId, response.getString("numConnections"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Prints the SHA hash of the app's signing certificate
    public void generateHashkey(){
        // Prints one Base64 digest for each signature of PACKAGE. NO_WRAP keeps each hash on a
        // single line, and lookup or algorithm failures are only logged.
        try {
            PackageInfo info = mActivity.getPackageManager().getPackageInfo(PACKAGE, PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // A new digest per signature keeps each certificate's hash separate from the
                // others.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                System.out.println("Hash key is" + Base64.encodeToString(md.digest(), Base64.NO_WRAP));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("Name not found", e.getMessage(), e);
        } catch (NoSuchAlgorithmException e) {
            Log.d("Error", e.getMessage(), e);
        }
    }
}
