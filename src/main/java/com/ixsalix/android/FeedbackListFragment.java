/*
 * Shows the feedback that other users left for a profile as a list of rows, each with the author's
 * name, comment, star rating and photo. onCreateView either rebuilds the list from the shared
 * Constant.myfeedback cache or asks the web service for profile details, depending on the
 * LOADMYFEEDBACK_STATUS preference. The callback checks the result code, sets that preference to
 * "N" and hands the JSON to parseData, which refills the cache and calls displayList. displayList
 * turns the cache into RowModel objects that ListAdaper binds to rows, and tapping a row's name or
 * photo opens that author's profile. The tab bar's notification badge is hidden while the screen
 * is shown and restored in onDestroyView.
 */
package com.ixsalix.android;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.ScrollView;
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

public class FeedbackListFragment extends BaseFragment {
	String toggle="edit";
	ListView mListComment;
	private LinearLayout linNoFeedback;
	private TextView feedbackText;
	private ScrollView layoutAbout;
	private LinearLayout layoutComment;
	UploadPhotoDialog mUploadPhotoDialog;
	private RatingBar rateUserProfile;
	private ImageView imgHeaderProfile;
	public String image_clicked="";
	private TextView cntProfileRating;
	public String fb_friend_count="";
	private ImageView img_back;
	/**
	 * Set to "yes" only when onCreateView hid the notification badge, so that onDestroyView
	 * restores only a badge this fragment hid.
	 */
	String badgeFlag="";
	/**
	 * Backing list for the adapter, cleared and refilled on each displayList call.
	 */
	private ArrayList<RowModel> list_model=new ArrayList<RowModel>();
	RowModel model;
	private ImageView imgProfilePic;
	private TextView txtAbout;
	private TextView txtMyProfileUsername;
	private TextView txtMyProfileEmail;
	private TextView txtMyProfileReferences;
	private TextView txtMyProfileFacebook;
	String emaiID;
	String EmaiIdFromDialog;
	private Button btnDone;
	private Button btnShare;
	private Button btnLinkedIn;
	private Button btnFacebook;
	String encoded_image = "";
	 private Dialog activationDialog = null;
	 BackgroundImageLoader backgroundimageloader;
	 Context mContext=getActivity();
		final int CAMERA_CAPTURE = 1;
		final int PIC_CROP = 2;
		public Uri picUri;
		public static String[] gender = { "Select", "Male", "Female","Other"};
		int feedBackArrayLength=0;
		String path = Environment.getExternalStorageDirectory()+"/image.jpg";
		Bitmap tempBmp;
		private static int RESULT_LOAD_IMAGE = 3;
		private LinearLayout linFeedback;

	 @Override 
	  public void onDestroyView() {
	    super.onDestroyView();
	    try {
		       
		        // The badge is shown again only when it is still hidden and this fragment was the
		        // one that hid it. Clearing the flag first stops a second onDestroyView from
		        // repeating this.
		        if(AppMainTabActivity.linLayNotificationCounter!=null 
		        		&& AppMainTabActivity.linLayNotificationCounter.getVisibility()==View.GONE
		        		&& badgeFlag.equalsIgnoreCase("yes")){
		        	badgeFlag="";
		        	AppMainTabActivity.linLayNotificationCounter.setVisibility(View.VISIBLE);
		        }
		     } catch (NullPointerException e) {
			    }
	  } 

	WebService.Callback callback = new WebService.Callback() {
		@Override
		public void onSuccess(int reqestcode, JSONObject rootjson) {
			try {
				JSONObject results = rootjson.getJSONObject("Result");
				// Any ErrorCode other than "0" shows the server's ErrorMessage and leaves the list
				// and the cache unchanged.
				if (results.getString("ErrorCode").equals("0")) {
					SharedPref pref=new SharedPref(getActivity());
					// Marking the cache as loaded makes the next onCreateView call display
					// Constant.myfeedback without a network call. parseData sets the flag back to
					// "Y" if parsing fails.
					pref.writeString(SharedPref.LOADMYFEEDBACK_STATUS, "N");
					layoutComment.setVisibility(View.VISIBLE);
					parseData(rootjson);
				} else {
					AlertClass alert = new AlertClass();
					alert.customDialogforAlertMessage(getActivity(), "Error",results.getString("ErrorMessage"));
				}
			} catch (JSONException e) {
				AlertClass alert = new AlertClass();
				alert.customDialogforAlertMessage(getActivity(), "Error",
						"Problem in network connection");
			} catch (Exception e) {
				AlertClass alert = new AlertClass();
				alert.customDialogforAlertMessage(getActivity(), "Error",
						"Problem in network connection");
			}
		}

		@Override
		public void onError(int reqestcode, String error) {
			try {
				AlertClass alert = new AlertClass();
				alert.customDialogforAlertMessage(getActivity(), "Error", error);
				
			} catch (Exception e) {

				System.out.println(e);
			}
		}
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Hide the notification badge while this screen is shown
		if(AppMainTabActivity.linLayNotificationCounter!=null 
				&& AppMainTabActivity.linLayNotificationCounter.getVisibility()==View.VISIBLE){
			badgeFlag="yes";
			AppMainTabActivity.linLayNotificationCounter.setVisibility(View.GONE);
		}
		View view = inflater.inflate(R.layout.feedback, container, false);
		
		init(view);
		
		backgroundimageloader = new BackgroundImageLoader(getActivity());
		
		String viewFeedback=SharedPref.getPreferences().getString(SharedPref.LOADMYFEEDBACK_STATUS,"");
		// Only "N" selects the cache. "Y", the empty default and any other value start a fresh
		// request.
		if (viewFeedback.equalsIgnoreCase("N")){
			 displayList();
		}
		else{
			getProfileData();	
		}
		
		return view;
	}


	private void init(View view) {
		imgProfilePic = (ImageView) view.findViewById(R.id.imgMyProfilePic);
		txtMyProfileUsername = (TextView) view.findViewById(R.id.txtMyProfileUsername);
		 mListComment=(ListView)view.findViewById(R.id.mListComment);
		 linNoFeedback=(LinearLayout)view.findViewById(R.id.linNoNotification);
		 feedbackText=(TextView)view.findViewById(R.id.feedbackText);
		 cntProfileRating=(TextView)view.findViewById(R.id.cntProfileRating);
		img_back = (ImageView) view.findViewById(R.id.img_back);
		img_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mActivity.popFragments();
				
			}
		});
		
		 rateUserProfile=(RatingBar)view.findViewById(R.id.rateUserProfile);
			layoutComment=(LinearLayout)view.findViewById(R.id.layoutComment);
			layoutAbout=(ScrollView)view.findViewById(R.id.layoutAbout);
	}

	
	private void getProfileData() {
		// The connection check returns a string, so this compares it with "false" rather than
		// testing a boolean.
		if (NetworkStatus.checkConnection(getActivity()).equals("false")) {
			AlertClass alert = new AlertClass();
			alert.customDialogforAlertMessage(getActivity(),
					"No internet connection",
					"Please check your internet connection");
		} else {
			try {
				WebService service = new WebService(callback);
				JSONObject postDataParams = new JSONObject();
				/*
				 * Passing the user id to JSONObject and send it for network call.
				 */
				postDataParams.put("user_id", userId());
				// The call returns without a result. The response arrives later in
				// callback.onSuccess or callback.onError.
				service.getService(getActivity(),Constant.getProfileDetails, postDataParams);
			} catch (Exception e) {
				Log.e("log_tag",
						"Error data at getDriverListArroundMe funtion in HomeScreen "
								+ e.toString());
			}
		}
	}
	/**
	 * Whose received feedback is listed: the signed-in user's here; FeedbackUser gives the user it
	 * was opened for.
	 */
	String userId() {
		return SharedPref.getPreferences().getString(SharedPref.USER_ID, "");
	}

	/**
	 * Reads the item through the ListView's current adapter, so the position must be within the
	 * list most recently passed to setAdapter.
	 */
	private RowModel getModel(int position) {
		return(((RowModel)mListComment.getItemAtPosition(position)));
		}
	
	protected void parseData(JSONObject rootjson) {
		
		try {
			// The expected response shape is Result.result.comment, an array of objects that each
			// have username, user_comment, user_rating, user_image and user_id.
			JSONObject res = rootjson.getJSONObject("Result").getJSONObject("result");
			JSONArray comment_arr = res.getJSONArray("comment");
			int len = comment_arr.length();
			// The cache is replaced before any row is read, so a JSONException partway through
			// leaves later slots null; the catch then marks the cache for a new fetch. Each row
			// holds six slots but only indexes 0 to 4 are filled.
			Constant.myfeedback = new String[len][6];
			for (int i = 0; i < len; i++) 
			{
				String[] tempDetails =new String[6];
				tempDetails[0] =res.getJSONArray("comment").getJSONObject(i).getString("username");
				tempDetails[1] =res.getJSONArray("comment").getJSONObject(i).getString("user_comment");
				tempDetails[2] =res.getJSONArray("comment").getJSONObject(i).getString("user_rating");
				tempDetails[3] =res.getJSONArray("comment").getJSONObject(i).getString("user_image");
				tempDetails[4] =res.getJSONArray("comment").getJSONObject(i).getString("user_id");
				Constant.myfeedback[i]=tempDetails;
			
			}
			    
				displayList();
			    
		} catch (JSONException e) {
			// A JSONException forces a refetch on the next visit, because the cache may be only
			// partly filled.
			new SharedPref(getActivity()).writeString(SharedPref.LOADMYFEEDBACK_STATUS, "Y");
			AlertClass alert = new AlertClass();
			alert.customDialogforAlertMessage(getActivity(), "Error",
					"Problem in network connection");
		} catch (Exception e) {
			AlertClass alert = new AlertClass();
			alert.customDialogforAlertMessage(getActivity(), "Error",
					"Problem in network connection");
		}
	}
	private void displayList(){
		
		try {
			// Clearing first means that showing the list again, from the cache or after a new
			// fetch, does not add the rows twice.
			list_model.clear();
			// A null cache throws here. The catch below swallows it, so the views keep whatever
			// visibility they had.
			int length=Constant.myfeedback.length;
			System.out.println("Len---"+length);
			  if(length>0)
			  {
				  System.out.println("Len in if---"+length);
				layoutComment.setVisibility(LinearLayout.VISIBLE);
				 linNoFeedback.setVisibility(View.GONE);
				  for (int i = 0; i < length; i++) 
				  { 
				   String[] tempDetails = Constant.myfeedback[i];
				   System.out.println("1 :"+tempDetails[0]+"2 :"+tempDetails[1]+"3 :"+tempDetails[2]+"4 :"+tempDetails[3]);
				   // Slots 0 to 4 map to name, comment, rating, image URL and user id. The
				   // constructor takes the image before the id, which matches slots 3 and 4.
				   list_model.add(new RowModel(tempDetails[0],tempDetails[1],tempDetails[2],tempDetails[3],tempDetails[4]));
				   }
			    System.out.println("Len- array list--"+list_model.size());
			    // A new adapter is built on each call instead of notifying the old one, so the
			    // ListView always shows the list as it was just rebuilt.
			    ListAdaper adapter = new ListAdaper(list_model); 
			    mListComment.setAdapter(adapter); 
			    
			  }
			  else
				  {
				  System.out.println("Feedback");
				  linNoFeedback.setVisibility(View.VISIBLE);
				  feedbackText.setText("Feedback given to you by Ixsalix users will be shown here");
				  layoutComment.setVisibility(LinearLayout.GONE);
			 }
		} catch (Exception e) {
			System.out.println("Exception---"+e.toString());
			
		}
		
	}

 


/**
 * Holds the raw strings for one feedback row. The adapter treats an empty string and the text
 * "null" as a missing value for the comment, rating and image.
 */
class RowModel
{ 
	String userProfileName = "";
	String myUserProfileComment = "";
	String rateUserProfile = "";
	String userId = "";
	String userImage="";
	public RowModel(String userProfileName,String myUserProfileComment,String userRating,String userimage,String userid)
	{
		this.userProfileName = userProfileName;
		this.myUserProfileComment = myUserProfileComment;
		this.rateUserProfile = userRating;
		this.userId = userid;
		this.userImage=userimage;
	}
}
/**
 * Caches the four child-view lookups for one row layout. It is stored as the row's tag, so a
 * recycled row skips the findViewById calls.
 */
public class ViewHolder {
	TextView txtUserProfileName = null;
	TextView txtMyUserProfileComment = null;
	ImageView imgUserProfilePic= null;
	RatingBar ratingUser=null; 
	public ViewHolder(View base) {
		txtUserProfileName = (TextView) base.findViewById(R.id.txtUserProfileName);
		txtMyUserProfileComment=(TextView) base.findViewById(R.id.txtMyUserProfileComment);
		imgUserProfilePic=(ImageView)base.findViewById(R.id.user_imgPicUser);
		ratingUser=(RatingBar)base.findViewById(R.id.ratingUser);
	}
}

/**
 * An inner class, so it uses the fragment's getActivity, getModel, image loader and mActivity
 * directly.
 */
class ListAdaper extends ArrayAdapter<RowModel> {
	ArrayList<RowModel> list; 
	private MyPostThread myTimer;
	
	public ListAdaper(ArrayList<RowModel> list) { 
	 // The superclass inflates row_user_profile and fills txtUserProfileName with the item's
	 // toString. getView then replaces that text with the author's name.
	 super(getActivity(), R.layout.row_user_profile,R.id.txtUserProfileName, list);
	 this.list = list;
	 
	 }
	@Override
	public int getCount() {
		// Uses the same list object that was passed to super, so both sizes always match.
		return list.size();
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The superclass reuses convertView when one is given, so a row can arrive with a
		// ViewHolder tag and listeners from an earlier position.
		final View row = super.getView(position, convertView, parent);
		  ViewHolder holder=(ViewHolder)row.getTag();
		  // Writes to the fragment's shared model field. Each getView call overwrites it with the
		  // row being bound.
		  model = getModel(position);
		try {
		   if (holder == null) {
		   holder = new ViewHolder(row);
		   row.setTag(holder); 
		   }
		  
		   System.out.println("User id--"+model.userId);
		   System.out.println("User Image"+model.userImage);
		   // Clearing the text first stops a recycled row from showing an earlier row's comment
		   // before the visibility check.
		   holder.txtMyUserProfileComment.setText("");
		   holder.txtUserProfileName.setText(model.userProfileName);
		   if (model.myUserProfileComment.equalsIgnoreCase("")||model.myUserProfileComment.equalsIgnoreCase("null")) {
				  holder.txtMyUserProfileComment.setVisibility(View.GONE); 

			} else {
				 holder.txtMyUserProfileComment.setVisibility(View.VISIBLE);
				 holder.txtMyUserProfileComment.setText(""+model.myUserProfileComment); 
			}
		   // Same empty and "null" cases fall back to zero stars, and so does any other
		   // non-numeric text.
		   if (model.rateUserProfile.equalsIgnoreCase("")||model.rateUserProfile.equalsIgnoreCase("null")) {
				holder.ratingUser.setRating(Float.parseFloat("0.0"));
			}else{
				try {
					holder.ratingUser.setRating(Float.parseFloat(model.rateUserProfile));
				} catch (NumberFormatException e) {
					holder.ratingUser.setRating(0);
				}
			}
		   // Rating is display-only: swallow touches
		   holder.ratingUser.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
				return true;
				}
				});
		   // An empty or "null" image URL shows the bundled placeholder. Any other value is loaded
		   // in the background by BackgroundImageLoader.
		   if (model.userImage.equalsIgnoreCase("")
					|| model.userImage.equalsIgnoreCase("null")) {
		   holder.imgUserProfilePic.setImageResource(R.drawable.profile_bg);
		   holder.imgUserProfilePic.setBackgroundDrawable(getResources().getDrawable(R.drawable.navprofile_pic));
		   }else{
			   backgroundimageloader.DisplayImage(model.userImage, holder.imgUserProfilePic);	 
		   }
		   
		  // Each bind replaces the listener, so a recycled row never opens the profile of its
		  // earlier position.
		  holder.imgUserProfilePic.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Bundle myBundle = new Bundle();
						// The row's id is its list position, set at the end of getView. For
						// example, tapping the photo on the third row reads id 2 and loads
						// getModel(2).
						RowModel clickmodel = getModel(row.getId());
						System.out.println("User id--"+clickmodel.userId);
						myBundle.putString("userid", clickmodel.userId);
						
						// Opens UserProfile on the current tab and passes the row author's id
						// under the key "userid".
						mActivity.pushFragments(Constant.currentTabId, new UserProfile(), true,true,myBundle);
						
					}
				});
		  holder.txtUserProfileName.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle myBundle = new Bundle();
				RowModel clickmodel = getModel(row.getId());
				System.out.println("User id--"+clickmodel.userId);
				myBundle.putString("userid", clickmodel.userId);
				
				mActivity.pushFragments(Constant.currentTabId, new UserProfile(), true,true,myBundle);
				
				
			}
		});
		  
	// Row id holds the position, read back by the click listeners
	row.setId(position);
	}
		
		catch (Exception e) {
			 System.out.println("Exception---"+ e.toString());
			 }
	// The row is returned even when binding threw, so that row may show partial or stale content.
	return row;
	}  
	
	}
}
