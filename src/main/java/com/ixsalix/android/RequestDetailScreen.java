/*
 * Shows the details of one sent delivery request: the traveler's journey, their profile and
 * contacts, the receiver, the package, baggage photos and the request's price and status.
 * onCreateView hides the tab bar and the notification badge, inflates the layout and calls init,
 * which binds the views and attaches the listeners that do not depend on the request. Each
 * onResume re-reads the fragment arguments and displayData fills the views and fields from them.
 * The click listeners read those fields, so they depend on displayData having run first. The chat
 * button hands the request's context to ChatScreen through SharedPref, and the accept-delivery
 * button posts a status update whose callback marks the request as delivered on this screen.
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
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.velvevex.imageloading.BackgroundImageLoader;
import com.velvevex.imageloading.ImageLoader;
import com.velvevex.network.NetworkStatus;
import com.velvevex.preferences.Constant;
import com.velvevex.preferences.SharedPref;
import com.velvevex.taxiapp.json.WebService;
import com.velvevex.taxiapp.json.WebService.Callback;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestDetailScreen extends BaseFragment{

	private TextView txtStartDate,txtEndDate,txtSrc,txtDst,txtWeightUpto,txtTest,txtMore,txtNotes;
	private TextView txtMoreNotes;
	String textCirrency="",priceperweight="";
	/**
	 * journy_id, version and sentrequest_id are copied from the arguments by displayData; the
	 * accept-delivery button posts journy_id, a version of "0" blocks chat, and sentrequest_id is
	 * written to the chat preferences.
	 */
	String journy_id="";
	String sentrequest_id="";
	String version="";
	/**
	 * These values stay at their empty defaults until displayData copies them from the arguments;
	 * the chat button then writes the chat_* values, name and user_photo_url to SharedPref. A key
	 * missing from the arguments leaves its field null.
	 */
	String name="", src="", dst="", startdate="",enddate="",chat_blockFlag="",
	chat_price="",chat_weightUpto="",chat_minPrice="",chat_modeOfTravel="",chat_currency="",chat_weightUnit="",
	user_photo_url="",weight_upto="",min_price="",currency_unit="",total_price="",
	 notesforsendrequest="",notes="";
	/**
	 * fromCity and toCity hold "city, country" text that is split for display and passed to
	 * ChatScreen; fromLoacation and toLocation come from the journey_from and journey_to keys and
	 * are stored as chat preferences.
	 */
	String fromCity, toCity, fromLoacation, toLocation;
	Button button_AcceptDelivery;
	private ImageView imgProfilePic;
	private TextView txtDstCountry,txtSrccountry;
	private RatingBar rating;
	private TextView txtName,txtRate,txtNotesForSendRequest;
	private Button btnChat;
	private Spinner spnWeightUnit;
	private TextView txtModeofTransport,txtMinPrice,txtJourneyEdited,txt_modeofTravel;
	private TextView txtRequestTotal;
	BackgroundImageLoader backgroundimageloader;
	Bundle bundle;
	ImageLoader imageloader;
    private TextView edtRequestWeight,edtRequestPhoneNo;
    private ImageView imgBackArrow;
    private Dialog activationDialog = null;
    UploadPhotoDialog mUploadPhotoDialog;
	final int CAMERA_CAPTURE = 1;
    final int PIC_CROP = 2;
    public Uri picUri;
    String path = Environment.getExternalStorageDirectory()+"/image.jpg";
    private static int RESULT_LOAD_IMAGE = 3;
    Bitmap tempBmp;
    private TextView txtNoPhotoUpload,txtTravelerPhone,txtTravelerEmail;
	private TextView txtReceiverName;
	private TextView txtReceiverPhone;
	private TextView txtPackageContent;
	private TextView txtEmail;
	private ImageView imgBagage1;
	private ImageView imgBagage2;
	private ImageView imgBagage3;
	/**
	 * badgeFlag is "yes" only while this screen is the one that hid the notification badge, so
	 * onDestroyView shows the badge again only in that case.
	 */
	String journey_from="",badgeFlag="";
	 /**
	  * An empty lat means the request has no suggested pickup location; the map icon and the
	  * pickup label both test it.
	  */
	 String lat="", longi="", suggested_pickup_loc="";
	 private LinearLayout linforsrcdst;
	 private TextView txtMoreone,txtTestone,imgMap_icon,txtSuggestPickupLocation;
	 private TextView txtRequestStatus;
	 public static String[] weightUnit = new String[] {
		"lb", "kg"
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The tab bar is hidden while this detail screen is shown.
		mActivity.mTabWidget.setVisibility(View.GONE);
		try{
		// The badge is hidden only if it is currently visible, and the flag records that so the
		// badge is put back later; a NullPointerException here is ignored.
		if(AppMainTabActivity.linLayNotificationCounter!=null && AppMainTabActivity.linLayNotificationCounter.getVisibility()==View.VISIBLE){
			badgeFlag="yes";
			AppMainTabActivity.linLayNotificationCounter.setVisibility(View.GONE);
		}}catch(NullPointerException e){}
		View view = inflater.inflate(R.layout.tab_requestdetails_new, container, false);
		// The arguments are read again in onResume, which is where the views are actually filled.
		bundle = getArguments();
		SharedPref spref=new SharedPref(getActivity());
		String id=SharedPref.getPreferences().getString(SharedPref.USER_ID,"" );
		// init runs once per view creation, so the listeners it attaches are set before onResume
		// fills any data.
		init(view);
			
		return view;
	}
	
	@Override
	public void onResume(){
		// Redrawing from the arguments on every resume repopulates the screen when the user
		// returns from the chat, map or profile screens. A NullPointerException from missing
		// arguments is ignored, and the screen keeps whatever it showed before.
		super.onResume();
		try{
			bundle = getArguments();
			displayData(bundle);
		}catch(NullPointerException e){}
	}
	
	public void onDestroyView(){
		// The badge is restored only if this screen hid it and it is still hidden; the flag is
		// cleared so a second call does nothing.
		super.onDestroyView();
		try{
		if(AppMainTabActivity.linLayNotificationCounter!=null && AppMainTabActivity.linLayNotificationCounter.getVisibility()==View.GONE && badgeFlag.equalsIgnoreCase("yes")){
			badgeFlag="";
			AppMainTabActivity.linLayNotificationCounter.setVisibility(View.VISIBLE);
		}}catch(NullPointerException e){}
	}
	
	private void init(View view){
		Constant.sent_req=true;
		// imageloader loads the three baggage photos and backgroundimageloader loads the profile
		// picture.
		imageloader = new ImageLoader(getActivity());
		backgroundimageloader = new BackgroundImageLoader(getActivity());
		  imgProfilePic = (ImageView)view.findViewById(R.id.imgProfilePicDetail);
		  rating = (RatingBar)view.findViewById(R.id.ratingDetail);
		  txtName= (TextView)view.findViewById(R.id.txtNameDetail);
		  txtSrc = (TextView)view.findViewById(R.id.txtSrcDetail);
		  txtStartDate = (TextView)view.findViewById(R.id.txtstartdateDetail);
		  txtDst = (TextView)view.findViewById(R.id.txtDstDetail);
		  txtEndDate = (TextView)view.findViewById(R.id.txtenddateDetail);
		  txtWeightUpto = (TextView)view.findViewById(R.id.txtWeightDetail);
		  txtRate= (TextView)view.findViewById(R.id.txtrateDetail);
		  txtModeofTransport = (TextView)view.findViewById(R.id.txtModeOfTransportDetail);
		  txtMinPrice= (TextView)view.findViewById(R.id.txtMinPriceDetail);
		  txtNotes= (TextView)view.findViewById(R.id.txtNotesDetail);
		  txtRequestStatus=(TextView)view.findViewById(R.id.txtStatus);
		  txtRequestTotal= (TextView)view.findViewById(R.id.txtTotalDetail);
		  txtNotesForSendRequest=(TextView)view.findViewById(R.id.txtNotesForRequestDetail);
		  edtRequestWeight =(TextView)view.findViewById(R.id.edtWeightDetail);
		  edtRequestPhoneNo=(TextView)view.findViewById(R.id.edtPhonenoDetail);
		  txtJourneyEdited=(TextView)view.findViewById(R.id.txtJourneyEdited);
		  btnChat = (Button) view.findViewById(R.id.btnSahreDetail);
		  txtNoPhotoUpload=(TextView)view.findViewById(R.id.txtNoPhotoUpload);
		  txtTravelerPhone=(TextView)view.findViewById(R.id.txtTravelerPhonenoDetail);
		  txtTravelerEmail=(TextView)view.findViewById(R.id.txtTravelerEmail);
		  txtReceiverName=(TextView)view.findViewById(R.id.txtReceiverName);
		  txtReceiverPhone=(TextView)view.findViewById(R.id.txtReceiverPhone);
		  txtPackageContent=(TextView)view.findViewById(R.id.txtPackageContent);
		  txtEmail=(TextView)view.findViewById(R.id.txtEmail);
		  imgBagage1=(ImageView)view.findViewById(R.id.imgBaggage1);
		  imgBagage2=(ImageView)view.findViewById(R.id.imgBaggage2);
		  imgBagage3=(ImageView)view.findViewById(R.id.imgBaggage3);
		  linforsrcdst=(LinearLayout)view.findViewById(R.id.linforsrvdst);
		  imgMap_icon=(TextView)view.findViewById(R.id.imgMap_icon);
		  txtSuggestPickupLocation=(TextView)view.findViewById(R.id.txtSuggestPickupLocation);
		  imgBackArrow=(ImageView)view.findViewById(R.id.imgBackArrow);
		  txt_modeofTravel=(TextView)view.findViewById(R.id.txt_modeofTravel);
		  txtSrccountry=(TextView)view.findViewById(R.id.txtSrccountry);
		  txtDstCountry=(TextView)view.findViewById(R.id.txtDstCountry);
		  button_AcceptDelivery=(Button)view.findViewById(R.id.button_AcceptDelivery);
		  
		  imgBackArrow.setOnClickListener(new OnClickListener() {
			
				@Override
				public void onClick(View v) {
					// Pops this fragment off the activity's fragment stack, returning to the
					// previous screen.
					mActivity.popFragments();		
				}
			});
		  
			// Measures the request-notes view with unspecified width and height; the measured size
			// is not read anywhere in this class.
			txtNotesForSendRequest.measure(0, 0);
			
		 imgProfilePic.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The user id comes from the image's tag, which displayData sets, so this
					// click depends on displayData having stored a tag.
					Bundle myBundle = new Bundle();
					myBundle.putString("userid", imgProfilePic.getTag().toString());
					mActivity.pushFragments(Constant.currentTabId, new UserProfile(), true, true,myBundle);
				}
			});
		 
		 txtName.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The name click also reads the profile picture's tag rather than its own, so
					// both open the same UserProfile.
					Bundle myBundle = new Bundle();
					myBundle.putString("userid", imgProfilePic.getTag().toString());
					mActivity.pushFragments(Constant.currentTabId, new UserProfile(), true, true,myBundle);
				}
			});
		 
		 // the rating bar is display-only, so touches are consumed
		 rating.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
	              return true;
				}
			});
		 
		 
		 btnChat.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// The checks run in order: a version of "0" shows an update message, then a
					// journey whose end date fails the GetCurrentDate check shows the expired
					// alert, and only otherwise is the chat opened.
					System.out.println("Journey End date"+enddate);
					GetCurrentDate objGetCurrentDate=new GetCurrentDate();

					if(version.equalsIgnoreCase("0")){
						
						
						AlertClass alert=new AlertClass();
     		    		alert.customDialogforAlertMessage(getActivity(),"", name +" needs to update Ixsalix app to enabale chat");
						
					}else if(!objGetCurrentDate.dayDifferenceBetweenCurrentDateAndArriveDate(enddate)){
						AlertClass alert=new AlertClass();
     		    		alert.customDialogforAlertMessage(getActivity(),"Alert","Chat is not available for expired journey");
						
					}
					else{
					
					// ChatScreen receives most of its context through these SharedPref keys and
					// only the route and dates as intent extras. The stored values are those set
					// by the last displayData call.
					SharedPref spref=new SharedPref(getActivity());
				    spref.writeString(SharedPref.CHATSENTREQUESTID, sentrequest_id);
				    spref.writeString(SharedPref.CHATUSERNAME, name);
					spref.writeString(SharedPref.CHATUSERPHOTO, user_photo_url);
					spref.writeString(SharedPref.CHATFROM, fromLoacation);
					spref.writeString(SharedPref.CHATTO, toLocation);
					spref.writeString(SharedPref.CHATSTARTDATE, startdate);
					spref.writeString(SharedPref.CHATENDDATE, enddate);
					spref.writeString(SharedPref.CHATBLOCKFLAG, chat_blockFlag); 
					spref.writeString(SharedPref.CHATPRICE, chat_price);
					spref.writeString(SharedPref.CHATWEIGHTUPTO, chat_weightUpto);
					spref.writeString(SharedPref.CHATMINPRICE, chat_minPrice);
					spref.writeString(SharedPref.CHATMODEOFTRAVEL, chat_modeOfTravel);
					spref.writeString(SharedPref.CHATCURRENCY, chat_currency);
					spref.writeString(SharedPref.CHATWEIGHTUNIT, chat_weightUnit);
					// Constant.CHATSCREEN is set to "yes" before ChatScreen starts.
					Constant.CHATSCREEN="yes";
				   Intent intent = new Intent(getActivity(), ChatScreen.class);
				   intent.putExtra("calledFrom", "request");
				   intent.putExtra("journey_to", toCity);
				   intent.putExtra("journey_from", fromCity);
				   intent.putExtra("departing_date", startdate);
				   intent.putExtra("arriving_date", enddate);
				   startActivity(intent);	
					}
				}
			});
			button_AcceptDelivery.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// journy_id is read when the button is clicked, so it is the id from the most
					// recent displayData call.
					AcceptDeliveryAlertMessage(journy_id);
				}
			});
	}
	private void displayData(Bundle bundle){
		// Every value comes from the argument bundle. getString returns null for a missing key,
		// and the first method called on that null throws. The catch-all then stops the fill at
		// that point, and views after it keep their previous content.
		try{
		this.journy_id=bundle.getString("journy_id");
		this.version=bundle.getString("version");
		this.sentrequest_id=bundle.getString("sentrequestid");
		this.weight_upto=bundle.getString("max_weight");
		this.min_price=bundle.getString("min_price");
		notes=bundle.getString("notes");
		// The same journey_from value goes into fromLoacation for the chat preferences and into
		// journey_from for the map screen's bundle.
		this.fromLoacation=bundle.getString("journey_from");
		journey_from=bundle.getString("journey_from");
		this.toLocation=bundle.getString("journey_to");
		
		currency_unit=bundle.getString("currency_unit");
		this.chat_blockFlag=bundle.getString("block_flag");
		this.chat_price=bundle.getString("price");
		this.chat_weightUpto=bundle.getString("max_weight");
		this.chat_minPrice=bundle.getString("min_price");
		this.chat_modeOfTravel=bundle.getString("mode_of_transport");
		this.chat_currency=bundle.getString("currency_unit_unicode");
		this.chat_weightUnit=bundle.getString("weight_unit");
		
		lat=bundle.getString("lat");
		longi=bundle.getString("longi");
		suggested_pickup_loc=bundle.getString("suggested_pickup_location");
		toCity=bundle.getString("ToCity");
		fromCity=bundle.getString("FromCity");
		
		String fromCity_string=fromCity,toCity_string=toCity;

		   if(fromCity.contains(","))  // checks whether the text has ','
		    				// or not
		   { 
		 	 // The split limit of 2 cuts only at the first comma. "Paris, France" gives "Paris,"
		 	 // in txtSrc and "France" in txtSrccountry once leading spaces are removed, and "A, B,
		 	 // C" gives "A," and "B, C".
		 	 String[] splited = fromCity_string.split(",", 2); 
             txtSrc.setText(splited[0]+","); 
             
             String country=splited[1];
             String country_clear = country.replaceFirst("^ *", ""); //trims front space
             txtSrccountry.setText(country_clear);
		    }
		    else if (!fromCity.contains(",")) {
		    	txtSrc.setText(fromCity);
		    }
		   
		   if(toCity.contains(","))  // checks whether the text has ','
		    				// or not
		   { 
		 	 // The destination is split the same way, but its country part keeps its leading
		 	 // space: "Rome, Italy" shows "Rome," and " Italy".
		 	 String[] splited = toCity_string.split(",", 2); 
             txtDst.setText(splited[0]+","); 
             txtDstCountry.setText(splited[1]);
		    }
		    else if (!toCity.contains(",")) {
		    	txtDst.setText(toCity);
		    }
	   
		   // Without a pickup location the label keeps its layout visibility, and a toast appears
		   // each time displayData runs, which means on every resume.
		   if(!lat.equalsIgnoreCase("")){
				  txtSuggestPickupLocation.setVisibility(View.VISIBLE);
				  txtSuggestPickupLocation.setText(suggested_pickup_loc);
			  }else{
			      Toast.makeText(mActivity, "No Pickup Location", Toast.LENGTH_SHORT).show();
			  }	
		   
		  // This listener is set here rather than in init because it reads lat, longi and
		  // suggested_pickup_loc, which are only filled by displayData.
		  imgMap_icon.setOnClickListener(new OnClickListener() {
			 
			 @Override
			 public void onClick(View v) {
			  if(!lat.equalsIgnoreCase("")){
			  
			  // These shared flags tell the map screen which screen opened it: request details is
			  // "yes" and the others are "no". They are set before the push.
			  Constant.frm_request_details = "yes";
			  Constant.frm_journyDetails = "no";
			  Constant.frm_home="no";
			  
			  Bundle bundle = new Bundle();
			  bundle.putString("journey_from",journey_from);
			  bundle.putString("lat", lat);
			  bundle.putString("longi", longi);
			  bundle.putString("suggested_pickup_loc", suggested_pickup_loc);
			  Constant.map_load_flag = "yes";
			  mActivity.pushFragments(Constant.currentTabId, new MapScreen(), true, true, bundle);
			  }else{
			   Toast.makeText(mActivity,"No Pickup Location",Toast.LENGTH_LONG).show();
			  }
			 }
			}); 
		
     	// The profile URL is used only when it is neither empty nor the literal text "null".
     	// Otherwise user_photo_url keeps its empty default, and that empty value is what the chat
     	// preferences receive.
     	if(!bundle.getString("image").equalsIgnoreCase("") && !bundle.getString("image").equalsIgnoreCase("null")){
    		backgroundimageloader.DisplayImage(bundle.getString("image"), imgProfilePic);
			user_photo_url=bundle.getString("image");
     	}
			// Both tags hold the traveler's user id, which the profile click listeners set up in
			// init read.
			imgProfilePic.setTag(bundle.getString("userid"));
			txtName.setTag(bundle.getString("userid"));
			src = bundle.getString("journey_from");
		    dst = bundle.getString("journey_to");
			txtName.setText(bundle.getString("name"));
			name=bundle.getString("name");
			
			// Each status code from "0" to "5" selects a status icon: active, accepted, declined
			// with red text, deleted, expired and delivery confirmed. Any other value leaves the
			// background as it was.
			if(bundle.getString("request_status_request").equalsIgnoreCase("0")){
				txtRequestStatus.setBackgroundResource(R.drawable.icon_mysentreq_active);
			}else if(bundle.getString("request_status_request").equalsIgnoreCase("1")){
				txtRequestStatus.setBackgroundResource(R.drawable.icon_request_accepted);
			}else if(bundle.getString("request_status_request").equalsIgnoreCase("2")){
				txtRequestStatus.setTextColor(Color.RED);
				txtRequestStatus.setBackgroundResource(R.drawable.icon_mysentreq_declined);
			}else if(bundle.getString("request_status_request").equalsIgnoreCase("3")){
				txtRequestStatus.setBackgroundResource(R.drawable.icon_post_journey_deleted);
			}else if(bundle.getString("request_status_request").equalsIgnoreCase("4")){
				 txtRequestStatus.setBackgroundResource(R.drawable.icon_post_journey_expired1);
			}else if(bundle.getString("request_status_request").equalsIgnoreCase("5")){
				 txtRequestStatus.setBackgroundResource(R.drawable.icon_req_delivery_confirmed);
			}
			
			// The accept-delivery button shows only for status "1" when
			// Constant.compareArriavalTOCurrentDate returns true for the arrival date; every other
			// case hides it.
			if(bundle.getString("request_status_request").equalsIgnoreCase("1"))
			{
				boolean isDeliverable = Constant.compareArriavalTOCurrentDate(bundle.getString("arriving_date"));
				if(isDeliverable)
				{
					button_AcceptDelivery.setVisibility(View.VISIBLE);
				}
				else
				{
					button_AcceptDelivery.setVisibility(View.GONE);
				} 
			}
			else
			{
				button_AcceptDelivery.setVisibility(View.GONE);
			} 
			
			
			// The edited label is only ever shown here, never hidden again, so it stays visible on
			// later redraws.
			if(bundle.getString("modify").equalsIgnoreCase("Y")){
				txtJourneyEdited.setVisibility(View.VISIBLE);
			}
			// The average rating is parsed as a float. Text that is not a number throws
			// NumberFormatException, which the outer catch absorbs, and the rest of the fill is
			// skipped.
			if(!bundle.getString("avg_trans_rating").equalsIgnoreCase("null") && !bundle.getString("avg_trans_rating").equalsIgnoreCase(""))
			 rating.setRating(Float.parseFloat(bundle.getString("avg_trans_rating")));
			txtStartDate.setText(bundle.getString("departing_date"));
			startdate=bundle.getString("departing_date");
			txtEndDate.setText(bundle.getString("arriving_date"));
			enddate=bundle.getString("arriving_date");
			txtModeofTransport.setText(bundle.getString("mode_of_transport"));
			txtWeightUpto.setText(bundle.getString("max_weight")+" "+bundle.getString("weight_unit"));
			// The icon is picked from the mode text without regard to case, so "air" and "AIR"
			// both get the air icon. Any unlisted mode gets the "other" icon.
			if(txtModeofTransport.getText().toString().equalsIgnoreCase("Air")){
				txt_modeofTravel.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_air_ylo));			
			}else if(txtModeofTransport.getText().toString().equalsIgnoreCase("Van")){
				txt_modeofTravel.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_van_ylo));
			}else if(txtModeofTransport.getText().toString().equalsIgnoreCase("Bus")){
				txt_modeofTravel.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_bus_ylo));
			}else if(txtModeofTransport.getText().toString().equalsIgnoreCase("Train")){
				txt_modeofTravel.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_train_ylo));
			}else if(txtModeofTransport.getText().toString().equalsIgnoreCase("Car")){
				txt_modeofTravel.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_car_ylo));
			}else if(txtModeofTransport.getText().toString().equalsIgnoreCase("Truck")){
				txt_modeofTravel.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_truck_ylo));
			}else{
				txt_modeofTravel.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_other_ylo));
			}
			// For each contact field, both an empty string and the literal text "null" mean no
			// value, and "Not Provided" is shown instead.
			if(!bundle.getString("Traveler_email").equalsIgnoreCase("null") &&
					!bundle.getString("Traveler_email").equalsIgnoreCase(""))
				txtTravelerEmail.setText(""+bundle.getString("Traveler_email"));
			else
				txtTravelerEmail.setText("Not Provided");
			
			if(!bundle.getString("Traveler_phone").equalsIgnoreCase("null") &&
					!bundle.getString("Traveler_phone").equalsIgnoreCase(""))
			txtTravelerPhone.setText(""+bundle.getString("Traveler_phone"));
			else
				txtTravelerPhone.setText("Not Provided");
			priceperweight=bundle.getString("price");
			CurrencyCode currencyCodeObject = new CurrencyCode();
			// The symbol is used for the rate, the minimum price and the request total below, while
			// the textCirrency field stays empty.
			String currencySymbol =  currencyCodeObject.Symbol(bundle.getString("currency_unit_unicode"));
			// The rate is symbol, price, a slash and the weight unit: symbol "$", price "5" and
			// unit "kg" show "$5/kg".
			txtRate.setText(""+currencySymbol+""+bundle.getString("price")+"/"+bundle.getString("weight_unit"));
			
			
			// When there is no minimum price, the label "Min price :" is shown instead of an
			// amount.
			if(!bundle.getString("min_price").equalsIgnoreCase("") 
					&& !bundle.getString("min_price").equalsIgnoreCase("null"))	 
 			     txtMinPrice.setText(""+currencySymbol+""+bundle.getString("min_price"));
			else
				txtMinPrice.setText("Min price :");
					
			String notesPrefix="Traveler Notes\n", notesText = "";
			
			if(!bundle.getString("notes").equalsIgnoreCase("") &&
					!bundle.getString("notes").equalsIgnoreCase("null")){
				// Notes are stored joined by the separator "#@%@", and each part goes on its own
				// line under the header. "Fragile#@%@Call first" becomes "Traveler
				// Notes\nFragile\nCall first\n".
				String newStr[] = notes.split("#@%@");

					int len = newStr.length;

					for (int i = 0; i < len; i++) {
						notesText = notesText + newStr[i] + "\n";
					}
					
			
			txtNotes.setText(notesPrefix+notesText);
			} else if (txtMoreNotes != null) { 
				txtMoreNotes.setVisibility(View.GONE);
			}
			
			if(!bundle.getString("email").equalsIgnoreCase("null") &&
					!bundle.getString("email").equalsIgnoreCase(""))
		     txtEmail.setText(""+bundle.getString("email"));
			else
				txtEmail.setText("Not provided");
			
			if(!bundle.getString("receiver_phone_no").equalsIgnoreCase("null") &&
					!bundle.getString("receiver_phone_no").equalsIgnoreCase("")){
			     // The call listener is attached only when a receiver number exists. ACTION_CALL
			     // dials at once rather than opening the dialer, and it uses the number from the
			     // bundle passed to this call.
			     txtReceiverPhone.setText(""+bundle.getString("receiver_phone_no").toString());
			     
			     txtReceiverPhone.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							Intent callIntent = new Intent(Intent.ACTION_CALL);
			    			callIntent.setData(Uri.parse("tel:"+bundle.getString("receiver_phone_no")));
			    			startActivity(callIntent);
						}
			     });
			     
			}
			else
				txtReceiverPhone.setText("Not provided");
			
			if(!bundle.getString("package_content").equalsIgnoreCase("") && 
					!bundle.getString("package_content").equalsIgnoreCase("null"))
			  txtPackageContent.setText(bundle.getString("package_content"));
			else
				txtPackageContent.setText("Not provided");
			
			if(!bundle.getString("receiver_name").equalsIgnoreCase("") && 
					!bundle.getString("receiver_name").equalsIgnoreCase("null"))
			   txtReceiverName.setText(bundle.getString("receiver_name"));
			else
				txtReceiverName.setText("Not provided");
			
			
			// Each flag records a missing baggage photo, and the "no photo" label appears only
			// when all three are missing.
			boolean no_photoflag1=false ,no_photoflag2=false,no_photoflag3=false; 
			if(!bundle.getString("bag1").equalsIgnoreCase("") && 
					!bundle.getString("bag1").equalsIgnoreCase("null")) {
				imgBagage1.setVisibility(View.VISIBLE);
		        imageloader.DisplayImage(bundle.getString("bag1"), imgBagage1);
			}else {
				no_photoflag1=true;
				imgBagage1.setVisibility(View.GONE);
			}
			if(!bundle.getString("bag2").equalsIgnoreCase("") && 
					!bundle.getString("bag2").equalsIgnoreCase("null")) {
				imgBagage2.setVisibility(View.VISIBLE);
		       imageloader.DisplayImage(bundle.getString("bag2"), imgBagage2);
		   }else{
			   no_photoflag2=true;
			   imgBagage2.setVisibility(View.GONE);
		   }
			if(!bundle.getString("bag3").toString().equalsIgnoreCase("") && 
					!bundle.getString("bag3").equalsIgnoreCase("null")){
				imgBagage3.setVisibility(View.VISIBLE);
		       imageloader.DisplayImage(bundle.getString("bag3"), imgBagage3);
			}else {
				no_photoflag3=true;
				imgBagage3.setVisibility(View.GONE);
			}
			
			if(no_photoflag1 && no_photoflag2 && no_photoflag3)
				txtNoPhotoUpload.setVisibility(View.VISIBLE);
			else
				txtNoPhotoUpload.setVisibility(View.GONE);
			
			
			//calling image display dialog on image click
			imgBagage1.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Clicking a baggage photo opens it in a dialog by its URL, and any exception
					// from the dialog is ignored. Photos hidden with GONE cannot be clicked.
					ShowUserProfilePic objShowUserProfilePic = new ShowUserProfilePic();
					try{
					objShowUserProfilePic.customDialogforUserProfilePic(getActivity(),bundle.getString("bag1"));
					}catch(Exception e){}
				}
			});
			
          imgBagage2.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ShowUserProfilePic objShowUserProfilePic = new ShowUserProfilePic();
					try{
					objShowUserProfilePic.customDialogforUserProfilePic(getActivity(),bundle.getString("bag2"));
					}catch(Exception e){}
				}
			});
          
          imgBagage3.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ShowUserProfilePic objShowUserProfilePic = new ShowUserProfilePic();
					try{
					objShowUserProfilePic.customDialogforUserProfilePic(getActivity(),bundle.getString("bag3"));
					}catch(Exception e){}
				}
			});
			
			// Once hidden, the request-notes view is not made visible again by this method, so
			// later redraws with notes keep it hidden.
			if(!bundle.getString("notes_request").equalsIgnoreCase("") &&
					!bundle.getString("notes_request").equalsIgnoreCase("null"))
		     txtNotesForSendRequest.setText(bundle.getString("notes_request"));
			else
				txtNotesForSendRequest.setVisibility(View.GONE);
		     // The requested weight and its unit are joined with a space, for example "3 kg".
		     edtRequestWeight.setText(bundle.getString("weight_request")+" "+bundle.getString("weight_unit_request"));
		     // The first font element is empty. The second shows the currency symbol and the
		     // request's max price in black, so "$" and "15" render as "$15".
		     String totalHtml = "<font color=#000000></font> <font color=#000000>"+
		    		 currencySymbol+""+
		    		 bundle.getString("max_price_request")+
		     		 "</font>";
		     txtRequestTotal.setText(Html.fromHtml(totalHtml));
		     
		     // The requester's phone uses the same empty-or-"null" test as the other contact
		     // fields.
		     if(!bundle.getString("phone").equalsIgnoreCase("null") &&
		     		!bundle.getString("phone").equalsIgnoreCase(""))
		     edtRequestPhoneNo.setText(""+bundle.getString("phone"));
		     else
		    	 edtRequestPhoneNo.setText("Not Provided");
		
		}catch(Exception ex){}
	}
	
	// asks for confirmation, then marks the delivery of the journey as confirmed
		public void AcceptDeliveryAlertMessage(final String Journey_id) {
			// The dialog has no title and a transparent background, so only the popup layout's own
			// styling shows.
			final Dialog dialog = new Dialog(getActivity());
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(mActivity.getResources().getColor(
							android.R.color.transparent))); // transparent dialog background
			dialog.setContentView(R.layout.popup_alertwithtwobuttons);
			// Fonts are replaced across the dialog's whole view tree before its text views are
			// looked up and filled.
			fontChanger = new FontChangeCrawler(getActivity().getAssets());
			fontChanger.replaceFonts((ViewGroup) dialog.getWindow()
					.getDecorView());
			TextView txtOk = (TextView) dialog.findViewById(R.id.txtOk);
			TextView txtCancel = (TextView) dialog.findViewById(R.id.txtCancel);
			TextView txtTitle = (TextView) dialog.findViewById(R.id.txtAlertTile);
			TextView txtMsg = (TextView) dialog.findViewById(R.id.txtAlertMesssage);
			txtOk.setText("Confirm");
			txtTitle.setText("CONFIRM DELIVERY");
			txtMsg.setText("Please confirm if the package is delivered to the receiver. Once you confirm the package delivery, this can not be undone");

			txtOk.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog is dismissed first, so it closes whether the device is offline or
					// the request is sent.
					dialog.dismiss();
					// checkConnection returns a string, and "false" means there is no connection;
					// in that case only an alert is shown and nothing is posted.
					if (NetworkStatus.checkConnection(getActivity()).equals("false")) {
						AlertClass objAlertClass = new AlertClass();
						objAlertClass.customDialogforAlertMessage(getActivity(),
								"No internet connection",
								"Please check your internet connection");
					} else {
						try {
							System.out.println("My sent request Journey iddddd is" + Journey_id);
							WebService objWebService = new WebService(callbackacceptdelivery);
							JSONObject postDataParams = new JSONObject();
							// The user id comes from shared preferences and is "" if none is
							// stored.
							String userId = SharedPref.getPreferences().getString(SharedPref.USER_ID, "");
							postDataParams.put("user_id",userId);
							postDataParams.put("journey_id",Journey_id);
							// The request posts request_status "1" with the journey id; the
							// callback then shows the screen's status code "5", delivery
							// confirmed.
							postDataParams.put("request_status","1");
							// The reply arrives in callbackacceptdelivery, and any exception while
							// building or sending the request is ignored.
							objWebService.getService(getActivity(),Constant.UpdateStatus, postDataParams);

						} catch (Exception e) {
						}
					}
				}

			});
			
			txtCancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Cancel only closes the dialog and posts nothing.
					dialog.dismiss();
				}
			});
			dialog.show();
		}

		/**
		 * The callback updates this screen directly instead of reloading it, and its arguments,
		 * which onResume redraws it from. It runs only when Result.ErrorCode is "0"; a missing
		 * key is only printed, and errors are ignored.
		 */
		Callback callbackacceptdelivery=new Callback() {
			
			@Override
			public void onSuccess(int reqestcode, JSONObject rootjson) {
				
				System.out.println("Result is"+rootjson);
				try {

					// getJSONObject throws JSONException when "Result" is missing, and that goes
					// to the catch below.
					JSONObject jObjectResult = rootjson.getJSONObject("Result");

					if(jObjectResult.getString("ErrorCode").equals("0")){
						SharedPref spref=new SharedPref(getActivity());
						spref.writeString(SharedPref.LOADMYSENTREQUESTDATA_STATUS, "Y");
						// With the argument status set to "5", the next onResume picks the
						// delivery-confirmed icon and, since the status is no longer "1", keeps
						// the accept button hidden.
						bundle.putString("request_status_request", "5");
						txtRequestStatus.setBackgroundResource(R.drawable.icon_req_delivery_confirmed);
						button_AcceptDelivery.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onError(int reqestcode, String error) {
				
			}
		};
}
