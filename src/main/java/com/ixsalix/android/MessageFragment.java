/*
 * Shows two tab-switched pull-to-refresh lists: the user's own posted journeys and package
 * requests, and the requests the user has sent to other people's journeys. Each list is fetched
 * through WebService with a callback. Its parser flattens the JSON result rows into a string table
 * held in Constant (myJourneyList or mySentRequestList), and a display method then rebuilds the
 * row models and reattaches the adapter. SharedPref status flags are set to "N" after a successful
 * fetch, so a later tab switch or a return to the screen redraws from those cached tables without
 * calling the server. Row menus and dialogs lead to edit, relist, delete and delivery-confirmation
 * calls. Their success callbacks refetch the list, and remembered row positions scroll it back
 * near the changed row.
 */
package com.ixsalix.android;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RatingBar;
import android.widget.TextView;

import com.velvevex.imageloading.BackgroundImageLoader;
import com.velvevex.network.NetworkStatus;
import com.velvevex.preferences.Constant;
import com.velvevex.preferences.SharedPref;
import com.velvevex.taxiapp.json.WebService;
import com.velvevex.taxiapp.json.WebService.Callback;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the user's posted journeys/requests and the requests the user has sent.
 */
public class MessageFragment extends BaseFragment{
	
	private ImageView imgProfilePic;  
	/**
	 * Each tab has a content container and an empty-state container, and the parse and display
	 * methods toggle these pairs. When the sent list comes back empty, the postings empty
	 * container (linNoRequest) is the one made visible.
	 */
	private LinearLayout displayRequest, displaySentRequest, linNoRequest, linNoSentRequest;
	private Button btnShare, btnSearch;
	/**
	 * txtNoData is shared by both tabs. parsePostings sets it to the no-posts text and
	 * parseSentRequests to the no-sent-requests text, so it shows whichever empty result arrived
	 * last.
	 */
	private TextView txtMyPostingsTab, txtSentRequestsTab, txtNoData;
	/**
	 * Both adapters are created once in init and wrap the two lists below for the fragment's
	 * lifetime.
	 */
	private ListAdapter adapter, adaptersent; 
	/**
	 * These are the backing lists the two adapters hold. displayList and displaySentRequestList
	 * clear and refill them in place, so the same adapter instances keep working across refreshes.
	 */
	private ArrayList <RowModel> list_model=new ArrayList<RowModel>();
	private ArrayList <RowModelSent> list_model_sent=new ArrayList<RowModelSent>();
	/**
	 * getView reassigns model and modelsent to the row it is binding, so they only hold the most
	 * recently bound row. Click handlers look their row up again by the position stored in a view
	 * tag or id.
	 */
	RowModel model;	
	RowModelSent modelsent;
	private static int RESULT_LOAD_IMAGE = 3;
	private PullToRefreshListView mListPostings, mListSent;
	private View viewMyPosting, viewMySentReq;
	/**
	 * formattedDate is today's date as yyyy-MM-dd text and sdf is its formatter; both are set at
	 * the end of init. getView and the edit menu parse both today and each post's departure with
	 * this formatter, so the two compare at day precision.
	 */
	private String formattedDate;
	private SimpleDateFormat sdf;
	TextView txtListJourney, txtListRequest;
	UploadPhotoDialog mUploadPhotoDialog;
	final int CAMERA_CAPTURE = 1, PIC_CROP = 2;
	public Uri picUri;
	String path = Environment.getExternalStorageDirectory() +"/image.jpg";
	Bitmap tempBmp; 
	public static String[] spinner_options={"Edit","Delete"};
	public static String[] spinner_options_exp= {"Relist","Delete"};
	/**
	 * One shared loader, created in init, fills both the match-card profile photos and the
	 * sent-request row photos.
	 */
	BackgroundImageLoader backgroundimageloader;
	String fromCity;
	String fromCountry;
	String toCity;
	String toCountry;
	
	
	/**
	 * Builds the whole screen through init, which may already start a fetch. It then wires the
	 * share button and records a screen view for analytics.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{  
		mActivity.mTabWidget.setVisibility(View.VISIBLE);
		View view= inflater.inflate(R.layout.tabd_message, container, false);
		
		init(view);
		
		btnShare = (Button) view.findViewById(R.id.btnNext);
		btnShare.setOnClickListener(shareAppListener);
		
		// The instance is not kept, and later code in this method uses only SharedPref's static
		// methods. The same construct-then-use-statics pattern appears before most preference
		// reads and writes in this class.
		new SharedPref(getActivity());
		
		//============= Google Analytics ================== 
		try
		{
			GoogleAnalyticsApp obj = new GoogleAnalyticsApp(mActivity.getApplicationContext());	
			Tracker t = obj.getTracker(GoogleAnalyticsApp.TrackerName.APP_TRACKER);
	        t.setScreenName("My Activity");
	        t.send(new HitBuilders.AppViewBuilder().build());

		}
		catch(NullPointerException e)
		{

		}
		catch (Exception e)
		{
				
		}
			return view;
	}
	
	/**
	 * Works with onStop to report the hosting activity's start and stop to the analytics
	 * singleton.
	 */
	@Override
		public void onStart() {
	   
		super.onStart();
		
	    GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
	}

		@Override
		public void onStop() {
		
		super.onStop();
	    GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());
	}
	
	  @Override
	  public void onResume() {
	    super.onResume();
	    }
	
	// -------Init------
	
	private void init(View view)
	{
		// Binds the views, creates both adapters, and wires the tab, refresh and navigation
		// listeners. It then shows whichever tab Constant.myActivityFlag names, loading that tab
		// from the server or from the cached table. The date formatter is set at the very end,
		// before the list binds any rows.
		backgroundimageloader = new BackgroundImageLoader(getActivity());
		
		txtMyPostingsTab = (TextView) view.findViewById(R.id.txtRequest);
		txtNoData= (TextView) view.findViewById(R.id.txtnodata);
		txtSentRequestsTab = (TextView) view.findViewById(R.id.txtJourneys);
		mListPostings = (PullToRefreshListView)view.findViewById(R.id.listforSearchResult);
		mListSent = (PullToRefreshListView)view.findViewById(R.id.listforSentResult);
		
		//Apply fonts
		Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "ProximaNova-Regular.otf");
		Typeface boldFont = Typeface.createFromAsset(getActivity().getAssets(), "ProximaNova-Bold.otf");

		
		// Both adapters share the regular and bold typefaces loaded from assets. Each wraps the
		// long-lived model list that the display methods refill.
		adapter=new ListAdaper(list_model, font,boldFont);
		
		adaptersent=new ListAdaperSent(list_model_sent, font,boldFont);
		
		linNoRequest = (LinearLayout) view.findViewById(R.id.linNoRequestJourney);
		linNoSentRequest = (LinearLayout) view.findViewById(R.id.linNoRequestRequest);
		displayRequest = (LinearLayout) view.findViewById(R.id.linDisplayRequest);
		displaySentRequest = (LinearLayout) view.findViewById(R.id.linDisplaySentRequest);
		
		// Both tabs start with a white background. The branch further down picks the active tab
		// and colours its text yellow and the other grey.
		txtMyPostingsTab.setBackgroundColor(Color.WHITE);	
		txtSentRequestsTab.setBackgroundColor(Color.WHITE);
		txtSentRequestsTab.setTextColor(getResources().getColor(R.color.Grey));
		
		btnSearch = (Button) view.findViewById(R.id.btnSearch);
		viewMyPosting = view.findViewById(R.id.viewMyPosting);
		viewMySentReq = view.findViewById(R.id.viewMySentReq);
		txtListJourney=(TextView)view.findViewById(R.id.txtListJourney);

		txtListRequest = (TextView)view.findViewById(R.id.txtListRequest);
		
		// Each divider is a horizontal gradient built from these three colour values. The 20-pixel
		// divider height spaces the row cards apart.
		int[] colors = {0, 0xD3D3D3, 0};   
		ListView inner   = mListPostings.getRefreshableView();
		ListView inner_sent   = mListSent.getRefreshableView();
		
		inner.setDivider(new GradientDrawable(Orientation.RIGHT_LEFT, colors));
		inner.setDividerHeight(20);

		inner_sent.setDivider(new GradientDrawable(Orientation.RIGHT_LEFT, colors));
		inner_sent.setDividerHeight(20);
		
		// A refresh starts only when the list is pulled down from its top. The spinner keeps
		// running until parseResult or the callback's onError calls onRefreshComplete on this
		// view.
		mListPostings.setMode(Mode.PULL_FROM_START);
		mListPostings.setOnRefreshListener(new OnRefreshListener<ListView>() {
		    @Override
		    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("Loading....");
		        getRequests("Request");
		    }
		});
		
		// This list behaves like the postings list, except that its spinner is stopped by
		// parseResultSent or by callbackSent.onError.
		mListSent.setMode(Mode.PULL_FROM_START);
		mListSent.setOnRefreshListener(new OnRefreshListener<ListView>() {
		    @Override
		    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("Loading....");
		        getSentRequests("Request");
		    }
		});
		
		
		// Switches to the postings tab. The clicked tab is made non-clickable and the other
		// clickable, so tapping the current tab again does nothing. Constant.myActivityFlag is
		// static, so the choice outlives this fragment and init restores it the next time the
		// screen is built.
		txtMyPostingsTab.setOnClickListener(new OnClickListener() {
			

			@Override
			public void onClick(View v) {
				
				Constant.myActivityFlag = "MyPostRequests";
				Constant.post_req= true;
				Constant.sent_req_home = false;
				
				txtMyPostingsTab.setTextColor(getResources().getColor(R.color.new_yello));
				txtSentRequestsTab.setTextColor(getResources().getColor(R.color.Grey) );
				
				viewMyPosting.setVisibility(View.VISIBLE);
				viewMySentReq.setVisibility(View.GONE);
				
				displayRequest.setVisibility(View.VISIBLE);
				displaySentRequest.setVisibility(View.GONE);			
				
				txtSentRequestsTab.setClickable(true);
				txtMyPostingsTab.setClickable(false);
				linNoSentRequest.setVisibility(View.GONE);
								 
				
   		        new SharedPref(getActivity());
		        					
				// "N" is written only after a successful postings fetch, so it means
				// Constant.myJourneyList can be redrawn without a server call. Any other stored
				// value, or an unset key, forces a fetch.
				if(!(SharedPref.getPreferences().getString(SharedPref.LOADMYPOSTINGDATA_STATUS,"")).equalsIgnoreCase("N"))
				{					
					getRequests("Request");
				}
				else
				{			
					displayList();
				}
				
			}
		});
		
		
		// Opens the search screen inside the current tab's fragment stack.
		btnSearch.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				mActivity.pushFragments(Constant.currentTabId,new SearchFragment(), true, true,null);
			}
		});
		
		// Mirrors the postings tab switch for the sent-requests tab. It sets the static flags the
		// other way round and swaps which content container and underline are visible.
		txtSentRequestsTab.setOnClickListener(new OnClickListener() {
			

			@Override
			public void onClick(View v) {
			
				
					Constant.sent_req_home = true;
					Constant.post_req= false;
					Constant.myActivityFlag = "SentRequests";
				
					txtMyPostingsTab.setTextColor(getResources().getColor(R.color.Grey) );
					txtSentRequestsTab.setTextColor(getResources().getColor(R.color.new_yello) );

					viewMyPosting.setVisibility(View.GONE);
					viewMySentReq.setVisibility(View.VISIBLE);
					
					displayRequest.setVisibility(View.GONE);
					displaySentRequest.setVisibility(View.VISIBLE);	
					
					txtSentRequestsTab.setClickable(false);
					txtMyPostingsTab.setClickable(true);
					
   		            new SharedPref(getActivity());
		        
					// This test works like the postings one, but reads the sent-request status and
					// redraws from Constant.mySentRequestList.
					if(!(SharedPref.getPreferences().getString(SharedPref.LOADMYSENTREQUESTDATA_STATUS,"")).equalsIgnoreCase("N"))
					{					
						getSentRequests("Request");
					}
					else
					{			
						displaySentRequestList();
					}
				}
			
		});
		
		
		
		// Restores the last chosen tab using a case-insensitive comparison. Any value other than
		// "MyPostRequests" selects the sent-requests tab.
		if(Constant.myActivityFlag.equalsIgnoreCase("MyPostRequests"))
		{
			txtMyPostingsTab.setTextColor(getResources().getColor(R.color.new_yello));
			txtSentRequestsTab.setTextColor(getResources().getColor(R.color.Grey) );
			
			viewMyPosting.setVisibility(View.VISIBLE);
			viewMySentReq.setVisibility(View.GONE);
			
			displayRequest.setVisibility(View.VISIBLE);
			displaySentRequest.setVisibility(View.GONE);		
			
			txtSentRequestsTab.setClickable(true);
			txtMyPostingsTab.setClickable(false);
			
		     linNoSentRequest.setVisibility(View.GONE);
		     new SharedPref(getActivity());
				if(!(SharedPref.getPreferences().getString(SharedPref.LOADMYPOSTINGDATA_STATUS,"")).equalsIgnoreCase("N"))
				{					
					getRequests("Journeys");
				}
				else
				{			
					displayList();
				}				
					
				
		}
		else
		{
					    
			txtSentRequestsTab.setTextColor(getResources().getColor(R.color.new_yello)  );
			txtMyPostingsTab.setTextColor(getResources().getColor(R.color.Grey));
			
			viewMyPosting.setVisibility(View.GONE);
			viewMySentReq.setVisibility(View.VISIBLE);
			
			displayRequest.setVisibility(View.GONE);
			displaySentRequest.setVisibility(View.VISIBLE);	
			
			txtSentRequestsTab.setClickable(false);
			txtMyPostingsTab.setClickable(true);
						
				new SharedPref(getActivity());
		        
				if(!(SharedPref.getPreferences().getString(SharedPref.LOADMYSENTREQUESTDATA_STATUS,"")).equalsIgnoreCase("N"))
				{					
					getSentRequests("Requests");
				}
				else
				{			
					displaySentRequestList();
				}									
						
		}

		// The formatter and today's text are computed once here, and getView later parses both
		// sides of its expiry test with them.
		Calendar c = Calendar.getInstance();  
		sdf = new SimpleDateFormat("yyyy-MM-dd");
		formattedDate = sdf.format(c.getTime());
		
		// Opens the screen for listing a new journey inside the current tab.
		txtListJourney.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
					
				mActivity.pushFragments(Constant.currentTabId,new ListYourJourney(), true, true, null);
				
			}
		});
		
		txtListRequest.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Switches the host's tab bar to its first tab instead of pushing a fragment.
				mActivity.setCurrentTab(0);
			}
		});
		
}
	
	/** --------------------------------------------------------------------------------------------------------  
	 * 
	 * 						 ===========  My Postings / Search details ===========
	 * 
	 * -----------------------------------------------------------------------------------------------------------  
	 */

	Date today = null;
	/**
	 * today and departureDate are shared scratch values. Each row bind and each menu tap
	 * overwrites them, and getView also passes them into getMatchView.
	 */
	Date departureDate = null;
	/**
	 * When a delete, edit or relist starts, its row position is saved here so displayList can
	 * scroll back after the reload. Zero doubles as "nothing to restore", so an action on the
	 * first row causes no scrolling.
	 */
	boolean deleteJourneyFlag = false;
	int deleteJourneyPosition=0;
	int editJourneyPosition=0;
	int relistJourneyPosition=0;
	/**
	 * Position of the sent row whose delivery confirmation was started; displaySentRequestList
	 * consumes it after the reload.
	 */
	int reqAcceptDeliveryPosition;
	/**
	 * The edit-menu tap sets this to true when the post departs today or later, which selects Edit
	 * and Delete over Relist and Delete. A departure date that fails to parse leaves the value
	 * from the previous tap.
	 */
	boolean active=false;
	String expired_status="";	
	/**
	 * Pixel sizes for a match card's photo, weight icon and action button. getMatchView resets
	 * them on every call from the SDK_VERSION_NEW preference.
	 */
	int dynProfileWid=0,dynProfileHeight=0,dynWeightIconWid=0,dynWeightIconHeight=0, dynViewWid=0,dynViewHeight=0;
	
	/**
	 * Builds one horizontal card for a single matching request or journey from its JSON text:
	 * photo, name, a weight or price line, and an action column. The card's id is 0 for a journey
	 * post and 1 otherwise, and its tag holds the JSON, so the click handler knows which detail
	 * bundle to build. The parent post's values passed in are mostly forwarded into the journey
	 * bundle. Returns null if JSON parsing or any view step throws.
	 */
	public LinearLayout getMatchView(String jsonString, String from, String to, String departing_date, String arriving_date,String modeofTransport, String unicode,String notes, String price, String posttype, String minprice, String journey_id, Date today, Date departureDate,float tempWeight, String weight,String depart_date, Typeface font, String wt_unit, String user_id, String username, String my_photo)
	{
		TextView nameView;
		LinearLayout.LayoutParams mLayoutParams, mLayoutParams1, mLayoutParams2, mLayoutParamsWeight, mLayoutParamsBtnView, mLayoutParamsName, mLayoutParamsName2,mLayoutParams3, mLayoutParamsBtnAccepted;  
		TextView weightView;
		ImageView profile_pic, image_wt;
		LinearLayout mLayout;  
		
		try
		{
			// The larger sizes are used when the SDK_VERSION_NEW preference is "Y". For example,
			// the photo becomes 70×70 instead of 40×40 and the action button 140×60 instead of
			// 90×40.
			if(SharedPref.getPreferences().getString(SharedPref.SDK_VERSION_NEW,"").equalsIgnoreCase("Y")){
				System.out.println("yesss");
				dynProfileHeight=70;
				dynProfileWid=70;
				dynWeightIconHeight=25;
				dynWeightIconWid=25;
				dynViewHeight=60;
				dynViewWid=140;
			}		
			else
			{
				System.out.println("yesss------no");
				dynProfileHeight=40;
				dynProfileWid=40;
				dynWeightIconHeight=14;
				dynWeightIconWid=14;
				dynViewHeight=40;
				dynViewWid=90;
			}
			
			// The JSON is parsed before any view is built, so malformed text reaches the catch and
			// yields null before any view is created.
			JSONObject jobj = new JSONObject(jsonString);
			
			// --------------------
			// (User details) Name, weight, weight_unit, price, view request for journey/requests
			// --------------------
			mLayout = new LinearLayout(mActivity);			
	        mLayoutParams = new LinearLayout.LayoutParams(   
	        		LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	        mLayoutParams.setMargins(0, 10, 0, 10);
	        mLayout.setLayoutParams(mLayoutParams);
	        mLayout.setOrientation(LinearLayout.HORIZONTAL); 
	        // The raw JSON is kept on the card so the journey click can forward it under
	        // "JsonObject".
	        mLayout.setTag(jsonString);
		    // This id is the only thing the click listener below checks to choose between the
		    // journey and the request bundle.
		    mLayout.setId(posttype.equalsIgnoreCase("journey") ? 0 : 1);
	        
		        // --------------------
				// ----- profile ---
				// --------------------
		    	LinearLayout mLayout1 = new LinearLayout(mActivity);	
		        mLayoutParams1 = new LinearLayout.LayoutParams(   
		        		LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,2.0f);
		        mLayout1.setLayoutParams(mLayoutParams1);
		        mLayout1.setOrientation(LinearLayout.VERTICAL);  
			
				//	**** Image ****
				profile_pic = new ImageView(mActivity);
		        LayoutParams pr_params = new LayoutParams(dynProfileWid, dynProfileHeight);
				profile_pic.setLayoutParams(pr_params);
				profile_pic.setMaxHeight(20);
		        profile_pic.setMaxWidth(20);
		        // The placeholder drawable stays unless the photo field holds something other than
		        // "null" or empty text. In that case the background loader fetches the image into
		        // the same view.
		        profile_pic.setImageDrawable(getResources().getDrawable(R.drawable.profile_bg));
		        profile_pic.setBackgroundResource(R.drawable.navprofile_pic);
		        if(!(((jobj.getString("photo").toString()).equalsIgnoreCase("null")) || (jobj.getString("photo").toString()).equalsIgnoreCase(""))) {
		        backgroundimageloader.DisplayImage(jobj.getString("photo").toString(), profile_pic);
		        }
		        mLayout1.addView(profile_pic);  
		        
		        // --------------------
				// ---- User details ----
				// --------------------
		    	LinearLayout mLayout2 = new LinearLayout(mActivity);	
		        mLayoutParams2 = new LinearLayout.LayoutParams(   
		        		LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,1.4f);
		        mLayout2.setLayoutParams(mLayoutParams2);
		        mLayout2.setOrientation(LinearLayout.VERTICAL); 
		        mLayout2.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);

					//	**** User's Name ****
		        nameView = new TextView(mActivity);       
		        mLayoutParamsName = new LinearLayout.LayoutParams(
				    LayoutParams.WRAP_CONTENT, 
				    LayoutParams.WRAP_CONTENT);
		        nameView.setLayoutParams(mLayoutParamsName);
		        nameView.setTextSize(13);
		        nameView.setTextColor(Color.BLACK);
		        nameView.setSingleLine(true);
		        nameView.setEllipsize(TextUtils.TruncateAt.END);
		        nameView.setGravity(Gravity.CENTER);
		        nameView.setText("" + jobj.getString("username").toString());
		        nameView.setTypeface(font);     
		      

				    	//	**** Weight ****2nd ROW
				    LinearLayout mLayoutWeight = new LinearLayout(mActivity);
				    mLayoutParamsWeight= new LinearLayout.LayoutParams(
				    	    LayoutParams.WRAP_CONTENT, 
				    	    LayoutParams.WRAP_CONTENT,1.4f);
				    mLayoutWeight.setLayoutParams(mLayoutParamsWeight);
				    mLayoutWeight.setOrientation(LinearLayout.HORIZONTAL);
				    mLayoutWeight.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);

				  //Package weight icon
				        image_wt = new ImageView(mActivity);
				        LayoutParams weight_params = new LayoutParams(dynWeightIconWid, dynWeightIconHeight);
				        image_wt.setLayoutParams(weight_params);
				        image_wt.setMaxHeight(5);
				        image_wt.setMaxWidth(5);
				        image_wt.setImageDrawable(getResources().getDrawable(R.drawable.icon_post_weightupto));
				        
				        //package weight 
						weightView = new TextView(mActivity);
						mLayoutParamsName2 = new LinearLayout.LayoutParams(
							    LayoutParams.WRAP_CONTENT, 
							    LayoutParams.WRAP_CONTENT);
	
						mLayoutParamsName2.setMargins(10, 0, 0, 0);
				        weightView.setLayoutParams(mLayoutParamsName2);        
				        weightView.setTextSize(13);        
				        weightView.setTextColor(Color.BLACK);   
				        weightView.setSingleLine(true);
				        weightView.setEllipsize(TextUtils.TruncateAt.END);
				        weightView.setTypeface(font);

				        // A journey match shows only its weight and unit. A request match adds the
				        // currency symbol looked up from its "unicode" field and the price per
				        // unit. For example, max_weight "5", unit "kg" and price "10" show "5 kg",
				        // a run of spaces, then the symbol followed by "10/kg".
				        if(posttype.equalsIgnoreCase("journey")){        
                        weightView.setText("" + jobj.getString("weight").toString() + " " + jobj.getString("weight_unit").toString());      //journey 
				        }
				        else
				        {
				        	CurrencyCode currencyCodeObject = new CurrencyCode();           
				        	String currencySymbol = currencyCodeObject.Symbol(jobj.getString("unicode").toString());
				        	weightView.setText(""+jobj.getString("max_weight").toString() + " " + jobj.getString("weight_unit").toString() + "     " +currencySymbol+ jobj.getString("price").toString()+"/"+jobj.getString("weight_unit").toString());
				        	weightView.setGravity(Gravity.CENTER_VERTICAL);
				        }
				        
				       	mLayoutWeight.addView(image_wt);
				       	mLayoutWeight.addView(weightView);
				   	    		        
		        mLayout2.addView(nameView);
		        mLayout2.addView(mLayoutWeight);
 
				// --------------------
				// ---- View request for Journey / Requests ----
				// --------------------
		    	LinearLayout mLayout3 = new LinearLayout(mActivity);
		    	    // Journey matches get a VIEW label plus a status label, and request matches
		    	    // get only a CONTACT label. Neither label has its own listener, so the
		    	    // card-wide click listener handles every tap.
		    	    if(posttype.equalsIgnoreCase("journey")){     
		    				mLayoutParams3 = new LinearLayout.LayoutParams(   
		    				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,1.6f);
		    		        mLayout3.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
		    		        mLayout3.setLayoutParams(mLayoutParams3);
		    		        mLayout3.setOrientation(LinearLayout.VERTICAL); 
		    		        
		    		        TextView mBtnView = new TextView(mActivity);
		    		      
		    		        mLayoutParamsBtnView = new LinearLayout.LayoutParams(   
		    					dynViewWid, dynViewHeight);
		    		        mLayoutParamsBtnView.setMargins(10, 0, 10, 0);
		    		        mLayoutParamsBtnView.gravity=Gravity.CENTER;
		    		        mBtnView.setPadding(3, 9, 3, 10);
		    		        mBtnView.setBackgroundResource(R.drawable.style_rounded_bk);  
		    		        mBtnView.setLayoutParams(mLayoutParamsBtnView);
		    		        mBtnView.setGravity(Gravity.CENTER);
		    		        mBtnView.setText("VIEW");
		  					mBtnView.setTextColor(Color.WHITE);
		  					mBtnView.setTextSize(13);
		  					mBtnView.setTypeface(font);
		    		        
		    		        TextView txtAccepted=new TextView(mActivity);
		    		        mLayoutParamsBtnAccepted = new LinearLayout.LayoutParams(   
		    						LayoutParams.WRAP_CONTENT, 60);
		    		        mLayoutParamsBtnAccepted.setMargins(10, 0, 10, 0);
		    		        mLayoutParamsBtnAccepted.gravity=(Gravity.CENTER);
		    		        txtAccepted.setLayoutParams(mLayoutParamsBtnAccepted);
		    		        txtAccepted.setGravity(Gravity.CENTER);
		    		        txtAccepted.setText("");
		    		        txtAccepted.setTextColor(Color.WHITE);
		    		        txtAccepted.setTextSize(10);
		    		        txtAccepted.setVisibility(View.GONE);
		    		        txtAccepted.setTypeface(font);
		    		        txtAccepted.setSingleLine(true);
		    		        
		    		        System.out.println("********** Request status **********" +jobj.getString("request_status"));
		    		        // Status "0" leaves the label hidden. "2" shows DECLINED in red, "1"
		    		        // shows REQUEST ACCEPTED and counts the weight, and "5" shows DELIVERY
		    		        // CONFIRMED. Any other status also leaves the label hidden.
		    		        if(jobj.getString("request_status").toString().equals("0")){
		    		        	txtAccepted.setTextColor(Color.BLACK);
		    		        }
		    		        else if (jobj.getString("request_status").toString().equals("2"))
		    		        {   
		    		        	txtAccepted.setVisibility(View.VISIBLE); 
		    		        	txtAccepted.setTextColor(Color.RED);
		    		        	txtAccepted.setText("DECLINED");
		    		        }
		    		        else if(jobj.getString("request_status").toString().equals("1")){   
		    		        	txtAccepted.setVisibility(View.VISIBLE);
		    		        	txtAccepted.setTextColor(getResources().getColor(R.color.Green));
		    		        	txtAccepted.setText("REQUEST ACCEPTED");
		    		            try{
		    		    			acceptedWeight = acceptedWeight  + Integer.parseInt(jobj.getString("weight").toString());
		    		            }catch (NumberFormatException e)
		    		            {
		    		            	
		    		            }
		    		            catch(Exception e)
		    		            {
		    		            	
		    		            }
		    		        }
		    		        else if(jobj.getString("request_status").toString().equals("5")){   
		    		        	txtAccepted.setVisibility(View.VISIBLE);
		    		        	txtAccepted.setTextColor(getResources().getColor(R.color.GreenOff));
		    		        	txtAccepted.setText("DELIVERY CONFIRMED");
		    		        }
		    		                		        
		    		        mLayout3.addView(mBtnView);
		    		        mLayout3.addView(txtAccepted);
		    	    }
		    	    else
		    	    {   
		    	    	mLayoutParams3 = new LinearLayout.LayoutParams(   
		    				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,1.6f);
		    		        mLayout3.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
		    		        mLayout3.setLayoutParams(mLayoutParams3);
		    		        mLayout3.setOrientation(LinearLayout.VERTICAL); 
		    		        
		    		        TextView mBtnView = new TextView(mActivity);
		    		      
		    		        mLayoutParamsBtnView = new LinearLayout.LayoutParams(   
		    					dynViewWid, dynViewHeight);
		    		        mLayoutParamsBtnView.setMargins(10, 0, 10, 0); 
		    		        mBtnView.setPadding(3, 9, 3, 10);
		    		        mBtnView.setBackgroundResource(R.drawable.style_rounded_bk);  
		    		        mBtnView.setLayoutParams(mLayoutParamsBtnView);
		    		        mBtnView.setGravity(Gravity.CENTER);
		    		        mBtnView.setText("CONTACT");
		  					mBtnView.setTextColor(Color.WHITE);
		  					mBtnView.setTextSize(13);
		  					mBtnView.setTypeface(font);
		    		        
		  					mLayout3.addView(mBtnView);
		    	    }
		        
		        // Taps are dispatched on the card id set above. A journey card opens
		        // JourneyDetailsFragmentNew with the parent post's fields, the match JSON and the
		        // float total of accepted weight. A request card opens the same fragment with
		        // fields read from the match JSON.
		        mLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {  
						
						if(v.getId()==0)
						{ 
							
						//Journey 
					
							Bundle myBundle=new Bundle();
							myBundle.putString("JsonObject", v.getTag().toString());
							myBundle.putString("fromLocation", from);
							myBundle.putString("toLocation", to);
							myBundle.putString("deptDate", departing_date);
							myBundle.putString("arriveDate", arriving_date);
							myBundle.putString("transportmode",modeofTransport);
							myBundle.putString("unicode",unicode);
							myBundle.putString("notes",notes);
							myBundle.putString("price",price);
							myBundle.putString("min_price",minprice);
							myBundle.putString("journey_id",journey_id);
							myBundle.putString("navigationFrom","msg");			
							myBundle.putString("TotalWeight",""+tempWeight);
							myBundle.putString("weight",""+weight);
							myBundle.putString("wt_unit", ""+wt_unit);
							myBundle.putString("depart", ""+depart_date);
							
							// Both branches push the same fragment but set this static flag
							// differently: "yes" here and empty text in the request branch.
							Constant.flag_viewrequest_details = "yes";
							mActivity.pushFragments(Constant.currentTabId, new JourneyDetailsFragmentNew(), true, true, myBundle);
							
						}
						else
						{ // Request 
						    
							Bundle myBundle=new Bundle();
							myBundle.putString("journey_from", from);
							myBundle.putString("journey_to", to);
							try {
								
								// Dates are split on '-' as year, month and day. The bundle gets
								// the day, two spaces, the month abbreviation, a space and the
								// year, so a month part "03" becomes "Mar".
								String[] arriveArray = jobj.getString("arriving_date").toString().split("-");
								
								String monthArrive = monthAbbreviation(arriveArray[1]);
								String arriveToSend = arriveArray[2] + "  " + monthArrive + " " + arriveArray[0];
								
								String[] departArray = jobj.getString("departing_date").toString().split("-");
								String monthDepart = monthAbbreviation(departArray[1]);
								String departToSend = departArray[2] + "  " + monthDepart + " " + departArray[0];
								
								myBundle.putString("departing_date", departToSend);
								myBundle.putString("arriving_date", arriveToSend);
								myBundle.putString("name", jobj.getString("username").toString());
								myBundle.putString("image", jobj.getString("photo").toString());
								myBundle.putString("price", jobj.getString("price").toString());
								myBundle.putString("max_weight", jobj.getString("max_weight").toString());
								myBundle.putString("weight_unit", jobj.getString("weight_unit").toString());
								myBundle.putString("mode_of_transport", jobj.getString("mode_of_transport").toString());
								myBundle.putString("min_price", jobj.getString("min_price").toString());
								myBundle.putString("notes", jobj.getString("notes").toString());
								myBundle.putString("currency_unit", jobj.getString("currency_unit").toString());
								myBundle.putString("currency_unit_unicode", jobj.getString("unicode").toString());
								myBundle.putString("avg_trans_rating", jobj.getString("avg_trans_rating").toString());
								myBundle.putString("avg_sender_rating", jobj.getString("avg_sender_rating").toString());
								myBundle.putString("journy_id", jobj.getString("journey_id").toString());
								myBundle.putString("total_count", jobj.getString("rating_count").toString());
								myBundle.putString("userid",jobj.getString("user_id").toString());
								myBundle.putString("navigationFrom","msg");
								myBundle.putString("depart", jobj.getString("departing_date").toString());
								
								Constant.flag_viewrequest_details = "";
								mActivity.pushFragments(Constant.currentTabId, new JourneyDetailsFragmentNew(), true, true, myBundle);
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
				 
		        
		        mLayout.addView(mLayout1);
		        mLayout.addView(mLayout2);
		        mLayout.addView(mLayout3);
	        }
		catch(Exception e){
			// Any failure discards the half-built card and returns null to the caller.
			mLayout = null;
		}
        return mLayout;
    }
	/**
	 * Adapter for the postings tab. The base ArrayAdapter inflates row_my_post_new and sets
	 * txtSource from the item's toString. getView then overwrites every field from the RowModel
	 * and rebuilds the row's match cards.
	 */
	class ListAdaper extends ArrayAdapter<RowModel>
	{	
		ArrayList<RowModel> list;
		Typeface font, boldFont;
		
		public ListAdaper(ArrayList<RowModel> list, Typeface font,Typeface boldFont) 
		{

			super(getActivity(), R.layout.row_my_post_new, R.id.txtSource, list); 
			this.list=list;
			this.font = font;
			this.boldFont=boldFont;
		}
		
		/**
		 * Counts from the same list that was handed to the base class, so both always agree on the
		 * size.
		 */
		@Override
		public int getCount() {

			return list.size();
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) 
		{ 
			// The base call reuses convertView when one is given. A holder already stored in its
			// tag is then reused, so the child views are looked up only once per inflated row.
			View row=super.getView(position, convertView, parent); 
			ViewHolder holder=(ViewHolder)row.getTag();
			model= list.get(position); 
			
			if(holder==null)  
			{
				holder=new ViewHolder(row);
				row.setTag(holder);
			}
			
			// Both dates are made visible again first because a recycled row may last have been
			// bound as a request row, and request rows hide them further down.
			holder.txtArriveDate.setVisibility(View.VISIBLE);
			holder.txtDepartDate.setVisibility(View.VISIBLE);
			holder.txtExpiredStatus.setVisibility(View.GONE);
			
			float tempWeight = 0;
			try 
			{  
				// Locations are split on comma-space. Two parts put "City," on the main line and
				// the second part on the state line. Three parts, for example "A, B, C", show "A,"
				// and then "B, C". Text with a comma but no following space, or with four or more
				// parts, is shown whole.
				if(model.from.contains(","))
				{	
					String[] str_journey_from = model.from.split(", ");
					if(str_journey_from.length == 2) 
					{
						holder.txtSourceState.setVisibility(View.VISIBLE);
						if(!(str_journey_from[0].equalsIgnoreCase("")))
						{
							holder.txtSource.setText((str_journey_from[0] + ","));
							holder.txtSource.setTypeface(boldFont);
						}
						else
							holder.txtSource.setText("");
						
						if(!(str_journey_from[1].equalsIgnoreCase("")))
						{
							holder.txtSourceState.setText(str_journey_from[1]);
							holder.txtSourceState.setTypeface(boldFont);
						}
						else
							holder.txtSourceState.setText("");
					}		
					else if(str_journey_from.length == 3) 
					{
						holder.txtSourceState.setVisibility(View.VISIBLE);
						
						if(!(str_journey_from[0].equalsIgnoreCase("")))
						{
							holder.txtSource.setText((str_journey_from[0] + ","));
							holder.txtSource.setTypeface(boldFont);
						}
						else
							holder.txtSource.setText("");
						
						if(!(str_journey_from[1].equalsIgnoreCase("")))
						{
							holder.txtSourceState.setText(str_journey_from[1]);
							holder.txtSourceState.setTypeface(boldFont);
						}
						else
							holder.txtSourceState.setText("");
						
						if(!(str_journey_from[2].equalsIgnoreCase("")))
							holder.txtSourceState.append(", " + str_journey_from[2]);
						else
							holder.txtSourceState.append("");
						
					}
				
					else
					{
						holder.txtSource.setText(model.from);
						holder.txtSourceState.setText("");
					}
				}	
				else
				{
					holder.txtSource.setText(model.from);
					holder.txtSourceState.setText("");
					holder.txtSource.setTypeface(boldFont);
				}
				
				// Destinations follow the same comma-space rule as the source above, writing into
				// the destination pair of views.
				if(model.to.contains(","))
				{
					
					String[] str_journey_to = model.to.split(", ");
					
					if(str_journey_to.length == 2) {
						holder.txtDestinationState.setVisibility(View.VISIBLE);
						
						if(!(str_journey_to[0].equalsIgnoreCase("")))
						{
							holder.txtDestination.setText((str_journey_to[0]+ ","));
							holder.txtDestination.setTypeface(boldFont);
						}
						else
							holder.txtDestination.setText("");
						
						if(!(str_journey_to[1].equalsIgnoreCase("")))
						{
							holder.txtDestinationState.setText(str_journey_to[1]);
							holder.txtDestinationState.setTypeface(boldFont);
						}
						else
							holder.txtDestinationState.setText("");
					}
					else if(str_journey_to.length == 3) {
						holder.txtDestinationState.setVisibility(View.VISIBLE);
						
						if(!(str_journey_to[0].equalsIgnoreCase("")))
						{
							holder.txtDestination.setText((str_journey_to[0] + ","));
							holder.txtDestination.setTypeface(boldFont);
						}
						else
							holder.txtDestination.setText("");
						
						if(!(str_journey_to[1].equalsIgnoreCase("")))
						{
							holder.txtDestinationState.setText(str_journey_to[1]);
							holder.txtDestinationState.setTypeface(boldFont);
						}
						else
							holder.txtDestinationState.setText("");
						
						if(!(str_journey_to[2].equalsIgnoreCase("")))
							holder.txtDestinationState.append(", " + str_journey_to[2]);
						else
							holder.txtDestinationState.append("");
						
					}
				
					else
					{
						holder.txtDestination.setText(model.to);
		   				holder.txtDestinationState.setText("");
					}
				}	
				else
				{
					holder.txtDestination.setText(model.to);
   				holder.txtDestinationState.setText("");
				}
			}
			catch(ArrayIndexOutOfBoundsException e)
			{
			}
				
			holder.txtArriveDate.setText(model.arriving_date);
			holder.txtArriveDate.setTypeface(boldFont);	
			// Cards from the previous binding of a recycled row are removed before this row's
			// matches are added.
			holder.linearRequests.removeAllViews();  
			// A post counts as expired only when its departure date falls strictly before today.
			// The pair of compareTo tests is equivalent to compareTo < 0, so a post departing
			// today still gets the active icon. A ParseException leaves the icon from the row's
			// previous binding.
			if(model.posttype.equalsIgnoreCase("journey")){
							
				try
				{     
					today = sdf.parse(formattedDate);
			        departureDate = sdf.parse(model.depart);
			        
					if(departureDate.compareTo(today) <= 0 && !(departureDate.compareTo(today) == 0))
					{
			        	//Expired journey
						holder.linLayPostTitle.setBackgroundResource(R.drawable.icon_post_journey_expired1);
			        }
					else
			        {
						holder.linLayPostTitle.setBackgroundResource(R.drawable.icon_myactivity_journey);
					}
				} catch (ParseException e) 
				{
					e.printStackTrace();
				}				
			}
			else
			{
				try
				{     
					today = sdf.parse(formattedDate);
			        departureDate = sdf.parse(model.depart);  
			        
			        // Requests use the same strictly-before-today rule but set the request icons.
			        if(departureDate.compareTo(today) <= 0 && !(departureDate.compareTo(today) == 0))
					{
			        	//Expired Request
			        	holder.linLayPostTitle.setBackgroundResource(R.drawable.icon_request_expired);
			        }
					else
			        {	
			        	holder.linLayPostTitle.setBackgroundResource(R.drawable.icon_post_request);
					}
				} catch (ParseException e) 
				{
					e.printStackTrace();
				}	
			}
				
			String[] requestJsons=null;
			// Reset before the request views are built, because `getMatchView` adds the weight
			// of each accepted ("1") request to this field. The total shown below is therefore for
			// this row only. For example, weights "2" and "3" give 5. A value such as "2.5" fails
			// `Integer.parseInt` and is skipped.
			acceptedWeight = 0; 
			holder.txtJourneyTitle.setTypeface(font);		
			
			// model.request holds the matches as parsePostings built them. Several JSON objects
			// are each followed by "#@%@", a single object has no separator, and no matches give
			// empty text.
			if(model.request!=null)
			{			
				if(model.request.contains("#@%@"))
				{ 
					// String.split drops the trailing empty piece, so "{a}#@%@{b}#@%@" yields
					// exactly two JSON strings.
					requestJsons = model.request.split("#@%@");
				}
				else
				{ 
					if(!model.request.equalsIgnoreCase("")){
						
						holder.linearRequestsTitle.setVisibility(View.VISIBLE);
						
						if(model.posttype.equalsIgnoreCase("journey"))
						{	
							holder.txtJourneyTitle.setText("REQUEST RECEIVED FOR THIS JOURNEY");	
						}
						else
						{ 
							holder.txtJourneyTitle.setText("MATCHING JOURNEY FOR THIS REQUEST");
						}
																			
						// In the single-match case 0 is passed as the float total. That total is
						// only summed in the multi-match path below.
						holder.linearRequests.addView(getMatchView(model.request,model.from, model.to, model.departing_date, model.arriving_date,model.modeoftransport, model.unicode,model.notes, model.price, model.posttype, model.min_price, model.id, today, departureDate, 0,model.weight, model.depart, font, model.weight_unit, model.user_id, model.username, model.my_photo));
					}
					else
					{
						holder.linearRequestsTitle.setVisibility(View.GONE);
						
					}
					
				}
			}
			if(requestJsons != null)
			{
				holder.linearRequestsTitle.setVisibility(View.VISIBLE);
				
				if(model.posttype.equalsIgnoreCase("journey"))
				{	
					holder.txtJourneyTitle.setText("REQUEST RECEIVED FOR THIS JOURNEY");	
				}
				else
				{ 
					holder.txtJourneyTitle.setText("MATCHING JOURNEY FOR THIS REQUEST");
				}
				
				// Sum the weight of all accepted requests
				for(int i=0;i<requestJsons.length;i++)
				{
					try
					{
						JSONObject jobj2 = new JSONObject(requestJsons[i]);						
						if(jobj2.getString("request_status").equalsIgnoreCase("1")) 
						{
							// This float total accepts decimals, so "2" and "1.5" add up to 3.5.
							// Entries whose status is not "1", or whose JSON or number fails to
							// parse, add nothing.
							tempWeight = tempWeight + Float.parseFloat(jobj2.getString("weight").toString());
						}
						
					
					}catch(JSONException | NumberFormatException e)
					{
						
					}
				} 
				
				// The total is finished before any card is built, so every card of the row
				// receives the same value.
				for(int i=0;i<requestJsons.length;i++)
				{
					int len=requestJsons.length; 
					System.out.println("Multi Call...");
					holder.linearRequests.addView(getMatchView(requestJsons[i], model.from, model.to, model.departing_date, model.arriving_date,model.modeoftransport, model.unicode,model.notes, model.price, model.posttype, model.min_price, model.id, today, departureDate, tempWeight, model.weight,model.depart, font, model.weight_unit, model.user_id, model.username, model.my_photo));
				}
				
			}	
			
			holder.txtWeight.setTypeface(boldFont);
			holder.txtPriceUnit.setTypeface(boldFont);
			holder.txtDepartDate.setTypeface(boldFont);
			holder.txtPotentialEarning.setTypeface(boldFont);
			holder.txtDepartDateRequest.setTypeface(boldFont);
			holder.txtPackageWeight.setTypeface(boldFont);
			holder.txtTotalCost.setTypeface(boldFont);
			holder.txtTotalAcceptedWtTitle.setTypeface(font);
			holder.txtTotalAcceptedWt.setTypeface(boldFont);
			
			
			// The symbol comes from the post's stored unicode value. Request rows may replace it
			// with the INR symbol below.
			CurrencyCode currencyCodeObject = new CurrencyCode();           
        	String currencySymbol = currencyCodeObject.Symbol(model.unicode);
        	
			if(model.posttype.equalsIgnoreCase("journey"))
			{
				holder.linLayjourneyTab.setVisibility(View.VISIBLE);
				holder.linLayRequestTab.setVisibility(View.GONE);
				
				// Journey rows show capacity as weight and unit, and price as the symbol followed
				// by price per unit, for example "10 kg" and a symbol followed by "5/kg".
				holder.txtWeight.setText("" + model.weight + " " +model.weight_unit);
				holder.txtPriceUnit.setText("" + currencySymbol + model.price+ "/" +model.weight_unit);
				holder.txtDepartDate.setVisibility(View.VISIBLE);
				holder.txtDepartDate.setText("" + model.departing_date);  
				// Weight times price, exactly: weight "10" and price "5" show 50, and a decimal
				// such as "2.5" and "5" shows 12.5.
				String potential_earn = new BigDecimal(model.weight.toString()).multiply(new BigDecimal(model.price.toString())).stripTrailingZeros().toPlainString();
				holder.txtPotentialEarning.setText("" + currencySymbol + potential_earn);
				
				// acceptedWeight holds only this row's sum here, because it was reset before the
				// cards were built. A sum of zero hides all three total widgets.
				if(acceptedWeight==0)
				{
					holder.viewTotalAcceptedWt2.setVisibility(View.GONE);
					holder.txtTotalAcceptedWt.setVisibility(View.GONE);
					holder.txtTotalAcceptedWtTitle.setVisibility(View.GONE);
				}
				else
				{
					
					holder.viewTotalAcceptedWt2.setVisibility(View.VISIBLE);
					holder.txtTotalAcceptedWt.setVisibility(View.VISIBLE);
					holder.txtTotalAcceptedWtTitle.setVisibility(View.VISIBLE);
					holder.txtTotalAcceptedWtTitle.setText("Total weight accepted");
					holder.txtTotalAcceptedWt.setText(acceptedWeight+" "+model.weight_unit);
				}
			}
			else
			{
				// Request posts whose two ends both contain "India" use the INR symbol from
				// AppConstants instead of the stored unicode value. The test is a plain substring
				// match on each location text.
				if((model.to.contains("India")) && (model.from.contains("India")))
				{  
				  currencySymbol = AppConstants.INR;
				  
				}
				else
				currencySymbol  = currencyCodeObject.Symbol(model.unicode);	    
				
				holder.linLayRequestTab.setVisibility(View.VISIBLE);
				holder.linLayjourneyTab.setVisibility(View.GONE);
				
				// Request rows show the delivery date and package weight in the request-only
				// section, and both journey date views are hidden below.
				holder.txtDepartDateRequest.setText(""+ model.departing_date);
				holder.txtPackageWeight.setText(""+ model.weight + " "+ model.weight_unit);
				// Total cost is weight × price, so "4" × "25" gives 100 and "2.5" × "4" gives 10.
				String tot_cost = new BigDecimal(model.weight.toString()).multiply(new BigDecimal(model.price.toString())).stripTrailingZeros().toPlainString();
				holder.txtTotalCost.setText(currencySymbol+tot_cost);				
				
				// On request rows the accepted-weight widgets are reused to show the offered price
				// per unit, with the separator view hidden.
				holder.viewTotalAcceptedWt2.setVisibility(View.GONE);
				holder.txtTotalAcceptedWt.setVisibility(View.VISIBLE);
				holder.txtTotalAcceptedWtTitle.setVisibility(View.VISIBLE);
				holder.txtTotalAcceptedWtTitle.setText("Price/Unit offered by you ");
				holder.txtTotalAcceptedWt.setText(currencySymbol+model.price);
				
				holder.txtArriveDate.setVisibility(View.GONE);
				holder.txtDepartDate.setVisibility(View.GONE);
				
			}
			
			holder.txtTotalAcceptedWt.setId(position);
			// Edit, delete and relist menu
			holder.txtEditDelete.setId(Integer.parseInt(model.id));
			holder.txtEditDelete.setTag(Integer.valueOf(position));
			holder.linRowMessage.setTag(Integer.valueOf(position));
			holder.linRowMessage.setId(Integer.parseInt(model.id));
			holder.txtEditDelete.setOnClickListener(new OnClickListener() {
				
				
				@Override
				public void onClick(final View v) {
					// The row is looked up again by the position stored in the tag before the menu
					// is chosen.
					final int itemId=(Integer) v.getTag();
					final String id= String.valueOf(v.getId());
					final RowModel model1=list.get(itemId);
					// Both post types apply the same strictly-before-today test as the row icon,
					// and the result decides which menu appears.
					if(model1.posttype.equalsIgnoreCase("journey"))
					{
						System.out.println("Journey active---");
						
						try
						{
					        today = sdf.parse(formattedDate);
					        departureDate = sdf.parse(model1.depart);  
					        
					        if(departureDate.compareTo(today) <= 0 && !(departureDate.compareTo(today) == 0))
							{
					        	active=false;   
					        }
							else
					        {	
								active=true;
							}
						} catch (ParseException e) 
						{
						}
					}
					else
					{
						try
						{
					        today = sdf.parse(formattedDate);
					        departureDate = sdf.parse(model1.depart);
					        
							if(departureDate.compareTo(today) <= 0 && !(departureDate.compareTo(today) == 0))
							{
					        	active=false;   
					        }
							else
					        {
								active=true;
							}			        
					       
					        
						} catch (ParseException e) 
						{
						}
					}
				
					// Active posts offer Edit and Delete, and expired ones offer Relist and
					// Delete. When SDK_VERSION_NEW is "Y", a PopupMenu anchored to the tapped view
					// is used and items are matched by title. Otherwise a bottom dialog built from
					// popup_menuoption shows the same choices.
					if(active){
						if(SharedPref.getPreferences().getString(SharedPref.SDK_VERSION_NEW,"").equalsIgnoreCase("Y"))
						{
							PopupMenu popup = new PopupMenu(getActivity(), v);
							popup.getMenuInflater().inflate(R.menu.cat_menu,popup.getMenu());
							
								popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
		
									
									public boolean onMenuItemClick(MenuItem item) {
										// Titles are compared exactly, so they must match the item
										// titles in the menu resource.
										if(item.getTitle().equals("Edit"))
										{
											// Edit sends calledfrom "edit" with the stored
											// departure date and clears the static repost flag for
											// the chosen editor. The position is saved so
											// displayList can scroll near this row after the
											// reload.
											Bundle myBundle=new Bundle(); 
											myBundle.putString("id",id);
											myBundle.putString("calledfrom","edit");  
											myBundle.putString("depart_date", model1.depart);
											if(model1.posttype.equalsIgnoreCase("journey"))
											{
												Constant.repost_journey = "";
												mActivity.pushFragments(Constant.currentTabId, new EditJourney(), true, true, myBundle);
												editJourneyPosition=position;
											}
											else
											{
												Constant.repost_request = "";
												mActivity.pushFragments(Constant.currentTabId, new EditRequest(), true, true, myBundle);
												editJourneyPosition=position;
											}	
										}
										else if (item.getTitle().equals("Delete"))
										{
											String type=model1.posttype;
											// Deleting goes through a confirmation dialog. The
											// position is recorded now so the reload after a
											// successful delete can scroll to the row above.
											customDialogWithTwoButtonforAlertMessage( type,Integer.parseInt(id));
											deleteJourneyPosition=position;
										}
										return true;
									}
								});
		
							popup.show();
						}
						else
						{
							// The fallback menu is a title-less dialog with a transparent
							// background, pinned to the bottom of the window. Background dimming
							// is turned off by clearing FLAG_DIM_BEHIND.
							final Dialog dialog = new Dialog(getActivity());
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				  			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
				  			Window window = dialog.getWindow();
				  			WindowManager.LayoutParams wlp = window.getAttributes();
				  			wlp.gravity = Gravity.BOTTOM;
				  			wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
				  			window.setAttributes(wlp);
				  			dialog.setContentView(R.layout.popup_menuoption);
							
							fontChanger = new FontChangeCrawler(getActivity().getAssets());
							fontChanger.replaceFonts((ViewGroup)dialog.getWindow().getDecorView());
							TextView txtEdit = (TextView)dialog.findViewById(R.id.txtEdit);
							TextView txtRelist = (TextView)dialog.findViewById(R.id.txtRelist);
							TextView txtDelete = (TextView)dialog.findViewById(R.id.txtDelete);
							TextView txtCancel = (TextView)dialog.findViewById(R.id.txtCancel);
							
							// For an active post Relist is hidden and Edit shown; the expired
							// branch below does the opposite.
							txtRelist.setVisibility(View.GONE);
							txtEdit.setVisibility(View.VISIBLE);
				  			
				  			txtEdit.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) { 
									Bundle myBundle=new Bundle(); 
									myBundle.putString("id",id);
									myBundle.putString("calledfrom","edit");
									myBundle.putString("depart_date", model1.depart);
									
									if(model1.posttype.equalsIgnoreCase("journey")) 
									{
										Constant.repost_journey = "";
										mActivity.pushFragments(Constant.currentTabId, new EditJourney(), true, true, myBundle);
										editJourneyPosition=position;
									}
									else
									{
										Constant.repost_request = "";
										mActivity.pushFragments(Constant.currentTabId, new EditRequest(), true, true, myBundle);
										editJourneyPosition=position;
									}	
				  				
									
									dialog.dismiss();
								}
							});
				  			
				  			txtDelete.setOnClickListener(new OnClickListener() {
								
			  					
								@Override
								public void onClick(View v) {
									dialog.dismiss();
									String type=model1.posttype;
									customDialogWithTwoButtonforAlertMessage( type,Integer.parseInt(id));
									deleteJourneyPosition=position;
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
					}
					else
					{
						if(SharedPref.getPreferences().getString(SharedPref.SDK_VERSION_NEW,"").equalsIgnoreCase("Y"))
						{			
							PopupMenu popup = new PopupMenu(getActivity(),v );

							popup.getMenuInflater().inflate(R.menu.cat_menu_repost,popup.getMenu());
						
							popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
		
	
								public boolean onMenuItemClick(MenuItem item) {
									if(item.getTitle().equals("Delete"))
									{
										String type=model1.posttype;
										customDialogWithTwoButtonforAlertMessage( type,Integer.parseInt(id));
										deleteJourneyPosition=position;
									}
									else if(item.getTitle().equals("Relist"))
										{
										// Relist sends calledfrom "repost" with an empty departure
										// date and sets the static repost flag to "yes" before
										// pushing the editor. The position is kept so displayList
										// can scroll to the row below.
										final RowModel model1=list.get(itemId);
										Bundle myBundle_j=new Bundle(); 
										relistJourneyPosition=position;
										
										if(model1.posttype.equalsIgnoreCase("journey"))
										{
											myBundle_j.putString("id",id);
											myBundle_j.putString("calledfrom", "repost");
											myBundle_j.putString("depart_date","");
											Constant.repost_journey = "yes";
											mActivity.pushFragments(Constant.currentTabId, new EditJourney(), true, true, myBundle_j);
										}
										else
										{
											myBundle_j.putString("id",id);
											myBundle_j.putString("calledfrom", "repost");
											myBundle_j.putString("depart_date","");
											Constant.repost_request = "yes";
											mActivity.pushFragments(Constant.currentTabId, new EditRequest(), true, true, myBundle_j);
										}	
									}
									return true;
								}
							});
							popup.show();
						}
						else
						{
								// This dialog is laid out exactly like the active-post dialog;
								// only the visible menu items and their handlers differ.
								Dialog dialog = new Dialog(getActivity());
								dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					  			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(mActivity.getResources().getColor(android.R.color.transparent)));
					  			Window window = dialog.getWindow();
					  			WindowManager.LayoutParams wlp = window.getAttributes();
					  			wlp.gravity = Gravity.BOTTOM;
					  			wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
					  			window.setAttributes(wlp);
					  			dialog.setContentView(R.layout.popup_menuoption);
								
								fontChanger = new FontChangeCrawler(getActivity().getAssets());
								fontChanger.replaceFonts((ViewGroup)dialog.getWindow().getDecorView());
								TextView txtEdit = (TextView)dialog.findViewById(R.id.txtEdit);
								TextView txtRelist = (TextView)dialog.findViewById(R.id.txtRelist);
								TextView txtDelete = (TextView)dialog.findViewById(R.id.txtDelete);
								TextView txtCancel = (TextView)dialog.findViewById(R.id.txtCancel);
								
								txtRelist.setVisibility(View.VISIBLE);
								txtEdit.setVisibility(View.GONE);
					  			
								txtRelist.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View v) {
									
										final RowModel model1=list.get(itemId);
										Bundle myBundle_j=new Bundle(); 
										relistJourneyPosition=position;
										
										if(model1.posttype.equalsIgnoreCase("journey"))
										{
											myBundle_j.putString("id",id);
											myBundle_j.putString("calledfrom", "repost");
											myBundle_j.putString("depart_date","");
											Constant.repost_journey = "yes";
											mActivity.pushFragments(Constant.currentTabId, new EditJourney(), true, true, myBundle_j);
										}
										else
										{
											myBundle_j.putString("id",id);
											myBundle_j.putString("calledfrom", "repost");
											myBundle_j.putString("depart_date","");
											Constant.repost_request = "yes";
											mActivity.pushFragments(Constant.currentTabId, new EditRequest(), true, true, myBundle_j);
										}	
										dialog.dismiss();
									}
								});
					  			
					  			txtDelete.setOnClickListener(new OnClickListener() {
									
				  					
									@Override
									public void onClick(View v) {
										dialog.dismiss();
										String type=model1.posttype;
										customDialogWithTwoButtonforAlertMessage( type,Integer.parseInt(id));
										deleteJourneyPosition=position;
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
					}
				}
			});
			
			
			// Tapping the card body opens the same editor as Edit but with calledfrom "rowclick",
			// whether or not the post has expired. The post id comes from the row container's view
			// id set just above.
			holder.linRowMessage.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(final View v) {
					final int itemId=(Integer) v.getTag();
					final RowModel model1=list.get(itemId);
					
					
					Bundle myBundle=new Bundle(); 
					myBundle.putString("id",String.valueOf(v.getId()));
					myBundle.putString("calledfrom", "rowclick");
					myBundle.putString("depart_date", model1.depart);
					
					if(model1.posttype.equalsIgnoreCase("journey"))
					{
						Constant.repost_journey = "";
						mActivity.pushFragments(Constant.currentTabId, new EditJourney(), true, true, myBundle);
					}
					else
					{
						Constant.repost_request = "";
						mActivity.pushFragments(Constant.currentTabId, new EditRequest(), true, true, myBundle);
					}	
					
					editJourneyPosition=itemId;
				}
			});
			
			return row;
		}
		
	}
	
	/**
	 * Caches the child views of one postings row, so getView looks them up only when a row is
	 * first inflated.
	 */
	public class ViewHolder
	{	 
		TextView txtSource = null;
		TextView txtDestination = null;
		TextView txtDepartDate = null;
		TextView txtArriveDate = null;
		TextView txtExpiredStatus = null;
		TextView txtWeight = null;
		TextView txtTotalAcceptedWt = null;
	
		LinearLayout linearRequests = null;
		LinearLayout linearRequestsTitle = null;
		TextView txtBtnDelete = null;
		TextView txtBtnEdit = null;
		TextView txtHeading = null;
		
		LinearLayout linRowMessage=null;
		TextView txtSourceCountry = null;
		TextView txtDestinationCountry = null;
		TextView txtSourceState = null;
		TextView txtDestinationState = null;
		
		TextView txtEditDelete = null;
		LinearLayout linLayPostTitle = null;
		TextView txtJourneyTitle = null;
		View viewJourneyTitle = null;
		View viewTotalAcceptedWt1 = null;
		View viewTotalAcceptedWt2 = null;
		LinearLayout linLayRequestTab = null;
		LinearLayout linLayjourneyTab = null;
		
		TextView txtDepartDateRequest = null;
		TextView txtPackageWeight = null;
		TextView txtPriceUnit = null;
		TextView txtTotalCost = null;
		TextView txtPotentialEarning = null;
		TextView txtTotalAcceptedWtTitle = null;
		
		
		public ViewHolder(View base) 
		{
			txtSource = (TextView)base.findViewById(R.id.txtSource);
			txtDestination = (TextView)base.findViewById(R.id.txtDestination);
			txtDepartDate = (TextView)base.findViewById(R.id.txtDepartDate);
			txtArriveDate = (TextView)base.findViewById(R.id.txtArriveDate);
			txtExpiredStatus = (TextView)base.findViewById(R.id.txtExpiredStatus);
			txtWeight = (TextView)base.findViewById(R.id.txtweight);
			txtTotalAcceptedWt = (TextView)base.findViewById(R.id.txtTotalAcceptedWt);
			
			linearRequests = (LinearLayout)base.findViewById(R.id.linearRequests);  
			linRowMessage= (LinearLayout) base.findViewById(R.id.linmessagerow);
			txtEditDelete = (TextView)base.findViewById(R.id.txtEditDelete);
			
			txtSourceCountry = (TextView)base.findViewById(R.id.txtSourceCountry);
			txtDestinationCountry = (TextView)base.findViewById(R.id.txtDestinationCountry);
			txtSourceState = (TextView)base.findViewById(R.id.txtSourceState);
			txtDestinationState = (TextView)base.findViewById(R.id.txtDestinationState);
			
			linLayPostTitle = (LinearLayout)base.findViewById(R.id.linLayPostTitle);
			linearRequestsTitle = (LinearLayout)base.findViewById(R.id.linearRequestsTitle);
			txtJourneyTitle = (TextView)base.findViewById(R.id.txtJourneyTitle);
			viewJourneyTitle = base.findViewById(R.id.viewJourneyTitle);
			
			viewTotalAcceptedWt2 = base.findViewById(R.id.viewTotalAcceptedWt2);
			
			linLayRequestTab = (LinearLayout)base.findViewById(R.id.linLayRequestTab);
			linLayjourneyTab = (LinearLayout)base.findViewById(R.id.linLayjourneyTab);
			
			txtDepartDateRequest = (TextView)base.findViewById(R.id.txtDepartDateRequest);
			txtPackageWeight = (TextView)base.findViewById(R.id.txtPackageWeight);
			txtPriceUnit = (TextView)base.findViewById(R.id.txtPriceUnit);
			txtTotalCost = (TextView)base.findViewById(R.id.txtTotalCost);
			txtPotentialEarning = (TextView)base.findViewById(R.id.txtPotentialEarning);
			txtTotalAcceptedWtTitle = (TextView)base.findViewById(R.id.txtTotalAcceptedWtTitle);
			
			}
	}
	
	/** --------------------------------------------------------------------------------------------------------  
	 * 
	 * 						  ===========  Service call --- WebService - Get Requests ===========
	 * 
	 * -----------------------------------------------------------------------------------------------------------  
	 */
	private void getRequests(String type)
	{
		// Fetches the user's posts. Offline, only an alert is shown. Online, the body carries the
		// stored user id twice (as user_id and my_user_id), the push registration id, the app
		// version and the device id, and the reply arrives in callback.
		new SharedPref(getActivity());	
		if(NetworkStatus.checkConnection(getActivity()).equals("false"))
		{
			AlertClass alert = new AlertClass();
			alert.customDialogforAlertMessage(getActivity(), "No internet connection", "Please check your internet connection");
		}
		else
		{
			try
			{
				WebService service = new WebService(callback);
						
				JSONObject postDataParams=new JSONObject();
				postDataParams.put("user_id",SharedPref.getPreferences().getString(SharedPref.USER_ID,""));
				postDataParams.put("registration_id",SharedPref.getPreferences().getString(SharedPref.GCMREGISTRATIONID,""));
				postDataParams.put("type","a");
				postDataParams.put("version", Constant.app_version);
				postDataParams.put("device_id", Constant.deviceId);
				postDataParams.put("my_user_id",SharedPref.getPreferences().getString(SharedPref.USER_ID,""));
				Log.e("params",postDataParams.toString());
				service.getService(mActivity, Constant.getPostJourney, postDataParams);
			}
			catch(Exception e) {
				
			}
		}
	}
	
	/**
	 * Sends the postings reply to parseResult. On error it stops the pull-to-refresh spinner and
	 * shows the error text in an alert.
	 */
	Callback callback=new Callback()
	{

		@Override
		public void onSuccess(int reqestcode, JSONObject result) {
			
			parseResult(result);
		}

		@Override
		public void onError(int reqestcode, String error) { 
			try
			{ 
				mListPostings.onRefreshComplete();
				AlertClass alert = new AlertClass();
				alert.customDialogforAlertMessage(getActivity(), "Error", error);
			} 
			catch(Exception e) 
			{
				
			}
		}
	};
	
	/**
	 * Handles the Result.ErrorCode of a postings reply. "0" marks the cache fresh and parses the
	 * rows. "-2" means no posts and shows the empty state for whichever tab is current, clearing
	 * the postings table when on the postings tab. "-10" and "-20" go to the app-version dialog
	 * with their code, and any other code shows ErrorMessage. A JSONException is ignored, and any
	 * other exception shows a generic network alert.
	 */
	private void parseResult(JSONObject json) 
	{ 
		try
		{
			try
			{
				// The refresh indicator is stopped first, whatever the outcome.
				mListPostings.onRefreshComplete();
				
				JSONObject results=json.getJSONObject("Result");		
				String errorcode = results.getString("ErrorCode");
				
				if(errorcode.equals("0")) 
				{
					new SharedPref(getActivity());
					// The status is written before parsing, so it reads "N" even if parsePostings
					// then fails.
					SharedPref.writeString(SharedPref.LOADMYPOSTINGDATA_STATUS, "N");
					parsePostings(json);					
				}
				else if(errorcode.equals("-2"))
				{
					if(Constant.myActivityFlag.equalsIgnoreCase("MyPostRequests"))
					{
						displayRequest.setVisibility(View.GONE);
						linNoRequest.setVisibility(View.VISIBLE);
						linNoSentRequest.setVisibility(View.GONE);
						Constant.myJourneyList = null; 
					}
					else if (Constant.myActivityFlag.equalsIgnoreCase("SentRequests"))
					{
						displayRequest.setVisibility(View.GONE);
						linNoRequest.setVisibility(View.GONE);
						linNoSentRequest.setVisibility(View.VISIBLE);
					}
					
				}
				else if(errorcode.equals("-10"))
				{  
					AlertClass alert = new AlertClass();
					alert.customDialogforAlertMessageForAppVersion(getActivity(), "Error", results.getString("ErrorMessage"), errorcode);					
				}
				else if(errorcode.equals("-20"))
				{
					 AlertClass alert = new AlertClass();
					 alert.customDialogforAlertMessageForAppVersion(getActivity(), "Error", results.getString("ErrorMessage"), errorcode); 
				}   
				else
				{
					
					AlertClass alert = new AlertClass();
					alert.customDialogforAlertMessage(getActivity(), "Error", results.getString("ErrorMessage"));
				}			
			} 
			catch (JSONException e)  
			{ 
				
			}
		} 
		catch(Exception e) 
		{
			AlertClass alert = new AlertClass();
			alert.customDialogforAlertMessage(getActivity(), "Error", "Problem in network connection");
		}
	}
	
	
	/**
	 * Flattens each result row into a 24-slot string array in Constant.myJourneyList, then calls
	 * displayList. Journeys and requests fill the same slots from different keys: slot 2 is
	 * depart_date or delivery_date, 13 is journey_id or post_request_id, and 15 is departing_date
	 * or deliver_date. Request rows also put user id, name and photo in slots 17 to 19. Only slots
	 * 0 to 19 are written.
	 */
	private void parsePostings(JSONObject json)
	{	
		System.out.println("JSON My posting----"+json.toString());
		try
		{ 
			JSONArray resultset=json.getJSONObject("Result").getJSONArray("result");				
			int length=resultset.length();
			
			// An empty result shows the empty container with the no-posts text and builds no
			// table.
			if(length ==0)
			{
				txtNoData.setText("No journey/request posted");
				
				displayRequest.setVisibility(View.GONE);
				linNoRequest.setVisibility(View.VISIBLE);	
			}
			else
			{
				Constant.myJourneyList = new String[length][24]; 					
				
				for(int i=0;i<length;i++)
				{ 
					String[] tempDetails = new String[24];
					
					String strRequest = "";
					
					// The type test ignores case. Any post_type other than "journey" is read with
					// the request keys.
					if(resultset.getJSONObject(i).getString("post_type").equalsIgnoreCase("journey"))
					{	
						tempDetails[0]=resultset.getJSONObject(i).getString("from_location");
						tempDetails[1]=resultset.getJSONObject(i).getString("to_location");
						tempDetails[2]=resultset.getJSONObject(i).getString("depart_date");
						tempDetails[3]=resultset.getJSONObject(i).getString("arrive_date");
						tempDetails[4]=resultset.getJSONObject(i).getString("max_weight");
						tempDetails[5]=resultset.getJSONObject(i).getString("weight_unit");
						tempDetails[6]=resultset.getJSONObject(i).getString("price");
						tempDetails[7]=resultset.getJSONObject(i).getString("min_price");
						tempDetails[8]=resultset.getJSONObject(i).getString("currency_unit");
					
						// Matching requests are joined with a "#@%@" separator
						if(resultset.getJSONObject(i).getJSONArray("match_request").length() > 1) 
						{
							for(int j = 0; j < resultset.getJSONObject(i).getJSONArray("match_request").length(); j++)
								strRequest = strRequest + resultset.getJSONObject(i).getJSONArray("match_request").getJSONObject(j).toString() + "#@%@";
						}
				       else if(resultset.getJSONObject(i).getJSONArray("match_request").length() == 1)
				        	strRequest = resultset.getJSONObject(i).getJSONArray("match_request").getJSONObject(0).toString();
				       
				       // The stored text is therefore empty for no matches, the bare object for
				       // one, and several objects each followed by the separator for two or more.
				       // getView uses the separator's presence to tell one match from many.
				       tempDetails[9] = strRequest;                   
				           
						tempDetails[10]=resultset.getJSONObject(i).getString("mode_of_transport");
						tempDetails[11]=resultset.getJSONObject(i).getString("unicode");
						System.out.println("Unicode-------" + resultset.getJSONObject(i).getString("currency_unit") + "," +resultset.getJSONObject(i).getString("unicode"));
						
						tempDetails[12]=resultset.getJSONObject(i).getString("notes");
						tempDetails[13]=resultset.getJSONObject(i).getString("journey_id");
						tempDetails[14]=resultset.getJSONObject(i).getString("post_type");
						tempDetails[15]=resultset.getJSONObject(i).getString("departing_date");
						tempDetails[16]=resultset.getJSONObject(i).getString("arriving_date");
						
						tempDetails[17]="";
						tempDetails[18]="";
						tempDetails[19]="";
					}
					else
					{
						tempDetails[0]=resultset.getJSONObject(i).getString("from_location");
						tempDetails[1]=resultset.getJSONObject(i).getString("to_location");
						tempDetails[2]=resultset.getJSONObject(i).getString("delivery_date");  
						tempDetails[3]="";
						tempDetails[4]=resultset.getJSONObject(i).getString("package_weight");
						tempDetails[5]=resultset.getJSONObject(i).getString("weight_unit");
						tempDetails[6]=resultset.getJSONObject(i).getString("price");
						tempDetails[7]="";
						tempDetails[8]=resultset.getJSONObject(i).getString("currency_unit");
						
						
						if(resultset.getJSONObject(i).getJSONArray("match_journey").length() > 1) 
						{
							for(int j = 0; j < resultset.getJSONObject(i).getJSONArray("match_journey").length(); j++)
								strRequest = strRequest + resultset.getJSONObject(i).getJSONArray("match_journey").getJSONObject(j).toString() + "#@%@";
						}
				       else if(resultset.getJSONObject(i).getJSONArray("match_journey").length() == 1)
				        	strRequest = resultset.getJSONObject(i).getJSONArray("match_journey").getJSONObject(0).toString();
				       
				       // Matching journeys of a request are joined under the same rule, so getView
				       // handles both post types identically.
				       tempDetails[9] = strRequest;
						
						tempDetails[10]="";
						tempDetails[11]=resultset.getJSONObject(i).getString("unicode");
						tempDetails[12]="";
						tempDetails[13]=resultset.getJSONObject(i).getString("post_request_id");
						tempDetails[14]=resultset.getJSONObject(i).getString("post_type");
						tempDetails[15]=resultset.getJSONObject(i).getString("deliver_date");
						tempDetails[16]="";
						
		                tempDetails[17]=resultset.getJSONObject(i).getString("user_id");
						tempDetails[18]=resultset.getJSONObject(i).getString("name");
						tempDetails[19]=resultset.getJSONObject(i).getString("photo");
					}							
					
					Constant.myJourneyList[i]=tempDetails;
				}			
				
				displayList();
			}
		} 
		catch (JSONException e) {
			displayRequest.setVisibility(View.GONE);
			linNoRequest.setVisibility(View.VISIBLE);
		}
		catch(Exception e)
		{
			System.out.println("Exception-------"+e.toString());
		}
	}  
	
	/**
	 * Rebuilds list_model from Constant.myJourneyList, reattaches the adapter, then scrolls to a
	 * remembered position. Deleting row 5 selects row 4, and editing or relisting row 5 selects
	 * row 6. A null table shows the empty state. Any exception is swallowed and leaves the screen
	 * as it was.
	 */
	private void displayList() {
		try { 
		if(Constant.myJourneyList == null)
		{
			displayRequest.setVisibility(View.GONE);
			linNoRequest.setVisibility(View.VISIBLE);
			linNoSentRequest.setVisibility(View.GONE);
		}
		else
		{
			int len=Constant.myJourneyList.length; 
			
			System.out.println("Len--------" + len + ",flaaag" + deleteJourneyFlag);
			
			list_model.clear();				
				
			for(int i=0;i<len;i++)
			{	
				
				String[] tempDetails = Constant.myJourneyList[i];
				
				// The arguments are not in slot order. Price (slot 6) comes fifth, weight (slot 4)
				// seventh and min price (slot 7) fifteenth, so a slot change in parsePostings must
				// be matched here.
				list_model.add(new RowModel(tempDetails[0], tempDetails[1], tempDetails[2], tempDetails[3], tempDetails[6], tempDetails[8], tempDetails[4], tempDetails[5],tempDetails[9],tempDetails[10],tempDetails[11],tempDetails[12],tempDetails[13],tempDetails[14],tempDetails[7],tempDetails[15],tempDetails[16],tempDetails[17], tempDetails[18], tempDetails[19]));
			}
			
			mListPostings.setAdapter(adapter);  
			
			// The flag is derived from the stored position, so any value the delete callback set
			// is replaced. A delete of row 0 leaves it false, and no scrolling happens.
			deleteJourneyFlag = (deleteJourneyPosition != 0) ? true : false;
			
			if(deleteJourneyFlag)
			{
				mListPostings.getRefreshableView().setSelection(deleteJourneyPosition -1);
				deleteJourneyFlag = false;
				deleteJourneyPosition = 0;
			}
			
				if(editJourneyPosition!=0)
				{	mListPostings.getRefreshableView().setSelection(editJourneyPosition + 1);
				editJourneyPosition=0;
				}
				if(relistJourneyPosition!=0)
				{
					mListPostings.getRefreshableView().setSelection(relistJourneyPosition + 1);
					relistJourneyPosition=0;
				}
			
	  		
			displayRequest.setVisibility(View.VISIBLE);		
			linNoRequest.setVisibility(View.GONE);
		}
		}catch(Exception e){}
	}
	/**
	 * A field rather than a local, so getMatchView can add to it for each accepted match while
	 * getView reads the final value for the row.
	 */
	int acceptedWeight = 0;
	
	/** --------------------------------------------------------------------------------------------------------  
	 * 
	 * 						 ===========  My Posting / Accept details ===========
	 * 
	 * -----------------------------------------------------------------------------------------------------------  
	 */
	
	
	
	public void changeRequestStatus(String sender_id,String request_id,String status, String journeyid)
	{
		// Sends a status change for one request on a journey to getChangeRequestStatus, with empty
		// notes. The reply goes to callbackAcceptDeclineCallback, which reloads the postings on
		// success.
		if(NetworkStatus.checkConnection(getActivity()).equals("false"))
		{
			AlertClass alert = new AlertClass();
			alert.customDialogforAlertMessage(getActivity(), "No internet connection", "Please check your internet connection");
		}
		else
		{ 
			try
			{  
				WebService service = new WebService(callbackAcceptDeclineCallback);
				JSONObject postDataParams=new JSONObject();
				postDataParams.put("user_id",sender_id);
				postDataParams.put("request_id",request_id);
				postDataParams.put("status",status);
				postDataParams.put("journey_id",journeyid);
				postDataParams.put("notes", "");
				Log.e("params",postDataParams.toString());
				service.getService(mActivity, Constant.getChangeRequestStatus, postDataParams);
			}
			catch(Exception e) {
				
			}
		}
	}
	
	/**
	 * On ErrorCode "0" it sets LOADNOTIFICATIONDATA_STATUS to "Y" and refetches the postings, so
	 * the match cards show the new status. Other codes show ErrorMessage, and a malformed reply is
	 * ignored.
	 */
	Callback callbackAcceptDeclineCallback=new Callback()
	{

		@Override
		public void onSuccess(int reqestcode, JSONObject result) {
			
			try
			{
				JSONObject results=result.getJSONObject("Result");		
				String errorcode = results.getString("ErrorCode");
				
				if(errorcode.equals("0")) 
				{
					new SharedPref(getActivity());
					SharedPref.writeString(SharedPref.LOADNOTIFICATIONDATA_STATUS, "Y"); 
					getRequests("Request");
				}
				else
				{
					AlertClass alert = new AlertClass();
					alert.customDialogforAlertMessage(getActivity(), "Error", results.getString("ErrorMessage"));
				}
			}
			catch(JSONException e) 
			{
			}
		}

		@Override
		public void onError(int reqestcode, String error) {
			try
			{
				AlertClass alert = new AlertClass();
				alert.customDialogforAlertMessage(getActivity(), "Error", error);
			}
			catch(Exception e)
			{
			}
		}
	};
	
	/** --------------------------------------------------------------------------------------------------------  
	 * 
	 * 						 ===========  Sent request ===========
	 * 
	 * -----------------------------------------------------------------------------------------------------------  
	 */

	class RowModelSent
	{		
		/**
		 * Holds one sent-request row. Every field starts as empty text, and the constructor copies
		 * its 46 arguments in order. displaySentRequestList fills it from the table with an index
		 * mapping that is not in column order.
		 */
		String from = "", to = "", departing_date = "", arriving_date= "",				   
				price = "", currency_unit = "", weight = "", weight_unit = "",
				username = "", request_status = "", notes = "", photo = "", 
				avg_trans_rating = "", avg_sender_rating = "", currency_unit_unicode = "", 
				mode_of_transport = "", min_price = "", journey_id = "", user_id = "", max_price_request = "",
				price_unit_request = "", weight_request = "", weight_unit_request = "", request_status_request = "",notes_request = "",
				created_date_sentrequest = "", phone = "", modify = "", total_count = "", email="",bag1="",bag2="",bag3="", requestReceiverName = "", requestReceiverPhoneNo = "", requestPackageContent = "",journey_user_email_id="",journey_user_phone_no="",sent_request_id = "", app_version = "", block_flag = "", lat="", longi="",suggested_pickup_loc = "",journey_from = "", journey_to = "";
						
		public RowModelSent(String from, String to, String departing_date, String arriving_date, 
					String price, String currency_unit, String weight, String weight_unit, 
					String username, String request_status, String notes, String photo, String avg_trans_rating,
					String avg_sender_rating, String currency_unit_unicode, String mode_of_transport,
					String min_price, String journey_id, String user_id, String max_price_request,
					String price_unit_request, String weight_request, String weight_unit_request,
					String request_status_request, String notes_request, String created_date_sentrequest,
					String phone, String modify_status, String total_cou, String email,String bagg1,String bagg2,String bagg3, String journeyUserEmailId,
					String journeyUserPhoneNo, String request_receiver_name, String request_receiver_phone_no, String request_package_content, String sentRequestID, String appVerionId, String blockFlag, String lat, String longi,String suggested_pickup_loc, String journey_from, String journey_to) 
		{
			this.from = from;
			this.to = to;
			this.departing_date = departing_date;
			this.arriving_date = arriving_date;
			this.price = price;
			this.currency_unit = currency_unit;
			this.weight = weight;
			this.weight_unit = weight_unit;
			this.username = username;
			this.request_status = request_status;
			this.notes = notes;
			this.photo = photo;
			this.avg_trans_rating = avg_trans_rating;
			this.avg_sender_rating = avg_sender_rating;
			this.currency_unit_unicode = currency_unit_unicode;
			this.mode_of_transport = mode_of_transport;
			this.min_price = min_price;
			this.journey_id = journey_id; 
			this.user_id = user_id;
			this.max_price_request = max_price_request;
			this.price_unit_request = price_unit_request;
			this.weight_request = weight_request;
			this.weight_unit_request = weight_unit_request;
			this.request_status_request = request_status_request;
			this.notes_request = notes_request;
			this.created_date_sentrequest = created_date_sentrequest;
			this.phone = phone;
			this.modify = modify_status;
			this.total_count =total_cou;
			this.email=email;
			this.bag1=bagg1;
			this.bag2=bagg2;
			this.bag3=bagg3;
			this.requestReceiverName = request_receiver_name;
			this.requestReceiverPhoneNo = request_receiver_phone_no;
			this.requestPackageContent = request_package_content;
			this.journey_user_email_id=journeyUserEmailId;
			this.journey_user_phone_no=journeyUserPhoneNo;
			this.sent_request_id = sentRequestID;
			this.app_version = appVerionId;
			this.block_flag = blockFlag;
			this.lat = lat;
			this.longi = longi;
			this.suggested_pickup_loc = suggested_pickup_loc;
			this.journey_from = journey_from;
			this.journey_to = journey_to;
		}
	}
	
	
	/** --------------------------------------------------------------------------------------------------------  
	 * 
	 * 						 ===========  My Sent Request ===========
	 * 
	 * -----------------------------------------------------------------------------------------------------------  
	 */
	
	
	public class ViewHolderSent 
	{
		/**
		 * Caches the child views of one sent-request row and applies the two typefaces once, when
		 * the holder is created for a newly inflated row.
		 */
		TextView txtSrcSent = null,txtSrcSentCountry = null, txtDstSent = null, txtDstSentCountry = null, 
				txtArriveDateSent = null, txtDeptDateSent = null, txtWeightSent = null, txtNameSent = null,
				txtStatusSent = null, txtTotalPrice = null, txtWeightSent1 = null, txtTopTitleSent = null,
				txtMinimumPriceSent = null, txtModeTravel = null, txtIconMode = null;
		ImageView imgProfilePicSentRequest = null;
		
		RatingBar ratingSent = null;
		
		ImageView imgAcceptDelivery = null;
		Button button_AcceptDelivery = null;
		
		public ViewHolderSent(View base, Typeface font, Typeface boldFont) 
		{

			txtSrcSent = (TextView)base.findViewById(R.id.txtSrcSent);
			txtDstSent = (TextView)base.findViewById(R.id.txtDstSent);
			txtDeptDateSent = (TextView)base.findViewById(R.id.txtDeptDateSent);
			txtArriveDateSent = (TextView)base.findViewById(R.id.txtArriveDateSent);
			
			txtWeightSent = (TextView)base.findViewById(R.id.txtWeightSent);
			txtNameSent = (TextView)base.findViewById(R.id.txtNameSent); 
			txtWeightSent1 = (TextView)base.findViewById(R.id.txtWeightSent1);    
			txtTopTitleSent = (TextView)base.findViewById(R.id.txtTopTitleSent);
			txtMinimumPriceSent = (TextView)base.findViewById(R.id.txtMinimumPriceSent);
			txtModeTravel = (TextView)base.findViewById(R.id.txtModeTravel);  
			
			imgProfilePicSentRequest = (ImageView)base.findViewById(R.id.imgProfilePicSentRequest); 
			txtIconMode = (TextView)base.findViewById(R.id.txtIconMode);  
			txtSrcSentCountry = (TextView)base.findViewById(R.id.txtSrcSentCountry);
			txtDstSentCountry = (TextView)base.findViewById(R.id.txtDstSentCountry);
			
			ratingSent = (RatingBar)base.findViewById(R.id.ratingSent);

			button_AcceptDelivery = (Button)base.findViewById(R.id.button_AcceptDelivery);
			
			txtSrcSent.setTypeface(boldFont);
			txtDstSent.setTypeface(boldFont);
			txtSrcSentCountry.setTypeface(boldFont);
			txtDstSentCountry.setTypeface(boldFont);
			txtArriveDateSent.setTypeface(font);
			txtDeptDateSent.setTypeface(font);
			
			txtWeightSent.setTypeface(boldFont);
			txtNameSent.setTypeface(boldFont);
			txtWeightSent1.setTypeface(boldFont);
			txtTopTitleSent.setTypeface(font); 
			txtMinimumPriceSent.setTypeface(boldFont);
			txtModeTravel.setTypeface(boldFont);
			button_AcceptDelivery.setTypeface(boldFont);
		}
		
	}
	
	/**
	 * Adapter for the sent-requests tab over list_model_sent. The base class inflates
	 * row_my_sentrequest_new, then getView fills every field from RowModelSent. All binding runs
	 * inside one try, so an exception part way through leaves the rest of that row as it was last
	 * bound.
	 */
	class ListAdaperSent extends ArrayAdapter<RowModelSent>
	{  
		ArrayList<RowModelSent> listsent;
		Typeface font, boldFont;
		
		public ListAdaperSent(ArrayList<RowModelSent> list, Typeface font, Typeface boldFont) 
		{
			
			super(getActivity(), R.layout.row_my_sentrequest_new, R.id.txtNameSent, list);  
		
			this.listsent = list;
			this.font = font;
			this.boldFont = boldFont;
		}
		
		@Override
		public int getCount() {
			
			return listsent.size();
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			
			View row=super.getView(position, convertView, parent); 
			ViewHolderSent holder=(ViewHolderSent)row.getTag();
			modelsent= listsent.get(position); 
			
			try
			{
				if(holder==null)  
				{
					holder=new ViewHolderSent(row, font, boldFont);
					row.setTag(holder);		
				}
				
				// Empty or "null" photo text shows the placeholder and frame. Any other value is
				// loaded in the background into the same view.
				if(modelsent.photo.equalsIgnoreCase("")|| modelsent.photo.equalsIgnoreCase("null"))
				{
					holder.imgProfilePicSentRequest.setImageResource(R.drawable.profile_bg);
					holder.imgProfilePicSentRequest.setBackgroundDrawable(getResources().getDrawable(R.drawable.navprofile_pic));
				}	
				else
				{
					backgroundimageloader.DisplayImage(modelsent.photo, holder.imgProfilePicSentRequest);
				}
				
				String[] str_new=null;
				String journeyFromText = modelsent.journey_from;
				String journeyToText = modelsent.journey_to;
				// Only the first comma splits the place. "City, Country, More" shows "City," on
				// top and "Country, More" below, and leading spaces are stripped from the source's
				// remainder.
				if(modelsent.journey_from.contains(","))
				{
					str_new = journeyFromText.split(",", 2);
					holder.txtSrcSent.setText((str_new[0]+","));
					String sourceCountry = str_new[1].replaceFirst("^ *", "");
					holder.txtSrcSentCountry.setText(sourceCountry);
				}
				else if(!modelsent.journey_from.contains(","))
				{
					holder.txtSrcSent.setText(modelsent.journey_from);
					holder.txtSrcSentCountry.setText("");
				}
				if(modelsent.journey_to.contains(","))
				{
					str_new = journeyToText.split(",", 2);
					holder.txtDstSent.setText((str_new[0]+","));
					holder.txtDstSentCountry.setText(str_new[1]);
				}
				else if(!modelsent.journey_to.contains(","))
				{
					holder.txtDstSent.setText(modelsent.journey_to);
					holder.txtDstSentCountry.setText("");
				}
				
				holder.txtDeptDateSent.setText(modelsent.departing_date);
				holder.txtArriveDateSent.setText(modelsent.arriving_date); 
				
				CurrencyCode currencyCodeObject = new CurrencyCode();
				
				String currencySymbol = currencyCodeObject.Symbol(modelsent.currency_unit_unicode);
				// Price per unit reads as the symbol for currency_unit_unicode followed by price,
				// "/" and unit. The minimum price below uses the same symbol.
				holder.txtWeightSent.setText(currencySymbol+modelsent.price + "/" + modelsent.weight_unit);
				
				holder.txtWeightSent1.setText("" + modelsent.weight + " " + modelsent.weight_unit);
				holder.txtModeTravel.setText(modelsent.mode_of_transport);
				
				
				// Transport modes match case-insensitively against Air, Van, Bus, Car, Train and
				// Truck. Any other text gets the generic icon.
				if(modelsent.mode_of_transport.equalsIgnoreCase("Air"))
				{
					holder.txtIconMode.setBackgroundResource(R.drawable.icon_air_ylo);
				}
				else if(modelsent.mode_of_transport.equalsIgnoreCase("Van"))
				{
					holder.txtIconMode.setBackgroundResource(R.drawable.icon_van_ylo);
				}
				else if(modelsent.mode_of_transport.equalsIgnoreCase("Bus"))
				{
					holder.txtIconMode.setBackgroundResource(R.drawable.icon_bus_ylo);
				}
				else if(modelsent.mode_of_transport.equalsIgnoreCase("Car"))
				{
					holder.txtIconMode.setBackgroundResource(R.drawable.icon_car_ylo);
				}
				else if(modelsent.mode_of_transport.equalsIgnoreCase("Train"))
				{
					holder.txtIconMode.setBackgroundResource(R.drawable.icon_train_ylo);
				}
				else if(modelsent.mode_of_transport.equalsIgnoreCase("Truck"))
				{
					holder.txtIconMode.setBackgroundResource(R.drawable.icon_truck_ylo);
				}
				else
				{
					holder.txtIconMode.setBackgroundResource(R.drawable.icon_other_ylo);
				}
				
				holder.txtMinimumPriceSent.setText(currencySymbol+modelsent.min_price);
				
				holder.txtNameSent.setText(modelsent.username);
				
				// Each status code from "0" to "5" selects its own banner drawable. Any other
				// value sets none, so a recycled row keeps its previous banner.
				if(modelsent.request_status.equalsIgnoreCase("0"))
		        {
		            holder.txtTopTitleSent.setBackgroundResource(R.drawable.icon_mysentreq_active);
		        }
		        else if(modelsent.request_status.equalsIgnoreCase("1"))
		        {
		        	holder.txtTopTitleSent.setBackgroundResource(R.drawable.icon_request_accepted);
		        }
		        else if(modelsent.request_status.equalsIgnoreCase("2"))
		        {
		        	holder.txtTopTitleSent.setBackgroundResource(R.drawable.icon_mysentreq_declined);
		        }
		        else if(modelsent.request_status.equalsIgnoreCase("3")) {
		        	
		        	holder.txtTopTitleSent.setBackgroundResource(R.drawable.icon_post_journey_deleted);
		        }
		        else if(modelsent.request_status.equalsIgnoreCase("4")) {
		        	
		        	holder.txtTopTitleSent.setBackgroundResource(R.drawable.icon_post_journey_expired1);
		        }
		        else if(modelsent.request_status.equalsIgnoreCase("5")) {
		        	
		        	holder.txtTopTitleSent.setBackgroundResource(R.drawable.icon_req_delivery_confirmed);
		        }
				// Empty or "null" ratings leave the bar untouched. Any other text is parsed as a
				// float, and non-numeric text throws into the outer catch.
				if ((modelsent.avg_trans_rating.equalsIgnoreCase("")) || (modelsent.avg_trans_rating.equalsIgnoreCase("null"))) {
					
				} else
					holder.ratingSent.setRating(Float.parseFloat(modelsent.avg_trans_rating));
				
				
				
				// The confirm-delivery button appears only for accepted requests ("1") for which
				// Constant.compareArriavalTOCurrentDate returns true for the arrival date.
				if(modelsent.request_status.equalsIgnoreCase("1") && Constant.compareArriavalTOCurrentDate(modelsent.arriving_date))
				{	         	
					holder.button_AcceptDelivery.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.button_AcceptDelivery.setVisibility(View.GONE);
				}
				
				// The tag lets the handler find the row. The handler also saves the position so
				// the reload after confirmation can scroll one row past it.
				holder.button_AcceptDelivery.setTag(Integer.valueOf(position)); 
				holder.button_AcceptDelivery.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {

						final int itemId=(Integer) v.getTag();
						final RowModelSent clickmodel=listsent.get(itemId);
						System.out.println("My sent request Journey id is"+ clickmodel.journey_id);
						reqAcceptDeliveryPosition=position;
						System.out.println("Position is"+ reqAcceptDeliveryPosition);
						AcceptDeliveryAlertMessage(clickmodel.journey_id);
											
					}
				});
				
				
				// The row's own view id carries its position, and the row click reads it back to
				// find the model.
				row.setId(position);
				
				row.setOnClickListener(new OnClickListener() {  
					
					@Override
					public void onClick(View v) {
						
						final int itemId=v.getId(); 
						final RowModelSent clickmodel=listsent.get(itemId);
						System.out.println("My sent request Journey id is"+ clickmodel.journey_id);
						 
						// Copies every stored field of the sent request into the bundle for
						// RequestDetailScreen. The traveller's email and phone go in twice, once
						// under the journey_user keys and again under the Traveler keys.
						Bundle myBundle=new Bundle(); 
						myBundle.putString("journey_from", clickmodel.from);
						myBundle.putString("journey_to", clickmodel.to);
						
						myBundle.putString("departing_date",   clickmodel.departing_date);
						myBundle.putString("arriving_date", clickmodel.arriving_date);
						myBundle.putString("name", clickmodel.username);
						myBundle.putString("image", clickmodel.photo);
						
						myBundle.putString("min_price", clickmodel.min_price);
						
						myBundle.putString("mode_of_transport", clickmodel.mode_of_transport);
						myBundle.putString("currency_unit_unicode", clickmodel.currency_unit_unicode);
						myBundle.putString("avg_trans_rating", clickmodel.avg_trans_rating);
						myBundle.putString("avg_sender_rating", clickmodel.avg_sender_rating);
						myBundle.putString("price", clickmodel.price);
						myBundle.putString("max_weight", clickmodel.weight);
						myBundle.putString("weight_unit", clickmodel.weight_unit);
						myBundle.putString("notes", clickmodel.notes);
						myBundle.putString("currency_unit", clickmodel.currency_unit);
						myBundle.putString("journy_id", clickmodel.journey_id);
						myBundle.putString("total_count", clickmodel.total_count);
						myBundle.putString("userid",clickmodel.user_id.toString());
						myBundle.putString("max_price_request", clickmodel.max_price_request.toString());
						myBundle.putString("price_unit_request",clickmodel.price_unit_request.toString());
						myBundle.putString("weight_request",clickmodel.weight_request.toString());
						myBundle.putString("weight_unit_request",clickmodel.weight_unit_request.toString());
						myBundle.putString("request_status_request",clickmodel.request_status_request.toString());
						myBundle.putString("notes_request",clickmodel.notes_request.toString());
						myBundle.putString("created_date_sentrequest",clickmodel.created_date_sentrequest.toString());
						myBundle.putString("phone",clickmodel.phone.toString());
						myBundle.putString("modify",clickmodel.modify.toString());  
						myBundle.putString("email",clickmodel.email.toString());
						myBundle.putString("bag1",clickmodel.bag1.toString());
						myBundle.putString("bag2",clickmodel.bag2.toString());
						myBundle.putString("bag3",clickmodel.bag3.toString());
						
						myBundle.putString("journey_user_email_id",clickmodel.journey_user_email_id.toString());
						myBundle.putString("journey_user_phone_no",	clickmodel.journey_user_phone_no.toString());
						
						myBundle.putString("receiver_name",clickmodel.requestReceiverName.toString());
						myBundle.putString("receiver_phone_no",clickmodel.requestReceiverPhoneNo.toString());
						myBundle.putString("package_content",clickmodel.requestPackageContent.toString());
						myBundle.putString("sentrequestid",clickmodel.sent_request_id.toString());		
						
						myBundle.putString("version",clickmodel.app_version.toString());
						myBundle.putString("block_flag",clickmodel.block_flag.toString());
						myBundle.putString("lat",clickmodel.lat.toString());
						myBundle.putString("longi",clickmodel.longi.toString());
						myBundle.putString("suggested_pickup_location",clickmodel.suggested_pickup_loc.toString());
						
						myBundle.putString("FromCity",clickmodel.journey_from);
						myBundle.putString("ToCity",clickmodel.journey_to);
						myBundle.putString("Traveler_email",clickmodel.journey_user_email_id);
						myBundle.putString("Traveler_phone",clickmodel.journey_user_phone_no);
						System.out.println("T Email---"+clickmodel.journey_user_email_id);
						System.out.println("T Email---"+clickmodel.journey_user_phone_no);
						mActivity.pushFragments(Constant.currentTabId, new RequestDetailScreen(), true, true, myBundle);
					}
				});
				
			}
			catch(Exception e)
			{
				System.out.println("++++++++++++exception+++++++++++" + e);
			}
			return row;
		}  
		
		
	}
	
	
	/**
	 * Hands the share action to ShareIntentsApps with the current activity.
	 */
	private OnClickListener shareAppListener = new OnClickListener() 
	{

		@Override
		public void onClick(View v) {
			
			ShareIntentsApps objShareIntentApps = new ShareIntentsApps();
			objShareIntentApps.shareApps(getActivity()); 

		}
	};  
	
	/**
	 * Maps two-digit month text "01" to "12" to a three-letter English abbreviation. Anything
	 * else, including "3" without a leading zero, returns empty text.
	 */
	public String monthAbbreviation(String mm)
	{
		
		String monthInText = "";
		
		if(mm.equalsIgnoreCase("01")){
			monthInText = "Jan";
		}
		else if(mm.equalsIgnoreCase("02")){
			monthInText = "Feb";
		}
		else if(mm.equalsIgnoreCase("03")){
			monthInText = "Mar";
		}
		else if(mm.equalsIgnoreCase("04")){
			monthInText = "Apr";
		}
		else if(mm.equalsIgnoreCase("05")){
			monthInText = "May";
		}
		else if(mm.equalsIgnoreCase("06")){
			monthInText = "Jun";
		}
		else if(mm.equalsIgnoreCase("07")){
			monthInText = "Jul";
		}
		else if(mm.equalsIgnoreCase("08")){
			monthInText = "Aug";
		}
		else if(mm.equalsIgnoreCase("09")){
			monthInText = "Sep";
		}
		else if(mm.equalsIgnoreCase("10")){
			monthInText = "Oct";
		}
		else if(mm.equalsIgnoreCase("11")){
			monthInText = "Nov";
		}
		else if(mm.equalsIgnoreCase("12")){
			monthInText = "Dec";
		}
		
		return monthInText;
	}
	
	/**
	 * Asks for confirmation before a delete. The post id is stored as the OK view's id and read
	 * back on tap. The type picks the message and decides whether deleteJourneyOrRequests targets
	 * a journey or a request. Any type other than "journey", in any letter case, is treated as a
	 * request.
	 */
	public void customDialogWithTwoButtonforAlertMessage(final String type ,int id){
		
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(mActivity.getResources().getColor(android.R.color.transparent)));
		dialog.setContentView(R.layout.popup_alertwithtwobuttons);
		
		//Changes font recursively for the popup 
		fontChanger = new FontChangeCrawler(getActivity().getAssets());
		fontChanger.replaceFonts((ViewGroup)dialog.getWindow().getDecorView());
		
		TextView txtOk = (TextView)dialog.findViewById(R.id.txtOk);
		TextView txtCancel = (TextView)dialog.findViewById(R.id.txtCancel);
		
		TextView txtTitle = (TextView)dialog.findViewById(R.id.txtAlertTile);
		TextView txtMsg = (TextView)dialog.findViewById(R.id.txtAlertMesssage);
		
		txtTitle.setText("Alert");
		if(type.equalsIgnoreCase("Journey")){
			  txtMsg.setText("Do you want to delete this journey? This can not be undone.");			
		}
		else
		{
			txtMsg.setText("Do you want to delete the request? This can not be undone.");	
		}
		

		txtOk.setId(id);
		txtOk.setOnClickListener(new OnClickListener() {
	
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
				if (type.equalsIgnoreCase("journey")) 
				{
					deleteJourneyOrRequests("Journey", String.valueOf(v.getId()));
				}
				else
				{
					deleteJourneyOrRequests("Request", String.valueOf(v.getId()));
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

	/** ---------------------------------------------------------------------------------------------------------
	*                    
	*                             =============== WebService ======================
	*                             
	*  -------------------------------------------------------------------------------------------------------*/
	  
	
	//========================  Delete Journey/ Request ========================================
	public void deleteJourneyOrRequests(String type, String id)
	{
		// Posts a delete for one journey or request. A journey sends journey_id to deleteJourney,
		// and anything else sends req_id to deleteRequest; both carry the user id and delete "Y".
		// Offline, an alert is shown and nothing is sent.
		new SharedPref(getActivity());
			
		if(NetworkStatus.checkConnection(getActivity()).equals("false"))
		{
			AlertClass alert = new AlertClass();
			alert.customDialogforAlertMessage(getActivity(), "No internet connection", "Please check your internet connection");
		}
		else
		{
			try
			{
				WebService service = new WebService(mDeleteCallback);
				
				if(type.equalsIgnoreCase("Journey"))
				{     
					JSONObject postDataParams=new JSONObject();
					postDataParams.put("user_id",SharedPref.getPreferences().getString(SharedPref.USER_ID,""));
					postDataParams.put("journey_id",id);
					postDataParams.put("delete", "Y");
					Log.e("params",postDataParams.toString());
					service.getService(mActivity, Constant.deleteJourney, postDataParams);					
				}
				else
				{
					JSONObject postDataParams=new JSONObject();
					postDataParams.put("user_id",SharedPref.getPreferences().getString(SharedPref.USER_ID,""));
					postDataParams.put("req_id",id);
					postDataParams.put("delete", "Y");
					Log.e("params",postDataParams.toString());
					service.getService(mActivity, Constant.deleteRequest, postDataParams);
				}
			}
			catch(Exception e) {
				
			}
		}
	}
	
	/**
	 * On success it shows the server message in a success alert, writes LOADDATA_STATUS "Y" and
	 * refetches the postings. displayList then scrolls to the row above the deleted one. Other
	 * codes show ErrorMessage.
	 */
	Callback mDeleteCallback=new Callback()
	{

		@Override
		public void onSuccess(int reqestcode, JSONObject result) {
			
			try
			{
				JSONObject results=result.getJSONObject("Result");		
				String errorcode = results.getString("ErrorCode");
				
				if(errorcode.equals("0")) 
				{
					AlertClass alert = new AlertClass();  
					alert.customDialogforAlertMessage(getActivity(), "Success", results.getString("ErrorMessage"));
					
					new SharedPref(getActivity());
					
					SharedPref.writeString(SharedPref.LOADDATA_STATUS, "Y");
					// displayList recomputes this flag from deleteJourneyPosition, so the scroll
					// depends on that position, not on this assignment.
					deleteJourneyFlag = true;
					getRequests("Request");
				}
				else
				{
					AlertClass alert = new AlertClass();  
					alert.customDialogforAlertMessage(getActivity(), "Error", results.getString("ErrorMessage"));
				}
			} 
			catch (JSONException e) 
			{
				
			}
		}
	
		@Override
		public void onError(int reqestcode, String error) { 
			try 
			{
				AlertClass alert = new AlertClass(); 
				alert.customDialogforAlertMessage(getActivity(), "Error", error);
			} 
			catch(Exception e) 
			{
			}
		}
	};  
	
	/**
	 * Confirms delivery of a sent request's package. On Confirm it dismisses the dialog and, when
	 * online, posts the user id, the journey id and request_status "1" to UpdateStatus.
	 * callbackacceptdelivery then reloads the sent list.
	 */
	public void AcceptDeliveryAlertMessage(final String Journey_id){
		
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(mActivity.getResources().getColor(android.R.color.transparent)));
		dialog.setContentView(R.layout.popup_alertwithtwobuttons);
		
		//Changes font recursively for the popup 
		fontChanger = new FontChangeCrawler(getActivity().getAssets());
		fontChanger.replaceFonts((ViewGroup)dialog.getWindow().getDecorView());
		
		TextView txtOk = (TextView)dialog.findViewById(R.id.txtOk);
		TextView txtCancel = (TextView)dialog.findViewById(R.id.txtCancel);
		
		TextView txtTitle = (TextView)dialog.findViewById(R.id.txtAlertTile);
		TextView txtMsg = (TextView)dialog.findViewById(R.id.txtAlertMesssage);
		
		// Reuses the two-button alert layout, relabelling OK as Confirm and replacing the title
		// and message.
		txtOk.setText("Confirm");
		txtTitle.setText("CONFIRM DELIVERY");
		txtMsg.setText("Please confirm if the package is delivered to the receiver. Once you confirm the package delivery, this can not be undone");
		

		txtOk.setOnClickListener(new OnClickListener() {
	
			@Override
			public void onClick(View v) {
				dialog.dismiss();

				if(NetworkStatus.checkConnection(getActivity()).equals("false"))
				{
					AlertClass alert = new AlertClass();
					alert.customDialogforAlertMessage(getActivity(), "No internet connection", "Please check your internet connection");
				}
				else
				{
					try
					{   
						System.out.println("My sent request Journey iddddd is"+ Journey_id);
						WebService service = new WebService(callbackacceptdelivery);
						JSONObject postDataParams=new JSONObject();
						postDataParams.put("user_id",SharedPref.getPreferences().getString(SharedPref.USER_ID,""));
						postDataParams.put("journey_id",Journey_id);
						postDataParams.put("request_status","1");
						service.getService(getActivity(), Constant.UpdateStatus, postDataParams); 
					} 
					catch(Exception e) {
						
					} 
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
	
	//========================  Get Sent Requests ========================================
	
	private void getSentRequests(String type)
	{
		// Builds the same body as getRequests but sends it to getSentRequest, with callbackSent
		// receiving the reply.
		new SharedPref(getActivity());
	
		if(NetworkStatus.checkConnection(getActivity()).equals("false"))
		{
			
			AlertClass alert = new AlertClass();
			alert.customDialogforAlertMessage(getActivity(), "No internet connection", "Please check your internet connection");
		}
		else
		{
			try
			{
				WebService service = new WebService(callbackSent);
				
				JSONObject postDataParams=new JSONObject();
				postDataParams.put("user_id",SharedPref.getPreferences().getString(SharedPref.USER_ID,""));
			    postDataParams.put("registration_id",SharedPref.getPreferences().getString(SharedPref.GCMREGISTRATIONID,""));
				postDataParams.put("type","a");
				postDataParams.put("version", Constant.app_version);
				postDataParams.put("device_id", Constant.deviceId);
				postDataParams.put("my_user_id",SharedPref.getPreferences().getString(SharedPref.USER_ID,""));
				Log.e("params",postDataParams.toString());
				service.getService(mActivity, Constant.getSentRequest, postDataParams);
			
			}
			catch(Exception e) {
				
			}
		}
	}
	
	/**
	 * Sends the sent-requests reply to parseResultSent. On error it stops that list's spinner and
	 * shows the error text.
	 */
	Callback callbackSent=new Callback()
	{

		@Override
		public void onSuccess(int reqestcode, JSONObject result) {
			
			parseResultSent(result);
		}

		@Override
		public void onError(int reqestcode, String error) { 
			try
			{
				mListSent.onRefreshComplete();
				AlertClass alert = new AlertClass();
				alert.customDialogforAlertMessage(getActivity(), "Error", error);
			}
			catch(Exception e) 
			{
				
			}
			
		}
	};
	
	/**
	 * Follows parseResult for the sent list. The difference is that "-2" changes the screen and
	 * clears Constant.mySentRequestList only while the sent tab is current; the postings cache is
	 * never touched.
	 */
	private void parseResultSent(JSONObject json) 
	{  
		try
		{
			try
			{
				mListSent.onRefreshComplete();
				JSONObject results=json.getJSONObject("Result");		
				String errorcode = results.getString("ErrorCode");
				
				if(errorcode.equals("0")) 
				{
					new SharedPref(getActivity());
					// The status is written before parsing, so a failed parse still leaves it at
					// "N".
					SharedPref.writeString(SharedPref.LOADMYSENTREQUESTDATA_STATUS, "N");
					parseSentRequests(json);
				}
				else if(errorcode.equals("-2"))
				{
						if(Constant.myActivityFlag.equalsIgnoreCase("SentRequests"))
						{
						
							displaySentRequest.setVisibility(View.GONE);
							linNoRequest.setVisibility(View.GONE);
							linNoSentRequest.setVisibility(View.VISIBLE);
							Constant.mySentRequestList = null;

						}
						
					
				}
				else if(errorcode.equals("-10"))
				{
					
					AlertClass alert = new AlertClass();
					alert.customDialogforAlertMessageForAppVersion(getActivity(), "Error", results.getString("ErrorMessage"), errorcode);
				}
				else if(errorcode.equals("-20"))
				{
					AlertClass alert = new AlertClass();
					alert.customDialogforAlertMessageForAppVersion(getActivity(), "Error", results.getString("ErrorMessage"), errorcode);
				}
				else
				{
					AlertClass alert = new AlertClass();
					alert.customDialogforAlertMessage(getActivity(), "Error", results.getString("ErrorMessage"));
				}
			
			} 
			catch (JSONException e) 
			{
				
			}
		}  
		catch(Exception e) 
		{
			
			AlertClass alert = new AlertClass();
			alert.customDialogforAlertMessage(getActivity(), "Error", "Problem in network connection");
		}
	}
	
	/**
	 * Reads each result row into a 46-slot array in JSON key order, with slots 1 and 2 joining
	 * city and country with a comma, then draws the list. Any missing key silently drops the whole
	 * parse. An empty result shows the postings empty container with the no-sent-requests text.
	 */
	private void parseSentRequests(JSONObject json)
	{
		try
		{
			System.out.println("Request detail json---"+json.toString());
			
			JSONArray resultset=json.getJSONObject("Result").getJSONArray("result");				
			int length=resultset.length();
			
			if(length==0) {
				displaySentRequest.setVisibility(View.GONE);
				linNoRequest.setVisibility(View.VISIBLE);
				txtNoData.setText("No request sent");
			}
			else
			{
				Constant.mySentRequestList =new String [length][46]; 
				
				for(int i=0;i<length;i++)
				{
					// This slot order fixes the indices displaySentRequestList uses. Slot 0 is the
					// user name, slot 9 the journey id, slots 11 and 23 both hold
					// request_status_request, and slots 44 and 45 hold the journey ends.
					String[] tempDetails = { resultset.getJSONObject(i).getString("user_name"),
							resultset.getJSONObject(i).getString("from_city") + "," + resultset.getJSONObject(i).getString("from_country"),
							resultset.getJSONObject(i).getString("to_city") + "," + resultset.getJSONObject(i).getString("to_country"),
							resultset.getJSONObject(i).getString("depart_date"),
							resultset.getJSONObject(i).getString("arrive_date"),
							resultset.getJSONObject(i).getString("price"),
							resultset.getJSONObject(i).getString("max_weight"),
							resultset.getJSONObject(i).getString("weight_unit"),
							resultset.getJSONObject(i).getString("price_unit"),
							resultset.getJSONObject(i).getString("journey_id"),
							resultset.getJSONObject(i).getString("user_id"),
							resultset.getJSONObject(i).getString("request_status_request"),
							resultset.getJSONObject(i).getString("notes"),
							resultset.getJSONObject(i).getString("photo"),
							resultset.getJSONObject(i).getString("avg_trans_rating"),
							resultset.getJSONObject(i).getString("avg_sender_rating"),
							resultset.getJSONObject(i).getString("currency_unit_unicode"),
							resultset.getJSONObject(i).getString("mode_of_transport"),
							resultset.getJSONObject(i).getString("min_price"),
							resultset.getJSONObject(i).getString("max_price_request"),
							resultset.getJSONObject(i).getString("price_unit_request"),
							resultset.getJSONObject(i).getString("weight_request"),
							resultset.getJSONObject(i).getString("weight_unit_request"),
							resultset.getJSONObject(i).getString("request_status_request"),
							resultset.getJSONObject(i).getString("notes_request"),
							resultset.getJSONObject(i).getString("created_date_sentrequest"),
							resultset.getJSONObject(i).getString("mobile"),
							resultset.getJSONObject(i).getString("modified_date_journey_flag"),
							resultset.getJSONObject(i).getString("rating_count"),
							resultset.getJSONObject(i).getString("email"),
							resultset.getJSONObject(i).getString("baggage_photo"),
							resultset.getJSONObject(i).getString("baggage_photo2"),
							resultset.getJSONObject(i).getString("baggage_photo3"),
							resultset.getJSONObject(i).getString("journey_user_email_id"),
							resultset.getJSONObject(i).getString("journey_user_phone_no"),
							resultset.getJSONObject(i).getString("receiver_name"),
							resultset.getJSONObject(i).getString("receiver_phone_no"),
							resultset.getJSONObject(i).getString("package_content"),
							resultset.getJSONObject(i).getString("sentrequestid"), 
							resultset.getJSONObject(i).getString("version"), 
							resultset.getJSONObject(i).getString("block_flag"), 
							resultset.getJSONObject(i).getString("latitude"),
							resultset.getJSONObject(i).getString("longitude"),
							resultset.getJSONObject(i).getString("suggested_pickup_location"),
							resultset.getJSONObject(i).getString("journey_from"),
							resultset.getJSONObject(i).getString("journey_to"),
							};
					
					Constant.mySentRequestList[i]=tempDetails;
				}				

				displaySentRequestList();
			}
		} 
		catch (JSONException e) {
	
		}
		catch(Exception e)
		{
			
		}
		
	}
	
	/**
	 * Rebuilds list_model_sent from Constant.mySentRequestList and reattaches the sent adapter. A
	 * null table throws when its length is read, and the catch leaves the screen unchanged.
	 */
	private void displaySentRequestList() {
		try
		{
			int len=Constant.mySentRequestList.length; 
			
			list_model_sent.clear();	
			
			for(int i=0;i<len;i++)
			{	
				String[] tempDetails = Constant.mySentRequestList[i];
				
				// The arguments follow RowModelSent's constructor, not slot order. Slot 0 (user
				// name) goes ninth, slot 8 (price_unit) becomes currency_unit, slot 11 becomes
				// request_status, and slots 9 and 10 (journey and user id) come after min_price.
				list_model_sent.add(new RowModelSent(tempDetails[1], tempDetails[2], tempDetails[3], tempDetails[4], tempDetails[5], tempDetails[8], tempDetails[6],
						tempDetails[7], tempDetails[0], tempDetails[11],tempDetails[12],tempDetails[13],tempDetails[14],tempDetails[15], tempDetails[16],
						tempDetails[17], tempDetails[18], tempDetails[9],tempDetails[10], tempDetails[19], tempDetails[20],tempDetails[21],tempDetails[22],tempDetails[23], tempDetails[24],tempDetails[25],tempDetails[26], tempDetails[27], tempDetails[28],tempDetails[29],tempDetails[30],tempDetails[31],tempDetails[32],tempDetails[33],tempDetails[34], tempDetails[35],tempDetails[36], tempDetails[37],tempDetails[38],tempDetails[39],  tempDetails[40],tempDetails[41], tempDetails[42], tempDetails[43], tempDetails[44], tempDetails[45]));
			}	
			
			
			mListSent.setAdapter(adaptersent);
			   System.out.println("Position is"+ reqAcceptDeliveryPosition);
			   // Confirming delivery on row 3 scrolls to row 4. A confirmation on row 0 leaves the
			   // position at zero, so no scrolling happens.
			   if(reqAcceptDeliveryPosition!=0)
				{mListSent.getRefreshableView().setSelection(reqAcceptDeliveryPosition+1);
				reqAcceptDeliveryPosition=0;
				}
			   
			displaySentRequest.setVisibility(View.VISIBLE);		
			linNoRequest.setVisibility(View.GONE);
		}
			catch(Exception e){}
	}
	
	
	/**
	 * Reloads the sent requests when ErrorCode is "0". Other codes, malformed replies and errors
	 * show no message.
	 */
	Callback callbackacceptdelivery=new Callback()
	{
		
		@Override
		public void onSuccess(int reqestcode, JSONObject result) {
			
			System.out.println("Result is" + result);
			try 
			{
				JSONObject results=result.getJSONObject("Result");
				if(results.getString("ErrorCode").equals("0")) {
					
					getSentRequests("Request");
				} 
				
			} catch (JSONException e) 
			{
				e.printStackTrace();
			}
		}
		@Override
		public void onError(int reqestcode, String error) {
		}
	};

	
}
