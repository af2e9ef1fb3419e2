/*
 * Lets the user edit the profile fields (about, languages, residence, school, work and gender),
 * prefilled from the fragment's arguments, and posts them to the edit_profile service. init must
 * run before displayData, because displayData fills and wires the views that init binds. Residence
 * is picked in a dialog: each text change starts a PlacesTask, which downloads place-autocomplete
 * JSON and hands it to a ParserTask. That task fills the shared five-slot
 * locationListfromGooglePlacesApi array, and ListAdaper shows it as rows; tapping a row copies it
 * into editLiveIn. The fragment hides the notification badge while open and uses badgeFlag to
 * restore it on teardown.
 */
package com.ixsalix.android;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velvevex.network.NetworkStatus;
import com.velvevex.preferences.Constant;
import com.velvevex.preferences.SharedPref;
import com.velvevex.taxiapp.json.WebService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditProfile extends BaseFragment{
	public static String[] gender = { "Select","Male", "Female", "Other" };
	private EditText editAbout,editLanguage,editSchool,editWork;
	private TextView editLiveIn,txtMaxLmt;
	private ListAdapter adapter;
	private Button editProfile;
	private ListView list;
	private boolean autocompleteTextViewFlag=false;
	/**
	 * Holds "Male", "Female" or "Other", set from the bundle or by a tap; it stays empty if
	 * neither happens, and saveProfile sends it as the gender.
	 */
	String genderSelect = "";
	ImageView  img_femaleNtSelected, img_maleNtSelected, img_femaleSelected, img_maleSelected, imgcancel,img_otherNtSelected, img_otherSelected;
	LinearLayout linearAbtMe,linearLang,linearResidence,linearSchool,linearWork;
	/**
	 * Backing list shared with ListAdaper; displayLocationList clears and refills this same
	 * instance so the adapter sees the new rows.
	 */
	private ArrayList<RowModel> list_model = new ArrayList<RowModel>();
	/**
	 * Kept as fields because the cancel, clear and row click listeners use the dialog and its
	 * search field after customDialogforLocation has returned.
	 */
	private Dialog activationDialog = null;
	private AutoCompleteTextView location;
	FontChangeCrawler fontChanger1;
	/**
	 * getView reuses these fields instead of locals, so after binding they hold the last row
	 * bound.
	 */
	ViewHolder holder;
	RowModel model;
	/**
	 * Suggestion strings, one per list row; reset to five empty strings or replaced by
	 * parseJsonResult.
	 */
	String[] locationListfromGooglePlacesApi;
	String to_location = "";
	/**
	 * Set to "yes" only when onCreateView hid the badge, so onDestroyView reshows only a badge
	 * this fragment hid.
	 */
	String badgeFlag = "";

	/**
	 * Each text change makes a new task and older ones are not cancelled here, so results can
	 * arrive out of order; whichever finishes last decides the list.
	 */
	PlacesTask placesTask;
	ParserTask parserTask;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.edit_profile_new, container,false);
		mActivity.mTabWidget.setVisibility(View.GONE);
		if(AppMainTabActivity.linLayNotificationCounter != null)
			if(AppMainTabActivity.linLayNotificationCounter.getVisibility() == View.VISIBLE)
			{
				badgeFlag = "yes";
				AppMainTabActivity.linLayNotificationCounter.setVisibility(View.GONE);
			}
		Bundle bundle = getArguments();
		// The instance is not kept; later code reaches the preferences only through SharedPref's
		// static members.
		new SharedPref(getActivity());
		init(view);
		// A null bundle, or a missing key whose null value reaches equalsIgnoreCase, throws here;
		// the exception is swallowed, and every step of displayData after that point, including
		// its click listeners, is skipped.
		try {
			displayData(bundle);
		} catch (Exception e) {}

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();		
		try {
			if(AppMainTabActivity.linLayNotificationCounter != null)
				if(AppMainTabActivity.linLayNotificationCounter.getVisibility() == View.GONE)
				{
					// The badge comes back only if it is still hidden and this fragment hid it;
					// clearing the flag makes a repeat call do nothing.
					if(badgeFlag.equalsIgnoreCase("yes"))
					{
						badgeFlag = "";
						AppMainTabActivity.linLayNotificationCounter.setVisibility(View.VISIBLE);
					}
				}
		} catch (NullPointerException e) {
		}	  	  
	}
	

	/**
	 * Copies the bundle strings into the fields, hides each empty one until its header row is
	 * tapped, and marks the stored gender.
	 */
	private void displayData(Bundle bundle) {
		editAbout.setText(bundle.getString("about"));
		editLanguage.setText(bundle.getString("languages"));
		editLiveIn.setText(bundle.getString("address"));
		editSchool.setText(bundle.getString("school"));
		editWork.setText(bundle.getString("work"));
		// A hidden field comes back through its header listener set below; editLiveIn comes back
		// only when a suggestion is chosen in the location dialog.
		if(bundle.getString("about").equalsIgnoreCase(""))
			editAbout.setVisibility(View.GONE);
		if(bundle.getString("languages").equalsIgnoreCase(""))
			editLanguage.setVisibility(View.GONE);
		if(bundle.getString("address").equalsIgnoreCase(""))
			editLiveIn.setVisibility(View.GONE);
		if(bundle.getString("school").equalsIgnoreCase(""))
			editSchool.setVisibility(View.GONE);
		if(bundle.getString("work").equalsIgnoreCase(""))
			editWork.setVisibility(View.GONE);
		// Each gender has a selected and a not-selected image, and exactly one of each pair should
		// show. Matching ignores case but stores a capitalised value; an unknown or empty gender
		// leaves the images as the layout has them and genderSelect empty.
		if(bundle.getString("gender").equalsIgnoreCase("male")){
			img_maleSelected.setVisibility(View.VISIBLE);
			img_maleNtSelected.setVisibility(View.GONE);
			img_femaleNtSelected.setVisibility(View.VISIBLE);
			img_otherNtSelected.setVisibility(View.VISIBLE);
			genderSelect = "Male";
		}
		else if(bundle.getString("gender").equalsIgnoreCase("female")){
			img_femaleSelected.setVisibility(View.VISIBLE);
			img_femaleNtSelected.setVisibility(View.GONE);			
			img_maleNtSelected.setVisibility(View.VISIBLE);
			img_otherNtSelected.setVisibility(View.VISIBLE);
			genderSelect = "Female";
		}
		else if(bundle.getString("gender").equalsIgnoreCase("other"))
		{
			img_otherSelected.setVisibility(View.VISIBLE);
			img_maleNtSelected.setVisibility(View.VISIBLE);
			img_femaleNtSelected.setVisibility(View.VISIBLE);
			img_otherNtSelected.setVisibility(View.GONE);
			genderSelect = "Other";
		}
		editAbout.requestFocus();

		// Each not-selected image acts as a button: it shows its own selected image and resets the
		// other two to not-selected. For example, tapping female while male is set hides
		// img_maleSelected and shows img_maleNtSelected.
		img_femaleNtSelected.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				img_maleSelected.setVisibility(View.GONE);
				img_maleNtSelected.setVisibility(View.VISIBLE);
				img_otherNtSelected.setVisibility(View.VISIBLE);
				img_otherSelected.setVisibility(View.GONE);
				img_femaleSelected.setVisibility(View.VISIBLE);
				img_femaleNtSelected.setVisibility(View.GONE);
				genderSelect = "Female";
			}
		});

		img_maleNtSelected.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				img_femaleSelected.setVisibility(View.GONE);
				img_femaleNtSelected.setVisibility(View.VISIBLE);
				img_otherNtSelected.setVisibility(View.VISIBLE);
				img_otherSelected.setVisibility(View.GONE);
				img_maleSelected.setVisibility(View.VISIBLE);
				img_maleNtSelected.setVisibility(View.GONE);
				genderSelect = "Male";
			}
		});

		img_otherNtSelected.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				img_femaleSelected.setVisibility(View.GONE);
				img_femaleNtSelected.setVisibility(View.VISIBLE);
				img_maleNtSelected.setVisibility(View.VISIBLE);
				img_maleSelected.setVisibility(View.GONE);
				img_otherSelected.setVisibility(View.VISIBLE);
				img_otherNtSelected.setVisibility(View.GONE);
				genderSelect = "Other";
			}
		});

		linearAbtMe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editAbout.setVisibility(View.VISIBLE);
			}
		});

		linearLang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editLanguage.setVisibility(View.VISIBLE);
			}
		});

		// Residence is not typed into the form directly; the dialog supplies it.
		linearResidence.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				customDialogforLocation();
			}
		});

		linearSchool.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editSchool.setVisibility(View.VISIBLE);
			}
		});

		linearWork.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editWork.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Binds the views and sets the listeners for cancel, the about character counter, save, and
	 * the residence field.
	 */
	private void init(View view) {
		editLiveIn = (TextView) view.findViewById(R.id.edtxtLiveIn);
		editWork = (EditText) view.findViewById(R.id.edtxtWork);
		editSchool = (EditText) view.findViewById(R.id.edtxtSchool);
		editLanguage = (EditText) view.findViewById(R.id.edtxtLanguage);
		editAbout = (EditText) view.findViewById(R.id.edtxtAbout);
		imgcancel = (ImageView) view.findViewById(R.id.imgcancel);
		img_femaleNtSelected = (ImageView) view.findViewById(R.id.img_femaleNtSelected);
		img_maleNtSelected = (ImageView) view.findViewById(R.id.img_maleNtSelected);
		img_femaleSelected = (ImageView) view.findViewById(R.id.img_femaleSelected);
		img_maleSelected = (ImageView) view.findViewById(R.id.img_maleSelected);
		img_otherNtSelected = (ImageView) view.findViewById(R.id.img_otherNtSelected);
		img_otherSelected = (ImageView) view.findViewById(R.id.img_otherSelected);
		linearAbtMe = (LinearLayout) view.findViewById(R.id.linearAbtMe);
		linearLang = (LinearLayout) view.findViewById(R.id.linearLang);
		linearResidence = (LinearLayout) view.findViewById(R.id.linearResidence);
		linearSchool = (LinearLayout) view.findViewById(R.id.linearSchool);
		linearWork = (LinearLayout) view.findViewById(R.id.linearWork);
		txtMaxLmt = (TextView) view.findViewById(R.id.txtMaxLmt);

		imgcancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				mActivity.popFragments();
			}
		});
		
		// Shows how many characters remain: 120 typed gives 500 - 120 = 380. Above 500 the label
		// is not updated and keeps its last value.
		editAbout.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				int charCount = s.length();
				int upperLmt = 500;
				if(charCount <= upperLmt){
					int remain_val = 500 - charCount ; 
					txtMaxLmt.setText(""+remain_val);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			
			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		editProfile = (Button) view.findViewById(R.id.btnSaveProfile);
		editProfile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveProfile();
			}
		});
		
		// Delete clears the whole residence at once and consumes the key, so a chosen place is
		// removed as a unit and not one character at a time.
		editLiveIn.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean isDeleteKeyBackFlag = false;
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_DEL) {
						editLiveIn.setText("");
						isDeleteKeyBackFlag = true;
					} 
				}
				return isDeleteKeyBackFlag;
			}
		});
		
		editLiveIn.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only non-empty text without a comma starts a lookup; its rows fill the dialog
				// list, if that list exists.
				if(!(s.toString().contains(","))&& !(s.toString().equals("")))
				{
					// checkConnection reports the offline case as the string "false".
					if(NetworkStatus.checkConnection(getActivity()).equals("false")){

						AlertClass alert = new AlertClass();
						alert.customDialogforAlertMessage(getActivity(), "No internet connection", "Please check your internet connection");

					}else{

						placesTask = new PlacesTask();
						placesTask.execute(s.toString());
						autocompleteTextViewFlag = false;
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});

	}

	/**
	 * Posts the form, with the user id from preferences, to Constant.edit_profile; the reply comes
	 * back through callbackEdit.
	 */
	private void saveProfile() {

		if(NetworkStatus.checkConnection(getActivity()).equals("false")){

			AlertClass alert = new AlertClass();
			alert.customDialogforAlertMessage(getActivity(), "No internet connection", "Please check your internet connection");

		}else{

			try {
				System.out.println("Lan-----"+editLanguage.getText().toString());
				WebService service = new WebService(callbackEdit);
				JSONObject postDataParams = new JSONObject();
				postDataParams.put("user_id", SharedPref.getPreferences().getString(SharedPref.USER_ID, ""));
				postDataParams.put("address", editLiveIn.getText().toString());
				// current_location is always sent empty from this screen.
				postDataParams.put("current_location", "");
				postDataParams.put("work", editWork.getText().toString());
				postDataParams.put("school", editSchool.getText().toString());
				postDataParams.put("languages", editLanguage.getText().toString());

				// With no gender chosen, an empty string is sent.
				if (genderSelect == "") {
					postDataParams.put("gender", "");
				} else {
					postDataParams.put("gender", genderSelect);
				}
				postDataParams.put("about", editAbout.getText().toString());			

				// Any exception thrown while the request is built or sent is swallowed, so the
				// user sees no message.
				service.getService(getActivity(), Constant.edit_profile, postDataParams);	
			} catch (Exception e) {
			}		
		}
	}

	/**
	 * Sends the success JSON to parseResultEdit and shows an error text in an alert.
	 */
	WebService.Callback callbackEdit = new WebService.Callback() {
		@Override
		public void onSuccess(int reqestcode, JSONObject rootjson) {
			parseResultEdit(rootjson);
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
	 * Reads Result.ErrorCode: "0" shows the success dialog, "-10" and "-20" go with their code to
	 * the app-version alert, and any other code shows ErrorMessage. A missing Result or ErrorCode
	 * raises a JSONException that the inner catch swallows silently; other failures, such as a
	 * null rootjson, reach the outer catch and show the network message.
	 */
	private void parseResultEdit(JSONObject rootjson) {
		try {
			try {
				JSONObject results = rootjson.getJSONObject("Result");
				String errorcode = results.getString("ErrorCode");
				if (errorcode.equals("0")) {

					// success
					final Dialog dialog = new Dialog(getActivity());
					dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(mActivity.getResources().getColor(android.R.color.transparent)));
					dialog.setContentView(R.layout.popup_alert);
					dialog.setCancelable(false);

					new SharedPref(getActivity());
					// Stores "Y" under LOADMYPROFILEDATA after a successful save.
					SharedPref.writeString(SharedPref.LOADMYPROFILEDATA,"Y");

					fontChanger = new FontChangeCrawler(getActivity().getAssets());
					fontChanger.replaceFonts((ViewGroup) dialog.getWindow().getDecorView()); 

					TextView txtOk=(TextView)dialog.findViewById(R.id.txtOk);
					TextView txtTitle=(TextView)dialog.findViewById(R.id.txtAlertTile);
					TextView txtMsg=(TextView)dialog.findViewById(R.id.txtAlertMesssage);
					String text = "<font color=#008000>Success</font>";
					txtTitle.setText(Html.fromHtml(text));
					txtMsg.setText("Your profile is edited successfully");
					// The dialog cannot be cancelled, so OK is the only way out; it closes the
					// dialog and then pops this fragment.
					txtOk.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();							
							mActivity.popFragments();
						}
					});
					dialog.show();

				} else if (errorcode.equals("-10")) {
					AlertClass alert = new AlertClass();
					alert.customDialogforAlertMessageForAppVersion(getActivity(),"Error",results.getString("ErrorMessage"), errorcode);
				} else if (errorcode.equals("-20")) {
					AlertClass alert = new AlertClass();
					alert.customDialogforAlertMessageForAppVersion(getActivity(),"Error",results.getString("ErrorMessage"), errorcode);
				}else {
					AlertClass alert = new AlertClass();
					alert.customDialogforAlertMessage(getActivity(), "Error",results.getString("ErrorMessage"));
				}

			} catch (JSONException e) {}

		} catch (Exception e) {
			AlertClass alert = new AlertClass();
			alert.customDialogforAlertMessage(getActivity(), "Error","Problem in network connection");
		}
	}

	/**
	 * Builds the residence search dialog: a text field, a clear icon, a cancel label and a list
	 * that starts with five blank rows.
	 */
	private void customDialogforLocation(){

		activationDialog = new Dialog(getActivity());
		activationDialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		activationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(mActivity.getResources().getColor(android.R.color.transparent)));
		activationDialog.setContentView(R.layout.popup_location);
		activationDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE); 

		fontChanger = new FontChangeCrawler(getActivity().getAssets());
		fontChanger.replaceFonts((ViewGroup)activationDialog.getWindow().getDecorView());

		list = (ListView)activationDialog.findViewById(R.id.listforcontacts);
		ImageView img_clear = (ImageView)activationDialog.findViewById(R.id.img_clear);
		TextView txt_cancel = (TextView)activationDialog.findViewById(R.id.txt_cancel);
		adapter = new ListAdaper(list_model);

		location =(AutoCompleteTextView)activationDialog.findViewById(R.id.edittext_fromlocation);



		// Resets the list to five empty strings so the dialog opens with blank rows and not the
		// previous suggestions.
		locationListfromGooglePlacesApi = new String[]{"", "", "", "", ""};

		location.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Same rule as the residence field; an empty text or one with a comma blanks the
				// list at once.
				if(!(s.toString().contains(","))&& !(s.toString().equals(""))){

					if(NetworkStatus.checkConnection(getActivity()).equals("false")){

						AlertClass alert = new AlertClass();
						alert.customDialogforAlertMessage(getActivity(), "No internet connection", "Please check your internet connection");

					}else{
						placesTask = new PlacesTask();
						placesTask.execute(s.toString());
					}
				}else{					
					locationListfromGooglePlacesApi = new String[]{"", "", "", "", ""};
					displayLocationList();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});

		txt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(location.getWindowToken(), 0);
				activationDialog.dismiss();
			}
		});

		img_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text fires the watcher above, which blanks the list as well.
				if(!(location.getText().toString().equalsIgnoreCase(""))){
					location.setText("");
				}
			}
		});

		displayLocationList();
		activationDialog.show();
	}

	/**
	 * Reads from the dialog's ListView, so it works only after customDialogforLocation has
	 * assigned list.
	 */
	private RowModel getModel(int position) {return ((RowModel) list.getItemAtPosition(position));}

	/**
	 * Rebuilds list_model from the array, one row per slot, and sets the adapter again so the
	 * ListView redraws. If the dialog was never opened, list is null, and the exception is
	 * swallowed.
	 */
	private void displayLocationList(){
		try {
			int length = locationListfromGooglePlacesApi.length;
			list_model.clear();
			for(int i=0; i<length; i++){
				list_model.add(new RowModel(locationListfromGooglePlacesApi[i]));
			}
			list.setAdapter(adapter);
			list.setVisibility(View.VISIBLE);
		} catch (Exception e) {
		}		
	}

	/**
	 * One suggestion row; the text may be empty or null.
	 */
	class RowModel{
		String location_name="";
		public RowModel(String Name) {
			location_name = Name;
		}
	}

	/**
	 * Caches the row's text view so a recycled row skips findViewById.
	 */
	public class ViewHolder {
		TextView locationName = null;
		public ViewHolder(View base){			
			locationName=(TextView) base.findViewById(R.id.locationName);
		}
	}

	/**
	 * ArrayAdapter over list_model using row_location; each row's text is then overwritten with
	 * location_name and given a click handler.
	 */
	class ListAdaper extends ArrayAdapter<RowModel>{
		ArrayList<RowModel> list;
		public ListAdaper(ArrayList<RowModel> list){
			super(getActivity(),R.layout.row_location,R.id.locationName,list);
			this.list=list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final View row=super.getView(position, convertView, parent);
			// The holder is stored as the row's tag, so a recycled row keeps its cached view.
			holder=(ViewHolder)row.getTag();
			model=getModel(position);
			try {
				if(holder==null){
					holder = new ViewHolder(row);
					row.setTag(holder);
				}
				holder.locationName.setText(model.location_name);
				// The row id is set to its position so the click handler can find its model; the
				// handler is replaced on each bind.
				row.setId(position);

				row.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final RowModel clickmodel = getModel(row.getId());
						to_location = clickmodel.location_name;

						// Rows past the returned predictions hold no location
						if(to_location != null && !(to_location.equalsIgnoreCase(""))){
							editLiveIn.setVisibility(View.VISIBLE);
							editLiveIn.setText(to_location);
						}

						InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(location.getWindowToken(), 0);
						// The dialog closes whether or not the tapped row held a location.
						activationDialog.cancel();
					}
				});
			} catch (Exception e) {
			}
			return(row);
		}
	}


	//------------------------Google Places API----------------------   

	private String downloadUrl(String strUrl) throws IOException{
		// Stays empty if anything in the try fails, so a failed request returns "" and not an
		// exception.
		String data = "";
		InputStream iStream = null;
		HttpURLConnection urlConnection = null;
		try{
			URL url = new URL(strUrl);
			// Creating an http connection to communcate with url
			urlConnection = (HttpURLConnection) url.openConnection();
			// Connecting to url
			urlConnection.connect();
			// Reading data from url
			iStream = urlConnection.getInputStream();
			BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
			StringBuffer sb  = new StringBuffer();
			String line = "";
			// readLine strips the line breaks, so the JSON lines are joined end to end; whitespace
			// outside strings does not affect JSON parsing.
			while( ( line = br.readLine())  != null){
				sb.append(line);
			}
			data = sb.toString().trim();
			br.close();
		}catch(Exception e){

		}finally{
			if (iStream != null) {
				iStream.close();
			}
			urlConnection.disconnect();
		}
		return data;
	}

	/**
	 * Builds the place-autocomplete URL from the typed text and downloads the reply off the UI
	 * thread.
	 */
	private class PlacesTask extends AsyncTask<String, Void, String>{
		@Override
		protected String doInBackground(String... place) {
			// For storing data from web service
			String data = "";
			String key = "YOUR_API_KEY";

			String input = "";
			try {
				// For example, "Rio de Janeiro" becomes "input=Rio+de+Janeiro", since URLEncoder
				// encodes a space as a plus.
				input = "input=" + URLEncoder.encode(place[0], "utf-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}

			// place type to be searched
			String types = "types=(cities)";

			// Sensor disabled
			String sensor = "sensor=false";

			// Building the parameters to the web service
			String parameters = input+"&"+types+"&"+sensor+"&key="+key;

			// Output format
			String output = "json";

			// Building the url to the web service
			String url = Constant.googleapis+"maps/api/place/autocomplete/"+output+"?"+parameters;

			try{
				// Fetching the data from we service
				data = downloadUrl(url);
			}catch(Exception e){

			}
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			// The JSON is read in a second background task. Only its onPostExecute fills and
			// shows the list.
			super.onPostExecute(result);

			// A new ParserTask is made for each reply, because an AsyncTask instance can be
			// executed only once.
			parserTask = new ParserTask();

			// Invokes the thread for parsing the JSON data
			parserTask.execute(result);
		}
	}

	//------------------------Parser
	public ArrayList<String> parseJsonResult(JSONObject jObject){

		// Puts each prediction's description into a fresh five-slot array and into the returned
		// list. With fewer than five predictions, the unused slots stay null, and the row click
		// check skips them. A missing predictions array, or a null jObject, leaves all five slots
		// null.
		JSONArray jPlaces = null;
		ArrayList<String> list = new ArrayList<String>();
		try{
			locationListfromGooglePlacesApi = new String[5];
			jPlaces = jObject.getJSONArray("predictions");

			for(int i=0; i<jPlaces.length();i++)
			{
				list.add(jPlaces.getJSONObject(i).getString("description"));
				locationListfromGooglePlacesApi[i] = jPlaces.getJSONObject(i).getString("description");
			}
		}
		catch(JSONException | NullPointerException e){

		}
		return list;
	}
	private class ParserTask extends AsyncTask<String, Integer, ArrayList<String>>{
		/**
		 * Filled by doInBackground and read in onPostExecute; the result passed between them is
		 * always null, so this field carries the parsed JSON.
		 */
		JSONObject jObject;
		// Invoked by execute() method of this object
		@Override
		protected ArrayList<String> doInBackground(String... jsonData) {
			try{
				// An empty reply from a failed download fails to parse here and leaves jObject
				// null.
				jObject = new JSONObject(jsonData[0]);
			}catch(Exception e){}

			return null;
		}

		@Override
		protected void onPostExecute(ArrayList<String> result) {
			try {
				// Fills locationListfromGooglePlacesApi on the UI thread, which reads it, and shows
				// its rows.
				parseJsonResult(jObject);
				displayLocationList();
			} catch (Exception e) {
			}

		}
	}
}
