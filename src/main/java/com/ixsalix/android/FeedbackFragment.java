/*
 * Shows one journey's poster, route, dates, price and mode of travel, and lets the user send a
 * comment and star rating about that poster. onCreateView reads the journey id from the arguments,
 * init finds the views and wires the listeners, and displayData asks the server for the journey's
 * details. parseResultFeedBack fills the views and stores journey_id and journey_posted_user_id,
 * which the submit handler needs before it will post. The submit reply goes to parseResult, which
 * closes the screen on success. While the screen is shown, the tab bar and notification counter
 * are hidden, and badgeFlag lets onDestroyView restore only the counter it hid.
 */
package com.ixsalix.android;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.velvevex.imageloading.BackgroundImageLoader;
import com.velvevex.network.NetworkStatus;
import com.velvevex.preferences.Constant;
import com.velvevex.preferences.SharedPref;
import com.velvevex.taxiapp.json.WebService;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackFragment extends BaseFragment {

    BackgroundImageLoader imageloader;

    /**
     * bundle_journey_id comes from the arguments and is used only for the details request.
     * journey_id and journey_posted_user_id stay "" until a successful details reply fills them,
     * and an empty poster id blocks submission.
     */
    String journey_id = "", bundle_journey_id = "", journey_posted_user_id = "";
    private TextView txtName, txtSrc, txtSrcState, txtTo, txtDstState, txtRate, txtDepartingDate, txtArrivingDate, txtModeOfTransport;
    private EditText edtComments;
    private RatingBar rating;
    ImageView img_modeofTravel, img_back;
    private TextView txtMaxLmt;
    private ImageView imgProfilePic;
    private TextView btnSubmit;
    /**
     * Filled from the details reply and used only to prefix the price in txtRate.
     */
    String currencySymbol = "";
    String travelMode;
    /**
     * Set to "yes" only when onCreateView hid a visible notification counter, so onDestroyView
     * shows the counter again only in that case.
     */
    String badgeFlag = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mActivity.mTabWidget.setVisibility(View.GONE);

        // The static counter view is checked for null first. It is only hidden, and flagged, when
        // it was actually visible, so a counter that was already gone stays gone after this screen
        // closes.
        if (AppMainTabActivity.linLayNotificationCounter != null &&
                AppMainTabActivity.linLayNotificationCounter.getVisibility() == View.VISIBLE) {
            badgeFlag = "yes";
            AppMainTabActivity.linLayNotificationCounter.setVisibility(View.GONE);
        }
        View view = inflater.inflate(R.layout.activity_feedback_add, container,
                false);

        // The caller must pass an arguments Bundle, or getArguments() is null and this line
        // throws. A bundle without "journey_id" gives null here, which is then what the details
        // request carries.
        bundle_journey_id = this.getArguments().getString("journey_id");
        // init must run before displayData because the details reply writes into the views that
        // init looks up.
        init(view);
        displayData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        try {
            // All three conditions must hold: the counter exists, it is still hidden, and this
            // fragment was the one that hid it. The flag is cleared so a second call does nothing.
            if (AppMainTabActivity.linLayNotificationCounter != null &&
                    AppMainTabActivity.linLayNotificationCounter.getVisibility() == View.GONE &&
                    badgeFlag.equalsIgnoreCase("yes")) {
                badgeFlag = "";
                AppMainTabActivity.linLayNotificationCounter.setVisibility(View.VISIBLE);
            }

        } catch (NullPointerException e) {
        }
    }

    private void init(View view) {


        // Kept as a field so parseResultFeedBack can load the poster's photo into imgProfilePic.
        imageloader = new BackgroundImageLoader(getActivity());
        imgProfilePic = (ImageView) view.findViewById(R.id.imgProfilePic);
        edtComments = (EditText) view.findViewById(R.id.edtComments);
        rating = (RatingBar) view.findViewById(R.id.ratingGiven);
        btnSubmit = (TextView) view.findViewById(R.id.btnSubmit);
        txtName = (TextView) view.findViewById(R.id.txtName);
        txtSrc = (TextView) view.findViewById(R.id.txtSrc);
        txtSrcState = (TextView) view.findViewById(R.id.txtSrcState);
        txtTo = (TextView) view.findViewById(R.id.txtDst);
        txtDstState = (TextView) view.findViewById(R.id.txtDstState);
        txtRate = (TextView) view.findViewById(R.id.txtrate);
        txtDepartingDate = (TextView) view.findViewById(R.id.txtstartdate);
        txtArrivingDate = (TextView) view.findViewById(R.id.txtenddate);
        txtModeOfTransport = (TextView) view.findViewById(R.id.txtModeOfTransport);
        img_back = (ImageView) view.findViewById(R.id.img_back);
        img_modeofTravel = (ImageView) view.findViewById(R.id.img_modeofTravel);
        txtMaxLmt = (TextView) view.findViewById(R.id.txtMaxLmt);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.popFragments();
            }
        });

        // Keeps txtMaxLmt showing how many of 500 characters are left as the comment is edited.
        edtComments.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Show how many of the 500 allowed characters remain
                int charCount = s.length();
                System.out.println("Char" + s + "len---" + charCount);
                int upperLmt = 500;
                // For example, 120 characters gives 500 - 120 = 380. Past 500 the label is not
                // updated, so it keeps its last value rather than going negative.
                if (charCount <= upperLmt) {
                    int remain_val = 500 - charCount;
                    txtMaxLmt.setText("" + remain_val);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Both the photo and the name open the poster's profile with journey_posted_user_id.
        // Before the details load, that id is still "".
        imgProfilePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle myBundle = new Bundle();
                myBundle.putString("userid", journey_posted_user_id);
                mActivity.pushFragments(Constant.currentTabId, new UserProfile(), true, true, myBundle);
            }
        });
        txtName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle myBundle = new Bundle();
                myBundle.putString("userid", journey_posted_user_id);
                mActivity.pushFragments(Constant.currentTabId, new UserProfile(), true, true, myBundle);
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Submission is refused when both the comment is empty and the rating is zero,
                // or while the details have not loaded. Either a comment or a rating alone is
                // enough to send. String.valueOf(0f) is "0.0", which is why the rating is
                // compared as text.
                if (edtComments.getText().toString().equalsIgnoreCase("") && String.valueOf(rating.getRating()).equals("0.0")) {
                    AlertClass alert = new AlertClass();
                    alert.customDialogforAlertMessage(getActivity(),
                            "Feedback", "Please provide feedback");
                } else if (journey_posted_user_id.equals("")) {
                    AlertClass alert = new AlertClass();
                    alert.customDialogforAlertMessage(getActivity(),
                            "Feedback", "The journey's details have not loaded");
                } else if (NetworkStatus.checkConnection(getActivity()).equals("false")) {
                    AlertClass alert = new AlertClass();
                    alert.customDialogforAlertMessage(getActivity(),
                            "No internet connection",
                            "Please check your internet connection");
                } else {
                    try {
                        // A SharedPref is constructed just before the static getPreferences() call
                        // that reads USER_ID. The instance itself is not kept.
                        new SharedPref(getActivity());
                        // The reply to this request goes to callback and then to parseResult.
                        WebService service = new WebService(
                                callback);
                        JSONObject postDataParams = new JSONObject();
                        postDataParams.put("user_id", SharedPref
                                .getPreferences()
                                .getString(SharedPref.USER_ID, ""));
                        postDataParams.put("posted_user_id", journey_posted_user_id);
                        // Uses the journey_id from the detail response, not the one from the
                        // arguments.
                        postDataParams.put("journey_id", journey_id);
                        postDataParams.put("comments", edtComments.getText().toString());
                        // The rating is sent as the float's text, for example 3.5 stars gives
                        // "3.5" and no stars gives "0.0".
                        postDataParams.put("ratings", String.valueOf(rating.getRating()));
                        Log.e("params", postDataParams.toString());
                        service.getService(mActivity,
                                Constant.feedback,
                                postDataParams);
                    } catch (NullPointerException | JSONException e) {
                    }
                }
            }
        });


    }

    /**
     * Requests the journey's details, or shows the no-connection alert instead without any
     * request. The reply goes to callbackFeedBackData.
     */
    private void displayData() {
        if (NetworkStatus.checkConnection(getActivity()).equals("false")) {
            AlertClass alert = new AlertClass();
            alert.customDialogforAlertMessage(getActivity(),
                    "No internet connection",
                    "Please check your internet connection");
        } else {
            try {
                WebService journeyService = new WebService(
                        callbackFeedBackData);
                JSONObject postDataParams = new JSONObject();
                // Only the id from the arguments is sent. The reply supplies the journey_id that
                // is later used for submission.
                postDataParams.put("journey_id", bundle_journey_id);
                Log.e("params", postDataParams.toString());
                journeyService.getService(mActivity,
                        Constant.getjourney_details,
                        postDataParams);
            } catch (NullPointerException | JSONException e) {
            }
        }
    }

    /**
     * Handles the submit reply: a success is passed to parseResult, and an error shows the
     * server's error text. Any exception while showing that alert is swallowed.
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
                alert.customDialogforAlertMessage(getActivity(),
                        "Error", error);
            } catch (Exception e) {
            }
        }
    };
    /**
     * Handles the details reply: a success is passed to parseResultFeedBack, and an error shows
     * the error text, printing any exception raised while doing so.
     */
    WebService.Callback callbackFeedBackData = new WebService.Callback() {

        @Override
        public void onSuccess(int reqestcode, JSONObject rootjson) {
            parseResultFeedBack(rootjson);
        }

        @Override
        public void onError(int reqestcode, String error) {
            try {
                AlertClass alert = new AlertClass();
                alert.customDialogforAlertMessage(getActivity(),
                        "Error", error);
            } catch (Exception e) {
                System.out.println(e);
            }
        }
    };

    /**
     * Reads Result.ErrorCode from the submit reply. "0" clears the inputs, shows a success alert
     * and leaves the screen. "2" shows the already-given popup. Any other code shows
     * Result.ErrorMessage. A missing key or any other exception shows the generic connection
     * message instead.
     */
    private void parseResult(JSONObject json) {
        try {
            JSONObject results = json.getJSONObject("Result");
            String errorcode = results.getString("ErrorCode");

            if (errorcode.equals("0")) {
                edtComments.setText("");
                rating.setRating(0);
                AlertClass alert = new AlertClass();
                alert.customDialogforAlertMessage(getActivity(),
                        "Success", "Your feedback submitted successfully ");
                // The screen is popped right after the success alert is shown, so the user returns
                // to the previous fragment.
                mActivity.popFragments();
            } else if (errorcode.equals("2")) {
                customDialogforAlreadyFeedbackGiven();
            } else {
                AlertClass alert = new AlertClass();
                alert.customDialogforAlertMessage(getActivity(),
                        "Error", results.getString("ErrorMessage"));
            }
        } catch (JSONException e) {
            AlertClass alert = new AlertClass();
            alert.customDialogforAlertMessage(getActivity(),
                    "Error", "Problem in network connection");
        } catch (Exception e) {
            AlertClass alert = new AlertClass();
            alert.customDialogforAlertMessage(getActivity(),
                    "Error", "Problem in network connection");
        }
    }

    /**
     * Fills the screen from Result.result when ErrorCode is "0", otherwise shows
     * Result.ErrorMessage. A missing key makes getString throw, which skips the remaining fields
     * and shows the connection message. Views set before that point keep their new values.
     */
    private void parseResultFeedBack(JSONObject json) {
        try {
            JSONObject results = json.getJSONObject("Result");
            if (results.getString("ErrorCode").equals("0")) {
                JSONObject result = results.getJSONObject("result");
                // This overwrites the id set from the arguments, and is the value the submit
                // handler sends.
                journey_id = result.getString("journey_id");
                journey_posted_user_id = result.getString("posted_user_id");
                txtName.setText(result.getString("name") + " " + result.getString("last_name"));
                CurrencyCode currencyCodeObject = new CurrencyCode();
                currencySymbol = currencyCodeObject.Symbol(result.getString("unicode"));
                // For price "10" and weight_unit "kg" this reads "<symbol> 10/kg".
                txtRate.setText(currencySymbol + " " + result.getString("price") + "/" + result.getString("weight_unit"));
                txtDepartingDate.setText(result.getString("departing_date"));
                txtArrivingDate.setText(result.getString("arriving_date"));

                travelMode = result.getString("mode_of_transport");
                // An empty mode leaves both the mode text and the icon as the layout set them.
                if (!travelMode.equalsIgnoreCase("")) {

                    txtModeOfTransport.setText(travelMode);

                    // Matching ignores case, so "air" and "AIR" both get the air icon. Any other
                    // non-empty mode gets the generic icon.
                    if (travelMode.equalsIgnoreCase("Air")) {
                        img_modeofTravel.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_air_ylo));
                    } else if (travelMode.equalsIgnoreCase("Van")) {
                        img_modeofTravel.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_van_ylo));
                    } else if (travelMode.equalsIgnoreCase("Car")) {
                        img_modeofTravel.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_car_ylo));
                    } else if (travelMode.equalsIgnoreCase("Train")) {
                        img_modeofTravel.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_train_ylo));

                    } else if (travelMode.equalsIgnoreCase("Bus")) {

                        img_modeofTravel.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_sentreq_modetravel));

                    } else if (travelMode.equalsIgnoreCase("Truck")) {
                        img_modeofTravel.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_truck_ylo));

                    } else {
                        img_modeofTravel.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_other_ylo));

                    }
                }

                // Splits on comma followed by space. "Pune, Maharashtra" gives "Pune," and
                // "Maharashtra". "Pune, Maharashtra, India" gives "Pune," and "Maharashtra,
                // India". Text such as "Pune,India", or text with four or more parts, contains a
                // comma but splits into a length other than 2 or 3, so neither view is changed.
                // split also drops trailing empty parts, so "Pune, " becomes length 1.
                if (result.getString("journey_from").contains(",")) {

                    String[] str_journey_from = result.getString("journey_from").split(", ");

                    if (str_journey_from.length == 2) {

                        if (!str_journey_from[0].equalsIgnoreCase("")) {
                            txtSrc.setText(str_journey_from[0] + ",");
                        } else {
                            txtSrc.setText("");
                        }

                        if (!str_journey_from[1].equalsIgnoreCase("")) {
                            txtSrcState.setText(str_journey_from[1]);
                        } else {
                            txtSrcState.setText("");
                        }

                    } else if (str_journey_from.length == 3) {

                        if (!str_journey_from[0].equalsIgnoreCase("")) {
                            txtSrc.setText(str_journey_from[0] + ",");
                        } else {
                            txtSrc.setText("");
                        }

                        if (!str_journey_from[1].equalsIgnoreCase("")) {
                            txtSrcState.setText(str_journey_from[1]);
                        } else {
                            txtSrcState.setText("");
                        }

                        if (!str_journey_from[2].equalsIgnoreCase("")) {
                            txtSrcState.append(", " + str_journey_from[2]);
                            str_journey_from[2] = "";
                        } else {
                            txtSrcState.append("");
                        }
                    }


                } else {
                    // With no comma, the whole place goes in the first view and the second view is
                    // cleared.
                    txtSrc.setText(result.getString("journey_from"));
                    txtSrcState.setText("");
                }

                // Splits the destination by the same rules as the origin, writing into txtTo and
                // txtDstState.
                if (result.getString("journey_to").contains(",")) {
                    String[] str_journey_to = result.getString("journey_to").split(", ");

                    if (str_journey_to.length == 2) {

                        if (!str_journey_to[0].equalsIgnoreCase("")) {
                            txtTo.setText(str_journey_to[0] + ",");
                        } else {
                            txtTo.setText("");
                        }

                        if (!str_journey_to[1].equalsIgnoreCase("")) {
                            txtDstState.setText(str_journey_to[1]);
                        } else {
                            txtDstState.setText("");
                        }


                    } else if (str_journey_to.length == 3) {

                        if (!str_journey_to[0].equalsIgnoreCase("")) {
                            txtTo.setText(str_journey_to[0] + ",");
                        } else {
                            txtTo.setText("");
                        }

                        if (!str_journey_to[1].equalsIgnoreCase("")) {
                            txtDstState.setText(str_journey_to[1]);
                        } else {
                            txtDstState.setText("");
                        }

                        if (!str_journey_to[2].equalsIgnoreCase("")) {
                            txtDstState.append(", " + str_journey_to[2]);
                            str_journey_to[2] = "";
                        } else {
                            txtDstState.append("");
                        }
                    }
                } else {
                    txtTo.setText(result.getString("journey_to"));
                    txtDstState.setText("");
                }

                // org.json's getString returns the text "null" for a JSON null, so this test
                // covers both a null photo and an empty one. Either way the layout's default image
                // stays.
                if (!result.getString("photo").equalsIgnoreCase("null") && !result.getString("photo").equalsIgnoreCase("")) {
                    imageloader.DisplayImage(result.getString("photo"), imgProfilePic);
                }

            } else {
                AlertClass alert = new AlertClass();
                alert.customDialogforAlertMessage(getActivity(),
                        "Error", results.getString("ErrorMessage"));
            }
        } catch (JSONException e) {
            AlertClass alert = new AlertClass();
            alert.customDialogforAlertMessage(getActivity(),
                    "Error", "Problem in network connection");
        } catch (Exception e) {
            AlertClass alert = new AlertClass();
            alert.customDialogforAlertMessage(getActivity(),
                    "Error", "Problem in network connection");
        }
    }

    /**
     * Builds a title-less popup on a transparent window, applies the fonts across the popup's
     * whole view tree, and waits for its OK button.
     */
    private void customDialogforAlreadyFeedbackGiven() {


        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.popup_allreadyprovidedfeedback);

        fontChanger = new FontChangeCrawler(getActivity().getAssets());
        fontChanger.replaceFonts((ViewGroup) dialog.getWindow().getDecorView());


        Button btn_Yes = (Button) dialog.findViewById(R.id.btnOk);


        btn_Yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Dismissing with OK also leaves the screen, the same exit as a successful
                // submission.
                mActivity.popFragments();
            }
        });

        dialog.show();

    }

}
