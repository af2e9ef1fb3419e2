/*
 * Shows a user's recommendations in two tabs: ones received and ones given, with per-row actions.
 * Each tab's data is either fetched from the web service or, when the matching SharedPref status
 * is "N", rebuilt from the static Constant.receivedReference or Constant.givenReference arrays.
 * Fetch responses go through a WebService.Callback to a parse method, which fills the static
 * array, writes "N" and calls the matching display method to build an adapter. Row actions
 * (accept, hide, unhide, send for review, delete) post a request whose success handler fetches the
 * affected list again. While the fragment's view exists, the host's tab widget is hidden, and so
 * is the notification badge if it was visible.
 */
package com.ixsalix.android;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velvevex.imageloading.BackgroundImageLoader;
import com.velvevex.network.NetworkStatus;
import com.velvevex.preferences.Constant;
import com.velvevex.preferences.SharedPref;
import com.velvevex.taxiapp.json.WebService;

import java.lang.reflect.Array;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used to show the positive recommendation about the users
 * (References Received) and Reference Given 
 * 
 */
public class Recommendation extends BaseFragment {

	private Dialog activationDialog = null;

	/**
	 * Created in initViews and shared by both adapters to load row photos from the "photo" URL.
	 */
	BackgroundImageLoader imageloader;
	// variable declaration
	private ArrayList<RowModel> list_model;
	/**
	 * Empty-state panel: shown when the server answers ErrorCode "2", hidden whenever a list is
	 * displayed or a tab is selected.
	 */
	private LinearLayout linNoData;
	private LinearLayout layoutRefGiven;
	private LinearLayout layoutRefReceived;
	private TextView txtReferenceReceived;
	private TextView txtRecommendation;
	private TextView txtReferenceGiven;
	/**
	 * Model of the received row most recently bound in ListAdaper.getView; it is overwritten for
	 * every row, so click handlers read the model from the view tag instead.
	 */
	RowModel model;
	private TextView txtNoData;
	private ListAdapter adapter;
	UploadPhotoDialog mUploadPhotoDialog;
	private static int RESULT_LOAD_IMAGE = 3;
	private ListAdaperGiven adapter_given;
	private ArrayList<RowModelGiven> list_model_given;
	/**
	 * Given-list counterpart of model, overwritten on every ListAdaperGiven.getView call.
	 */
	RowModelGiven modelGiven;
	/**
	 * Written by the row click handlers: "accept" for the accept button and "show" for the hide,
	 * unhide and send-for-review controls.
	 */
	String selectedButton;

	Bitmap tempBmp;
	LinearLayout linearLayoutRecommendation;
	View viewMyPosting;

	View viewMySentReq;
	/**
	 * Static, so it outlives this fragment instance; reset to an all-empty RowModel in initViews
	 * and replaced with the tapped row's model on hide, unhide or review clicks.
	 */
	public static RowModel modelToSend;
	/**
	 * Taken from the "name" argument and forwarded unchanged to ReferenceScreen when the
	 * recommendation panel is tapped.
	 */
	String username;

	/**
	 * Scratch value set per row in ListAdaper.getView ("Hide", "Unhide" or "") and copied into
	 * model.titleSent; it decides which status a later hide or review click sends.
	 */
	String title;
	// Resource IDs
	ListView list;
	ListView listGiven;   // list view of reference given 
	ImageView img_back; 
	ImageView img_hide;
	ImageView img_unhide;

	final int CAMERA_CAPTURE = 1;
	final int PIC_CROP = 2;
	public Uri picUri;
	String path = Environment.getExternalStorageDirectory() + "/image.jpg";

	/**
	 * Set to "yes" only when onCreateView hid a visible notification counter, so onDestroyView
	 * re-shows only a badge this fragment itself hid.
	 */
	String badgeFlag = "";
     String ref_count="";
	/**
	 * getArguments() is dereferenced without a null check, so the fragment must be created with an
	 * arguments Bundle; a missing "name" only leaves username null.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity.mTabWidget.setVisibility(View.GONE);
		// The counter is a static view owned by AppMainTabActivity and may not exist yet, hence
		// the null check before reading its visibility.
		if (AppMainTabActivity.linLayNotificationCounter != null) {
			if (AppMainTabActivity.linLayNotificationCounter.getVisibility() == View.VISIBLE) {
				badgeFlag = "yes";
				AppMainTabActivity.linLayNotificationCounter
						.setVisibility(View.GONE);
			}
		}
		final Bundle bundle = getArguments();
		if (bundle.getString("name") != null) {
			username = bundle.getString("name");
		}

		View mView = inflater.inflate(
				R.layout.activity_no_recommendation_received, container, false);
		// All view lookups, listeners and the first data load happen before the view is returned.
		initViews(mView);
		return mView;
	}

	/**
	 * Restores the badge only if it is still GONE and this fragment hid it; clearing badgeFlag
	 * keeps a repeated call from showing it again.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		try {
			if (AppMainTabActivity.linLayNotificationCounter != null) {
				if (AppMainTabActivity.linLayNotificationCounter
						.getVisibility() == View.GONE
						&& (badgeFlag.equalsIgnoreCase("yes"))) {
					badgeFlag = "";
					AppMainTabActivity.linLayNotificationCounter
							.setVisibility(View.VISIBLE);
				}
			}
		} catch (NullPointerException e) {
		}

	}

	/**
	 * This Method is used for set the Views
	 */
	private void initViews(View mView) {
		// Binds views, wires tab and navigation clicks, then selects the initial tab from
		// Constant.myRecommendationFlag and loads its data.
		imageloader = new BackgroundImageLoader(getActivity());
		txtNoData = (TextView) mView.findViewById(R.id.txtnodata);
		list = (ListView) mView.findViewById(R.id.ListRefReceived);
		listGiven = (ListView) mView.findViewById(R.id.ListRefGiven);
		linNoData = (LinearLayout) mView.findViewById(R.id.linNoRequest);
		layoutRefGiven = (LinearLayout) mView.findViewById(R.id.layoutGiven);
		layoutRefReceived = (LinearLayout) mView
				.findViewById(R.id.layoutReceived);
		txtReferenceReceived = (TextView) mView.findViewById(R.id.txtRefReceived);
		txtRecommendation = (TextView) mView.findViewById(R.id.txtRecommendation);
		txtReferenceGiven = (TextView) mView.findViewById(R.id.txtRefGiven);
		viewMySentReq = mView.findViewById(R.id.viewMySentReq);
		viewMyPosting = mView.findViewById(R.id.viewMyPosting);
		linearLayoutRecommendation = (LinearLayout) mView
				.findViewById(R.id.linearLayoutRecommendation);
		// Tapping the recommendation panel opens ReferenceScreen on the current tab, passing on
		// the user name received in the arguments.
		linearLayoutRecommendation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("name", username);
				mActivity.pushFragments(Constant.currentTabId,
						new ReferenceScreen(), true, true, bundle);
			}
		});

		txtReferenceReceived.setText("RECEIVED");
		txtReferenceGiven.setText("GIVEN");
		// Clears any row left in the static modelToSend by an earlier visit.
		modelToSend = new RowModel("", "", "", "", "", "", "", "", "");
		img_back = (ImageView) mView.findViewById(R.id.img_back);
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mActivity.popFragments();
			}

		});
		
		// The chosen tab is stored in the static Constant.myRecommendationFlag, so reopening the
		// screen shows the same tab. The received tab gets the yellow highlight and the
		// received-side panels.
		txtReferenceReceived.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Constant.myRecommendationFlag = "ReferenceReceived";
				linearLayoutRecommendation.setVisibility(View.VISIBLE);
				txtReferenceGiven.setTextColor(getResources().getColor(
						R.color.Grey));
				txtReferenceReceived.setTextColor(getResources().getColor(
						R.color.new_yello));
				layoutRefGiven.setVisibility(View.GONE);
				layoutRefReceived.setVisibility(View.VISIBLE);
				linNoData.setVisibility(View.GONE);
				viewMySentReq.setVisibility(View.GONE);
				viewMyPosting.setVisibility(View.VISIBLE);

				// The SharedPref instance is not kept; only its static accessors are used
				// afterwards.
				new SharedPref(getActivity());
				String refReceivedData = SharedPref.getPreferences()
						.getString(SharedPref.LOADRECEIVEDDATA_STATUS, "");
				// "N" means the cached received array is current, so the list is rebuilt locally.
				// Any other value, including the "" default when the key was never written,
				// triggers a network fetch.
				if (!refReceivedData.equalsIgnoreCase("N")) {
					setReferencesReceived();
				} else {
					displayList();
				}
			}
		});
		
		// Mirror of the received-tab handler: hides the recommendation panel, highlights GIVEN and
		// loads given data from the cache or the server.
		txtReferenceGiven.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Constant.myRecommendationFlag = "ReferenceGiven";
				linearLayoutRecommendation.setVisibility(View.GONE);
				txtReferenceGiven.setTextColor(getResources().getColor(
						R.color.new_yello));
				txtReferenceReceived.setTextColor(getResources().getColor(
						R.color.Grey));
				layoutRefGiven.setVisibility(View.VISIBLE);
				layoutRefReceived.setVisibility(View.GONE);
				linNoData.setVisibility(View.GONE);
				viewMySentReq.setVisibility(View.VISIBLE);
				viewMyPosting.setVisibility(View.GONE);

				new SharedPref(getActivity());
				String refGivenData = SharedPref.getPreferences().getString(
						SharedPref.LOADGIVENRECDATA_STATUS, "");
				if (!refGivenData.equalsIgnoreCase("N")) {
					setReferencesGiven();
				} else {
					displayListGiven();
				}
			}
		});
		
		// Same steps as the tab click handlers, run once when the view is created. If the flag
		// matches neither value, neither branch runs and no list is loaded.
		if (Constant.myRecommendationFlag.equalsIgnoreCase("ReferenceReceived")) {
			linearLayoutRecommendation.setVisibility(View.VISIBLE);
			txtReferenceGiven.setTextColor(getResources().getColor(
					R.color.Grey));
			txtReferenceReceived.setTextColor(getResources().getColor(
					R.color.new_yello));
			layoutRefGiven.setVisibility(View.GONE);
			layoutRefReceived.setVisibility(View.VISIBLE);
			linNoData.setVisibility(View.GONE);
			viewMySentReq.setVisibility(View.GONE);
			viewMyPosting.setVisibility(View.VISIBLE);

			new SharedPref(getActivity());
			String refReceivedData = SharedPref.getPreferences().getString(
					SharedPref.LOADRECEIVEDDATA_STATUS, "");
			if (!refReceivedData.equalsIgnoreCase("N")) {
				setReferencesReceived();
			} else {
				displayList();
			}
		} else if (Constant.myRecommendationFlag.equalsIgnoreCase("ReferenceGiven")) {
			// Debug output of both cache statuses before the given tab is shown.
			System.out.println("Given-----"
					+ SharedPref.getPreferences().getString(
							SharedPref.LOADGIVENRECDATA_STATUS, ""));
			System.out.println("Given reci-----"
					+ SharedPref.getPreferences().getString(
							SharedPref.LOADRECEIVEDDATA_STATUS, ""));
			linearLayoutRecommendation.setVisibility(View.GONE);
			txtReferenceGiven.setTextColor(getResources().getColor(
					R.color.new_yello));
			txtReferenceReceived.setTextColor(getResources().getColor(
					R.color.Grey));
			layoutRefGiven.setVisibility(View.VISIBLE);
			layoutRefReceived.setVisibility(View.GONE);
			linNoData.setVisibility(View.GONE);
			viewMySentReq.setVisibility(View.VISIBLE);
			viewMyPosting.setVisibility(View.GONE);

			new SharedPref(getActivity());
			String refGivenData = SharedPref.getPreferences().getString(
					SharedPref.LOADGIVENRECDATA_STATUS, "");
			if (!refGivenData.equalsIgnoreCase("N")) {
				setReferencesGiven();
			} else {
				displayListGiven();
			}

		}

	}
	
    //*This method is used for calling the webservice to get the data of reference given
	private void setReferencesGiven() {
		// Uses the connectivity check's string result: "false" shows an alert and sends nothing.
		// Otherwise it posts the stored user_id to Constant.getGivenReferences, and the answer
		// reaches parseResultGivenReference through callbackRefGiven.
		String status = NetworkStatus.checkConnection(getActivity());
		if (status.equals("false")) {
			AlertClass alert = new AlertClass();
			alert.customDialogforAlertMessage(getActivity(),
					"No internet connection",
					"Please check your internet connection");
		} else {
			try {
				WebService mWebService = new WebService(callbackRefGiven);
				JSONObject params = new JSONObject();
				params.put("user_id",
						SharedPref.getPreferences().getString(SharedPref.USER_ID, ""));
				Log.e("params", params.toString());
				mWebService.getService(mActivity, Constant.getGivenReferences,
						params);
			} catch (NullPointerException | JSONException e) {

			}

		}

	}
    //*This method is used for calling the webservice to get the data of reference Received
	private void setReferencesReceived() {
		// Same flow as setReferencesGiven, but it posts to Constant.getReceivedReferences and the
		// answer reaches parseResultReceivedReference through callback.
		String status = NetworkStatus.checkConnection(getActivity());
		if (status.equals("false")) {
			AlertClass alert = new AlertClass();
			alert.customDialogforAlertMessage(getActivity(),
					"No internet connection",
					"Please check your internet connection");
		} else {
			try {
				WebService mWebService = new WebService(callback);
				JSONObject params = new JSONObject();
				params.put("user_id",
						SharedPref.getPreferences().getString(SharedPref.USER_ID, ""));
				Log.e("params", params.toString());
				mWebService.getService(mActivity,
						Constant.getReceivedReferences, params);
			}  catch (NullPointerException | JSONException e) {

			} 

		}

	}
    //*This method is used for parsing the Json of Reference Received
	private void parseResultReceivedReference(JSONObject rootjson) {
		// Handles the received-list response by ErrorCode: "0" caches and shows rows; "2" shows
		// the empty state; "-10" and "-20" use the app-version dialog with the code; anything else
		// shows ErrorMessage and clears the list. JSONException is swallowed silently, while any
		// other exception shows a network-problem alert.
		try {
			try {

				System.out.println("rootjson" + rootjson);
				JSONObject results = rootjson.getJSONObject("Result");
				String errorcode = results.getString("ErrorCode");
				if (errorcode.equals("0")) {
					new SharedPref(getActivity());
					// Marks the received cache as current, so later tab switches rebuild from
					// Constant.receivedReference instead of refetching.
					SharedPref.writeString(SharedPref.LOADRECEIVEDDATA_STATUS,
							"N");
					int len;

					JSONArray resultArray = results.getJSONArray("result");
					len = resultArray.length();

					// One row of ten slots per result, e.g. three JSON results give a 3x10 array.
					// Slot 0 holds the sender, 1 the text, 2 the status, 3 user_id, 4 the name, 5
					// the photo and 7 reference_id. Slots 6 and 8 are empty strings and slot 9
					// stays null.
					Constant.receivedReference = new String[len][10];

					for (int i = 0; i < len; i++) {
						String[] tempDetails = new String[10];
						tempDetails[0] = resultArray.getJSONObject(i).getString(
								"reference_received_from");
						tempDetails[1] = resultArray.getJSONObject(i).getString(
								"reference_text");
						tempDetails[2] = resultArray.getJSONObject(i).getString(
								"reference_status");
						tempDetails[3] = resultArray.getJSONObject(i).getString(
								"user_id");
						tempDetails[4] = resultArray.getJSONObject(i).getString(
								"name");
						tempDetails[5] = resultArray.getJSONObject(i).getString(
								"photo");
						tempDetails[6] = "";
						tempDetails[7] = resultArray.getJSONObject(i).getString(
								"reference_id");
						tempDetails[8] = "";
						Constant.receivedReference[i] = tempDetails;
					}
					displayList();

				} else if (errorcode.equals("2")) {
					txtNoData
							.setText("Recommendations on your profile enhances\nyour trust and credibility with the Ixsalix\ncommunity. Request one now");
					txtRecommendation.setText("No Recommendation Received");
					layoutRefReceived.setVisibility(View.GONE);
					linNoData.setVisibility(View.VISIBLE);
					// Dropping the adapter clears any rows still on screen from an earlier load.
					list.setAdapter(null);
				} else if (errorcode.equals("-10")) {

					AlertClass alert = new AlertClass();
					alert.customDialogforAlertMessageForAppVersion(
							getActivity(), "Error",
							results.getString("ErrorMessage"), errorcode);

				} else if (errorcode.equals("-20")) {

					AlertClass alert = new AlertClass();
					alert.customDialogforAlertMessageForAppVersion(
							getActivity(), "Error",
							results.getString("ErrorMessage"), errorcode);
				} else {

					AlertClass alert = new AlertClass();
					alert.customDialogforAlertMessage(getActivity(), "Error",
							results.getString("ErrorMessage"));
					list.setAdapter(null);
				}

			} catch (JSONException e) {
			}
		} catch (Exception e) {
			AlertClass alert = new AlertClass();
			alert.customDialogforAlertMessage(getActivity(), "Error",
					"Problem in network connection");
		}
	}

	/**
	 * Builds RowModels from the static received array. Slot 6 becomes title, 7 becomes ref_id and
	 * 8 becomes titleSent, following the constructor's argument order. If the array was never
	 * filled, reading its length throws, and the catch leaves the list as it was.
	 */
	private void displayList() {
		try {

			list_model = new ArrayList<RowModel>();
			String[] tempDetails = new String[10];
			int length = Constant.receivedReference.length;
			list_model.clear();
			for (int i = 0; i < length; i++) {
				tempDetails = Constant.receivedReference[i];
				list_model.add(new RowModel(tempDetails[0], tempDetails[1],
						tempDetails[2], tempDetails[3], tempDetails[4],
						tempDetails[5], tempDetails[6], tempDetails[7],
						tempDetails[8]));
			}
			// Prepare the list data
			adapter = new ListAdaper(list_model);
			list.setAdapter(adapter);
			// Showing the list panel and hiding the empty-state panel undoes an earlier ErrorCode
			// "2" response.
			layoutRefReceived.setVisibility(View.VISIBLE);
			linNoData.setVisibility(View.GONE);
		} catch (Exception e) {

		}

	}

	/*
	 * parseResultDeleteReference method parse the result from web services and
	 * show the corresponding message like error msg or success msg.
	 */
	private void parseResultDeleteReference(JSONObject rootjson) {
		// Delete response: on ErrorCode "0" it confirms, then calls setReferencesGiven to fetch
		// the given list again so the deleted row disappears. Any other code shows the server's
		// ErrorMessage.
		try {
			JSONObject results = rootjson.getJSONObject("Result");
			String errorcode = results.getString("ErrorCode");

			if (errorcode.equals("0")) {

				AlertClass alert = new AlertClass();
				alert.customDialogforAlertMessage(getActivity(), "Success",
						"Recommendation deleted successfully");
				setReferencesGiven();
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

	/*
	 * Method parseResultChangeStatusReference parse the result according to
	 * accept or hide and unhide and show the corresponding message like error
	 * msg or success msg.
	 */
	private void parseResultChangeStatusReference(JSONObject rootjson) {
		// Status-change response. On success, ErrorMessage tells which action happened: "accepted"
		// shows a confirmation, "hide" and "unhide" show nothing, and any other value is reported
		// as sent for review.
		try {
			try {
				JSONObject results = rootjson.getJSONObject("Result");
				String errorcode = results.getString("ErrorCode");
				String errormessage = results.getString("ErrorMessage");
				System.out.println("Error Message" + errormessage);
				if (errorcode.equals("0")) {

					new SharedPref(getActivity());
					// Both flags are set to "Y" on every successful status change, before the
					// outcome message is chosen.
					SharedPref.writeString(SharedPref.LOADMYPROFILEDATA, "Y");
					SharedPref.writeString(SharedPref.TS_STATUS, "Y");
					AlertClass alert = new AlertClass();
					if (errormessage.equals("accepted")) {
						alert.customDialogforAlertMessage(getActivity(),
								"Success", "Recommendation accepted");
					} else if (errormessage.equals("hide")) {
						System.out.println("Hide");
					} else if (errormessage.equals("unhide")) {
						System.out.println("UnHide");
					} else {

						alert.customDialogforAlertMessage(getActivity(),
								"Success", "Recommendation send for review");
					}
					// Fetches the received list again so the changed row is redrawn with its new
					// status and controls.
					setReferencesReceived();
				} else {

					AlertClass alert = new AlertClass();
					alert.customDialogforAlertMessage(getActivity(), "Error",
							results.getString("ErrorMessage"));

				}
			}  catch (JSONException e) {
			} 
		} catch (Exception e) {
			AlertClass alert = new AlertClass();
			alert.customDialogforAlertMessage(getActivity(), "Error",
					"Problem in network connection");
		}
	}

	/*
	 * parseResultGivenReference is computing when webservice is done and getting
	 * the data.
	 */
	private void parseResultGivenReference(JSONObject rootjson) {
		// Given-list response. ErrorCode "0" caches and shows the rows, and "2" shows the
		// given-side empty state. Every other code, "-10" and "-20" included, shows ErrorMessage
		// and clears the list.
		try {
			try {
				JSONObject results = rootjson.getJSONObject("Result");
				String errorcode = results.getString("ErrorCode");

				if (errorcode.equals("0")) {
					new SharedPref(getActivity());
					// Marks the given cache as current and also sets TS_STATUS to "Y".
					SharedPref.writeString(
							SharedPref.LOADGIVENRECDATA_STATUS, "N");
					SharedPref.writeString(SharedPref.TS_STATUS, "Y");
					int len;

					JSONArray resultArray = results.getJSONArray("result");
					len = resultArray.length();

					// Only slots 0 to 5 are filled (recipient, text, status, user_id, name,
					// photo). Slots 6 to 9 stay null; displayListGiven reads only the first six.
					Constant.givenReference = new String[len][10];

					for (int i = 0; i < len; i++) {
						String[] tempDetails = new String[10];
						tempDetails[0] = resultArray.getJSONObject(i).getString(
								"reference_given_to");
						tempDetails[1] = resultArray.getJSONObject(i).getString(
								"reference_text");
						tempDetails[2] = resultArray.getJSONObject(i).getString(
								"reference_status");
						tempDetails[3] = resultArray.getJSONObject(i).getString(
								"user_id");
						tempDetails[4] = resultArray.getJSONObject(i).getString(
								"name");
						tempDetails[5] = resultArray.getJSONObject(i).getString(
								"photo");

						Constant.givenReference[i] = tempDetails;
					}
					displayListGiven();

				} else if (errorcode.equals("2")) {
					txtNoData
							.setText("Recommendations given by you to other\n Ixsalix users will be shown here");
					txtRecommendation.setText("No Recommendation Given");
					layoutRefGiven.setVisibility(View.GONE);
					linNoData.setVisibility(View.VISIBLE);
					listGiven.setAdapter(null);
				} else {

					AlertClass alert = new AlertClass();
					alert.customDialogforAlertMessage(getActivity(), "Error",
							results.getString("ErrorMessage"));
					listGiven.setAdapter(null);

				}
			}  catch (JSONException e) {
			} 
		} catch (Exception e) {
			AlertClass alert = new AlertClass();
			alert.customDialogforAlertMessage(getActivity(), "Error",
					"Problem in network connection");
		}
	}

	/*
	 * This method displayListGiven is used to shows the data in the list view.
	 */
	private void displayListGiven() {
		// Rebuilds RowModelGivens from the static given array. Any exception, such as an array
		// that was never filled, is printed and the list is left unchanged.
		try {

			list_model_given = new ArrayList<RowModelGiven>();
			String[] tempDetails = new String[10];
			int length = Constant.givenReference.length;
			list_model_given.clear();
			for (int i = 0; i < length; i++) {
				tempDetails = Constant.givenReference[i];
				list_model_given.add(new RowModelGiven(tempDetails[0],
						tempDetails[1], tempDetails[2], tempDetails[3],
						tempDetails[4], tempDetails[5]));
			}
			// Prepare the list data
			adapter_given = new ListAdaperGiven(list_model_given);
			listGiven.setAdapter(adapter_given);
			layoutRefGiven.setVisibility(View.VISIBLE);
			linNoData.setVisibility(View.GONE);
		} catch (Exception e) {

			System.out.println("In given Exce---" + e.toString());
		}

	}

	// Row Model For List
	class RowModel {
		/**
		 * One received recommendation. title and titleSent are overwritten during binding: title
		 * gets the accept button's label, and titleSent gets "Hide", "Unhide" or "", which drives
		 * the status a review click sends.
		 */
		String reference_received_from = "";
		String reference_text = "";
		String reference_status = "";
		String user_id = "";
		String name = "";
		String photo = "";
		String title = "";
		String titleSent = "";
		String ref_id = "";

		/**
		 * Argument order differs from field order: the eighth argument is Ref_id and the ninth is
		 * TitleSent.
		 */
		public RowModel(String Reference_received_from, String Reference_text,
				String Reference_status, String User_id, String Name,
				String Photo, String Title, String Ref_id, String TitleSent) {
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

	// View Holder For List
	public class ViewHolder {
		/**
		 * Caches the views of one received row; it is stored as the row's tag so findViewById runs
		 * only once per inflated row.
		 */
		TextView txtName = null;
		TextView txtNote = null;
		ImageView imgProfilePicUser = null;
		TextView txtMore = null;
		TextView txtTest = null;
		Button btnAccept;
		Button btnsendRequest;
		TextView txtSentReview;
		ImageView img_hide;
		ImageView img_unhide;

		public ViewHolder(View base) {
			this.txtName = (TextView) base.findViewById(R.id.txtName_ref);
			this.txtNote = (TextView) base.findViewById(R.id.txtNote_ref);
			this.imgProfilePicUser = (ImageView) base
					.findViewById(R.id.imgReferencePicUser);
			this.btnAccept = (Button) base.findViewById(R.id.button_accept_ref);
			this.btnsendRequest = (Button) base
					.findViewById(R.id.button_SendForreview_ref);
			this.txtSentReview = (TextView) base
					.findViewById(R.id.txtSentForReview);
			this.txtMore = (TextView) base.findViewById(R.id.txtMore);
			this.txtTest = (TextView) base.findViewById(R.id.txtTest);

			this.img_hide = (ImageView) base.findViewById(R.id.img_hide);
			this.img_unhide = (ImageView) base.findViewById(R.id.img_unhide);

		}

	}	
	/**
	 * * ListAdaper class is used to apply the adapter to the list of references
	 * received.
	 * 
	 */
	class ListAdaper extends ArrayAdapter<RowModel> {
		/**
		 * Kept alongside the list given to ArrayAdapter; getCount reads this reference.
		 */
		ArrayList<RowModel> list;

		public ListAdaper(ArrayList<RowModel> list) {
			// With a text view id, ArrayAdapter.getView writes each item's toString into
			// txtName_ref; getView overwrites that with the name afterwards.
			super(getActivity(), R.layout.row_refrence_received,
					R.id.txtName_ref, list);
			this.list = list;
		}

		private MyPostThread myPostThread;
		@Override
		public int getCount() {
			return list.size();
		}

		/**
		 * Binds one received row: name, note, photo, profile-opening clicks and the controls that
		 * match reference_status. Any exception during binding is swallowed and the row is
		 * returned as it stands.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final View row = super.getView(position, convertView, parent);

			// A recycled convertView already has a holder; the note and the status views are
			// shown or hidden below for this row, whatever an earlier row left.
			ViewHolder holder = (ViewHolder) row.getTag();

			// getModel reads the item from the ListView by position, not from this adapter.
			model = getModel(position);

			try {
				if (holder == null) {
					holder = new ViewHolder(row);

					try {
						row.setTag(holder);
					} catch (Exception e) {
						// If the tag cannot be set, the row is returned without binding any data.
						return row;
					}
				}
				holder.txtName.setText(model.name);
				holder.txtNote.setText(model.reference_text);
				
				myPostThread = new MyPostThread();
				// A note counts as empty when it is "" or the literal "null", which is how
				// org.json's getString renders a JSON null.
				if ((!model.reference_text.equalsIgnoreCase("") && (!model.reference_text.equalsIgnoreCase("null")))) {

					holder.txtNote.setVisibility(View.VISIBLE);
					holder.txtNote.setText("" + model.reference_text);
				} else {

					holder.txtTest.setVisibility(View.GONE);
					holder.txtNote.setVisibility(View.GONE);
				}

				// The row id carries the position so the click handlers below look up the model at
				// click time; because a recycled row is rebound, the id always matches its current
				// position.
				row.setId(position);

				//*Load the profile image of user, or show the default one
				if ((!model.photo.equalsIgnoreCase("") && (!model.photo
						.equalsIgnoreCase("null")))) {
					imageloader.DisplayImage(model.photo,
							holder.imgProfilePicUser);
				} else {
					// Fallback for an empty or "null" photo: the profile_bg image over a
					// navprofile_pic background.
					holder.imgProfilePicUser
							.setImageResource(R.drawable.profile_bg);
					holder.imgProfilePicUser.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.navprofile_pic));
				}
				//*Calling the UserProfile Fragment on click on Profile Image
				holder.imgProfilePicUser.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						Bundle myBundle = new Bundle();
						// The profile opened is the reference_received_from value, not the row's
						// user_id.
						myBundle.putString("userid",
								getModel(row.getId()).reference_received_from
										.toString());
						mActivity.pushFragments(Constant.currentTabId,
								new UserProfile(), true, true, myBundle);

					}
				});
				
				//*Calling the UserProfile Fragment on click on User Name
				holder.txtName.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						Bundle myBundle = new Bundle();
						myBundle.putString("userid",
								getModel(row.getId()).reference_received_from
										.toString());
						mActivity.pushFragments(Constant.currentTabId,
								new UserProfile(), true, true, myBundle);

					}
				});

				System.out.println("model.reference_status"
						+ model.reference_status);
				//*Set the visibility of button according to reference status
				holder.img_hide.setVisibility(View.GONE);
				holder.img_unhide.setVisibility(View.GONE);
				holder.txtSentReview.setVisibility(View.GONE);
				// Status mapping is case-insensitive. "Accepted" and "unhide" show the hide icon
				// (title "Hide"), "hide" shows the unhide icon ("Unhide"), and "Received" shows
				// the accept and review buttons (""). Any other status shows only the
				// sent-for-review label and leaves title as the previous row set it.
				if (model.reference_status.equalsIgnoreCase("Accepted")) {
					holder.btnAccept.setVisibility(View.GONE);
					holder.btnsendRequest.setVisibility(View.GONE);
					holder.img_hide.setVisibility(View.VISIBLE);
					title = "Hide";
				} else if (model.reference_status.equalsIgnoreCase("Received")) {
					holder.btnAccept.setVisibility(View.VISIBLE);
					holder.btnsendRequest.setVisibility(View.VISIBLE);
					title = "";
				} else if (model.reference_status.equalsIgnoreCase("hide")) {
					holder.btnAccept.setVisibility(View.GONE);
					holder.btnsendRequest.setVisibility(View.GONE);
					holder.img_unhide.setVisibility(View.VISIBLE);
					title = "Unhide";
				} else if (model.reference_status.equalsIgnoreCase("unhide")) {
					holder.btnAccept.setVisibility(View.GONE);
					holder.btnsendRequest.setVisibility(View.GONE);
					holder.txtSentReview.setVisibility(View.GONE);
					holder.img_hide.setVisibility(View.VISIBLE);
					title = "Hide";
				} else {
					holder.btnAccept.setVisibility(View.GONE);
					holder.btnsendRequest.setVisibility(View.GONE);
					holder.txtSentReview.setVisibility(View.VISIBLE);
				}

				// Both values are written onto the shared RowModel, so they are still there when a
				// click handler reads the model back from a tag.
				model.title = holder.btnAccept.getText().toString();
				model.titleSent = title;

				// Each control carries its row's model as a tag, refreshed on every bind, so a
				// click acts on the row currently shown.
				holder.btnAccept.setTag(model);
				// call method to add action on button
				//change status of the reference
				holder.btnAccept.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						RowModel modelAccepted = (RowModel) v.getTag();
						selectedButton = "accept";
						// The "accept" path always sends status "accepted", whatever titleSent
						// holds.
						changeStatusOfRequestReference(modelAccepted, "accept");

					}
				});

				holder.btnsendRequest.setTag(model);

				holder.img_hide.setTag(model);
				holder.img_unhide.setTag(model);
				//Change the status of the Reference to "hide"
				holder.img_hide.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Uses the "review" path, whose status comes from titleSent. For example,
						// an "Accepted" row has titleSent "Hide", so this click sends "hide".
						RowModel modelAccepted = (RowModel) v.getTag();
						selectedButton = "show";
						modelToSend = modelAccepted;
						changeStatusOfRequestReference(modelAccepted, "review");

					}
				});

				holder.img_unhide.setOnClickListener(new View.OnClickListener() {
					// Change the status of the Reference to "unhide"
					@Override
					public void onClick(View v) {
						// On a row with status "hide", titleSent is "Unhide", so the "review" path
						// sends "unhide".
						RowModel modelAccepted = (RowModel) v.getTag();
						selectedButton = "show";
						modelToSend = modelAccepted;
						changeStatusOfRequestReference(modelAccepted, "review");

					}
				});
				// call method to add action on button
				//Send the request for review of reference
				holder.btnsendRequest.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// On a "Received" row titleSent is "", so the "review" path sends "send
						// for review".
						RowModel modelAccepted = (RowModel) v.getTag();
						selectedButton = "show";
						modelToSend = modelAccepted;
						changeStatusOfRequestReference(modelAccepted, "review");

					}
				});

			}  catch (Exception e) {
			}
			return row;
		}

		/**
		 * This method is hitting the web service on changing the 
		 * status of the Reference
		 */
		private void changeStatusOfRequestReference(RowModel modelAccepted,
				String fromStatus) {
			// Posts user_id, ref_id (the sender id from reference_received_from) and reference_id
			// to Constant.changeReferenceStatus. The answer reaches
			// parseResultChangeStatusReference through callbackChangeReference.
			String status = NetworkStatus.checkConnection(getActivity());
			if (status.equals("false")) {
				AlertClass alert = new AlertClass();
				alert.customDialogforAlertMessage(getActivity(),
						"No internet connection",
						"Please check your internet connection");
			} else {
				try {
					WebService mWebService = new WebService(
							callbackChangeReference);
					JSONObject params = new JSONObject();
					params.put(
							"user_id",
							SharedPref.getPreferences().getString(
									SharedPref.USER_ID, ""));
					params.put("ref_id", modelAccepted.reference_received_from);
					params.put("reference_id", modelAccepted.ref_id);
					// Status choice: "accept" gives "accepted". Otherwise titleSent decides
					// (case-insensitive): "hide" gives "hide", "unhide" gives "unhide", and
					// anything else gives "send for review".
					if (fromStatus.equalsIgnoreCase("accept")) {
						params.put("status", "accepted");
					} else {
						if (modelAccepted.titleSent.equalsIgnoreCase("hide")) {
							params.put("status", "hide");

						}

						else if (modelAccepted.titleSent
								.equalsIgnoreCase("unhide")) {
							params.put("status", "unhide");
						}

						else {

							params.put("status", "send for review");

						}

					}
					Log.e("params", params.toString());
					mWebService.getService(mActivity,
							Constant.changeReferenceStatus, params);
				} catch (NullPointerException e) {
					System.out.println("Exception Rec----" + e.toString());
				} catch (JSONException e) {

				}

			}

		}
	}

	// Row Model For List
	class RowModelGiven {
		/**
		 * One given recommendation, filled from slots 0 to 5 of a Constant.givenReference row.
		 */
		String reference_given_to = "";
		String reference_text = "";
		String reference_status = "";
		String user_id = "";
		String name = "";
		String photo = "";

		public RowModelGiven(String Reference_given_to, String Reference_text,
				String Reference_status, String User_id, String Name,
				String Photo) {
			this.reference_given_to = Reference_given_to;
			this.reference_text = Reference_text;
			this.reference_status = Reference_status;
			this.user_id = User_id;
			this.name = Name;
			this.photo = Photo;
		}

	}

	// View Holder For List
	public class ViewHolderGiven {
		/**
		 * Caches the views of one given row; it is stored as the row's tag like ViewHolder.
		 */
		TextView txtName = null;
		TextView txtNote = null;
		ImageView imgEdit = null;
		ImageView imgDelete = null;
		ImageView imgUserProfilePic = null;
		TextView txtMore = null;
		TextView txtTest = null;

		public ViewHolderGiven(View base) {
			this.txtName = (TextView) base.findViewById(R.id.txtName_refgiven);
			this.txtNote = (TextView) base.findViewById(R.id.txtNote_refgiven);
			this.imgEdit = (ImageView) base.findViewById(R.id.imgedit_refgiven);
			this.imgDelete = (ImageView) base
					.findViewById(R.id.imgDelete_refgiven);
			this.imgUserProfilePic = (ImageView) base
					.findViewById(R.id.imgReferenceGivenPicUser);
			this.txtMore = (TextView) base.findViewById(R.id.txtMore);
			this.txtTest = (TextView) base.findViewById(R.id.txtTest);
		}

	}

	/**
	 * The constructor argument is not used: both the ArrayAdapter and list_model take the
	 * fragment's list_model_given, read when the adapter is constructed. displayListGiven assigns
	 * that field first, so it is the list just built.
	 */
	class ListAdaperGiven extends ArrayAdapter<RowModelGiven> {
		ArrayList<RowModelGiven> list_model = list_model_given;

		public ListAdaperGiven(ArrayList<RowModelGiven> list) {
			super(getActivity(), R.layout.row_reference_given,
					R.id.txtName_refgiven, list_model_given);
		}

		@Override
		public int getCount() {
			return list_model.size();
		}

		private MyPostThread myPostThread;

		/**
		 * Binds one given row: name, note, photo, profile-opening clicks and the delete control.
		 * Any exception during binding is swallowed.
		 */
		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {

			// As in ListAdaper, the base class first writes the item's toString into
			// txtName_refgiven, and the name is set afterwards.
			final View row = super.getView(position, convertView, parent);

			ViewHolderGiven holder = (ViewHolderGiven) row.getTag();

			modelGiven = getModelGiven(position);

			try {

				if (holder == null) {
					holder = new ViewHolderGiven(row);

					try {
						row.setTag(holder);
					} catch (Exception e) {
						return row;
					}
				}

				// Resetting the picture means a recycled row starts from the default picture, not
				// the previous row's photo.
				holder.imgUserProfilePic
						.setImageResource(R.drawable.navprofile_pic);
				holder.txtName.setText(modelGiven.name);
				holder.txtNote.setText(modelGiven.reference_text);
				myPostThread = new MyPostThread();

				// Same empty-note rule as the received list: "" or the literal "null" hides the
				// note.
				if (modelGiven.reference_text.equalsIgnoreCase("")
						|| (modelGiven.reference_text.equalsIgnoreCase("null"))) {

					holder.txtTest.setVisibility(View.GONE);
					holder.txtNote.setVisibility(View.GONE);
				} else {
					holder.txtNote.setVisibility(View.VISIBLE);
					holder.txtNote.setText("" + modelGiven.reference_text);
				}

				if ((!modelGiven.photo.equalsIgnoreCase("") && (!modelGiven.photo
						.equalsIgnoreCase("null")))) {
					imageloader.DisplayImage(modelGiven.photo,
							holder.imgUserProfilePic);
				} else {
					holder.imgUserProfilePic.setImageResource(R.drawable.profile_bg);
					holder.imgUserProfilePic
							.setBackgroundDrawable(getResources()
									.getDrawable(R.drawable.navprofile_pic));
				}

				row.setId(position);
				//Calling the User ProfileFragment on Click on Profile Icon
				holder.imgUserProfilePic.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						Bundle myBundle = new Bundle();
						// Here the profile opened is the row's user_id, unlike the received list,
						// which uses the sender field.
						myBundle.putString("userid",
								getModelGiven(row.getId()).user_id);
						mActivity.pushFragments(Constant.currentTabId,
								new UserProfile(), true, true, myBundle);

					}
				});
				//Calling the User ProfileFragment on Click on User Name
				holder.txtName.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						Bundle myBundle = new Bundle();
						myBundle.putString("userid",
								getModelGiven(row.getId()).user_id);
						mActivity.pushFragments(Constant.currentTabId,
								new UserProfile(), true, true, myBundle);

					}
				});
				//*Button Click for delete button of each row 
				holder.imgDelete.setTag(modelGiven);
				// Delete only asks for confirmation here; the request is sent from the dialog's
				// Yes button.
				holder.imgDelete.setOnClickListener(new View.OnClickListener() {
					// This event is triggered when the user presses the Button
					@Override
					public void onClick(View v) {
						RowModelGiven modelAccepted = (RowModelGiven) v.getTag();

						String message = "Are you sure you want to delete this recommendation?"
								+ "This can not be undone.";
						customDialogWithTwoButtonforAlertMessage("Alert",
								message, modelAccepted);
					}
				});
			}
			catch (Exception e) {
					}
			return row;
		}
	}

	/**
	 * Looks up the received ListView by position, so it returns whatever row model currently sits
	 * at that index.
	 */
	private RowModel getModel(int i) {
		return ((RowModel) list.getItemAtPosition(i));
	}

	/**
	 * This callback is used for Receive Reference
	 */
	WebService.Callback callback = new WebService.Callback() {
		// Routes the received-list response to its parser. On error it shows the error string, and
		// any exception while alerting is swallowed.
		public void onSuccess(int reqestcode, JSONObject rootjson) {
			parseResultReceivedReference(rootjson);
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
	 * This callback is used for Reference Given
	 */
	WebService.Callback callbackRefGiven = new WebService.Callback() {
		// Routes the given-list response to parseResultGivenReference; errors are handled as in
		// callback.
		public void onSuccess(int reqestcode, JSONObject rootjson) {
			parseResultGivenReference(rootjson);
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
	 * This callback is used for Change Reference Status
	 */
	WebService.Callback callbackChangeReference = new WebService.Callback() {
		// Routes status-change responses to parseResultChangeStatusReference; errors are handled
		// as in callback.
		public void onSuccess(int reqestcode, JSONObject rootjson) {
			parseResultChangeStatusReference(rootjson);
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
	 * This callback is used for Delete Reference
	 */
	WebService.Callback callbackDeleteReference = new WebService.Callback() {
		// Routes delete responses to parseResultDeleteReference; errors are handled as in
		// callback.
		public void onSuccess(int reqestcode, JSONObject rootjson) {
			parseResultDeleteReference(rootjson);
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
	 * This method is used for call delete Reference  webserice
	 */
	private void deleteReference(RowModelGiven mRowModel) {
		// Posts user_id and ref_id, taken from reference_given_to, to Constant.deleteReference
		// after the same connectivity check. Request-building exceptions are swallowed.
		String status = NetworkStatus.checkConnection(getActivity());
		if (status.equals("false")) {
			AlertClass alert = new AlertClass();
			alert.customDialogforAlertMessage(getActivity(),
					"No internet connection",
					"Please check your internet connection");
		} else {
			try {
				WebService mWebService = new WebService(callbackDeleteReference);
				JSONObject params = new JSONObject();
				params.put("user_id",
						SharedPref.getPreferences().getString(SharedPref.USER_ID, ""));

				params.put("ref_id", mRowModel.reference_given_to);
				Log.e("params", params.toString());
				mWebService.getService(mActivity, Constant.deleteReference,
						params);
			} catch (NullPointerException | JSONException e) {

			} 

		}

	}

	/**
	 * Given-list counterpart of getModel, reading listGiven by position.
	 */
	private RowModelGiven getModelGiven(int i) {
		return ((RowModelGiven) listGiven.getItemAtPosition(i));

	}

	
	/**
	 * * customDialogWithTwoButtonforAlertMessage method is created popup
	 * dialog and show two button on it.
	 * @param title
	 * @param alertMessage
	 * @param aRowModelGiven
	 *
	 */
	public void customDialogWithTwoButtonforAlertMessage(String title,
														 String alertMessage, final RowModelGiven aRowModelGiven) {
		// Builds a title-less dialog with a transparent background and the app's fonts, labelled
		// Yes and No. Yes dismisses it, marks the given cache "N" and deletes the row; No only
		// dismisses it.
		final Dialog  dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(mActivity.getResources().getColor(
						android.R.color.transparent)));

		dialog.setContentView(R.layout.popup_alertwithtwobuttons);
		fontChanger = new FontChangeCrawler(getActivity().getAssets());
		fontChanger.replaceFonts((ViewGroup) dialog.getWindow().getDecorView());

		TextView txtOk = (TextView) dialog.findViewById(R.id.txtOk);
		TextView txtCancel = (TextView) dialog.findViewById(R.id.txtCancel);
		TextView txtTitle = (TextView) dialog.findViewById(R.id.txtAlertTile);
		TextView txtMsg = (TextView) dialog
				.findViewById(R.id.txtAlertMesssage);
		txtOk.setText("Yes");
		txtCancel.setText("No");
		txtTitle.setText(title);
		txtMsg.setText(alertMessage);
		txtOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The given cache is marked current before the delete is sent; the list is fetched
				// again only by parseResultDeleteReference after a successful delete.
				SharedPref.writeString(SharedPref.LOADGIVENRECDATA_STATUS,
						"N");
				deleteReference(aRowModelGiven);
			}
		});

		txtCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

}
