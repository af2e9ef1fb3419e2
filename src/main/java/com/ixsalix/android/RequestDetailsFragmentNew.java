/*
 * Collects the details of a package a user wants to send with a traveller's journey, then posts
 * them as a multipart send request. Journey data arrives in the fragment arguments. Weight is
 * picked from a row of 99 numbered chips, and the chosen chip sets the price shown. Up to three
 * baggage photos come from the camera, the gallery or a crop, all handled in onActivityResult. The
 * chosen weight, pickup address, coordinates and Base64 photo previews live in static fields of
 * Constant, so they survive a trip to the map screen and are restored in onResume. The send button
 * checks login, expiry, the fields, the network and a request to oneself, in that order, before
 * building the request, and parseResult handles the reply.
 */
package com.ixsalix.android;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.velvevex.imageloading.ImageLoader;
import com.velvevex.network.NetworkStatus;
import com.velvevex.preferences.Constant;
import com.velvevex.preferences.SharedPref;
import com.velvevex.taxiapp.json.WebServiceImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestDetailsFragmentNew extends BaseFragment {
	public static String[] weightUnit = { "lb", "kg" };
	private CheckBox chkSealed;

	private Button btnSendRequest,btnShare;
	/**
	 * Journey values copied from the arguments by displayData. total_price holds the last computed
	 * price as text and is sent unchanged.
	 */
	String currencySymbol = "", priceperweight = "", journy_id = "",
			weight_upto = "", min_price = "", currency_unit = "", userid = "",
	total_price = "",notesforsendrequest="";
	private EditText edtPhoneNo, edtNotesForSendRequest,
			edtEmail,edtReceiverName,edtReceiverPhoneno,edtPackageContnets;
	/**
	 * depart_date is parsed with the yyyy-MM-dd pattern that the send handler sets up in sdf.
	 */
	private String depart_date, formattedDate;
	private SimpleDateFormat sdf;
	String journey_from,toLocation,notes="";
	private LinearLayout imgMap_icon;
	double mLat,mLong;
	/**
	 * Origin coordinates from the arguments, passed on to the map screen together with
	 * journey_from.
	 */
	String from_lat = "",from_longi = "";
	private TextView txtMaxLmt,txtTotal,txtWeightUnitForRequest;
	private TextView txtSuggestPickupLocation;
	private Spinner spnWeightUnit;
	private ImageView imgBaggage1,imgBaggage2,imgBaggage3,imgProfilePic;
	Bundle bundle;
	ImageView imgBackArrow;
	TextView[] txtWeightDyn;
	LinearLayout linearLayWeightList;
	HorizontalScrollView horizontalScrollViewWeight;
	/**
	 * Set by each baggage slot tap so the next picked image goes to that slot instead of the
	 * profile photo. The photo handlers clear it once they take the image.
	 */
	boolean uploadPhotoForPackage=false;
	/**
	 * Files attached to the send request as baggage_photo, baggage_photo2 and baggage_photo3. A
	 * null file sends an empty text part under the same name.
	 */
	File fileforPackagePhoto1=null,fileforPackagePhoto2=null,fileforPackagePhoto3=null;
	ImageLoader imageloader;
	UploadPhotoDialog mUploadPhotoDialog;
	private Dialog activationDialog = null;
	/**
	 * Request codes for startActivityForResult, matched in onActivityResult: 1 for camera capture,
	 * 2 for crop, 3 for gallery pick.
	 */
	final int CAMERA_CAPTURE = 1;
	final int PIC_CROP = 2;
	private static int RESULT_LOAD_IMAGE = 3;
	public Uri picUri;
	/**
	 * Small preview of the last cropped or gallery image. getServiceResponse shows it in the slot
	 * and stores it as Base64 in Constant.
	 */
	Bitmap tempBmp;
	String fromLoacation;
	String path =Environment.getExternalStorageDirectory()+"/image.jpg";
	/**
	 * The baggage slot, 1 to 3, that the current photo pick fills. Any other value makes the
	 * baggage branches of the photo handlers do nothing.
	 */
	int baggageImage=0;
	/**
	 * Holds "yes" only when this fragment hid the notification counter, so onDestroyView shows it
	 * again only in that case.
	 */
	String badgeFlag="";
	/**
	 * The currently highlighted weight chip. It is reset to the plain look when another chip is
	 * chosen.
	 */
	View selectedChip=null;
	String sel_max_weight="",last_sel_weight="";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The tab bar is hidden while this screen is open.
		mActivity.mTabWidget.setVisibility(View.GONE);
		if (AppMainTabActivity.linLayNotificationCounter!=null &&AppMainTabActivity.linLayNotificationCounter.getVisibility()==View.VISIBLE) {
			badgeFlag="yes";
			AppMainTabActivity.linLayNotificationCounter.setVisibility(View.GONE);
		}

		View view = inflater.inflate(R.layout.tab_yourrequest_details_new,container, false);
		bundle=this.getArguments();
		// A SharedPref is built before its static accessors are used, the same pairing that comes
		// before each write in this class.
		new SharedPref(getActivity());
		SharedPref.getPreferences().getString(SharedPref.USER_ID, "");
		init(view);
		// The suggested pickup row starts hidden. onResume shows it once Constant.SELAddress holds
		// an address.
		txtSuggestPickupLocation.setVisibility(View.GONE);

		// If displayData throws, for example on a null arguments Bundle, dynamicText is skipped
		// and the weight row stays empty.
		try {
			displayData(bundle);
			dynamicText();
		}catch (Exception e){
			e.printStackTrace();
		}

		return view;
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		try {
			// Restores the badge only if it is still hidden and this fragment was the one that hid
			// it.
			if (AppMainTabActivity.linLayNotificationCounter!=null &&AppMainTabActivity.linLayNotificationCounter.getVisibility()==View.GONE &&badgeFlag.equalsIgnoreCase("yes")) {
				badgeFlag="";
				AppMainTabActivity.linLayNotificationCounter.setVisibility(View.VISIBLE);
			}
		} catch (NullPointerException e) { }
	}
	@Override
	public void onResume() {
		super.onResume();
		// A weight chosen before leaving the screen is redrawn and priced again. dynamicText
		// clears SelLastWeight once it highlights that chip.
		if(!Constant.SelLastWeight.equalsIgnoreCase(""))
			dynamicText();
		// When SELAddress is empty, the alternative coordinates in Constant are cleared along with
		// hiding the row.
		if(!Constant.SELAddress.equalsIgnoreCase("")){
			txtSuggestPickupLocation.setVisibility(View.VISIBLE);
			txtSuggestPickupLocation.setText(Constant.SELAddress);
		}else {
			txtSuggestPickupLocation.setVisibility(View.GONE);
			Constant.new_lat = "";
			Constant.new_long = "";
		}
		// Baggage previews are rebuilt from the Base64 strings in Constant, because the image
		// views are new each time the view is created.
		if(!Constant.ImageBaggage1.equalsIgnoreCase("")){
			Bitmap bitmap=convertStringToBitmap(Constant.ImageBaggage1);
			imgBaggage1.setImageBitmap(bitmap);
		}
		if(!Constant.ImageBaggage2.equalsIgnoreCase("")){
			Bitmap bitmap=convertStringToBitmap(Constant.ImageBaggage2);
			imgBaggage2.setImageBitmap(bitmap);
		}
		if(!Constant.ImageBaggage3.equalsIgnoreCase("")){
			Bitmap bitmap=convertStringToBitmap(Constant.ImageBaggage3);
			imgBaggage3.setImageBitmap(bitmap);
		}
	}

	private void init(View view) {

		// Without storage permission the request is made here and cameraPermissionStatus is left
		// as it was. The answer arrives in onRequestPermissionsResult, and the baggage taps check
		// that status.
		if ((ActivityCompat.checkSelfPermission(mActivity,Manifest.permission.WRITE_EXTERNAL_STORAGE)) != PackageManager.PERMISSION_GRANTED) {
			requestPermission();
		} else {
			Constant.cameraPermissionStatus = "allow";
		}

		imageloader = new ImageLoader(getActivity());
		imgBaggage1 = (ImageView) view.findViewById(R.id.imgBaggage1);
		imgBaggage2 = (ImageView) view.findViewById(R.id.imgBaggage2);
		imgBaggage3 = (ImageView) view.findViewById(R.id.imgBaggage3);

		txtWeightUnitForRequest = (TextView) view.findViewById(R.id.txtweightunit);
		txtTotal = (TextView) view.findViewById(R.id.txtTotal);
		edtEmail = (EditText) view.findViewById(R.id.edtEmail);
		edtNotesForSendRequest = (EditText)view.findViewById(R.id.edtNotesForRequest);
		edtPhoneNo= (EditText) view.findViewById(R.id.edtPhoneno);
		edtReceiverName= (EditText) view.findViewById(R.id.edtReceiverName);
		edtReceiverPhoneno= (EditText) view.findViewById(R.id.edtReceiverPhoneno);
		edtPackageContnets= (EditText) view.findViewById(R.id.edtPackageContnets);
		imgMap_icon=(LinearLayout)view.findViewById(R.id.imgMap_icon);
		txtSuggestPickupLocation= (TextView)view.findViewById(R.id.txtSuggestPickupLocation);
		linearLayWeightList= (LinearLayout)view.findViewById(R.id.linearLayWeightList);
		btnSendRequest= (Button) view.findViewById(R.id.btnSendRequest);
		imgBackArrow= (ImageView) view.findViewById(R.id.imgBackArrow);
		horizontalScrollViewWeight=(HorizontalScrollView) view.findViewById(R.id.horizontalScrollViewWeight);
		txtMaxLmt=(TextView)view.findViewById(R.id.txtMaxLmt);
		imgBackArrow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.popFragments();
			}
		});

		// The listener returns false, so every key event goes on to the normal text handling.
		edtReceiverName.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int i, KeyEvent key) {
				return false;
			}
		});

		// Every text change while the notes are 750 characters or longer raises an alert, but the
		// text is not cut. A second watcher further down counts down from 300.
		edtNotesForSendRequest.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (edtNotesForSendRequest.getText().toString().length() >= 750){
					AlertClass alert = new AlertClass();
					alert.customDialogforAlertMessage(getActivity(), "Alert", "Max limit 750 characters");
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});

		// The three slot handlers differ only in baggageImage. Each sets the routing flag before
		// opening the source dialog; the user's choice returns through mMediaDialogListener and
		// then onActivityResult.
		imgBaggage1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(Constant.cameraPermissionStatus.equalsIgnoreCase("allow")) {
					uploadPhotoForPackage = true;
					baggageImage = 1;
					mUploadPhotoDialog = new UploadPhotoDialog(getActivity(), mMediaDialogListener, "no_image");
					mUploadPhotoDialog.show();
				}else{
					Toast.makeText(mActivity, "Required permission to access photos, media and files on your device. Go to setting permission", Toast.LENGTH_LONG).show();
				}
			}
		});
		imgBaggage2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(Constant.cameraPermissionStatus.equalsIgnoreCase("allow")) {
					uploadPhotoForPackage = true;
					baggageImage = 2;
					mUploadPhotoDialog = new UploadPhotoDialog(getActivity(), mMediaDialogListener, "no_image");
					mUploadPhotoDialog.show();
				}else{
					Toast.makeText(mActivity, "Required permission to access photos, media and files on your device. Go to setting permission", Toast.LENGTH_LONG).show();
				}
			}
		});
		imgBaggage3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(Constant.cameraPermissionStatus.equalsIgnoreCase("allow")) {
					uploadPhotoForPackage = true;
					baggageImage = 3;
					mUploadPhotoDialog = new UploadPhotoDialog(getActivity(), mMediaDialogListener, "no_image");
					mUploadPhotoDialog.show();
				}else{
					Toast.makeText(mActivity, "Required permission to access photos, media and files on your device. Go to setting permission", Toast.LENGTH_LONG).show();
				}
			}
		});

		btnSendRequest.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Today is formatted and then parsed back with the same day pattern, which drops
				// the time of day, so it compares with the departure date by day only.
				Calendar cal = Calendar.getInstance();
				sdf = new SimpleDateFormat("yyyy-MM-dd");
				formattedDate = sdf.format(cal.getTime());
				Date today = null;
				Date departureDate=null;
				try {
					today = sdf.parse(formattedDate);
					departureDate = sdf.parse(depart_date);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// Checks run in this order: login, expiry, field validation, network, then a
				// request to oneself. The first failure shows its dialog and stops the send.
				boolean loggedIn=	SharedPref.getPreferences().getString(SharedPref.LOGIN_STATUS, "").equalsIgnoreCase("Y");
				if(loggedIn){
					// The condition is true only when the departure is strictly before today, so a
					// journey leaving today still accepts requests. A departure two days back
					// compares below 0 and is refused.
					if (departureDate.compareTo(today) <= 0 && departureDate.compareTo(today) != 0) {
						AlertClass alert = new  AlertClass();
						alert.customDialogforAlertMessage(getActivity(), "Expired Journey", "You cannot send request to expired journey");
					}else {
						String validation=validateFields();
						if (validation.equals("ok")) {
							if(NetworkStatus.checkConnection(getActivity()).equals("false")){
								AlertClass alert = new  AlertClass();
								alert.customDialogforAlertMessage(getActivity(), "No internet connection", "Please check your internet connection");
							} else{
								try {
									// userid is the journey owner's id from the arguments. If it
									// matches the logged-in id, the request is refused.
									if(userid.equalsIgnoreCase(SharedPref.getPreferences().getString(SharedPref.USER_ID, ""))){
										AlertClass alert = new  AlertClass();
										alert.customDialogforAlertMessage(getActivity(), "Error", "You cannot send request to yourself");
									}else{
										WebServiceImage service = new WebServiceImage(sendRequestCallback);
										// The weight sent is Constant.SelWeight, set by the chip
										// row. The coordinates are Constant.lat and
										// Constant.longi.
										MultipartEntity reqEntity = new MultipartEntity();
										reqEntity.addPart("user_id",new StringBody(SharedPref.getPreferences().getString(SharedPref.USER_ID, "")));
										reqEntity.addPart("weight", new StringBody(Constant.SelWeight));
										reqEntity.addPart("weight_unit", new StringBody(txtWeightUnitForRequest.getText().toString()));
										reqEntity.addPart("mobile", new StringBody(edtPhoneNo.getText().toString()));
										reqEntity.addPart("notes", new StringBody(edtNotesForSendRequest.getText().toString()));
										reqEntity.addPart("journey_id", new StringBody(journy_id));
										reqEntity.addPart("price_unit", new StringBody(currency_unit));
										reqEntity.addPart("total_price", new StringBody(total_price));
										reqEntity.addPart("email", new StringBody(edtEmail.getText().toString()));
										reqEntity.addPart("receiver_name", new StringBody(edtReceiverName.getText().toString()));
										reqEntity.addPart("receiver_phone_no", new StringBody(edtReceiverPhoneno.getText().toString()));
										reqEntity.addPart("package_content", new StringBody(edtPackageContnets.getText().toString()));
										reqEntity.addPart("suggested_pickup_location", new StringBody(txtSuggestPickupLocation.getText().toString()));
										reqEntity.addPart("latitude", new StringBody(Constant.lat));
										reqEntity.addPart("longitude", new StringBody(Constant.longi));
										// Each photo slot always adds a part: the file when one
										// was prepared, otherwise an empty string under the same
										// name.
										if (fileforPackagePhoto1!=null) {
											reqEntity.addPart("baggage_photo", new FileBody(fileforPackagePhoto1));
										}else {
											reqEntity.addPart("baggage_photo", new StringBody(""));
										}
										if (fileforPackagePhoto2!=null) {
											reqEntity.addPart("baggage_photo2", new FileBody(fileforPackagePhoto2));
										}else {
											reqEntity.addPart("baggage_photo2",new StringBody("") );
										}
										if (fileforPackagePhoto3!=null) {
											reqEntity.addPart("baggage_photo3", new FileBody(fileforPackagePhoto3));
										}else {
											reqEntity.addPart("baggage_photo3",new StringBody(""));
										}
										// The response comes back through sendRequestCallback to
										// parseResult.
										service.getService(RequestDetailsFragmentNew.this.getActivity(),Constant.send_request, reqEntity);
									}
								}catch(NullPointerException e){
									System.out.println("Exception---" + e.toString());
								}catch (UnsupportedEncodingException e) {}

							}
						} else {
							AlertClass alert = new  AlertClass();
							alert.customDialogforAlertMessage(getActivity(), "Error", validation);
						}
					}
				}else{
					// When not logged in, a custom alert offers login. Its OK pushes the login
					// screen with loginCalledfrom set to "login".
					final Dialog dialog = new Dialog(getActivity());
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.getWindow().setBackgroundDrawable((new ColorDrawable(mActivity.getResources().getColor(android.R.color.transparent))));
					dialog.setContentView(R.layout.popup_alert);
					fontChanger = new FontChangeCrawler(mActivity.getAssets());
					fontChanger.replaceFonts((ViewGroup) dialog.getWindow().getDecorView());
					TextView txtOk = (TextView) dialog.findViewById(R.id.txtOk);
					TextView txtTitle = (TextView) dialog.findViewById(R.id.txtAlertTile);
					TextView txtMsg = (TextView) dialog.findViewById(R.id.txtAlertMesssage);
					txtTitle.setText("Please Login");
					txtMsg.setText("Please login to send your request");
					txtOk.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							Bundle bundle = new Bundle();
							bundle.putString("loginCalledfrom", "login");
							mActivity.pushFragments(Constant.currentTabId, new LoginScreenFragment(), true, true, bundle);
						} });
					dialog.show();
				}
			}
		}); // end of btn send on click

		// Sending is enabled only while this box is checked. The button's state before the first
		// change comes from the layout.
		chkSealed = (CheckBox) view.findViewById(R.id.chkSealed);
		chkSealed.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if (isChecked) {
					btnSendRequest.setEnabled(true);
					btnSendRequest.setTextColor(getResources().getColor(R.color.White));
				} else {
					btnSendRequest.setEnabled(false);
					btnSendRequest.setTextColor(getResources().getColor(R.color.Grey));
				}
			}
		});

		// The map screen gets the fragment's own arguments Bundle with the origin and its
		// coordinates added. The Constant flags mark that the map was opened from journey details.
		imgMap_icon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Constant.frm_journyDetails="yes";
				Constant.frm_request_details="no";
				Constant.frm_home="no";
				bundle.putString("journey_from",journey_from);
				bundle.putString("from_latitude",from_lat);
				bundle.putString("from_longitude",from_longi);
				mActivity.pushFragments(Constant.currentTabId, new MapScreen(),true, true,bundle);
			}
		});

		// Shows how many of 300 characters are left; typing 120 characters shows 180. Past 300 the
		// counter keeps its last value.
		edtNotesForSendRequest.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start,int before, int count) {
				int typedLength=s.length();
				int remaining;
				int upperLmt = 300;
				if(typedLength<=upperLmt) {
					remaining=upperLmt-typedLength;
					txtMaxLmt.setText(""+remaining);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});
	} // end of init

	/**
	 * Returns "ok" when every check passes. Otherwise it returns the message of the first failing
	 * check, in this order: weight, email present, email format, receiver name, pickup location.
	 */
	private String validateFields() {
		String EMAIL_REGEX = "^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$";
		Boolean isEmailValid = edtEmail.getText().toString().matches(EMAIL_REGEX);
		String message = "Please enter valid Weight.";
		try {
			if (Constant.SelWeight.equals("")) {
				message = "Please select package weight.";
			} else if (edtEmail.getText().toString().equals("")) {
				message = "Please enter your Email";
			} else if (!isEmailValid) {
				message = "Please enter valid Email.";
			} else if (edtReceiverName.getText().toString().equalsIgnoreCase("")) {
				message = "Please enter Receiver's Name at destination.";
			} else if (txtSuggestPickupLocation.getText().toString().equalsIgnoreCase("")) {
				message = "Please select suggest meeting location.";
			} else
				message = "ok";
		} catch (NumberFormatException e) {
		}
		return message;
	}

	/**
	 * ErrorCode "0" means the request was sent: the success popup is shown, the form fields are
	 * cleared, LOADMYSENTREQUESTDATA_STATUS is set to "Y" and the screen is popped. "-4" and any
	 * other code show the server's ErrorMessage. A parsing failure shows a network problem alert.
	 */
	private void parseResult(JSONObject json) {
		try {
			JSONObject results = json.getJSONObject("Result");
			String errorcode = results.getString("ErrorCode");
			if (errorcode.equals("0")) {
				showRequestSentDialog(getActivity());
				edtNotesForSendRequest.setText("");
				notesforsendrequest="";
				edtPhoneNo.setText("");
				txtTotal.setText("");
				new SharedPref(getActivity());
				SharedPref.writeString(SharedPref.LOADMYSENTREQUESTDATA_STATUS, "Y");
				mActivity.popFragments();
			} else if (errorcode.equals("-4")) {
				AlertClass alert = new AlertClass();
				alert.customDialogforAlertMessage(getActivity(),"Too many requests!", results.getString("ErrorMessage"));
			} else {
				AlertClass alert = new AlertClass();
				alert.customDialogforAlertMessage(getActivity(), "Error",results.getString("ErrorMessage"));
			}
		} catch (JSONException e) {
			System.out.println("Exception---" + e.toString());
			AlertClass alert = new AlertClass();
			alert.customDialogforAlertMessage(getActivity(), "Error", "Problem in network connection");
		} catch (Exception e) {
			System.out.println("Exception---" + e.toString());
			AlertClass alert = new AlertClass();
			alert.customDialogforAlertMessage(getActivity(), "Error","Problem in network connection");
		}
	}
	/**
	 * Shows the success popup. Its cancel icon dismisses it and pops the fragment stack once more.
	 */
	public void showRequestSentDialog(Activity activity) {
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable((new ColorDrawable(mActivity.getResources().getColor(android.R.color.transparent))));
		dialog.setContentView(R.layout.popup_request_submit_success);
		fontChanger = new FontChangeCrawler(activity.getAssets());
		fontChanger.replaceFonts((ViewGroup) dialog.getWindow().getDecorView());
		ImageView imgCancel = (ImageView) dialog.findViewById(R.id.imgCancel);
		imgCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				mActivity.popFragments();
			}
		});
		dialog.show();
	}

	/**
	 * Copies journey values from the arguments into the fields used for pricing, the send request
	 * and the map, and prefills the email from stored preferences. A missing key leaves its field
	 * null.
	 */
	private void displayData(Bundle bundle) {
		edtEmail.setText(SharedPref.getPreferences().getString(SharedPref.USER_EMAIL, ""));
		txtWeightUnitForRequest.setText(bundle.getString("weight_unit_request"));
		from_lat = bundle.getString("from_lat");
		from_longi = bundle.getString("from_longi");
		journy_id= bundle.getString("journy_id");
		currency_unit = bundle.getString("currency_unit");
		userid = bundle.getString("userid");
		depart_date= bundle.getString("depart_date");
		priceperweight= bundle.getString("priceperweight");
		min_price= bundle.getString("min_price");
		weight_upto= bundle.getString("weight_upto");
		// The origin is read from the key "fromLoacation" into journey_from, which the map icon
		// passes on.
		journey_from= bundle.getString("fromLoacation");
		toLocation= bundle.getString("toLocation");
		currencySymbol= bundle.getString("textCirrency");

	}

	/**
	 * Shows the notes text in a popup. activationDialog is shared with customDialogforSrcDst, so
	 * each call replaces the previous reference.
	 */
	private void customDialogforClickNotes() {
		activationDialog = new Dialog(getActivity());
		activationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		activationDialog.getWindow().setBackgroundDrawable((new ColorDrawable(mActivity.getResources().getColor(android.R.color.transparent))));
		activationDialog.setContentView(R.layout.popup_notes);
		fontChanger = new FontChangeCrawler(mActivity.getAssets());
		fontChanger.replaceFonts((ViewGroup) activationDialog.getWindow().getDecorView());
		TextView btn_Cancel = (TextView) activationDialog.findViewById(R.id.btnCancel);
		TextView txtNotesPopup= (TextView) activationDialog.findViewById(R.id.txtClickNotes);
		txtNotesPopup.setText(notes);
		btn_Cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				activationDialog.cancel();
			}
		});
		activationDialog.show();
	}
	/**
	 * Shows origin and destination in a plain popup, without the transparent background or font
	 * replacement the other dialogs use.
	 */
	private void customDialogforSrcDst() {
		activationDialog = new Dialog(getActivity());
		activationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		activationDialog.setContentView(R.layout.popup_srcdst);
		TextView txtFrom = (TextView) activationDialog.findViewById(R.id.txtfrom);
		TextView txtTo= (TextView) activationDialog.findViewById(R.id.txtto);
		txtFrom.setText(fromLoacation);
		txtTo.setText(toLocation);
		activationDialog.show();
	}

	@Override
	public void onActivityResult(int reqCode, int resCode, Intent data) {

		// Results other than RESULT_OK, such as a cancelled pick, are ignored.
		if (resCode == Activity.RESULT_OK) {
			if (reqCode == CAMERA_CAPTURE) {
				try {
					// When getData returns null, calling equals on it throws, and the catch takes
					// the thumbnail bitmap from the "data" extra. A non-null Uri goes on to
					// cropping.
					picUri = data.getData();
					if (picUri.equals(null)) {
						Bitmap bmp = (Bitmap) data.getExtras().get("data");
						if (bmp != null) {
							tempBmp = bmp;
						}
						getServiceResponseForPhoto(bmp);
					} else {
						performCrop(picUri);
					}
				} catch (Exception e) {
					Bitmap bmp = (Bitmap) data.getExtras().get("data");
					getServiceResponseForPhoto(bmp);
				}
			} else if (reqCode == PIC_CROP) {
				Bitmap thePic = data.getExtras() != null ? (Bitmap) data.getExtras().getParcelable("data") : null;
				// A crop that gives back no picture changes nothing.
				if (thePic == null) {
					return;
				}
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				// The cropped image is saved as JPEG at quality 40 to a fixed file on external
				// storage. That file's path becomes the shared source path in
				// UploadPhotoDialog.photoPath.
				thePic.compress(Bitmap.CompressFormat.JPEG, 40, bytes);
				File f = null;
				try {
					f = new File(Environment.getExternalStorageDirectory() + File.separator + "test.jpg");
					f.createNewFile();
					UploadPhotoDialog.photoPath = f.toString();
					FileOutputStream fo = new FileOutputStream(f);
					fo.write(bytes.toByteArray());
					fo.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (thePic != null) {
					// The preview is decoded from the saved file with a 50 by 50 request.
					// getServiceResponse decodes the same path again at 320 by 240 for the upload.
					tempBmp = UploadPhotoDialog.decodeSampledBitmapFromPath(f.toString(), 50, 50);
				}
				getServiceResponse();
			} else if (reqCode == RESULT_LOAD_IMAGE) {
				// The Uri is resolved to a file path through the MediaStore DATA column. That path
				// becomes UploadPhotoDialog.photoPath for getServiceResponse.
				if (resCode == Activity.RESULT_OK&& null != data) {
					Uri selectedImage = data.getData();
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					Cursor cursor = getActivity().getContentResolver().query(selectedImage,filePathColumn, null, null, null);
					cursor.moveToFirst();
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					String picturePath = cursor.getString(columnIndex);
					File f = null;
					try {
						if (picturePath != null) {
							f = new File(picturePath);
						} else {
							Toast.makeText(getActivity(), "Error while rendering image.", Toast.LENGTH_SHORT).show();
						}
						f.createNewFile();
						UploadPhotoDialog.photoPath = f.toString();
						cursor.close();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(getActivity(), "Error while rendering image.", Toast.LENGTH_SHORT).show();
					}
					// The 50 by 50 preview replaces tempBmp only when decoding succeeds, so a
					// failed decode keeps the previous preview.
					Bitmap bmp = UploadPhotoDialog.decodeSampledBitmapFromPath(picturePath,50, 50);
					if (bmp != null) {tempBmp = bmp;}
					getServiceResponse();
				}
			}
		}
	}

	/**
	 * Handles a camera thumbnail bitmap. For a baggage slot, it is saved as a full-quality PNG to
	 * a fixed per-slot file on external storage, shown in the slot and cached as Base64 in
	 * Constant.
	 */
	public void getServiceResponseForPhoto(Bitmap bitmap) {
		// uploadPhotoForPackage routes the image to the chosen baggage slot; when it is false, the
		// image goes to the profile photo upload instead. The flag is cleared first, so each pick
		// applies only once.
		if (uploadPhotoForPackage) {
			try{
				uploadPhotoForPackage = false;
				if (baggageImage==1){
					fileforPackagePhoto1 = new File(Environment.getExternalStorageDirectory()+ "/_camerabaggage1.png");
					if (fileforPackagePhoto1 != null) {
						fileforPackagePhoto1.createNewFile();
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						bitmap.compress(Bitmap.CompressFormat.PNG, 100 , stream);
						byte[] byteArray = stream.toByteArray();
						FileOutputStream fo = new FileOutputStream( fileforPackagePhoto1);
						fo.write(byteArray);
						fo.close();
						if (bitmap != null) {
							imgBaggage1.setImageBitmap(bitmap);
						}
						Constant.ImageBaggage1=convertBitmapToString(bitmap);
					}
				}else if (baggageImage==2){
					fileforPackagePhoto2 = new File(Environment.getExternalStorageDirectory()+ "/_camerabaggage2.png");
					if (fileforPackagePhoto2 != null) {
						fileforPackagePhoto2.createNewFile();
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						bitmap.compress(Bitmap.CompressFormat.PNG, 100 , stream);
						byte[] byteArray = stream.toByteArray();
						FileOutputStream fo = new FileOutputStream( fileforPackagePhoto2);
						fo.write(byteArray);
						fo.close();
						if (bitmap != null) {
							imgBaggage2.setImageBitmap(bitmap);
						}
						Constant.ImageBaggage2=convertBitmapToString(bitmap);
					}
				}else if (baggageImage==3){
					fileforPackagePhoto3 = new File(Environment.getExternalStorageDirectory()+ "/_camerabaggage3.png");
					if (fileforPackagePhoto3 != null) {
						fileforPackagePhoto3.createNewFile();
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						bitmap.compress(Bitmap.CompressFormat.PNG, 100 , stream);
						byte[] byteArray = stream.toByteArray();
						FileOutputStream fo = new FileOutputStream( fileforPackagePhoto3);
						fo.write(byteArray);
						fo.close();
						if (bitmap != null) {
							imgBaggage3.setImageBitmap(bitmap);
						}
						Constant.ImageBaggage3=convertBitmapToString(bitmap);
					}
				}
			}catch (Exception e){}
		} else {
			// In the profile branch, the bitmap is written to one PNG file, which is sent as both
			// photo and original_photo to the edit_profile service. The reply comes through
			// profilePhotoCallback.
			try {
				WebServiceImage service = new WebServiceImage(profilePhotoCallback);
				MultipartEntity reqEntity = new MultipartEntity();
				reqEntity.addPart("user_id", new StringBody(SharedPref.getPreferences().getString(SharedPref.USER_ID, "")));
				reqEntity.addPart("delete", new StringBody("N"));
				File f = new File(Environment.getExternalStorageDirectory()+ "/_camera.png");
				if (f != null) {
					f.createNewFile();
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.PNG, 100 , stream);
					byte[] byteArray = stream.toByteArray();
					FileOutputStream fo = new FileOutputStream( f);
					fo.write(byteArray);
					fo.close();
					reqEntity.addPart("photo", new FileBody(f));
					reqEntity.addPart("original_photo", new FileBody(f));
				} else {
					reqEntity.addPart("photo", new StringBody(""));
					reqEntity.addPart("original_photo", new StringBody(""));
				}
				service.getService(getActivity(), Constant.edit_profile, reqEntity);
			} catch (Exception e) {}
		}
	}

	/**
	 * Handles a cropped or gallery image found at UploadPhotoDialog.photoPath. For a baggage slot,
	 * the image is decoded with a 320 by 240 request into a cache-dir PNG that becomes the slot's
	 * upload file, while the 50 by 50 tempBmp is shown and cached as Base64.
	 */
	public void getServiceResponse() {
		if (uploadPhotoForPackage) {
			uploadPhotoForPackage = false;
			try {
				// UploadPhotoDialog.photoPath holds the path of the last picked or cropped image.
				// When it is empty, nothing is attached.
				if (!UploadPhotoDialog.photoPath.equalsIgnoreCase("")) {
					if (baggageImage==1) {
						fileforPackagePhoto1 = new File(getActivity().getCacheDir(), "useroriginalbaggage1.png");
						fileforPackagePhoto1.createNewFile();
						Bitmap bitmap = UploadPhotoDialog.decodeSampledBitmapFromPath(UploadPhotoDialog.photoPath, 320, 240);
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						// PNG is lossless, so the quality argument 0 does not change the output.
						bitmap.compress(Bitmap.CompressFormat.PNG, 0, bos);
						byte[] bitmapdata = bos.toByteArray();
						FileOutputStream fos = new FileOutputStream(fileforPackagePhoto1);
						fos.write(bitmapdata);
						fos.close();
						if (tempBmp != null) {
							imgBaggage1.setImageBitmap(tempBmp);
						}
						Constant.ImageBaggage1=convertBitmapToString(tempBmp);
					}else if (baggageImage==2) {
						fileforPackagePhoto2 = new File(getActivity().getCacheDir(), "useroriginalbaggage2.png");
						fileforPackagePhoto2.createNewFile();
						Bitmap bitmap = UploadPhotoDialog.decodeSampledBitmapFromPath(UploadPhotoDialog.photoPath, 320, 240);
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						bitmap.compress(Bitmap.CompressFormat.PNG, 0, bos);
						byte[] bitmapdata = bos.toByteArray();
						FileOutputStream fos = new FileOutputStream(fileforPackagePhoto2);
						fos.write(bitmapdata);
						fos.close();
						if (tempBmp != null) {
							imgBaggage2.setImageBitmap(tempBmp);
						}
						Constant.ImageBaggage2=convertBitmapToString(tempBmp);
					}else if (baggageImage==3) {
						fileforPackagePhoto3 = new File(getActivity().getCacheDir(), "useroriginalbaggage3.png");
						fileforPackagePhoto3.createNewFile();
						Bitmap bitmap = UploadPhotoDialog.decodeSampledBitmapFromPath(UploadPhotoDialog.photoPath, 320, 240);
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						bitmap.compress(Bitmap.CompressFormat.PNG, 0, bos);
						byte[] bitmapdata = bos.toByteArray();
						FileOutputStream fos = new FileOutputStream(fileforPackagePhoto3);
						fos.write(bitmapdata);
						fos.close();
						if (tempBmp != null) {
							imgBaggage3.setImageBitmap(tempBmp);
						}
						Constant.ImageBaggage3=convertBitmapToString(tempBmp);
					}
				}
			}catch (Exception e){}
		}else {
		// In the profile branch, a 50 by 50 decode becomes photo and a 320 by 240 decode becomes
		// original_photo, both from the same photoPath. An empty path sends empty parts.
		try {
			WebServiceImage service = new WebServiceImage(profilePhotoCallback);
			MultipartEntity reqEntity = new MultipartEntity();
			reqEntity.addPart("user_id", new StringBody(SharedPref.getPreferences().getString(SharedPref.USER_ID, "")));
			reqEntity.addPart("delete", new StringBody("N"));
			if (!UploadPhotoDialog.photoPath.equalsIgnoreCase("")) {
				File f = new File(getActivity().getCacheDir(), "android.png");
				f.createNewFile();
				Bitmap bitmap = UploadPhotoDialog.decodeSampledBitmapFromPath(UploadPhotoDialog.photoPath, 50, 50);
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.PNG, 0, bos);
				byte[] bitmapdata = bos.toByteArray();
				FileOutputStream fos = new FileOutputStream(f);
				fos.write(bitmapdata);
				reqEntity.addPart("photo", new FileBody(f));
				File f1 = new File(getActivity().getCacheDir(), "useroriginal.png");
				f1.createNewFile();
				Bitmap bitmap1 = UploadPhotoDialog.decodeSampledBitmapFromPath(UploadPhotoDialog.photoPath, 320, 240);
				ByteArrayOutputStream bos1 = new ByteArrayOutputStream();
				bitmap1.compress(Bitmap.CompressFormat.PNG, 0, bos1);
				byte[] bitmapdata1 = bos1.toByteArray();
				FileOutputStream fos1 = new FileOutputStream(f1);
				fos1.write(bitmapdata1);
				reqEntity.addPart("original_photo", new FileBody(f1));
			} else {
				reqEntity.addPart("photo", new StringBody(""));
				reqEntity.addPart("original_photo", new StringBody(""));
			}
			service.getService(getActivity(), Constant.edit_profile, reqEntity);
		} catch (Exception e) {}
	   }
	}
	/**
	 * Send-request replies: success JSON goes to parseResult, and transport errors are shown as an
	 * alert with the error text.
	 */
	WebServiceImage.CallbackImage sendRequestCallback = new WebServiceImage.CallbackImage() {
		public void onSuccessImage(int reqestcode, JSONObject rootjson) {
			parseResult(rootjson);
		}
		public void onErrorImage(int reqestcode, String error) {
			try {
				AlertClass alert = new AlertClass();
				alert.customDialogforAlertMessage(getActivity(), "Error", error);
			} catch (Exception e) {}
		}
	};

	// Handles the response of the profile photo upload
	WebServiceImage.CallbackImage profilePhotoCallback = new WebServiceImage.CallbackImage() {
		// On ErrorCode "0", the response's user_photo and original_photo values are stored in
		// preferences and LOADMYPROFILEDATA is set to "Y".
		public void onSuccessImage(int reqestcode, JSONObject rootjson) {
			try {
				if (rootjson.getJSONObject("Result").getString("ErrorCode").equals("0")) {
					new SharedPref(getActivity());
					SharedPref.writeString(SharedPref.USER_PROFILEPIC, rootjson.getJSONObject("Result").getString("user_photo"));
					SharedPref.writeString(SharedPref.USER_ORIGINALPROFILEPIC, rootjson.getJSONObject("Result").getString("original_photo"));
					SharedPref.writeString(SharedPref.LOADMYPROFILEDATA, "Y");
					AlertClass alert = new AlertClass();
					alert.customDialogforAlertMessage(getActivity(), "Success", "Picture uploaded successfully");
				} else {
					AlertClass alert = new AlertClass();
					alert.customDialogforAlertMessage(getActivity(), "Error", rootjson.getJSONObject("Result").getString("ErrorMessage"));
				}
			} catch (JSONException e) {}
		}
		// Errors here use a plain AlertDialog with an Ok button rather than AlertClass.
		public void onErrorImage(int reqestcode, String error) {
			try {
				AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
				alert.setMessage(error);
				alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				alert.create();
				alert.show();
			} catch (Exception e) {}
		}
	};

	/**
	 * Asks an external crop activity for a 1:1 crop scaled to 256 by 256. With return-data set,
	 * the result comes back as a bitmap in the "data" extra that the PIC_CROP branch reads. A
	 * device without a crop handler gets a toast and no image.
	 */
	public void performCrop(Uri picUri) {
		try {
			Intent cropIntent = new Intent("com.android.camera.action.CROP");
			cropIntent.setDataAndType(picUri, "image/*");
			cropIntent.putExtra("crop", "true");
			cropIntent.putExtra("aspectX", 1);
			cropIntent.putExtra("aspectY", 1);
			cropIntent.putExtra("outputX", 256);
			cropIntent.putExtra("outputY", 256);
			cropIntent.putExtra("return-data", true);
			getActivity().startActivityForResult(cropIntent, PIC_CROP);
		} catch (ActivityNotFoundException e) {
			String errorMessage = "Whoops - your device doesn't support the crop action!";
			Toast.makeText(getActivity(), errorMessage,Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Callbacks from UploadPhotoDialog. Each launches an activity from the host activity, and its
	 * result comes back with the matching request code.
	 */
	UploadPhotoDialog.onMediaDialogListener mMediaDialogListener = new UploadPhotoDialog.onMediaDialogListener() {
		@Override
		public void onGalleryClick() {
			Toast.makeText(getActivity(), "Gallery", Toast.LENGTH_SHORT).show();
			Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			// EXTRA_LOCAL_ONLY limits the picker to images already on the device.
			i.putExtra(android.content.Intent.EXTRA_LOCAL_ONLY, true);
			getActivity().startActivityForResult(i, RESULT_LOAD_IMAGE);
		}

		@Override
		public void onCameraClick() {
			// starting the camera to capture an image
			File file = new File(path);
			Uri outputFileUri = Uri.fromFile(file);
			// The camera intent carries no output location, so the image arrives in the result
			// Intent as a Uri or as a thumbnail extra.
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			getActivity().startActivityForResult(intent, CAMERA_CAPTURE);
		}

		@Override
		public void onDeleteClick() {

		}
	};

	/**
	 * Encodes a bitmap as full-quality PNG in Base64. A null bitmap or a failed encode gives an
	 * empty string, which onResume treats as no image.
	 */
	public String convertBitmapToString(Bitmap bitmap) {
		String temp = "";
		try {
			ByteArrayOutputStream ByteStream = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, ByteStream);
			byte[] b = ByteStream.toByteArray();
			temp = Base64.encodeToString(b, Base64.DEFAULT);
		} catch (Exception e) {
			e.getMessage();
		}
		return temp;
	}
	/**
	 * Reverses convertBitmapToString. Input that does not decode gives null instead of throwing.
	 */
	public Bitmap convertStringToBitmap(String image) {
		Bitmap bitmap = null;
		try {
			byte[] decodedBytes = Base64.decode(image, Base64.DEFAULT);
			bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0,decodedBytes.length);
		} catch (Exception e) {
			e.getMessage();
		}
		return bitmap;
	}

	/**
	 * Rebuilds the weight row as 99 round chips labelled 01 to 99, each tagged with its weight. If
	 * Constant.SelLastWeight holds a weight, the matching chip is highlighted, that weight becomes
	 * SelWeight, the price is recomputed and the row scrolls toward the chip.
	 */
	public	void dynamicText(){
		txtWeightDyn = new TextView[100];
		final String restoredWeight = Constant.SelLastWeight;
		linearLayWeightList.removeAllViews();
		// The array has 100 slots, but only indexes 0 to 98 are filled.
		for (int i = 0; i < 99; i++) {
			txtWeightDyn[i] = new TextView(mActivity);
			txtWeightDyn[i].setWidth(40);
			txtWeightDyn[i].setHeight(40);
			txtWeightDyn[i].setPadding(5, 0, 5, 0);
			txtWeightDyn[i].setTextSize(15);
			txtWeightDyn[i].setBackgroundResource(R.drawable.circle_white);
			txtWeightDyn[i].setTextColor(Color.BLACK);
			txtWeightDyn[i].setTypeface(null , Typeface.BOLD);
			txtWeightDyn[i].setGravity(Gravity.CENTER);
			// Single digits get a leading zero so every label has two characters; index 4 shows
			// "05".
			if (i < 9) {
				txtWeightDyn[i].setText("0" + (i + 1));
			} else {
				txtWeightDyn[i].setText("" + (i + 1));
			}

			txtWeightDyn[i].setTag(i + 1);
			// The restore block runs only until the matching chip is found, because SelLastWeight
			// is cleared at the match and later chips skip it. With SelLastWeight "7", index 6 is
			// highlighted and SelWeight becomes "7".
			if (!Constant.SelLastWeight.equalsIgnoreCase("")) {
				System.out.println("dyna--"+Constant.SelLastWeight);
				if (i == Integer.parseInt(Constant.SelLastWeight) - 1) {
					txtWeightDyn[i].setTextColor(Color.parseColor("#b39465"));
					txtWeightDyn[i].setBackgroundResource(R.drawable.circle1);
					selectedChip = txtWeightDyn[i];
					Constant.SelWeight = Constant.SelLastWeight;
					Constant.SelLastWeight = "";
				}

				if (! Constant.SelWeight.equalsIgnoreCase("")) {
					try {
						// The total is price per weight unit times weight, raised to min_price
						// when lower. With priceperweight "5", weight 3 and min_price "20", 15 is
						// below 20, so the currency symbol and 20 are shown; weight 6 shows 30. A
						// non-integer price clears the total.
						int totalPrice = Integer.valueOf(priceperweight) * Integer.valueOf(Constant.SelWeight);
						txtWeightUnitForRequest.getText().toString();
						// A min_price of "" or "null" means there is no minimum.
						if (!min_price.equalsIgnoreCase("") && !min_price.equalsIgnoreCase("null")) {
							if (totalPrice < Float.valueOf(min_price)) {
								txtTotal.setText(currencySymbol + min_price);
								total_price =  min_price + "";
							} else {
								txtTotal.setText(currencySymbol + totalPrice);
								total_price = totalPrice + "";
							}
						} else {
							txtTotal.setText(currencySymbol + totalPrice);
							total_price = totalPrice + "";
						}
					} catch (NumberFormatException e) {
						txtTotal.setText("");
						total_price = "";
					} catch (Exception e) {}
				} else {
					txtTotal.setText("");
					total_price = "";
				}
			}
			linearLayWeightList.addView(txtWeightDyn[i]);
			txtWeightDyn[i].setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// A chip heavier than weight_upto is refused with an alert. SelWeight, the
					// highlighted chip and the total are left as they were.
					if (Integer.valueOf(weight_upto) <Integer.parseInt(v.getTag().toString())) {
						AlertClass alert = new AlertClass();
						alert.customDialogforAlertMessage(getActivity(), "Alert", "Package weight selected is more than the weight traveler is willing to carry.");
					} else {
						if (selectedChip != null) {
							TextView txt = (TextView) selectedChip;
							txt.setTextColor(Color.BLACK);
							txt.setBackgroundResource(R.drawable.circle_white);
						}
						TextView txt = (TextView) v;
						txt.setTextColor(Color.parseColor("#b39465"));
						txt.setBackgroundResource(R.drawable.icon_circle_weight);
						selectedChip = v;
						// Keeping the weight in SelLastWeight as well lets dynamicText restore the
						// choice the next time it runs, for example from onResume after returning
						// from the map screen.
						Constant.SelWeight =""+ v.getTag();
						Constant.SelLastWeight = Constant.SelWeight;
						if (! Constant.SelWeight.equalsIgnoreCase("")) {
							try {
								int totalPrice =(Integer.valueOf(priceperweight) * Integer.valueOf(Constant.SelWeight));
								txtWeightUnitForRequest.getText().toString();
								if (!min_price.equalsIgnoreCase("") && !min_price.equalsIgnoreCase("null")) {
									if (totalPrice < Float.valueOf(min_price)) {
										txtTotal.setText(currencySymbol + min_price);
										total_price = min_price + "";
									} else {
										txtTotal.setText(currencySymbol + totalPrice);
										total_price = totalPrice + "";
									}
								} else {
									txtTotal.setText(currencySymbol + totalPrice);
									total_price = totalPrice + "";
								}
							} catch (NumberFormatException e) {
								txtTotal.setText("");
								total_price = "";
							} catch (Exception e) {}
						} else {
							txtTotal.setText("");
							total_price = "";
						}
					}
				}
			});
		}
		// restoredWeight was captured before SelLastWeight was cleared, and the scroll runs 100 ms
		// after the chips are added. A weight above 5 scrolls by the left edge of the sixth chip.
		horizontalScrollViewWeight.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(!restoredWeight.equalsIgnoreCase(""))   {
					if (Integer.parseInt(restoredWeight) > 5) {
						horizontalScrollViewWeight.smoothScrollBy(linearLayWeightList.getChildAt(5).getLeft(), 0);
					}}}
		} ,100L);
	}
	/**
	 * If the user has denied before, AlertClass shows an explanatory alert carrying the same
	 * request code. Otherwise the system prompt is shown directly.
	 */
	private void requestPermission() {
		if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			AlertClass alert = new AlertClass();
			alert.OpenAlertForPermissions("Ixsalix required permission to access photos, media and files on your device for additional functionality.",REQUEST_WRITE_EXTERNAL_STORAGE,mActivity);
		} else {
			ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_EXTERNAL_STORAGE);
		}
	}
	/**
	 * Request code matched in onRequestPermissionsResult.
	 */
	int REQUEST_WRITE_EXTERNAL_STORAGE = 2;
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		if (requestCode == REQUEST_WRITE_EXTERNAL_STORAGE) {
			System.out.println("Received response for storage permission request in req details frag .");
			// Only a single granted result counts. Any denial clears cameraPermissionStatus, so
			// later baggage taps show the permission toast.
			if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
				System.out.println("Storage permission has now been granted. Showing preview.");
				Constant.cameraPermissionStatus = "allow";
			} else {
				Constant.cameraPermissionStatus = "";
				if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					System.out.println("IN if");
					System.out.println("Storage permission was deny.");
				} else {
					System.out.println("IN else");
					System.out.println("Storage permission was deny with never ask again.");
				}}}
	}
}
