/*
 * Lets the user write a recommendation for another user, whose name, photo, existing text and user
 * id come in the fragment arguments. onCreateView hides the tab bar and, if it is showing, the
 * notification counter, and records that in badgeFlag so onDestroyView can show the counter again.
 * init binds the views and listeners; the submit button carries the arguments bundle as its tag,
 * and its click runs addReference, which checks the input and posts a JSON request through
 * WebService. The reply comes back through callback, which on error code "0" shows a success popup
 * whose OK button closes the screen.
 */
package com.ixsalix.android;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvevex.imageloading.BackgroundImageLoader;
import com.velvevex.network.NetworkStatus;
import com.velvevex.preferences.Constant;
import com.velvevex.preferences.SharedPref;
import com.velvevex.taxiapp.json.WebService;

import org.json.JSONException;
import org.json.JSONObject;

public class AddReference extends BaseFragment{
	private EditText  edtReferenceText;
	private ImageView imgUserPhoto ;
	private TextView txtUserName;
	ImageView img_back;
	BackgroundImageLoader imageloader;
	private TextView submitButton,txtMaxLmt;
	/**
	 * Holds "yes" only while this fragment is the one that hid the notification counter, so the
	 * counter is restored at most once and only by this fragment.
	 */
	String badgeFlag = "";
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity.mTabWidget.setVisibility(View.GONE);
		// The counter is hidden and marked only when it was visible, so a counter that was already
		// hidden stays hidden after this screen closes.
		if(AppMainTabActivity.linLayNotificationCounter.getVisibility()==View.VISIBLE)
		{
			badgeFlag = "yes";
			AppMainTabActivity.linLayNotificationCounter.setVisibility(View.GONE);
		}

		View view = inflater.inflate(R.layout.activity_add_recommendation,
				container, false);
		Bundle bundle = getArguments();
		init(view, bundle);

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		try {
			// The counter is a static view that may be null, so it is checked first; it is shown
			// again only if it is still GONE and this fragment hid it.
			if (AppMainTabActivity.linLayNotificationCounter != null && AppMainTabActivity.linLayNotificationCounter.getVisibility()==View.GONE && badgeFlag.equalsIgnoreCase("yes")) {
				badgeFlag = "";
				AppMainTabActivity.linLayNotificationCounter.setVisibility(View.VISIBLE);
			} 
		}catch (NullPointerException e){

		}

	}
	
	/**
	 * The bundle must not be null, because the name is read from it outside any try block and a
	 * null bundle throws a NullPointerException here.
	 */
	private void init(View view, final Bundle bundle) {
		imageloader=new BackgroundImageLoader(getActivity());
		img_back = (ImageView)view.findViewById(R.id.img_back);
		submitButton = (TextView) view.findViewById(R.id.addRef_submit);
		edtReferenceText = (EditText) view.findViewById(R.id.add_ref_text);
		imgUserPhoto =(ImageView)view.findViewById(R.id.add_ref_image);
		txtUserName =(TextView)view.findViewById(R.id.add_ref_name);
		txtMaxLmt=(TextView)view.findViewById(R.id.txtMaxLmt);
		img_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mActivity.popFragments();
			}
		});
		// Shows how many of the 500 allowed characters remain
		edtReferenceText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each edit shows how many characters remain: 120 typed characters show 380, and
				// once the text passes 500 the label keeps its last value.
				int charCount=s.length();
				int upperLmt=500;
				if (charCount<=upperLmt){
					int remain_val=500-charCount;
				txtMaxLmt.setText(""+remain_val);}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		txtUserName.setText(bundle.getString("reference_recived_from_name"));
		try{
			// A stored value of the literal text "null" leaves the field empty; a missing key
			// makes equals throw, and the empty catch then also skips the photo.
			if(!bundle.getString("reference_text").equals("null"))
			{
				edtReferenceText.setText(bundle.getString("reference_text"));
			}
			Log.e("reference_received_from_photo", "reference_received_from_photo==="+bundle.getString("reference_received_from_photo"));
			// The photo loads only when its URL is neither empty nor "null", and it is drawn with
			// the "gray" flag passed to DisplayImage.
			if(!bundle.getString("reference_received_from_photo").equalsIgnoreCase("") && !bundle.getString("reference_received_from_photo").equalsIgnoreCase("null"))
			{
				String flag = "gray";
				imageloader.DisplayImage(bundle.getString("reference_received_from_photo"),imgUserPhoto, flag);
			}

		}catch(Exception e){}

		// Both the photo and the name push a UserProfile fragment onto the current tab, with the
		// recipient's user id as "userid".
		imgUserPhoto.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle myBundle = new Bundle();
				myBundle.putString("userid", bundle.getString("reference_received_from_user_id"));
				mActivity.pushFragments(Constant.currentTabId,new UserProfile(),true,true,myBundle);

			}
		});

		txtUserName.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle myBundle = new Bundle();
				myBundle.putString("userid", bundle.getString("reference_received_from_user_id"));
				mActivity.pushFragments(Constant.currentTabId,new UserProfile(),true,true,myBundle);

			}

		});

		// Storing the bundle as the tag lets the click handler read the same arguments without
		// holding a reference to the outer parameter.
		submitButton.setTag(bundle);
		submitButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = (Bundle) v.getTag(); 
				addReference(bundle);
			}
		});
	}
	
	/**
	 * The checks run in order: no connection, then empty text, then fewer than 20 characters. For
	 * example, 19 characters get the 20-character message, and only text of 20 or more characters
	 * is sent.
	 */
	private void addReference(Bundle bundle)
	{
		if (NetworkStatus.checkConnection(getActivity()).equals("false"))
		{
			AlertClass alert = new AlertClass();
			alert.customDialogforAlertMessage(getActivity(), "No internet connection",
					"Please check your internet connection");
		}
		else if(edtReferenceText.getText().length()==0)
		{
			AlertClass alert = new AlertClass();
			alert.customDialogforAlertMessage(getActivity(), "Error",
					"Please enter your recommendation");
		}
		else if(edtReferenceText.getText().length()<20)
		{
			AlertClass alert = new AlertClass();
			alert.customDialogforAlertMessage(getActivity(), "Error",
					"Please enter at least 20 characters");
		}
		else
		{
			try
			{

				WebService service = new WebService(callback);
				JSONObject postDataParams = new JSONObject();
				// The sender is the signed-in user's id from shared preferences, and the recipient
				// and type come from the fragment arguments.
				postDataParams.put("ref_by_user_id", SharedPref.getPreferences().getString(SharedPref.USER_ID, ""));
				postDataParams.put("ref_to_user_id", bundle.getString("reference_received_from_user_id"));
				postDataParams.put("reference_text", edtReferenceText.getText().toString());
				postDataParams.put("type", bundle.getString("type"));
				Log.e("params",  postDataParams.toString());
				// The request is sent with the edit_add_Reference endpoint, and its result is
				// delivered to callback below.
				service.getService(mActivity,Constant.edit_add_Reference,postDataParams);
			}catch(NullPointerException e){
			} 
			catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	WebService.Callback callback = new WebService.Callback() {
		
		@Override
		public void onSuccess(int reqestcode ,JSONObject rootjson) {
			try 
			{
				try
				{
					// The reply must hold a "Result" object with "ErrorCode". A JSONException from
					// a missing key is dropped by the inner catch, while any other exception shows
					// the network problem alert.
					JSONObject results = rootjson.getJSONObject("Result");
					String errorcode=results.getString("ErrorCode");
					if (errorcode.equals("0")) 
					{
						
						// Sets the LOADNOTIFICATIONDATA_STATUS preference to "Y" before the
						// success popup is shown.
						SharedPref.writeString(SharedPref.LOADNOTIFICATIONDATA_STATUS, "Y");
						final Dialog dialog = new Dialog(getActivity());
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.getWindow().setBackgroundDrawable(new ColorDrawable(mActivity.getResources().getColor(android.R.color.transparent)));
						dialog.setContentView(R.layout.popup_success_recommendation);
						fontChanger = new FontChangeCrawler(getActivity().getAssets());
						fontChanger.replaceFonts((ViewGroup) dialog.getWindow().getDecorView());
						TextView txt_ok=(TextView)dialog.findViewById(R.id.txt_ok);
						txt_ok.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) 
							{
								dialog.dismiss();
								mActivity.popFragments();
								
							}
						});
						// The popup cannot be cancelled, so only its OK button dismisses it and
						// pops this fragment.
						dialog.setCancelable(false);
						dialog.show();
					}
					else if (errorcode.equals("-10"))
					{
						AlertClass alert = new AlertClass();
						alert.customDialogforAlertMessageForAppVersion(getActivity(), "Error",
								results.getString("ErrorMessage"), errorcode);
					}
					else if (errorcode.equals("-20"))
					{
						AlertClass alert = new AlertClass();
						alert.customDialogforAlertMessageForAppVersion(getActivity(), "Error",
								results.getString("ErrorMessage"), errorcode);
					}
					else
					{
						AlertClass alert = new AlertClass();
						alert.customDialogforAlertMessage(getActivity(), "Error", results.getString("ErrorMessage"));
					}
				}
				catch(JSONException e){
				}
			} catch (Exception e) {
				AlertClass alert = new AlertClass();
				alert.customDialogforAlertMessage(getActivity(), "Error", "Problem in network connection");
			}
		}
		@Override
		public void onError(int reqestcode, String error) {
			try{
				AlertClass alert = new AlertClass();
				alert.customDialogforAlertMessage(getActivity(), "Error", error);
			}catch (Exception e) {
			}
		}
	};

}
