/*
 * Shows one user's profile, chosen by the "userid" argument, and fills it from a single server
 * request. getUserDetails posts to getProfileDetails; callback passes the reply's inner "result"
 * object to setValues, which sets the verification badges, text fields, rating, feedback count and
 * list_model. Favorite toggling runs from the imgFav click to callbackFavorite, with fav_val as
 * the state they share. Camera, crop and gallery results come back through onActivityResult, which
 * builds multipart uploads to edit_profile that mCallback handles. Taps on sections push other
 * fragments on the current tab with the same userid bundle.
 */
package com.ixsalix.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvevex.imageloading.BackgroundImageLoaderBlack;
import com.velvevex.network.NetworkStatus;
import com.velvevex.preferences.Constant;
import com.velvevex.preferences.SharedPref;
import com.velvevex.taxiapp.json.WebService;
import com.velvevex.taxiapp.json.WebServiceImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for one profile screen. mActivity and fontChanger are not declared in this class, so
 * they come from the BaseFragment hierarchy.
 */
public class UserProfile extends BaseFragment {
	private Button editProfile;
	private ListView listReferences;
	private TextView txtUserEmail,txtTitle1,txtCurrentCity, txtUsername, txtTitle,
			txtUserFb, txtUserLInkedIn,txtMyProfileReferencesCount,txtRecommandationsCount,
			txtTrustShield,txtFacebookContacts,txtMyProfileLInkedInConnections,txtOfflineIdVerified,txtContactVerified,
			txtLInkedInConnections,txtUserReferences;
	/**
	 * Holds the last popup built by customDialogforClickNotes. parseResultForReference also calls
	 * show() on whatever this holds.
	 */
	private Dialog activationDialog = null;
	private ImageView imgUserProfile, imgGenderTitle, imgUserFacebook, imgContact, imgOfflineId,imgUserLInkedIn,
			imgBackArrow, imgEmailCheck, imgFacebookCheck, imgLinkedInCheck, imgPhone,imgReferenceCheck,imgFav;
	ImageView imgPrifileUserOriginal;
	private RatingBar avgRateUser;
	private TextView txtAbout, txtComment, editLiveIn, editWork,editIam,
			editSchool, editLanguage;
	private TextView txtMyProfileReferences,avgRatingCnt;
	private TextView cntComments;
	LinearLayout linearFeedback;
	private LinearLayout linNoFeedback;
	/**
	 * Built together with list_modelRef by parseResultForReference, which replaces both on each
	 * call.
	 */
	private ListAdaperReference adapterReference;
	private LinearLayout linTrustBadges = null;
	private ArrayList<RowModelReference> list_modelRef;
	BackgroundImageLoaderBlack backgroundimageloader;
	/**
	 * Reassigned by ListAdaperReference.getView on every row bind, so it holds the last row drawn,
	 * not the row that was clicked. The click handlers look up their model by row id instead.
	 */
	RowModelReference modelReference;
	private LinearLayout layoutRecommendationPub;
	private	ScrollView layoutAbout;
	/**
	 * Id of the profile being viewed, read from the "userid" argument. It is sent as "user_id" in
	 * the profile request and as "for_user_id" in the favorite request, and it is forwarded to
	 * every fragment pushed from here.
	 */
	String user_id;
	private TextView user_edtxtAbout;
	String toggle = "edit";
	/**
	 * Number of feedback entries in the last profile reply. It is written at the very end of
	 * setValues, so it stays at its previous value, 0 at first, when setValues stops early on a
	 * missing key.
	 */
	int feedBackArrayLength = 0;
	
	UploadPhotoDialog mUploadPhotoDialog;
	
	/**
	 * Request codes matched in onActivityResult, together with RESULT_LOAD_IMAGE = 3. The three
	 * values must stay distinct or the branches would mix up camera, crop and gallery results.
	 */
	final int CAMERA_CAPTURE = 1;
	final int PIC_CROP = 2;
	/**
	 * Resolved once, when the fragment instance is created, to a file in the external storage
	 * root.
	 */
	String path = Environment.getExternalStorageDirectory() + "/image.jpg";
	/**
	 * URL of the full-size photo from the last reply, or "" when the reply had none. The profile
	 * image's click handler passes it to the full-size viewer.
	 */
	String originalimage_path = "";
	/**
	 * badgeFlag becomes "yes" only when this fragment hid the notification counter, so
	 * onDestroyView restores only a counter it hid. fav_val is "Y" when the viewed user is a
	 * favorite, "N" after an un-favorite is confirmed, and "" before any reply.
	 */
	String badgeFlag = "",fav_val = "";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates the layout, hides the tab bar and possibly the counter badge, then reads the
		// target id and starts loading.
		View view = inflater.inflate(R.layout.activity_user_profile_new, container, false);
		mActivity.mTabWidget.setVisibility(View.GONE);
		// The counter is hidden only if it exists and is visible. The flag records that this
		// fragment did it.
		if(AppMainTabActivity.linLayNotificationCounter!=null && AppMainTabActivity.linLayNotificationCounter.getVisibility() == View.VISIBLE)
		{
			badgeFlag = "yes";
			AppMainTabActivity.linLayNotificationCounter.setVisibility(View.GONE);
		}
		// The fragment must be created with an arguments Bundle; getArguments() returns null
		// otherwise and this line throws.
		user_id = getArguments().getString("userid");
		// initViews binds views and ends by sending the profile request, so user_id must be set
		// before this call.
		initViews(view);

		return view;
	}
	
	@Override
	public void onDestroyView()
	{
		// Restores the notification counter only when it is currently GONE and this instance was
		// the one that hid it. The flag is cleared so a later pass cannot show it again. A
		// NullPointerException in this check is swallowed.
		super.onDestroyView();
		try
		{
			if(AppMainTabActivity.linLayNotificationCounter!=null && AppMainTabActivity.linLayNotificationCounter.getVisibility() == View.GONE)
			{
				if(badgeFlag.equalsIgnoreCase("yes"))
				{
					badgeFlag = "";
					AppMainTabActivity.linLayNotificationCounter.setVisibility(View.VISIBLE);
				}
			}
		}
		catch(NullPointerException e)
		{
			
		}
		
	}
	/**
	 * Binds every view, attaches the click handlers and finally calls getUserDetails. Binding has
	 * to finish first, because the reply handlers write into these fields.
	 */
	private void initViews(View view) {
		
		linTrustBadges = (LinearLayout) view.findViewById(R.id.linTrustBadges);
		txtUsername = (TextView) view.findViewById(R.id.txtUsername);
		txtTitle = (TextView) view.findViewById(R.id.txtUserTitile);
		avgRatingCnt = (TextView) view.findViewById(R.id.avgRatingCnt);
		 
		txtUserEmail = (TextView) view.findViewById(R.id.txtUserEmail);
		txtCurrentCity = (TextView) view.findViewById(R.id.txtCurrentCity);
		avgRateUser = (RatingBar) view.findViewById(R.id.avgRateUser);
		imgUserProfile = (ImageView) view.findViewById(R.id.imgUserProfile);
		// Set before any reply arrives, so a tap on the picture before the profile loads shows the
		// "not available" alert rather than the viewer.
		imgUserProfile.setTag("no_image");
		imgEmailCheck = (ImageView) view.findViewById(R.id.imgEmailCheck);
		imgContact = (ImageView) view.findViewById(R.id.imgContact);
		imgOfflineId = (ImageView)view.findViewById(R.id.imgOfflineId);
		imgFacebookCheck = (ImageView) view.findViewById(R.id.imgFacebookCheck);
		imgLinkedInCheck = (ImageView) view.findViewById(R.id.imgLinkedInCheck);
		// The share button is the view with id btnNext. Its field is declared near the bottom of
		// the class.
		btnShare = (Button) view.findViewById(R.id.btnNext);
		txtUserFb = (TextView) view.findViewById(R.id.txtUserFacebook);
		txtUserLInkedIn = (TextView) view.findViewById(R.id.txtUserLInkedIn);
		imgReferenceCheck = (ImageView) view.findViewById(R.id.imgReferenceCheck);
		linNoFeedback = (LinearLayout) view.findViewById(R.id.linNoNotification);
		imgGenderTitle = (ImageView) view.findViewById(R.id.imgGenderTitle);
		txtFacebookContacts = (TextView) view.findViewById(R.id.txtFacebookContactsPub);
		
		txtMyProfileLInkedInConnections = (TextView) view.findViewById(R.id.txtMyProfileLInkedInConnectionsPub);
		imgUserLInkedIn=(ImageView)view.findViewById(R.id.imgUserLInkedIn);
		
		txtContactVerified = (TextView)view.findViewById(R.id.txtContactVerified);
		txtOfflineIdVerified = (TextView)view.findViewById(R.id.txtOfflineIdVerifiedPub);
		txtMyProfileReferencesCount = (TextView) view.findViewById(R.id.txtMyProfileReferencesCount);
		txtRecommandationsCount = (TextView) view.findViewById(R.id.txtRecommandationsCount);
		
		imgBackArrow = (ImageView) view.findViewById(R.id.imgBackArrow); 
		imgPhone = (ImageView) view.findViewById(R.id.imgPhone);
		imgUserFacebook = (ImageView) view.findViewById(R.id.imgUserFacebook);
		
		txtTrustShield = (TextView) view.findViewById(R.id.txtTrustShield);
		
		linearFeedback = (LinearLayout) view.findViewById(R.id.linearFeedback);
		
		layoutRecommendationPub = (LinearLayout) view.findViewById(R.id.layoutRecommendationPub);
		
		imgFav = (ImageView) view.findViewById(R.id.imgFav);
		user_edtxtAbout = (TextView)view.findViewById(R.id.user_edtxtAbout);
		// Opens FeedbackUser for the same user on the current tab. The two true flags are passed
		// straight to pushFragments.
		linearFeedback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("userid", user_id);
				mActivity.pushFragments(
						Constant.currentTabId, new FeedbackUser(), true, true,
						bundle);
			}

		});

		 // Created before getUserDetails runs, because both setValues and the reference adapter
		 // load images through it.
		 backgroundimageloader = new BackgroundImageLoaderBlack(getActivity());

		imgBackArrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mActivity.popFragments();
			}
		});

		// The trust-badge area opens TrustBadges for the viewed user.
		linTrustBadges.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Bundle myBundle = new Bundle();
				myBundle.putString("userid", user_id);
				mActivity.pushFragments(
						Constant.currentTabId, new TrustBadges(), true, true,
						myBundle);
			}
		});
		
        imgUserProfile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The tag holds either the photo URL or the literal "no_image", set in setValues
				// ("no_image" until a profile reply sets it). The full-size viewer opens only when
				// a photo was reported, and it shows originalimage_path rather than the thumbnail
				// URL.
				if (imgUserProfile.getTag().toString()
						.equalsIgnoreCase("no_image")) {
					AlertClass alert = new AlertClass();
					alert.customDialogforAlertMessage(getActivity(), "Alert",
							"User profile picture is not available");
				} else {
					ShowUserProfilePic objShowUserProfilePic = new ShowUserProfilePic();
					objShowUserProfilePic.customDialogforUserProfilePic(
							getActivity(), originalimage_path);
				}
				
			}
		});
        // Opens the app-sharing chooser from ShareIntentsApps. It sends no profile data.
        btnShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				ShareIntentsApps objShareIntentApps = new ShareIntentsApps();
				objShareIntentApps.shareApps(getActivity());
				
			}
		});

		txtAbout = (TextView) view.findViewById(R.id.user_txtAbout);
		txtComment = (TextView) view.findViewById(R.id.user_txtComment);
		editLiveIn = (TextView) view.findViewById(R.id.user_edtxtLiveIn);
		editIam = (TextView) view.findViewById(R.id.user_edtxtIam);
		editWork = (TextView) view.findViewById(R.id.user_edtxtWork);
	
		editSchool = (TextView) view.findViewById(R.id.user_edtxtSchool);
		editLanguage = (TextView) view.findViewById(R.id.user_edtxtLanguage);
		txtTitle1 = (TextView) view.findViewById(R.id.txtTitle);
		txtAbout.setText("About Me");
		layoutAbout = (ScrollView)view.findViewById(R.id.user_layoutAbout);
		txtMyProfileReferences = (TextView) view.findViewById(R.id.txtUserReferences);
		// The recommendations row opens UserReference for the viewed user.
		layoutRecommendationPub.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new SharedPref(getActivity());
				Bundle myBundle = new Bundle();
				myBundle.putString("userid", user_id);
				mActivity.pushFragments(
						Constant.currentTabId, new UserReference(), true, true,
						myBundle);
				
			}
		});
		// Feedback tab. It marks itself selected by giving itself a white background and the About
		// tab Silver, and hides the About scroll view. The empty-state layout shows only when the
		// last reply had zero feedback entries; with 3 entries it stays hidden.
		txtComment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (feedBackArrayLength == 0) {
					linNoFeedback.setVisibility(View.VISIBLE);
				} else {
					linNoFeedback.setVisibility(View.GONE);
				}

				txtAbout.setBackgroundColor(getResources().getColor(R.color.Silver));
				txtComment.setBackgroundColor(Color.WHITE);
				layoutAbout.setVisibility(View.GONE);

			}
		});
		// About tab, the reverse of the Feedback tab. It always hides the empty-state layout and
		// shows the About scroll view.
		txtAbout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				txtComment.setBackgroundColor(getResources().getColor(R.color.Silver));
				txtAbout.setBackgroundColor(Color.WHITE);
				linNoFeedback.setVisibility(View.GONE);
				layoutAbout.setVisibility(View.VISIBLE);

			}
		});
		// Favorite toggle. When offline it only shows an alert. Otherwise it compares the stored
		// login id with the viewed id, ignoring case: a match shows an error and sends nothing,
		// and a mismatch posts to fav_traporter with the reply going to callbackFavorite.
		imgFav.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (NetworkStatus.checkConnection(getActivity()).equals("false")) {
					AlertClass alert = new AlertClass();
					alert.customDialogforAlertMessage(getActivity(),
							"No internet connection",
							"Please check your internet connection");
					
				}
				else
				{
					try {
						if (SharedPref.getPreferences().getString(SharedPref.USER_ID, "").equalsIgnoreCase(user_id)) {
							AlertClass alert = new AlertClass();
							alert.customDialogforAlertMessage(getActivity(),
									"Error",
									"You cannot add yourself as Favorite");
						} else {
							WebService service = new WebService(callbackFavorite);
							JSONObject postDataParams = new JSONObject();
							postDataParams.put("user_id", (SharedPref.getPreferences().getString(SharedPref.USER_ID, "")));
							postDataParams.put("for_user_id", user_id);

							// The request asks for the opposite of the current state: "Y" sends
							// "N" and anything else sends "Y". fav_val itself is flipped only in
							// callbackFavorite, after the server confirms, so the icon never
							// changes on a failed request.
							if (fav_val.equalsIgnoreCase("Y")) {
								postDataParams.put("favorite", "N");
							} else {
								postDataParams.put("favorite", "Y");
							}
							service.getService(getActivity(),
									Constant.fav_traporter, postDataParams);
						}
					} 
					catch(NullPointerException e){
						System.out.println(""+e);
					}
					catch (JSONException e) {
						System.out.println(""+e);
					}
				}
			}
		});

		getUserDetails();

		
	}
	/**
	 * Posts the viewed id, the stored login id, the stored registration id, type "a", the app
	 * version and the device id to getProfileDetails, with the reply going to callback. When
	 * offline it shows an alert and sends nothing. Any exception while building or sending the
	 * request is swallowed with no message.
	 */
	public void getUserDetails() {
		System.out.println("User " + user_id);
		new SharedPref(getActivity());
		if (NetworkStatus.checkConnection(getActivity()).equals("false")) {
			AlertClass alert = new AlertClass();
			alert.customDialogforAlertMessage(getActivity(),
					"No internet connection",
					"Please check your internet connection");

		} else {

			try {

				WebService service = new WebService(callback);
				JSONObject postDataParams = new JSONObject();
				postDataParams.put("user_id", user_id);
				postDataParams.put("my_user_id", (SharedPref.getPreferences().getString(SharedPref.USER_ID, "")));
				postDataParams.put("registration_id", (SharedPref.getPreferences().getString(SharedPref.GCMREGISTRATIONID, "")));
				postDataParams.put("type", "a");
				postDataParams.put("version", Constant.app_version);
				postDataParams.put("device_id", Constant.deviceId);

				service.getService(getActivity(), Constant.getProfileDetails,
						postDataParams);

			} catch (Exception e) {

			}

		}

	
	}
	/**
	 * Handles the profile reply. ErrorCode "0" hands Result.result to setValues. "-10" and "-20"
	 * both go to the app-version dialog with the code passed on, and any other code shows the
	 * server's ErrorMessage. A JSONException from a missing key is ignored silently, while other
	 * exceptions show a network-problem alert.
	 */
	WebService.Callback callback = new WebService.Callback() {

		@Override
		public void onSuccess(int reqestcode, JSONObject rootjson) {

			try {
				try {
					JSONObject results = rootjson.getJSONObject("Result");
					String errorcode = results.getString("ErrorCode");
					if (errorcode.equals("0")) {
						System.out.println("User PP Result"
								+ results);
					
						setValues(results.getJSONObject("result"));
						
					} else {
						if (errorcode.equals("-10")) {
							AlertClass alert = new AlertClass();
							alert.customDialogforAlertMessageForAppVersion(getActivity(), "Error",
									results.getString("ErrorMessage"),errorcode);
						

						} 
						else if(errorcode.equals("-20"))
				   	 	 {
				 	 		 AlertClass alert = new AlertClass();
				 	 		 alert.customDialogforAlertMessageForAppVersion(getActivity(),"Error",results.getString("ErrorMessage"),errorcode);
				    	 
				   	 	}
						else {
							AlertClass alert = new AlertClass();
							alert.customDialogforAlertMessage(getActivity(), "Error",
									results.getString("ErrorMessage"));
							
						}
					}
				} catch (JSONException e) {
				}

			} catch (Exception e) {
				AlertClass alert = new AlertClass();
				alert.customDialogforAlertMessage(getActivity(), "Error",
						"Problem in network connection");
			}
		}

		// Shows the transport error text as given. Failures while showing it are swallowed.
		@Override
		public void onError(int reqestcode, String error) {

			try {
				AlertClass alert = new AlertClass();
				alert.customDialogforAlertMessage(getActivity(), "Error", error);

			} catch (Exception e2) {
			}

		}
	};

	/**
	 * Rebuilds list_modelRef from Result.result on each call, dropping earlier rows; a 2-element
	 * array gives exactly 2 rows. It then sets a new adapter on listReferences and shows
	 * activationDialog. A non-zero ErrorCode shows ErrorMessage, and a missing key ends the method
	 * silently.
	 */
	protected void parseResultForReference(JSONObject rootjson) {
		try {
			list_modelRef = new ArrayList<RowModelReference>();
			JSONObject results = rootjson.getJSONObject("Result");
			String errorcode = results.getString("ErrorCode");
			if (errorcode.equals("0")) {
				JSONArray resultArray = results.getJSONArray("result");
				for (int i = 0; i < resultArray.length(); i++) {
					// Argument order follows the constructor: sender id, text, status, user id,
					// name, photo, then "" for title, reference_id, and "" for titleSent.
					list_modelRef.add(new RowModelReference(resultArray
							.getJSONObject(i)
							.getString("reference_received_from"), resultArray
							.getJSONObject(i).getString("reference_text"),
							resultArray.getJSONObject(i)
									.getString("reference_status"), resultArray
									.getJSONObject(i).getString("user_id"),
							resultArray.getJSONObject(i).getString("name"),
							resultArray.getJSONObject(i).getString("photo"), "",
							resultArray.getJSONObject(i)
									.getString("reference_id"), ""));

				}

				adapterReference = new ListAdaperReference(list_modelRef);
				listReferences.setAdapter(adapterReference);
				activationDialog.show();

			} else {
				AlertClass alert = new AlertClass();
				alert.customDialogforAlertMessage(getActivity(), "Error",
						results.getString("ErrorMessage"));
			}
		} catch (JSONException e) {
		} catch (Exception e) {
			AlertClass alert = new AlertClass();
			alert.customDialogforAlertMessage(getActivity(), "Error",
					"Problem in network connection");
		}

	}
	/**
	 * Copies the profile fields into the views. Everything sits in one try, and getString throws
	 * on a missing key, so the first absent field silently skips every step after it, including
	 * the feedback count, rating and feedback list.
	 */
	protected void setValues(JSONObject jsonObject) {
		try {

			txtUsername.setText(jsonObject.getString("name"));
		
			// The email shows as unverified when it is empty, when it is the literal text "null",
			// or when email_verification_flag is "0". Any non-empty email with flag "1" shows
			// VERIFIED.
			if (jsonObject.getString("email").equalsIgnoreCase("")
					|| jsonObject.getString("email").equalsIgnoreCase("null")
					|| jsonObject.getString("email_verification_flag").equalsIgnoreCase("0")) 
			{
				imgContact.setImageDrawable(getResources().getDrawable(R.drawable.icon_profile_mail_uncheck));
				txtContactVerified.setText("NOT\nVERIFIED");
			} 
			else 
			{
				imgContact.setImageDrawable(getResources().getDrawable(R.drawable.icon_profile_mail_check));
				txtContactVerified.setText("VERIFIED");
			}
			// Only a flag of exactly "0" counts as unverified. Any other value, including "null",
			// shows VERIFIED.
			if(jsonObject.getString("phone_verification_flag").equalsIgnoreCase("0")) 
			{
				imgPhone.setImageDrawable(getResources().getDrawable(R.drawable.icon_profile_phone_uncheck));
				txtOfflineIdVerified.setText("NOT\nVERIFIED");
			}
			else
			{
				imgPhone.setImageDrawable(getResources().getDrawable(R.drawable.icon_profile_phone_check));
				txtOfflineIdVerified.setText("VERIFIED");
			}

			// Address and current location treat both "null" and "(null)" as absent. Work, school
			// and languages below check only "null". An absent value leaves the layout's existing
			// text in place.
			if (!jsonObject.getString("address").equals("null")&&!jsonObject.getString("address").equals("(null)")) {
				editLiveIn.setText(jsonObject.getString("address"));
			}
			if (!jsonObject.getString("current_location").equals("null")&&!jsonObject.getString("current_location").equals("(null)")) {
				txtCurrentCity.setText(jsonObject.getString("current_location"));
			}
			if (!jsonObject.getString("work").equals("null")) {
				editWork.setText(jsonObject.getString("work"));
			}
	
			if (!jsonObject.getString("school").equals("null")) {
				editSchool.setText(jsonObject.getString("school"));
			}
			if (!jsonObject.getString("languages").equals("null")) {
				editLanguage.setText(jsonObject.getString("languages"));
			}
			// editIam shows the raw gender text. The icon changes only for exactly "Male" or
			// "Female", case-sensitive; any other value keeps the layout's icon.
			if (!jsonObject.getString("gender").equals("null")) {
				editIam.setText(jsonObject.getString("gender"));
				if (jsonObject.getString("gender").equals("Male")) {
					imgGenderTitle.setImageResource(R.drawable.icon_male_gender);
					imgGenderTitle.setScaleType(ImageView.ScaleType.FIT_XY);
				} else if (jsonObject.getString("gender").equals("Female")) {
					imgGenderTitle.setImageResource(R.drawable.icon_female_gender);
					imgGenderTitle.setScaleType(ImageView.ScaleType.FIT_XY);
				}
			}
			System.out.println("About"+jsonObject.getString("about"));
			// An empty or "null" about text hides the view entirely rather than showing blank
			// text.
			if (!jsonObject.getString("about").equals("null")&&!jsonObject.getString("about").equals("")) {
				user_edtxtAbout.setText(jsonObject.getString("about").toString());
			}
			else
			{
				user_edtxtAbout.setVisibility(View.GONE);
			}
		
			// "" leaves the icon and fav_val as they are. "Y", in any case, shows the liked icon
			// and sets fav_val to "Y". Any other value shows the dislike icon without touching
			// fav_val.
			if (!jsonObject.getString("favorite").equalsIgnoreCase("")) {
			
				if (jsonObject.getString("favorite").equalsIgnoreCase("Y")) {
					imgFav.setImageResource(R.drawable.new_icon_like_home);
					fav_val = "Y";
				} else {
					imgFav.setImageResource(R.drawable.new_icon_dislike);

				}
			}
			
			 // A friend count such as "120" is shown as "120\nFRIENDS". An empty or "null" count
			 // shows NOT CONNECTED with the unchecked icon.
			 if(!jsonObject.getString("facebook_friends").equals("")&&!jsonObject.getString("facebook_friends").equals("null")) 
			 {
				 imgUserFacebook.setImageResource(R.drawable.icon_profile_fb_check);
				 txtFacebookContacts.setText(jsonObject.getString("facebook_friends")+"\nFRIENDS");
			 }
			 else
			 { 
				 imgUserFacebook.setImageResource(R.drawable.icon_profile_fb_uncheck);
				 txtFacebookContacts.setText("NOT\nCONNECTED");
			 }
			 
			 if(!jsonObject.getString("facebook_friends").equals("")&&!jsonObject.getString("facebook_friends").equals("null")
					 ||jsonObject.getString("linkedin_contacts").equals("")||jsonObject.getString("linkedin_contacts").equals("null"))
			 {
				
			 }
			
			// "", "0" and "null" all count as no recommendations. A count such as "3" shows "3"
			// and "3 \nRECOMMENDATIONS", makes the check visible and switches imgOfflineId to the
			// checked chat icon.
			if (!jsonObject.getString("references").equals("")&&!jsonObject.getString("references").equals("0")&&!jsonObject.getString("references").equals("null"))
			{ 
				
				imgReferenceCheck.setVisibility(View.VISIBLE);
				txtMyProfileReferencesCount.setText(jsonObject.getString("references"));
				txtRecommandationsCount.setText(jsonObject.getString("references")+" \nRECOMMENDATIONS");
				imgOfflineId.setImageDrawable(getResources().getDrawable(R.drawable.icon_profile_chat_check));
			}
			else 
			{
				txtMyProfileReferencesCount.setText("0");
				txtRecommandationsCount.setText("0\nRECOMMENDATIONS");
				imgReferenceCheck.setVisibility(View.GONE);
				imgOfflineId.setImageDrawable(getResources().getDrawable(R.drawable.icon_profile_chat_uncheck));
			}
			// LinkedIn follows the same rule as Facebook: empty or "null" means NOT CONNECTED.
			if(!jsonObject.getString("linkedin_contacts").equals("") && !jsonObject.getString("linkedin_contacts").equals("null"))
			{
				txtMyProfileLInkedInConnections.setText(jsonObject.getString("linkedin_contacts") + "\n CONNECTIONS");
				imgUserLInkedIn.setImageResource(R.drawable.icon_profile_linkdin_check);
			}
			else
			{
				txtMyProfileLInkedInConnections.setText("NOT\nCONNECTED");
				imgUserLInkedIn.setImageResource(R.drawable.icon_profile_linkdin_uncheck);
			}
			// A usable photo URL is loaded into the profile image and also stored as its tag,
			// which the image's click handler reads. Otherwise the tag goes back to "no_image" and
			// a placeholder background is set.
			if (!jsonObject.getString("photo").toString().equalsIgnoreCase("") && !jsonObject.getString("photo").toString().equalsIgnoreCase("null")) {
				backgroundimageloader.DisplayImage(jsonObject
								.getString("photo").toString(), imgUserProfile);
				imgUserProfile.setTag(jsonObject
						.getString("photo").toString());
				
			} else {
				imgUserProfile.setTag("no_image");
				imgUserProfile.setBackgroundResource(R.drawable.navprofile_pic);
			
			}
			// Reset to "" when missing, so a later reply without an original photo does not keep
			// an older URL.
			if (!jsonObject.getString("original_photo").toString().equalsIgnoreCase("") && !jsonObject.getString("original_photo").toString().equalsIgnoreCase("null")) {
				
				originalimage_path = jsonObject.getString("original_photo").toString();
			} else {
				originalimage_path = "";
			
			}
			// Consume touches so the rating bar stays read-only
			avgRateUser.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
			// The label is "Feedback (n)"; with an empty array that is "Feedback (0)".
			if (jsonObject.getJSONArray("comment").length() == 0) {
				txtComment.setText("Feedback (0)");
			} else {
				txtComment.setText("Feedback (" + jsonObject.getJSONArray("comment").length() + ")");
			}
			// A rating count of "null" shows "(0)". Any other value is shown raw in parentheses,
			// for example "(12)".
			if(jsonObject.getString("rating_count").toString().equals("null"))
			{
				avgRatingCnt.setText("(0)");
			}
			else
			{
				avgRatingCnt.setText("("+jsonObject.getString("rating_count").toString()+")");
			}
			// "null" gives a 0 rating. Other text goes through Float.parseFloat, so "4.5" shows
			// 4.5 stars, while non-numeric text throws and ends setValues before the feedback list
			// is filled.
			if (jsonObject.getString("avg_trans_rating").toString().equals("null")) {
				avgRateUser.setRating(Float.parseFloat("0.0"));
			} else {
				avgRateUser.setRating(Float.parseFloat(jsonObject.getString("avg_trans_rating").toString()));
			}

			// Cleared first, so each reply replaces the earlier feedback rather than appending to
			// it.
			list_model.clear();
			for (int i = 0; i < jsonObject.getJSONArray("comment").length(); i++) {
				list_model.add(new RowModel(jsonObject
						.getJSONArray("comment").getJSONObject(i)
						.getString("username"), jsonObject
						.getJSONArray("comment").getJSONObject(i)
						.getString("user_comment"), jsonObject
						.getJSONArray("comment").getJSONObject(i)
						.getString("user_rating"), jsonObject
						.getJSONArray("comment").getJSONObject(i)
						.getString("user_image"), jsonObject
						.getJSONArray("comment").getJSONObject(i)
						.getString("user_id")));
			}
			// Written last, only after every entry was read without error.
			feedBackArrayLength = jsonObject.getJSONArray("comment").length();
			
		} catch (Exception e1) {

		}
	}
	
	/**
	 * Holds one RowModel per feedback entry of the last reply. It is filled only by setValues.
	 */
	private ArrayList<RowModel> list_model = new ArrayList<RowModel>();
	

	 /**
	  * One feedback entry, kept as the raw strings from the reply, including the rating.
	  */
	 class RowModel {
		String userProfileName = "";
		String myUserProfileComment = "";
		String rateUserProfile = "";
		String userImage = "";
		String userId = "";

		public RowModel(String userProfileName,String myUserProfileComment,String rating,String userimage,String userid) {
			this.userProfileName = userProfileName;
			this.myUserProfileComment = myUserProfileComment;
			this.rateUserProfile = rating;
			this.userImage = userimage;
			this.userId = userid;
		}
	}

	/**
	 * Caches the view lookups for one feedback row layout so they are not repeated on each bind.
	 */
	public class ViewHolder {
		TextView txtUserProfileName = null;
		TextView txtMyUserProfileComment = null;
		ImageView imgUserProfilePic = null;
		RatingBar ratingUser = null;
		TextView txtMore,txtTest;

		public ViewHolder(View base) {
			txtUserProfileName = (TextView) base
					.findViewById(R.id.txtUserProfileName);
			txtMyUserProfileComment = (TextView) base
					.findViewById(R.id.txtMyUserProfileComment);
			imgUserProfilePic = (ImageView) base.findViewById(R.id.user_imgPicUser);
			txtMore = (TextView) base.findViewById(R.id.txtMore);
			txtTest = (TextView) base.findViewById(R.id.txtTest);
			ratingUser = (RatingBar) base.findViewById(R.id.ratingUser);
		}

	}
	/**
	 * Builds a new untitled dialog on each call, with a transparent window background and replaced
	 * fonts, and stores it in activationDialog before showing it. calledfrom "1" gives the title
	 * School, "2" Work, and any other value Feedback; the reference list passes "3", so its popups
	 * read Feedback.
	 */
	private void customDialogforClickNotes(String notes, String calledfrom) {

		activationDialog = new Dialog(getActivity());
		activationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		activationDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(mActivity.getResources().getColor(
						android.R.color.transparent)));
		activationDialog.setContentView(R.layout.popup_notes);
		fontChanger = new FontChangeCrawler(getActivity().getAssets());
		fontChanger.replaceFonts((ViewGroup) activationDialog.getWindow()
				.getDecorView());
		TextView notes_popup_title = (TextView) activationDialog
				.findViewById(R.id.notes_popup_title);

		if (calledfrom.equalsIgnoreCase("1")) {
			notes_popup_title.setText("School");
		} else if (calledfrom.equalsIgnoreCase("2")) {
			notes_popup_title.setText("Work");
		} else {
			notes_popup_title.setText("Feedback");
		}

		TextView btn_Cancel = (TextView) activationDialog
				.findViewById(R.id.btnCancel);
		TextView txtNotesPopup = (TextView) activationDialog
				.findViewById(R.id.txtClickNotes);
		txtNotesPopup.setText(notes);
		btn_Cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activationDialog.cancel();
			}
		});

		activationDialog.show();
	}
	/**
	 * One received reference. parseResultForReference always leaves title and titleSent empty.
	 */
	class RowModelReference {

		String reference_received_from = "", reference_text = "",
				reference_status = "", user_id = "", name = "", photo = "",
				title = "", titleSent = "", ref_id = "";

		/**
		 * Parameters are positional strings, so callers must keep this exact order.
		 */
		public RowModelReference(String Reference_received_from,String Reference_text,String Reference_status,String User_id,String Name, String Photo, String Title ,String Ref_id, String TitleSent) {

			this.reference_received_from = Reference_received_from;
			this.reference_text = Reference_text;
			this.reference_status = Reference_status;
			this.user_id = User_id;
			this.name = Name;
			this.photo = Photo;
			this.title = Title;
			this.ref_id = Ref_id;
			this.titleSent = TitleSent;

		}
	}

	/**
	 * Caches the name, note and photo views of one reference row. It is stored in the row's tag.
	 */
	public class ViewHolderReference {
		TextView txtName = null;
		TextView txtNote = null;
		ImageView imgProfilePicUser = null;
		
		public ViewHolderReference(View base) {
			txtName = (TextView) base.findViewById(R.id.user_txtName_ref);
			txtNote = (TextView) base.findViewById(R.id.user_txtNote_ref);
			imgProfilePicUser = (ImageView) base.findViewById(R.id.user_imgReferencePicUser);

		}

	}

	/**
	 * ArrayAdapter over the reference rows. Passing the text view id lets super.getView inflate or
	 * recycle the row and fill that view before the overrides below run.
	 */
	class ListAdaperReference extends ArrayAdapter<RowModelReference> {
		ArrayList<RowModelReference> list;

		public ListAdaperReference(ArrayList<RowModelReference> list) {
			super(getActivity(), R.layout.row_user_references,R.id.user_txtName_ref, list);
			this.list = list;
		}

		@Override
		public int getCount() {
			// Reads the size of the same list that was handed to the superclass.
			return list.size();
		}

		@Override
		public View getView(final int position, View convertView,ViewGroup parent) {
			final View row = super.getView(position, convertView, parent);
			// A recycled row already carries its holder in the tag; a freshly inflated row gets
			// one on first bind.
			ViewHolderReference holder = (ViewHolderReference) row.getTag();
			modelReference = getModelReference(position);
			try {
				if (holder == null) {
					holder = new ViewHolderReference(row);
					row.setTag(holder);
				}
				
				holder.txtName.setText(modelReference.name);
				holder.txtNote.setText(modelReference.reference_text);
				// The row id is set to the current position on every bind. The click handlers,
				// which run later, read it back so a recycled row opens the item it now shows.
				row.setId(position);
				holder.txtNote.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						RowModelReference clickmodel = getModelReference(row.getId()); 

						// The note popup opens only for text that is non-empty and not "null".
						if (!clickmodel.reference_text
								.equalsIgnoreCase("")
								&& !clickmodel.reference_text
										.equalsIgnoreCase("null")) {
							customDialogforClickNotes(
									clickmodel.reference_text, "3");
						}

					}
				});
				
				// The photo is requested only for a non-empty, non-"null" URL.
				if (!modelReference.photo.equalsIgnoreCase("")&& !modelReference.photo.equalsIgnoreCase("null")) {
						 
						backgroundimageloader.DisplayImage(modelReference.photo,holder.imgProfilePicUser);

				}
				
				// Tapping a reference photo pushes a new UserProfile for the reference's sender,
				// so profiles can stack on the current tab.
				holder.imgProfilePicUser.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Bundle myBundle = new Bundle();
						myBundle.putString("userid", getModelReference(row.getId()).reference_received_from.toString());
						mActivity.pushFragments(Constant.currentTabId, new UserProfile(),
								true, true, myBundle);

					}
				});

			} catch (Exception e) {
			}

			return row;
		}

	}
	
	/**
	 * Looks the model up through the list view's adapter by position.
	 */
	private RowModelReference getModelReference(int position) {
		return ((RowModelReference) listReferences.getItemAtPosition(position));

	}
	 Button btnShare;
	 public Uri picUri;
	 Bitmap tempBmp;
	 RowModel model;
	 /**
	  * Handles the favorite reply. On ErrorCode "0" it sets LOADMYFAVORITELIST to "Y", picks the
	  * toast from fav_val before flipping it ("Y" means the request removed the favorite), then
	  * swaps the icon and flips fav_val. A non-zero code shows ErrorMessage, and parse failures
	  * show a network-problem alert.
	  */
	 WebService.Callback callbackFavorite = new WebService.Callback() {
		    @Override
		    public void onSuccess(int reqestcode, JSONObject rootjson) {
		        try {
		            JSONObject results = rootjson.getJSONObject("Result");
		            if (results.getString("ErrorCode").equals("0")) {
		         	  new SharedPref(getActivity());
		 	    		SharedPref.writeString(SharedPref.LOADMYFAVORITELIST, "Y");
		         	    if(fav_val.equalsIgnoreCase("Y"))
		         	    {
		         	    	Toast.makeText(getActivity(), "Removed from Favorites", Toast.LENGTH_LONG).show();
		         	    }
		         	    else
		         	    {
		         	    	Toast.makeText(getActivity(), "Added to Favorites", Toast.LENGTH_LONG).show();
		         	    }
		         	  
		         	  if (fav_val.equalsIgnoreCase("Y")) {
							imgFav.setImageResource(R.drawable.new_icon_dislike);
							fav_val = "N";
						} else {
							imgFav.setImageResource(R.drawable.new_icon_like_home);
							fav_val = "Y";

						}
		              
		            }
		            else 
		            {
		         	  AlertClass alert = new AlertClass();
		         	  alert.customDialogforAlertMessage(getActivity(),"Error",results.getString("ErrorMessage"));
		         			 
		            } 
		        	   }
		        catch(JSONException e)
		        {
		        	 AlertClass alert = new AlertClass();
	     	  		alert.customDialogforAlertMessage(getActivity(),"Error","Problem in network connection");
		        }
		          catch (Exception e) {
		        	  AlertClass alert = new AlertClass();
		     	 	 alert.customDialogforAlertMessage(getActivity(),"Error","Problem in network connection");
			   		}
		        
		       }		    
		    @Override
		    public void onError(int reqestcode, String error) {
		    }
		};
		/**
		 * Handles only RESULT_OK. For a camera result, a non-null Uri goes to performCrop. A null
		 * Uri reaches the catch, because the call on picUri throws, and the catch uploads the
		 * thumbnail from the "data" extra instead.
		 */
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			Bitmap bmp = null;
			
			if (resultCode == getActivity().RESULT_OK) {
				if (requestCode == CAMERA_CAPTURE) {
					try {
						picUri = data.getData();
						if (picUri.equals(null)) {

							bmp = (Bitmap) data.getExtras().get("data");
							
							getServiceResponseForPhoto(bmp);
						} 
						else {

							performCrop(picUri);
						}

					} catch (Exception e) {
						bmp = (Bitmap) data.getExtras().get("data");
						getServiceResponseForPhoto(bmp);
					}

					// tempBmp is only a small local copy of the chosen picture. The upload itself
					// reads files, not this field.
					if (bmp != null) {
						tempBmp = bmp;

					}

				} else if (requestCode == PIC_CROP) {
					// The cropped bitmap arrives in the "data" extra because performCrop asks for
					// return-data.
					Bundle extras = data.getExtras();

					Bitmap thePic = extras.getParcelable("data");

					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					// The crop is re-encoded as JPEG at quality 40 and written to test.jpg. Its
					// path is stored in UploadPhotoDialog.photoPath, which getServiceResponse
					// reads.
					thePic.compress(Bitmap.CompressFormat.JPEG, 40, bytes);
					File f = null;
					try {

						f = new File(Environment.getExternalStorageDirectory()
								+ File.separator + "test.jpg");
						f.createNewFile();
						UploadPhotoDialog.photoPath = f.toString();
						FileOutputStream fo = new FileOutputStream(f);
						fo.write(bytes.toByteArray());
						fo.close();
					} catch (FileNotFoundException e) {
					} catch (IOException e) {
					}

					// Decodes a small 50x50 preview from the file just written. getServiceResponse
					// then uploads from UploadPhotoDialog.photoPath.
					if (thePic != null) {
						tempBmp = UploadPhotoDialog.decodeSampledBitmapFromPath(
								f.toString(), 50, 50);
					}
					getServiceResponse();
				} else if (requestCode == RESULT_LOAD_IMAGE) {
					if (resultCode == getActivity().RESULT_OK && null != data) {
						Uri selectedImage = data.getData();
						String[] filePathColumn = { MediaStore.Images.Media.DATA };

						Cursor cursor = getActivity().getContentResolver().query(selectedImage,
								filePathColumn, null, null, null);
						// The gallery Uri is resolved to a file path through the MediaStore DATA
						// column. That path becomes UploadPhotoDialog.photoPath for the upload.
						cursor.moveToFirst();

						int columnIndex = cursor
								.getColumnIndex(filePathColumn[0]);
						String picturePath = cursor.getString(columnIndex);
						cursor.close();

						File f = null;
						try {
							if (picturePath != null) {
								f = new File(picturePath);
							} else {
								Toast.makeText(getActivity(),"Error while rendering image.", Toast.LENGTH_SHORT).show();
							}
							// createNewFile creates the file only when it is absent, so an
							// existing gallery picture is left untouched.
							f.createNewFile();

							UploadPhotoDialog.photoPath = f.toString();
						} catch (FileNotFoundException e) {

							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(getActivity(),
									"Error while rendering image.",
									Toast.LENGTH_SHORT).show();
						}

						// Decodes a 50x50 preview from the picked path, then sends the upload from
						// photoPath.
						Bitmap bmp1 = UploadPhotoDialog.decodeSampledBitmapFromPath(picturePath,
								50, 50);

						if (bmp1 != null) {
							tempBmp = bmp1;
						}

						getServiceResponse();

					}

				}

			}
		}
		

		/**
		 * Gallery request code, distinct from CAMERA_CAPTURE 1 and PIC_CROP 2.
		 */
		private static int RESULT_LOAD_IMAGE = 3;

		/**
		 * Receives the choice made in the upload-photo dialog. Each option starts an activity
		 * whose result is routed by its request code.
		 */
		UploadPhotoDialog.onMediaDialogListener mMediaDialogListener = new UploadPhotoDialog.onMediaDialogListener() {

			@Override
			public void onGalleryClick() {
				Toast.makeText(getActivity(), "Gallery", Toast.LENGTH_SHORT).show();

				// ACTION_PICK on external image content with EXTRA_LOCAL_ONLY asks for a picture
				// already on the device.
				Intent i = new Intent(
						Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

				i.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
				getActivity().startActivityForResult(i, RESULT_LOAD_IMAGE);

			}

			@Override
			public void onCameraClick() {
				File file = new File(path);
				Uri outputFileUri = Uri.fromFile(file);

				// No output Uri extra is added to this intent, so the camera returns a thumbnail
				// in the "data" extra or a data Uri, both of which onActivityResult handles.
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");

				getActivity().startActivityForResult(intent, CAMERA_CAPTURE);

			}

			@Override
			public void onDeleteClick() {

			}
		};

		/**
		 * Builds a multipart request for a camera thumbnail and sends it to edit_profile. The same
		 * PNG file is sent as both "photo" and "original_photo". "delete" is "N" because this is
		 * an upload, not a removal.
		 */
		public void getServiceResponseForPhoto(Bitmap bitmap) {
			try {

				WebServiceImage service = new WebServiceImage(mCallback);
				MultipartEntity postDataParams = new MultipartEntity();
				postDataParams.addPart("user_id", new StringBody(SharedPref.getPreferences().getString(SharedPref.USER_ID, "")));
				// Every upload is sent under the stored login id, not the viewed user_id.
				postDataParams.addPart("delete", new StringBody("N"));

				// A fixed file in the external storage root, overwritten by each camera upload.
				File f = new File(Environment.getExternalStorageDirectory()+ "/_camera.png");
			
				if (f != null) {
					f.createNewFile();
					
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.PNG, 100 /* ignored for PNG */,
							stream);
					byte[] byteArray = stream.toByteArray();
					FileOutputStream fo = new FileOutputStream(f);
					fo.write(byteArray);
					fo.close();
					// The same file is attached under both part names, so the server gets one
					// image for the small and the original picture.
					postDataParams.addPart("photo", new FileBody(f));
					postDataParams.addPart("original_photo", new FileBody(f));

				} else {
					postDataParams.addPart("photo", new StringBody(""));
					postDataParams.addPart("original_photo", new StringBody(""));
				}
				service.getService(getActivity(), Constant.edit_profile, postDataParams);

			} catch (Exception e) {
			
			}
		}

		/**
		 * Builds the upload from the file at UploadPhotoDialog.photoPath and sends it to
		 * edit_profile. A decode requested at 50x50 becomes "photo" and one at 320x240 becomes
		 * "original_photo". An empty path sends empty parts instead.
		 */
		public void getServiceResponse() {
			
			try {

				WebServiceImage service = new WebServiceImage(mCallback);
				MultipartEntity postDataParams = new MultipartEntity();
				postDataParams.addPart("user_id", new StringBody(SharedPref.getPreferences().getString(SharedPref.USER_ID, "")));
				postDataParams.addPart("delete", new StringBody("N"));

				if (!UploadPhotoDialog.photoPath.equalsIgnoreCase("")) {
					// Both upload files live in the app cache directory under fixed names and are
					// overwritten on each upload.
					File f = new File(getActivity().getCacheDir(),"android.png");
					
					f.createNewFile();

					Bitmap bitmap =UploadPhotoDialog.decodeSampledBitmapFromPath(UploadPhotoDialog.photoPath, 50, 50);

					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					// PNG is lossless, so the quality argument 0 has no effect on the output.
					bitmap.compress(Bitmap.CompressFormat.PNG, 0, bos);
					byte[] bitmapdata = bos.toByteArray();

					FileOutputStream fos = new FileOutputStream(f);
					fos.write(bitmapdata);
					fos.close();

					postDataParams.addPart("photo", new FileBody(f));
					File f1 = new File(getActivity().getCacheDir(),
							"useroriginal.png");

					f1.createNewFile();

					// Decoded again from the same source at a larger requested size to serve as
					// the original picture.
					Bitmap bitmap1 = UploadPhotoDialog.decodeSampledBitmapFromPath(
							UploadPhotoDialog.photoPath, 320, 240);

					ByteArrayOutputStream bos1 = new ByteArrayOutputStream();
					bitmap1.compress(Bitmap.CompressFormat.PNG, 0, bos1);
					byte[] bitmapdata1 = bos1.toByteArray();

					FileOutputStream fos1 = new FileOutputStream(f1);
					fos1.write(bitmapdata1);
					fos1.close();
					postDataParams.addPart("original_photo", new FileBody(f1));

				} else {
					postDataParams.addPart("photo", new StringBody(""));
					postDataParams.addPart("original_photo", new StringBody(""));
				}
				service.getService(getActivity(), Constant.edit_profile, postDataParams);

			} catch (Exception e) {
			}
		}

		/**
		 * Launches a crop of picUri for a 1:1, 256x256 result delivered as PIC_CROP. When no
		 * activity handles the crop action, it shows a toast and nothing is uploaded.
		 */
		public void performCrop(Uri picUri) {
			// take care of exceptions
			try {
				// call the standard crop action intent (the user device may not
				// support it)
				Intent cropIntent = new Intent("com.android.camera.action.CROP");
				// indicate image type and Uri
				cropIntent.setDataAndType(picUri, "image/*");
				// set crop properties
				cropIntent.putExtra("crop", "true");
				// indicate aspect of desired crop
				cropIntent.putExtra("aspectX", 1);
				cropIntent.putExtra("aspectY", 1);
				// indicate output X and Y
				cropIntent.putExtra("outputX", 256);
				cropIntent.putExtra("outputY", 256);
				// retrieve data on return
				cropIntent.putExtra("return-data", true);
				// start the activity - we handle returning in onActivityResult
				getActivity().startActivityForResult(cropIntent, PIC_CROP);

			}
			// respond to users whose devices do not support the crop action
			catch (ActivityNotFoundException anfe) {
				// display an error message
				Toast.makeText(getActivity(), "Whoops - your device doesn't support the crop action!",
						Toast.LENGTH_SHORT).show();
			}
		}
		/**
		 * Handles the upload reply. On ErrorCode "0" it stores the returned user_photo and
		 * original_photo URLs in the login user's preferences, sets LOADMYPROFILEDATA to "Y" and
		 * shows a success alert. Otherwise it shows ErrorMessage; a JSONException is ignored
		 * silently.
		 */
		WebServiceImage.CallbackImage mCallback = new WebServiceImage.CallbackImage() {

			@Override
			public void onSuccessImage(int reqestcode, JSONObject rootjson) {
				try {
					JSONObject results = rootjson.getJSONObject("Result");
					String errorcode = results.getString("ErrorCode");
					if (errorcode.equals("0")) {
						new SharedPref(getActivity());
						SharedPref.writeString(SharedPref.USER_PROFILEPIC, rootjson.getJSONObject("Result").getString("user_photo"));
						SharedPref.writeString(SharedPref.USER_ORIGINALPROFILEPIC, rootjson.getJSONObject("Result").getString("original_photo"));
						SharedPref.writeString(SharedPref.LOADMYPROFILEDATA,"Y");
						AlertClass alert = new AlertClass();
						alert.customDialogforAlertMessage(getActivity(), "Success", "Picture uploaded successfully");
						
					} else {
						AlertClass alert = new AlertClass();
						alert.customDialogforAlertMessage(getActivity(), "Error", rootjson.getJSONObject("Result").getString("ErrorMessage"));
					}
				} catch (JSONException e) {
				}

			}

			// Upload transport errors are shown in a plain AlertDialog whose Ok button only
			// dismisses it.
			@Override
			public void onErrorImage(int reqestcode, String error) {
				try {
					AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
					alert.setMessage(error);
					alert.setPositiveButton("Ok",new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,int which) {
									dialog.cancel();	
								}
							});
					alert.create();
					alert.show();

				} catch (Exception e2) {
				}

			}
		};
}
