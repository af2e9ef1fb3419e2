/*
 * Lists the references received by the user whose id arrives in the fragment arguments under
 * "userid". onCreateView binds the views, then showReceivedReferences sends that id to the
 * received-references service. callbackReference passes the reply to parseResultForReference,
 * which builds RowModelReference rows for a ListAdaperReference or shows the empty panel or an
 * alert, depending on ErrorCode. Tapping a row's photo opens MyProfile when the referrer is the
 * logged-in user, and UserProfile for the referrer otherwise. The shared notification counter is
 * hidden while the fragment shows and restored on destroy.
 */
package com.ixsalix.android;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvevex.imageloading.BackgroundImageLoader;
import com.velvevex.network.NetworkStatus;
import com.velvevex.preferences.Constant;
import com.velvevex.preferences.SharedPref;
import com.velvevex.taxiapp.json.WebService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserReference extends BaseFragment {

	private static  int RESULT_LOAD_IMAGE = 3;

	BackgroundImageLoader imageloader;

	Button btnShare; 

	String user_id;

	private Dialog activationDialog = null;

	ImageView img_back;

	private ListView listReferences;
	private ArrayList<RowModelReference> list_modelRef;
	private ListAdaperReference adapterReference;
	RowModelReference modelReference;
	private LinearLayout linNoReference;

	final int CAMERA_CAPTURE = 1;
	final int PIC_CROP = 2;
	public Uri picUri;
	String path = Environment.getExternalStorageDirectory()+"/"+"image.jpg";

	/**
	 * Holds "yes" only while this fragment is the one that hid the notification counter;
	 * onDestroyView checks it before showing the counter again.
	 */
	String badgeFlag = "";
	Bitmap tempBmp;
	UploadPhotoDialog mUploadPhotoDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		try {
			if (AppMainTabActivity.linLayNotificationCounter != null && AppMainTabActivity.linLayNotificationCounter.getVisibility() == View.VISIBLE) {
				badgeFlag = "yes";
				AppMainTabActivity.linLayNotificationCounter.setVisibility(View.GONE);
			}
		} catch (NullPointerException e) {}


		View view = inflater.inflate(R.layout.user_references_public, container, false);

		Bundle args = getArguments();
		initViews(view);
		// getArguments must be non-null here, or getString throws. user_id has to be set before
		// showReceivedReferences, because the request reads it. initViews runs first so the list
		// and empty panel exist when the reply arrives.
		user_id = args.getString("userid");

		showReceivedReferences();

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		try {
			if (AppMainTabActivity.linLayNotificationCounter != null && AppMainTabActivity.linLayNotificationCounter.getVisibility() == View.GONE && badgeFlag.equalsIgnoreCase("yes")) {
				badgeFlag = "";
				AppMainTabActivity.linLayNotificationCounter.setVisibility(View.VISIBLE);
			}
		} catch (NullPointerException e) {}
	}

	private void initViews(View view){
		btnShare = (Button) view.findViewById(R.id.fav_btnShare);
		listReferences = (ListView) view.findViewById(R.id.user_listRefrences_received);

		linNoReference = (LinearLayout) view.findViewById(R.id.linNoReference);

		img_back = (ImageView) view.findViewById(R.id.img_back);
		
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mActivity.popFragments();
			}
		});

		// Created before any request is sent, so it is ready by the time the adapter is attached
		// and getView loads photos.
		imageloader = new BackgroundImageLoader(getActivity());

		btnShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareIntentsApps objShareIntentApps = new ShareIntentsApps();
				objShareIntentApps.shareApps(getActivity());

			}
		});
	}

	//Loads the references this user has received
	private void showReceivedReferences() {
		new SharedPref(getActivity());
		// NetworkStatus reports the connection as the string "false"; in that case only an alert
		// is shown and no request is sent.
		if (NetworkStatus.checkConnection(getActivity()).equals("false")) {
			AlertClass alert = new AlertClass();
			alert.customDialogforAlertMessage(getActivity(), "No internet connection", "Please check your internet connection");
		} else {
			// Failures while building the JSON body or starting the request are swallowed, leaving
			// the list and empty panel as they were.
			try {
				
				WebService service = new WebService(callbackReference);
				JSONObject jsonParams = new JSONObject();
				jsonParams.put("user_id",user_id);
				jsonParams.put("accepted","Y");
				service.getService(getActivity(),Constant.getReceivedReferences, jsonParams);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Both methods ignore the request code. onSuccess parses first and logs afterwards, so the log
	 * line still runs when parsing has shown an alert.
	 */
	WebService.Callback callbackReference = new WebService.Callback(){
		@Override
		public void onSuccess(int reqestcode, JSONObject rootjson) {
			
			parseResultForReference(rootjson);
			System.out.println("Json---"+rootjson.toString());
		}
		@Override
		public void onError(int reqestcode, String error) {
			// Swallows failures such as getActivity returning null after the fragment has
			// detached.
			try {
				AlertClass alert = new AlertClass();
				alert.customDialogforAlertMessage(getActivity(), "Error", error);
			} catch (Exception e) {
			}
		}
	};  

	/**
	 * The inner catch handles malformed or missing JSON keys, and the outer catch handles anything
	 * else, such as a view that no longer exists; both show the same alert. Example:
	 * {"Result":{"ErrorCode":"2"}} shows linNoReference, hides the list, and never reads
	 * ErrorMessage.
	 */
	protected void parseResultForReference(JSONObject rootjson) {
		try {
			try {
				
				
				// A new list per reply, so a repeated response replaces the rows instead of
				// appending to them.
				list_modelRef = new ArrayList<RowModelReference>();
				JSONObject results = rootjson.getJSONObject("Result");
				String errorcode = results.getString("ErrorCode");
				// Codes are compared as strings. "0" builds rows, "2" means there are no
				// references, "-10" and "-20" pass the code to the app-version alert, and any
				// other code shows ErrorMessage.
				if (errorcode.equals("0")) {
					
					// The lowercase "result" array sits inside the capitalised "Result" object.
					JSONArray resultArray = results.getJSONArray("result");

					for (int i = 0; i < resultArray.length(); i++) {

						// Every field is read with getString, so one missing key throws a
						// JSONException: no list is shown, and the network alert is. Title and
						// titleSent are left empty.
						list_modelRef.add(new RowModelReference(resultArray.getJSONObject(i).getString("reference_received_from"), resultArray.getJSONObject(i).getString("reference_text"), resultArray.getJSONObject(i).getString("reference_status"),resultArray.getJSONObject(i).getString("user_id"), resultArray.getJSONObject(i).getString("name"), resultArray.getJSONObject(i).getString("photo"), "", resultArray.getJSONObject(i).getString("reference_id"), ""));
					}

					// With ErrorCode "0" and an empty array, the list is shown with zero rows and
					// the empty panel stays hidden.
					adapterReference = new ListAdaperReference(list_modelRef);
					listReferences.setAdapter(adapterReference);
					linNoReference.setVisibility(View.GONE);
					listReferences.setVisibility(View.VISIBLE);
				} else if (errorcode.equals("2")) {

					linNoReference.setVisibility(View.VISIBLE);
					listReferences.setVisibility(View.GONE);
				}else if (errorcode.equals("-10")) {
					
					AlertClass alert = new AlertClass();
					alert.customDialogforAlertMessageForAppVersion(getActivity(), "Error", results.getString("ErrorMessage"),errorcode);
				}else if (errorcode.equals("-20")) {
					
					AlertClass alert = new AlertClass();
					alert.customDialogforAlertMessageForAppVersion(getActivity(), "Error", results.getString("ErrorMessage"),errorcode);
				}else {
					AlertClass alert = new AlertClass();
					alert.customDialogforAlertMessage(getActivity(), "Error", results.getString("ErrorMessage"));
				}

			} catch (JSONException e) {
				AlertClass alert = new AlertClass();
				alert.customDialogforAlertMessage(getActivity(), "Error", "Problem in network connection");
			}
		} catch (Exception ex) {
			AlertClass alert = new AlertClass();
			alert.customDialogforAlertMessage(getActivity(), "Error", "Problem in network connection");
		}
	}

	/**
	 * getItemAtPosition goes through the adapter's getItem, which returns the list element at that
	 * index, since the list has no header views.
	 */
	private RowModelReference getModelReference(int position) {
		return (RowModelReference) listReferences.getItemAtPosition(position);
	}


	

	private void customDialogforClickNotes(String text,String callFrom)
	{
		activationDialog = new Dialog(getActivity());
		activationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		activationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(this.mActivity.getResources().getColor(android.R.color.transparent)));

		activationDialog.setContentView(R.layout.popup_notes);

		fontChanger = new FontChangeCrawler(getActivity().getAssets());
		fontChanger.replaceFonts((ViewGroup) this.activationDialog.getWindow().getDecorView());

		TextView notes_popup_title = (TextView) activationDialog.findViewById(R.id.notes_popup_title);

		if(callFrom.equalsIgnoreCase("1")){
			notes_popup_title.setText("School");
		}else if(callFrom.equalsIgnoreCase("2")){
			notes_popup_title.setText("Work");
		}else{
			notes_popup_title.setText("Notes");
		}

		TextView btn_Cancel = (TextView) activationDialog.findViewById(R.id.btnCancel);

		TextView txtNotesPopup = (TextView) activationDialog.findViewById(R.id.txtClickNotes);
		txtNotesPopup.setText(text);

		//when clicks on Cancel button
		btn_Cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				//finish dialog and return back
				activationDialog.cancel();
			}
		});

		activationDialog.show();
	}
	
	/**
	 * The constructor takes Title before Ref_id and TitleSent last, so argument order matters. For
	 * example, the parser passes "" in the seventh and ninth slots.
	 */
	class RowModelReference {

		String reference_received_from = "";
		String reference_text = "";
		String reference_status = "";
		String user_id = "";
		String name = "";
		String photo = "";
		String title = "";
		String titleSent = "";
		String ref_id = "";

		public RowModelReference(String Reference_received_from, String Reference_text, String Reference_status, String User_id, String Name, String Photo, String Title, String Ref_id, String TitleSent) {
			reference_received_from=Reference_received_from;
			reference_text = Reference_text;
			reference_status = Reference_status;
			user_id = User_id;
			name = Name;
			photo = Photo;
			title = Title;
			ref_id = Ref_id;
			titleSent = TitleSent;
		}
	}

	/**
	 * The ArrayAdapter constructor is given the row layout and the name TextView id, so
	 * super.getView inflates or recycles the row and fills that view from the model's toString
	 * before getView overwrites it with the name.
	 */
	class ListAdaperReference extends ArrayAdapter<RowModelReference> {
		ArrayList<RowModelReference> list;
		private MyPostThread myTimer;
		public ListAdaperReference(ArrayList<RowModelReference> list) {
			super(getActivity(), R.layout.row_user_references, R.id.user_txtName_ref, list);

			this.list = list;
		}
		@Override
		public int getCount() {
			// The same list object was handed to the superclass, so this count matches what
			// getItem can return.
			return list.size();
		}


		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row already carries its holder as the tag, so findViewById runs only once
			// per row view.
			final View row = super.getView(position, convertView, parent);
			ViewHolderReference holder = (ViewHolderReference)row.getTag();
			// Writes a fragment field on every bind; it is read only within this call.
			modelReference = getModelReference(position);

			try {

				if (holder == null) {
					holder = new ViewHolderReference(row);
					try {
						row.setTag(holder);
					} catch (Exception e) {
						// If the tag cannot be set, the row is returned as the superclass filled
						// it.
						return row;
					}
				}
				holder.txtName.setText(modelReference.name);
				// Stores the position on the row so the photo listener can look up the row's
				// current model when tapped.
				row.setId(position);

				// The server may send the literal string "null". For example, reference_text
				// "NULL" hides the note, the same as "".
				if(modelReference.reference_text.equalsIgnoreCase("") || modelReference.reference_text.equalsIgnoreCase("null")){
					holder.txtNote.setVisibility(View.GONE);
				}else{
					holder.txtNote.setVisibility(View.VISIBLE);
					holder.txtNote.setText(modelReference.reference_text);
				}

				// An empty or "null" photo shows the local placeholder and background; any other
				// value is treated as an image source for the loader.
				if(modelReference.photo.equalsIgnoreCase("") || modelReference.photo.equalsIgnoreCase("null")){
					holder.imgProfilePicUser.setImageResource(R.drawable.profile_bg);
					holder.imgProfilePicUser.setBackgroundDrawable(getResources().getDrawable(R.drawable.navprofile_pic));
				}else{
					imageloader.DisplayImage(modelReference.photo, holder.imgProfilePicUser);
				}

				
				holder.imgProfilePicUser.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						Bundle b = new Bundle();
						// Looked up at tap time through row.getId, not captured from this bind.
						RowModelReference model = getModelReference(row.getId());
						b.putString("userid", model.reference_received_from);

						// A referrer whose id matches the stored USER_ID, ignoring case, opens
						// MyProfile with no bundle; anyone else opens UserProfile with the
						// referrer's id under "userid".
						if(model.reference_received_from.equalsIgnoreCase(SharedPref.getPreferences().getString(SharedPref.USER_ID, ""))){
							mActivity.pushFragments(Constant.currentTabId, new MyProfile(), true, true, null);
						}else{
							mActivity.pushFragments(Constant.currentTabId, new UserProfile(), true, true, b);
						}
					}
				});

			}catch (Exception e) {}

			return(row);
		}
	}

	/**
	 * Caches the three row views so recycled rows skip findViewById.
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
}
