/*
 * Shows one delivery request made against the user's journey and lets the user accept or decline
 * it, chat with the sender, or open the suggested pickup point on a map. The fragment arguments
 * carry the request as a JSON string under "JsonObject", plus the journey's route, dates, price
 * and weight limit under other keys. onCreateView reads the journey keys, then init binds the
 * views and calls displayData, which parses the request and fills fields such as sender_id,
 * request_id, latitude, version and requestStatus that the click handlers read later; onResume
 * runs displayData again. Accept and Decline post through acceptDecline, and on server success the
 * callback calls getChangeButtonState, which relies on btnState having been set by the pressed
 * button before it shows a dialog that moves on to the message or notification list.
 */
package com.ixsalix.android;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velvevex.imageloading.BackgroundImageLoader;
import com.velvevex.imageloading.ImageLoader;
import com.velvevex.network.NetworkStatus;
import com.velvevex.preferences.Constant;
import com.velvevex.preferences.SharedPref;
import com.velvevex.taxiapp.json.WebService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestDetailsFragment extends BaseFragment {

	private TextView txtSrc, txtDst, txtTotalAmount, txtWeight, txtName,
			txtPhone, txtEmail, txtReceiverPhone, txtReceiverName, txtStartDate,
			txtEndDate, txtPackageContent, txtNoPhotoUpload;

	private EditText edtEmail, edtPhoneNo;
	private RatingBar rating;
	private ImageView imgProfilePic, imgBagage1, imgBagage2, imgBagage3,
			imgBackArrow;
	private TextView btnAccept, btnDecline;
	private EditText edtNotes;
	/**
	 * Filled by displayData from the "journey_id" argument and sent as journey_id when the request
	 * status is posted.
	 */
	String journey_id = "";
	private CheckBox chkSealed;
	private TextView txtSenderNotesTitle, txtSenderNotesDetail;
	private Bundle bundle;
	private SimpleDateFormat sdf;
	private String formattedDate;
	/**
	 * Both dates are set at the end of init; the Accept and Decline handlers compare them to
	 * refuse expired requests.
	 */
	Date today;
	Date departureDate;
	private LinearLayout linAcceptDeclineButton;

	private static int RESULT_LOAD_IMAGE = 3;
	private Button btnChat;
	UploadPhotoDialog mUploadPhotoDialog;
	public Uri picUri;
	final int CAMERA_CAPTURE = 1;
	final int PIC_CROP = 2;
	String path = Environment.getExternalStorageDirectory() + "/image.jpg";
	String name = "", user_photo_url = "";
	public static String[] status = { "Delivered", "Sent", "Rejected",
			"Accepted", "Decline" };
	String src = "", dst = "", startdate = "", enddate = "", blockFlag = "",
			navigationFrom, sender_id, request_id, depart_date, edate, sdate,
			version = "";
	/**
	 * Set by displayData from request_status and by getChangeButtonState after a successful post.
	 * Any request_status other than "0" or "2" ends up as 1.
	 */
	int requestStatus = 0;
	String price = "", min_price = "", weightUnit = "", currency = "",
			weightUpto = "", modeOfTravel = "";
	Bitmap tempBmp;
	private Dialog activationDialog = null;
	TextView imgMap_icon;
	/**
	 * Stays 0 until a button is pressed. Accept sets it to 1 and Decline to 2 before any check
	 * runs, and getChangeButtonState treats every value except 2 as an accept.
	 */
	int btnState = 0;
	/**
	 * An empty latitude means the request has no pickup point; onCreateView and the map click both
	 * test it before showing or opening the location.
	 */
	String latitude = "", longitude = "";
	String journey_from = "", suggested_pickup_location = "";
	TextView txtSuggestPickupLocation;
	String total_weight, max_weight, notesfromsender = "",
			notesforAcceptrequest = "";
	ImageLoader imageloader;
	BackgroundImageLoader backgroundimageloader;
	String source, dest, fromLoacation, toLocation;

	/**
	 * Set to "yes" only when this fragment hid the notification badge, so onDestroyView restores
	 * the badge only if this screen was the one that hid it.
	 */
	String badgeFlag = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The tab bar is hidden for as long as this detail screen is shown.
		mActivity.mTabWidget.setVisibility(View.GONE);

		// Hide the notification badge while this screen is shown
		if (AppMainTabActivity.linLayNotificationCounter != null) {
			// The badge is only hidden, and the flag only set, if it was visible on entry.
			if (AppMainTabActivity.linLayNotificationCounter.getVisibility() == View.VISIBLE) {
				badgeFlag = "yes";
				AppMainTabActivity.linLayNotificationCounter
						.setVisibility(View.GONE);
			}
		}

		View view = inflater.inflate(R.layout.tab_senderdetails_new, container,
				false);

		bundle = this.getArguments();

		// The instance is not kept. The constructor runs before init, whose displayData reads
		// SharedPref.getPreferences() to prefill the email.
		new SharedPref(getActivity());

		try {
			if (bundle != null) {

				source = bundle.getString("fromLocation");
				dest = bundle.getString("toLocation");
				// sdate and startdate both hold "deptDate": sdate goes to ChatScreen as an extra
				// and startdate into the chat preferences. edate holds "arriveDate" and drives the
				// chat expiry check.
				sdate = bundle.getString("deptDate");
				edate = bundle.getString("arriveDate");
				startdate = bundle.getString("deptDate");
				modeOfTravel = bundle.getString("transportmode");
				min_price = bundle.getString("min_price");
				currency = bundle.getString("unicode");
				weightUpto = bundle.getString("weight");
				price = bundle.getString("price");

				System.out.println("End date is ************ next " + edate);
				System.out.println("Start date is ***********" + startdate);
				System.out.println("End date is min price "
						+ bundle.getString("min_price"));

				System.out.println("End date is min price " + modeOfTravel);

				navigationFrom = bundle.getString("navigationFrom");
				// "depart" is a separate key from "deptDate"; init parses it as yyyy-MM-dd into
				// departureDate for the expiry checks on Accept and Decline.
				depart_date = bundle.getString("depart");

				System.out.println("Start date is ************ next "
						+ depart_date);
			}
		}

		catch (NullPointerException e) {
			System.out.println("Exception at bundel call" + e.toString());
		}

		// init runs displayData, which sets latitude and suggested_pickup_location, so the pickup
		// check below must come after it.
		init(view);
		if (!latitude.equalsIgnoreCase("")) {
			txtSuggestPickupLocation.setVisibility(View.VISIBLE);
			txtSuggestPickupLocation.setText(suggested_pickup_location);
		} else {
			Toast.makeText(mActivity, "No Pickup Location", Toast.LENGTH_SHORT)
					.show();
		}

		// The journey's start location is passed on to MapScreen together with the pickup
		// coordinates.
		journey_from = bundle.getString("fromLocation");

		imgMap_icon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (!latitude.equalsIgnoreCase("")) {
					// Sets the shared static flags in Constant to mark request details as the
					// origin, with the other two set to "no", before MapScreen is pushed on the
					// current tab.
					Constant.frm_request_details = "yes";
					Constant.frm_journyDetails = "no";
					Constant.frm_home = "no";
					Bundle bundle = new Bundle();
					bundle.putString("journey_from", journey_from);
					bundle.putString("lat", latitude);
					bundle.putString("longi", longitude);
					bundle.putString("suggested_pickup_loc",
							suggested_pickup_location);

					Constant.map_load_flag = "yes";

					mActivity.pushFragments(Constant.currentTabId,
							new MapScreen(), true, true, bundle);
				} else {
					Toast.makeText(mActivity, "No Pickup Location",
							Toast.LENGTH_LONG).show();
				}

			}
		});

		return view;
	}

	@Override
	public void onDestroyView() {

		// The badge comes back only if it is still hidden and this fragment hid it; the flag is
		// cleared so a second call does nothing.
		super.onDestroyView();
		try {
			if (AppMainTabActivity.linLayNotificationCounter != null) {
				if (AppMainTabActivity.linLayNotificationCounter
						.getVisibility() == View.GONE
						&& badgeFlag.equalsIgnoreCase("yes")) {
					badgeFlag = "";
					AppMainTabActivity.linLayNotificationCounter
							.setVisibility(View.VISIBLE);
				}
			}
		} catch (NullPointerException e) {
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// Arguments are read again and the screen is drawn again on every resume. With no
			// arguments, displayData calls getString on a null Bundle and the NullPointerException
			// is dropped here.
			bundle = this.getArguments();
			displayData(bundle);
		} catch (NullPointerException e) {
		}

	}

	/**
	 * Binds the views, draws the request, wires all listeners and finally works out today and
	 * departureDate. Listeners read the fields when they are clicked, not when they are
	 * registered, so they see values set later by displayData.
	 */
	private void init(View view) {
		imageloader = new ImageLoader(getActivity());
		backgroundimageloader = new BackgroundImageLoader(getActivity());

		txtName = (TextView) view.findViewById(R.id.txtName);
		rating = (RatingBar) view.findViewById(R.id.ratingDetail);

		txtTotalAmount = (TextView) view.findViewById(R.id.txtToataAmount);
		txtWeight = (TextView) view.findViewById(R.id.txtWeight);
		txtPhone = (TextView) view.findViewById(R.id.txtPhone);
		txtEmail = (TextView) view.findViewById(R.id.txtEmail);
		edtNotes = (EditText) view.findViewById(R.id.edtNotes);
		txtReceiverName = (TextView) view.findViewById(R.id.txtReceiverName);
		txtReceiverPhone = (TextView) view.findViewById(R.id.txtReceiverPhone);

		txtPackageContent = (TextView) view
				.findViewById(R.id.txtPackageContent);

		imgProfilePic = (ImageView) view.findViewById(R.id.imgProfilePic);
		imgBagage1 = (ImageView) view.findViewById(R.id.imgBaggage1);
		imgBagage2 = (ImageView) view.findViewById(R.id.imgBaggage2);
		imgBagage3 = (ImageView) view.findViewById(R.id.imgBaggage3);

		btnChat = (Button) view.findViewById(R.id.btnSearch);
		txtNoPhotoUpload = (TextView) view.findViewById(R.id.txtNoPhotoUpload);

		btnAccept = (TextView) view.findViewById(R.id.btnAcceptDetail);
		btnDecline = (TextView) view.findViewById(R.id.btnDeclineDetail);
		edtEmail = (EditText) view.findViewById(R.id.edtEmail);
		edtPhoneNo = (EditText) view.findViewById(R.id.edtPhoneno);
		linAcceptDeclineButton = (LinearLayout) view
				.findViewById(R.id.linAcceptDeclineButton);
		chkSealed = (CheckBox) view.findViewById(R.id.chkSealed);

		imgMap_icon = (TextView) view.findViewById(R.id.imgMap_icon);
		txtSuggestPickupLocation = (TextView) view
				.findViewById(R.id.txtSuggestPickupLocation);

		imgBackArrow = (ImageView) view.findViewById(R.id.imgBackArrow);
		txtSenderNotesTitle = (TextView) view
				.findViewById(R.id.txtSenderNotesTitle);
		txtSenderNotesDetail = (TextView) view
				.findViewById(R.id.txtSenderNotesDetail);

		// Must run after every findViewById above, because displayData writes into those views and
		// sets their click listeners.
		displayData(bundle);

		imgBackArrow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mActivity.popFragments();

			}
		});

		chkSealed.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				// requestStatus mirrors the request status set in displayData and getChangeButtonState:
				// 0 is pending, 1 is accepted, 2 is declined. Ticking the sealed box enables
				// Accept only while the request is pending or declined; once accepted, Accept
				// stays disabled.
				if (isChecked
						&& (requestStatus == 0 || requestStatus == 2)) {
					btnAccept.setEnabled(true);
					btnAccept.setTextColor(Color.WHITE);

				} else {
					btnAccept.setEnabled(false);
					if (requestStatus == 0 || requestStatus == 2) {

						btnAccept.setTextColor(Color.GRAY);
					}

				}
			}
		});

		edtNotes.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable arg0) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				// The length is checked on every change and nothing is cut off. Each keystroke
				// while the text is at or over 750 characters opens another alert dialog.
				if (edtNotes.getText().toString().length() >= 750) {
					AlertClass alert = new AlertClass();
					alert.customDialogforAlertMessage(getActivity(),
							"Alert", "Max limit 750 characters");
				}
			}
		});

		Calendar c = Calendar.getInstance();

		sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Today's date as a yyyy-MM-dd string, parsed back below with the same pattern.
		formattedDate = sdf.format(c.getTime());

		today = null;
		departureDate = null;

		// Formatting and re-parsing today's date drops the time of day, so today is
		// midnight and compares with departureDate by day. If depart_date is missing or doesn't match
		// "yyyy-MM-dd", the exception is swallowed and departureDate stays null.
		try {
			today = sdf.parse(formattedDate);
			departureDate = sdf.parse(depart_date);
			System.out.println("At parsing Date 2 is" + departureDate);

		} catch (ParseException | NullPointerException e) {
		}

		// Both the photo and the name open the sender's profile, keyed by the sender_id that
		// displayData read from the request.
		imgProfilePic.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Bundle bundle = new Bundle();
				bundle.putString("userid", sender_id);
				mActivity.pushFragments(Constant.currentTabId,
						new UserProfile(), true, true, bundle);
			}
		});
		txtName.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Bundle bundle = new Bundle();
				bundle.putString("userid", sender_id);
				mActivity.pushFragments(Constant.currentTabId,
						new UserProfile(), true, true, bundle);
			}
		});
		btnChat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				System.out.println("Journey End date" + enddate);
				System.out.println("Journey End date" + edate);

				// Three cases in order: a request version of "0" shows an update alert,
				// GetCurrentDate returning false for the arrive date edate shows an
				// expired-journey alert, and otherwise chat opens.
				GetCurrentDate objGetCurrentDate = new GetCurrentDate();

				if (version.equalsIgnoreCase("0")) {

					AlertClass alert = new AlertClass();
					alert.customDialogforAlertMessage(getActivity(), "", name
							+ " needs to update Ixsalix app to enabale chat");
				}

				else if (objGetCurrentDate
						.dayDifferenceBetweenCurrentDateAndArriveDate(edate) == false) {
					AlertClass alert = new AlertClass();
					alert.customDialogforAlertMessage(getActivity(), "Alert",
							"Chat is not available for expired journey");
				}

				else {

					System.out.println("Zaldeeeee Travel mode is"
							+ modeOfTravel);
					System.out.println("Zaldeeeee min price is" + min_price);
					// The chat context is handed over in shared preferences before ChatScreen
					// starts; the route and both journey dates also travel as intent extras.
					SharedPref pref = new SharedPref(getActivity());
					pref.writeString(SharedPref.CHATSENTREQUESTID, request_id);
					pref.writeString(SharedPref.CHATUSERNAME, name);
					pref.writeString(SharedPref.CHATUSERPHOTO,
							user_photo_url);

					pref.writeString(SharedPref.CHATFROM, src);
					pref.writeString(SharedPref.CHATTO, dst);
					pref.writeString(SharedPref.CHATSTARTDATE, startdate);

					System.out.println("End date is" + enddate);
					System.out.println("Stsrt date is" + startdate);
					pref.writeString(SharedPref.CHATENDDATE, edate);

					pref.writeString(SharedPref.CHATBLOCKFLAG, blockFlag);
					pref.writeString(SharedPref.CHATPRICE, price);
					pref.writeString(SharedPref.CHATMINPRICE, min_price);
					pref.writeString(SharedPref.CHATWEIGHTUPTO, weightUpto);
					pref.writeString(SharedPref.CHATMODEOFTRAVEL,
							modeOfTravel);
					pref.writeString(SharedPref.CHATCURRENCY, currency);
					pref.writeString(SharedPref.CHATWEIGHTUNIT, weightUnit);

					Intent intent = new Intent(getActivity(),
							ChatScreen.class);
					intent.putExtra("calledFrom", "Request");

					intent.putExtra("journey_from", source);
					intent.putExtra("journey_to", dest);
					intent.putExtra("departing_date", sdate);
					intent.putExtra("arriving_date", edate);

					startActivity(intent);
				}
			}
		});

		btnAccept.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Set before the argument parse and the date check, so the value is recorded even
				// when the accept is refused.
				btnState = 1;
				JSONObject requestDetail;
				try {

					// The request JSON is parsed again here only for its weight; if it can't be
					// parsed the click returns silently.
					requestDetail = new JSONObject(bundle.getString(
							"JsonObject").toString());
				} catch (JSONException | NumberFormatException e1) {
					return;
				}
				try {
					System.out.println("At accept Date 2 is" + departureDate);

					// Departure date already in the past
					if (departureDate.compareTo(today) <= 0
							&& departureDate.compareTo(today) != 0) {

						AlertClass alert = new AlertClass();
						alert.customDialogforAlertMessage(getActivity(),
								"Expired Request",
								"You cannot accept an expired request");

					} else {

						String total;

						// "TotalWeight" may arrive as the text "null", which is counted as 0.
						if (bundle.getString("TotalWeight")
								.equalsIgnoreCase("null")) {

							total = "0";
						} else {
							total = bundle.getString("TotalWeight");
						}

						// Compares TotalWeight plus this request's weight with the journey's
						// "weight" argument. For example 8 + 3 = 11 is over a limit of 10, so the
						// confirm dialog opens; 7 + 3 = 10 is not over, so validation runs at
						// once. Text that isn't a number throws NumberFormatException, which the
						// outer catch turns into an error alert.
						if (Float.parseFloat(total)
								+ Float.parseFloat(requestDetail
										.getString("weight")) > Float
								.parseFloat(bundle.getString("weight"))) {

							// Confirm dialog: OK runs the same email validation and accept post as
							// the no-overweight branch, and Cancel only closes it.
							final Dialog dialog = new Dialog(getActivity());
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog.getWindow().setBackgroundDrawable(
									new ColorDrawable(
											Color.TRANSPARENT));
							dialog.setContentView(R.layout.popup_alertwithtwobuttons);

							fontChanger = new FontChangeCrawler(mActivity
									.getAssets());
							fontChanger.replaceFonts((ViewGroup) dialog
									.getWindow().getDecorView());

							final TextView txtOk = (TextView) dialog
									.findViewById(R.id.txtOk);

							final TextView txtCancel = (TextView) dialog
									.findViewById(R.id.txtCancel);

							TextView txtTitle = (TextView) dialog
									.findViewById(R.id.txtAlertTile);
							TextView txtMsg = (TextView) dialog
									.findViewById(R.id.txtAlertMesssage);
							txtTitle.setText("Alert");
							txtMsg.setText("By accepting this request you will exceed maximum weight you can carry. Do you still want to accept this request?");
							txtOk.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									dialog.dismiss();

									// Validation needs an email. Only the exact string "ok" allows
									// the post with status "1"; any other return value is the
									// message shown to the user.
									String validation = validateFields();
									if (validation.equals("ok")) {

										acceptDecline("1");
									}

									else {
										AlertClass alert = new AlertClass();
										alert.customDialogforAlertMessage(
												getActivity(), "Error",
												validation);
									}
								}
							});
							txtCancel.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									dialog.dismiss();

								}
							});

							dialog.show();

						}

						else {

							String validation = validateFields();
							if (validation.equals("ok")) {

								acceptDecline("1");
							}

							else {
								AlertClass alert = new AlertClass();
								alert.customDialogforAlertMessage(
										getActivity(), "Error", validation);
							}
						}

					}

				} catch (JSONException | NumberFormatException e1) {
					AlertClass alert = new AlertClass();
					alert.customDialogforAlertMessage(getActivity(), "Error",
							"The weight of this request can't be read");
				}
			}
		});
		btnDecline.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Decline only checks the date; there is no weight check and no email validation.
				btnState = 2;
				System.out.println("At decline Date 2 is" + departureDate);

				// Same strictly-before-today test as Accept, so a departure of today can still be
				// declined.
				if (departureDate.compareTo(today) <= 0 && departureDate.compareTo(today) != 0) {

					AlertClass alert = new AlertClass();
					alert.customDialogforAlertMessage(getActivity(),
							"Expired Request",
							"You cannot decline an expired request");

				} else {

					acceptDecline("2");
				}
			}
		});

	}

	/**
	 * Shows fromLoacation and toLocation in a popup_srcdst dialog, which is kept in
	 * activationDialog.
	 */
	private void customDialogforSrcDst() {
		activationDialog = new Dialog(getActivity());
		activationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		activationDialog.setContentView(R.layout.popup_srcdst);
		TextView txtFrom = (TextView) activationDialog
				.findViewById(R.id.txtfrom);
		TextView txtTo = (TextView) activationDialog.findViewById(R.id.txtto);
		txtFrom.setText(fromLoacation);
		txtTo.setText(toLocation);
		activationDialog.show();
	}

	/**
	 * Posts status "1" for accept or "2" for decline. NetworkStatus reports offline as the string
	 * "false", which shows an alert instead. The payload carries the sender's id, this journey and
	 * request, the notes and the email and phone typed on this screen. The reply arrives in
	 * callbackAcceptDeclineCallback, and any exception while building the request is dropped
	 * without a message.
	 */
	private void acceptDecline(String acceptDecline) {
		if (NetworkStatus.checkConnection(getActivity()).equals("false")) {
			AlertClass alert = new AlertClass();
			alert.customDialogforAlertMessage(getActivity(),
					"No internet connection",
					"Please check your internet connection");
		} else {
			try {

				WebService service = new WebService(
						callbackAcceptDeclineCallback);

				JSONObject postDataParams = new JSONObject();
				postDataParams.put("user_id", sender_id);
				postDataParams.put("journey_id", journey_id);
				postDataParams.put("request_id", request_id);
				postDataParams.put("status", acceptDecline);

				postDataParams.put("notes", edtNotes.getText().toString());

				postDataParams.put("journey_user_email_id", edtEmail.getText()
						.toString());
				postDataParams.put("journey_user_phone_no", edtPhoneNo.getText()
						.toString());

				service.getService(getActivity(),
						Constant.getChangeRequestStatus, postDataParams);

			} catch (Exception e) {

			}
		}
	}

	/**
	 * The server signals success with Result.ErrorCode equal to "0"; any other code shows
	 * Result.ErrorMessage, and a reply missing these keys is ignored.
	 */
	WebService.Callback callbackAcceptDeclineCallback = new WebService.Callback() {

		@Override
		public void onSuccess(int reqestcode, JSONObject rootjson) {
			try {

				JSONObject results = rootjson.getJSONObject("Result");
				if (results.getString("ErrorCode").equals("0")) {

					// Updates the buttons and shows the success dialog before the notes are
					// cleared. The two preference flags are then set to "Y".
					getChangeButtonState();
					notesforAcceptrequest = "";
					edtNotes.setText("");
					
					SharedPref pref = new SharedPref(getActivity());
					pref.writeString(SharedPref.LOADMYPOSTINGDATA_STATUS, "Y");
					pref.writeString(SharedPref.LOADNOTIFICATIONDATA_STATUS, "Y");
					
				} else {
					AlertClass alert = new AlertClass();
					alert.customDialogforAlertMessage(getActivity(), "Error",
							results.getString("ErrorMessage"));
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
	 * Turns the button that was pressed (btnState) into the new requestStatus and restyles both
	 * buttons. It then shows a success dialog whose OK pushes MessageFragment when the screen was
	 * opened with navigationFrom "msg", or NotificationFragment otherwise. The two branches differ
	 * only in that destination.
	 */
	protected void getChangeButtonState() {

		if (btnState == 2) {
			requestStatus = 2;
			// After a decline, Accept is enabled again so the request can still be accepted.
			btnAccept.setBackgroundResource(R.color.btn_accept_color);
			btnAccept.setTextColor(Color.WHITE);
			btnDecline.setBackgroundResource(R.color.btn_color);
			btnDecline.setTextColor(Color.WHITE);
			btnDecline.setText("Declined");
			btnAccept.setEnabled(true);
		} else {
			// After an accept, Accept is disabled and shows green "Accepted" text.
			requestStatus = 1;
			btnAccept.setTextColor(getResources().getColor(R.color.Green));
			btnAccept.setBackgroundResource(R.color.btn_accept_color);
			btnDecline.setBackgroundResource(R.color.btn_color);
			btnDecline.setTextColor(Color.WHITE);
			btnAccept.setEnabled(false);
			btnAccept.setText("Accepted");
		}

		String title = "";
		String msg = "";
		if (navigationFrom.equalsIgnoreCase("msg")) {
			if (requestStatus == 1) {
				title = "<font color=#008000>Success</font>";
				msg = "Request Accepted";

			} else if (requestStatus == 2) {
				title = "<font color=#008000>Success</font>";
				msg = "Request Declined";
			}

			final Dialog dialog = new Dialog(getActivity());
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(mActivity.getResources().getColor(
							android.R.color.transparent)));
			dialog.setContentView(R.layout.popup_alert);

			fontChanger = new FontChangeCrawler(getActivity().getAssets());
			// Applies the app fonts to the dialog's content view before its texts are set.
			fontChanger
					.replaceFonts((ViewGroup) dialog
							.findViewById(android.R.id.content));

			TextView txtOk = (TextView) dialog.findViewById(R.id.txtOk);
			TextView txtTitle = (TextView) dialog
					.findViewById(R.id.txtAlertTile);
			TextView txtMsg = (TextView) dialog
					.findViewById(R.id.txtAlertMesssage);
			// Html.fromHtml renders the font tag, so the title appears in green.
			txtTitle.setText(Html.fromHtml(title));
			txtMsg.setText(msg);

			txtOk.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					mActivity.pushFragments(Constant.currentTabId,
							new MessageFragment(), true, true, null);
				}
			});
			dialog.show();

		} else {
			if (requestStatus == 1) {
				title = "<font color=#008000>Success</font>";
				msg = "Request Accepted";

			} else if (requestStatus == 2) {
				title = "<font color=#008000>Success</font>";
				msg = "Request Declined";
			}

			final Dialog dialog = new Dialog(getActivity());
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(mActivity.getResources().getColor(
							android.R.color.transparent)));
			dialog.setContentView(R.layout.popup_alert);

			fontChanger = new FontChangeCrawler(getActivity().getAssets());
			fontChanger
					.replaceFonts((ViewGroup) dialog
							.findViewById(android.R.id.content));

			TextView txtOk = (TextView) dialog.findViewById(R.id.txtOk);
			TextView txtTitle = (TextView) dialog
					.findViewById(R.id.txtAlertTile);
			TextView txtMsg = (TextView) dialog
					.findViewById(R.id.txtAlertMesssage);
			txtTitle.setText(Html.fromHtml(title));
			txtMsg.setText(msg);
			txtOk.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					mActivity.pushFragments(Constant.currentTabId,
							new NotificationFragment(), true, true, null);
				}
			});
			dialog.show();
		}
	}

	/**
	 * Does nothing when there is no "JsonObject" argument. Otherwise it fills the views field by
	 * field, and getString throws JSONException on the first missing key, which ends the rendering
	 * there and leaves the later views and fields as they were. Keys read early, such as weight,
	 * max_price and request_status, are therefore the ones always needed.
	 */
	private void displayData(Bundle bundle) {

		String jsonObject = bundle.getString("JsonObject");
		final JSONObject requestDetail;

		try {
			if (jsonObject != null) {
				requestDetail = new JSONObject(bundle.getString("JsonObject")
						.toString());

				txtWeight.setText(requestDetail.getString("weight").toString()
						+ " "
						+ requestDetail.getString("weight_unit").toString());

				// The "unicode" argument is turned into a currency symbol placed before max_price.
				CurrencyCode currencyCodeObject = new CurrencyCode();
				String text = currencyCodeObject.Symbol(bundle
						.getString("unicode"));

				txtTotalAmount.setText(text
						+ requestDetail.getString("max_price").toString());

				// request_status "0" is pending, "2" declined, and any other value is treated as
				// accepted. Declined keeps Accept enabled and disables Decline, while accepted
				// disables Accept.
				if (requestDetail.getString("request_status").toString()
						.equals("0")) {
					requestStatus = 0;
					btnAccept.setBackgroundResource(R.color.new_yello);
					btnAccept.setTextColor(Color.WHITE);
					btnDecline.setBackgroundResource(R.color.btn_color);
					btnDecline.setTextColor(Color.WHITE);

				} else if (requestDetail.getString("request_status").toString()
						.equals("2")) {
					requestStatus = 2;
					btnAccept.setBackgroundResource(R.color.btn_accept_color);
					btnAccept.setTextColor(Color.WHITE);
					btnDecline.setBackgroundResource(R.color.White);
					btnDecline.setTextColor(Color.RED);
					btnDecline.setText("Declined");
					btnAccept.setEnabled(true);
					btnDecline.setEnabled(false);

				} else {
					requestStatus = 1;
					btnAccept.setTextColor(getResources().getColor(
							R.color.Green));
					btnAccept.setBackgroundResource(R.color.White);
					btnDecline.setBackgroundResource(R.color.btn_color);
					btnDecline.setTextColor(Color.WHITE);
					btnAccept.setEnabled(false);
					btnDecline.setEnabled(true);
					btnAccept.setText("Accepted");
				}

				// These fields feed the pickup check in onCreateView, the map click, the chat
				// screen and the status post.
				latitude = requestDetail.getString("latitude").toString();
				longitude = requestDetail.getString("longitude").toString();
				suggested_pickup_location = requestDetail.getString(
						"suggested_pickup_location").toString();

				sender_id = requestDetail.getString("sender_id").toString();
				request_id = requestDetail.getString("send_request_id")
						.toString();

				version = requestDetail.getString("version").toString();

				// The email box is prefilled from the stored user email and the phone box is
				// cleared on every call, so values typed here are reset on each resume.
				edtEmail.setText(SharedPref.getPreferences().getString(
						SharedPref.USER_EMAIL, ""));
				edtPhoneNo.setText("");

				journey_id = bundle.getString("journey_id");

				txtName.setText(requestDetail.getString("username").toString());
				name = requestDetail.getString("username").toString();

				// getString returns the text "null" for a JSON null, so both "" and "null" count
				// as absent here and in the checks below.
				if (!requestDetail.getString("photo").toString()
						.equalsIgnoreCase("null")
						&& !requestDetail.getString("photo").toString()
								.equalsIgnoreCase("")) {

					backgroundimageloader.DisplayImage(
							requestDetail.getString("photo").toString(),
							imgProfilePic);

					user_photo_url = requestDetail.getString("photo")
							.toString();
				}
				if (!requestDetail.getString("mobile_no").toString()
						.equalsIgnoreCase("null")
						&& !requestDetail.getString("mobile_no").toString()
								.equalsIgnoreCase("")) {
					txtPhone.setText(""
							+ requestDetail.getString("mobile_no").toString());

					// The number is read from the JSON again at tap time and dialed directly with
					// ACTION_CALL.
					txtPhone.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							try {
								Intent callIntent = new Intent(
										Intent.ACTION_CALL);
								callIntent
										.setData(Uri.parse("tel:"
												+ requestDetail.getString(
														"mobile_no").toString()));
								startActivity(callIntent);
							} catch (JSONException e) {

							}

						}
					});
				} else {

					// Without a number no listener is set, so the "Not Provided" text can't be
					// tapped.
					txtPhone.setText("Not Provided");
				}

				System.out.println("Notes===="
						+ requestDetail.getString("notes").toString());

				if (!requestDetail.getString("notes").toString()
						.equalsIgnoreCase("")
						&& !requestDetail.getString("notes").toString()
								.equalsIgnoreCase("null")) {
					txtSenderNotesTitle.setVisibility(View.VISIBLE);
					txtSenderNotesDetail.setVisibility(View.VISIBLE);
					txtSenderNotesDetail.setText(""
							+ requestDetail.getString("notes").toString());

				} else {

					txtSenderNotesTitle.setVisibility(View.GONE);
					txtSenderNotesDetail.setVisibility(View.GONE);
				}

				if (!requestDetail.getString("receiver_phone_no").toString()
						.equalsIgnoreCase("null")
						&& !requestDetail.getString("receiver_phone_no")
								.toString().equalsIgnoreCase("")) {
					txtReceiverPhone.setText(""
							+ requestDetail.getString("receiver_phone_no")
									.toString());

					txtReceiverPhone.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							try {
								Intent callIntent = new Intent(
										Intent.ACTION_CALL);
								callIntent
										.setData(Uri.parse("tel:"
												+ requestDetail
														.getString(
																"receiver_phone_no")
														.toString()));
								startActivity(callIntent);
							} catch (JSONException e) {
							}

						}
					});
				} else {
					txtReceiverPhone.setText("Not Provided");
				}

				if (!requestDetail.getString("package_content")
						.equalsIgnoreCase("")
						&& !requestDetail.getString("package_content")
								.equalsIgnoreCase("null")) {
					txtPackageContent.setText(requestDetail
							.getString("package_content"));

				} else {

					txtPackageContent.setText("Not Provided");
				}

				if (!requestDetail.getString("receiver_name").equalsIgnoreCase(
						"")
						&& !requestDetail.getString("receiver_name")
								.equalsIgnoreCase("null")) {
					txtReceiverName.setText(requestDetail
							.getString("receiver_name"));
				} else {

					txtReceiverName.setText("Not Provided");

				}

				if (!requestDetail.getString("email").toString()
						.equalsIgnoreCase("null")
						&& !requestDetail.getString("email").toString()
								.equalsIgnoreCase("")) {
					txtEmail.setText(""
							+ requestDetail.getString("email").toString());

					// Builds a gmail-targeted email intent to the sender's address through
					// ShareIntentEmail.
					txtEmail.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							ShareIntentEmail objShareIntentEmail = new ShareIntentEmail();
							List<Intent> targetedShareIntents = new ArrayList<Intent>();

							try {
								Intent gmailIntent = objShareIntentEmail
										.getShareIntentSentEmail(
												getActivity(), "gmail", "",
												requestDetail.getString(
														"email").toString());
								if (gmailIntent != null) {
									targetedShareIntents.add(gmailIntent);
								}
								// Only gmail is tried. Without it the tap does nothing.
								if (targetedShareIntents.isEmpty()) {
									return;
								}

								// The first intent in the list becomes the chooser's target and
								// the rest go in as initial intents; here the rest is always
								// empty, since at most one intent is added.
								Intent chooser = Intent.createChooser(
										targetedShareIntents.remove(0),
										"Share via");
								chooser.putExtra(
										Intent.EXTRA_INITIAL_INTENTS,
										targetedShareIntents.toArray(new Parcelable[] {}));
								startActivity(chooser);

							} catch (JSONException e) {
							}

						}
					});
				} else {
					txtEmail.setText("Not Provided");
				}

				// blockFlag and weightUnit are not shown here; they are passed to the chat screen
				// through the preferences.
				blockFlag = requestDetail.getString("block_flag").toString();
				weightUnit = requestDetail.getString("weight_unit").toString();

				// The rating is set only for a non-empty value that isn't "null", and the value is
				// parsed as a float.
				if (!requestDetail.getString("avg_trans_rating").toString()
						.equalsIgnoreCase("null")
						&& !requestDetail.getString("avg_trans_rating")
								.toString().equalsIgnoreCase("")) {

					rating.setRating(Float.parseFloat(requestDetail.getString(
							"avg_trans_rating").toString()));
				}
				// Rating is display-only; swallow touches
				rating.setOnTouchListener(new OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return true;
					}
				});

				// Each flag is true when its photo is absent; the "no photo" text shows only when
				// all three photos are absent.
				boolean noPhoto1, noPhoto2, noPhoto3;

				if (!requestDetail.getString("baggage_photo").toString()
						.equalsIgnoreCase("")
						&& !requestDetail.getString("baggage_photo")
								.toString().equalsIgnoreCase("null")) {
					imgBagage1.setVisibility(View.VISIBLE);
					imageloader.DisplayImage(
							requestDetail.getString("baggage_photo")
									.toString(), imgBagage1);
					noPhoto1 = false;
				} else {
					imgBagage1.setVisibility(View.GONE);
					noPhoto1 = true;
				}

				if (!requestDetail.getString("baggage_photo2").toString()
						.equalsIgnoreCase("")
						&& !requestDetail.getString("baggage_photo2")
								.toString().equalsIgnoreCase("null")) {
					imgBagage2.setVisibility(View.VISIBLE);
					imageloader.DisplayImage(
							requestDetail.getString("baggage_photo2")
									.toString(), imgBagage2);
					noPhoto2 = false;
				} else {
					imgBagage2.setVisibility(View.GONE);
					noPhoto2 = true;
				}

				if (!requestDetail.getString("baggage_photo3").toString()
						.equalsIgnoreCase("")
						&& !requestDetail.getString("baggage_photo3")
								.toString().equalsIgnoreCase("null")) {
					imgBagage3.setVisibility(View.VISIBLE);
					imageloader.DisplayImage(
							requestDetail.getString("baggage_photo3")
									.toString(), imgBagage3);
					noPhoto3 = false;
				} else {
					imgBagage3.setVisibility(View.GONE);
					noPhoto3 = true;
				}

				if ((noPhoto1 && noPhoto2) && noPhoto3) {
					txtNoPhotoUpload.setVisibility(View.VISIBLE);
				} else {
					txtNoPhotoUpload.setVisibility(View.GONE);
				}

				// Tapping a baggage photo opens it in a larger dialog, using the URL read from the
				// JSON at tap time.
				imgBagage1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						ShowUserProfilePic objShowUserProfilePic = new ShowUserProfilePic();
						try {
							objShowUserProfilePic
									.customDialogforUserProfilePic(
											getActivity(),
											requestDetail.getString(
													"baggage_photo")
													.toString());
						} catch (JSONException e) {
						}

					}
				});

				imgBagage2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						ShowUserProfilePic objShowUserProfilePic = new ShowUserProfilePic();
						try {
							objShowUserProfilePic
									.customDialogforUserProfilePic(
											getActivity(),
											requestDetail.getString(
													"baggage_photo2")
													.toString());
						} catch (JSONException e) {
						}

					}
				});

				imgBagage3.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						ShowUserProfilePic objShowUserProfilePic = new ShowUserProfilePic();
						try {
							objShowUserProfilePic
									.customDialogforUserProfilePic(
											getActivity(),
											requestDetail.getString(
													"baggage_photo3")
													.toString());
						} catch (JSONException e) {

						}

					}
				});

			}
		} catch (JSONException e) {
			// The error is only printed; the views filled before the failing key keep their new
			// values.
			System.out.println("Exception---" + e.toString());
		}
	}

	/**
	 * Shows notesfromsender in a popup_notes dialog kept in activationDialog, whose Cancel button
	 * closes it.
	 */
	private void customDialogforClickNotes() {
		activationDialog = new Dialog(getActivity());
		activationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		activationDialog.setContentView(R.layout.popup_notes);
		TextView btn_Cancel = (TextView) activationDialog
				.findViewById(R.id.btnCancel);

		TextView txtNotesPopup = (TextView) activationDialog
				.findViewById(R.id.txtClickNotes);

		txtNotesPopup.setText(notesfromsender);
		btn_Cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				activationDialog.cancel();

			}
		});

		activationDialog.show();
	}

	/**
	 * Returns "ok" when the email box holds an address that matches the pattern, or else the
	 * message to show. An empty box gives "Please enter your Email".
	 */
	private String validateFields() {

		String message = "";
		Boolean isEmailValid;

		String EMAIL_REGEX = "^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$";

		isEmailValid = edtEmail.getText().toString().matches(EMAIL_REGEX);

		try {

			if (edtEmail.getText().toString().equals("")) {
				message = "Please enter your Email";
			} else if (!isEmailValid) {
				message = "Please enter valid Email.";
			} else {
				message = "ok";
			}

		} catch (NumberFormatException e) {
			message = e.toString();
		}

		return message;

	}

}
