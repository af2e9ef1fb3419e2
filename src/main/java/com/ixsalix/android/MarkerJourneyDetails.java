/*
 * Shows, as a list, the journeys that start from one location, and lets a signed-in user open a
 * journey or toggle its owner as a favorite. The location comes from the fragment arguments under
 * "location". onCreateView hides the tab bar and the notification badge and builds the list and
 * adapter in init; getTripList then posts the request, and callback hands the reply to
 * parseResult. parseResult fills the static searchJournyList table and rebuilds list_model, which
 * the adapter reads. ListAdaper binds each RowModel into a ViewHolder and wires taps that open the
 * details or login screen or send a favorite request, whose reply in callbackFavorite flips flags
 * in searchJournyList and rebuilds list_model in the same column order.
 */
package com.ixsalix.android;

import android.app.Dialog;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velvevex.imageloading.BackgroundImageLoader;
import com.velvevex.network.NetworkStatus;
import com.velvevex.preferences.Constant;
import com.velvevex.preferences.SharedPref;
import com.velvevex.taxiapp.json.WebService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarkerJourneyDetails extends BaseFragment
{
	/**
	 * Set to the item being bound on each getView call, so it only ever holds the most recently
	 * bound row; the click handlers therefore look their row up by id instead of reading this
	 * field.
	 */
	RowModel model;
	private ListView list;
	/**
	 * Parsed reply as rows of 24 text columns in the order parseResult writes them: 0 journey id,
	 * 1 and 2 from and to, 19 owner user id, 20 favorite flag, 22 and 23 start coordinates. Being
	 * static, it is shared by every instance of this fragment, and callbackFavorite edits it
	 * before rebuilding list_model.
	 */
	public static String[][] searchJournyList = null;
	/**
	 * Backing list of the adapter; it is cleared and refilled in place, never replaced, so the
	 * adapter created in init keeps seeing the current rows.
	 */
	private ArrayList<RowModel> list_model = new ArrayList<RowModel>();
	private ListAdapter adapter;
	BackgroundImageLoader imageloader;
	Bundle bundle;
	TextView txtCancel;
	/**
	 * Start location read from the arguments and sent as from_location.
	 */
	String location = "";
	/**
	 * Favorite flag and owner id of the tapped row before the request; set by the favorite tap and
	 * read by callbackFavorite when the reply comes back.
	 */
	String fav_flagonClick = "";
	String favoriteUser = "";
	String favrite_flag = "";
	/**
	 * Set to yes only when onCreateView hid a visible notification counter, so onDestroyView shows
	 * the counter again only if this screen was the one that hid it.
	 */
	String badgeFlag = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Hides the tab bar while this screen is shown; nothing in this class makes it visible
		// again.
		mActivity.mTabWidget.setVisibility(View.GONE);
		View view = inflater.inflate(R.layout.taba_searchresult, container, false);
		try
		{
			// The null check covers the case where the activity's static counter view has not been
			// created yet.
			if(AppMainTabActivity.linLayNotificationCounter != null && AppMainTabActivity.linLayNotificationCounter.getVisibility() == View.VISIBLE)
			{
				badgeFlag = "yes";
				AppMainTabActivity.linLayNotificationCounter.setVisibility(View.GONE);
			}
			
				// init must run before getTripList because the reply path writes into list and
				// adapter. If no arguments were passed, bundle.getString throws a
				// NullPointerException, the catch below swallows it, and the empty list view is
				// returned with no request sent.
				bundle = this.getArguments();
				init(view);
				location = bundle.getString("location");
				getTripList(location);
			
		}
		catch (NullPointerException npe)
		{

		}
		return view;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		try
		{
			// Restores the counter only when it is still hidden and this fragment set badgeFlag; a
			// counter hidden by other code stays hidden.
			if(AppMainTabActivity.linLayNotificationCounter != null && AppMainTabActivity.linLayNotificationCounter.getVisibility() == View.GONE 
					&& badgeFlag.equalsIgnoreCase("yes"))
			{
				badgeFlag = "";
				AppMainTabActivity.linLayNotificationCounter.setVisibility(View.VISIBLE);
			}
		}
		catch(NullPointerException e)
		{}
	}
	
	
	private void init(View v)
	{
		list = (ListView) v.findViewById(R.id.listforSearchResult);
		// Both fonts are loaded from the app assets each time init runs and handed to the adapter,
		// which uses the regular one for place text and the bold one for the price.
		Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "ProximaNova-Regular.otf");
		Typeface boldFont = Typeface.createFromAsset(getActivity().getAssets(), "ProximaNova-Bold.otf");
		// The adapter wraps list_model itself, which is empty here; rows appear only after
		// parseResult fills it and sets the adapter on the list.
		adapter = new ListAdaper(list_model, font, boldFont);
		imageloader = new BackgroundImageLoader(getActivity());
		
		txtCancel = (TextView) v.findViewById(R.id.txtCancel);
		txtCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				mActivity.popFragments();
			}
		});
	}


	 
	/**
	 * Call Webservice
	 */
	private void getTripList(String location)
	{
		// The connection check returns text, so only the exact string false counts as offline;
		// then an alert is shown and no request is made.
		if (NetworkStatus.checkConnection(getActivity()).equals("false"))
		{
			AlertClass alert = new AlertClass();
			alert.customDialogforAlertMessage(getActivity(), "No internet connection", "Please check your internet connection");
		}
		else
		{
			try
			{
				WebService service = new WebService(callback);
				JSONObject postDataParams = new JSONObject();
				// The same stored user id goes out as both user_id and my_user_id; an empty string
				// is sent when no id is stored.
				postDataParams.put("user_id", SharedPref.getPreferences().getString(SharedPref.USER_ID, ""));
				postDataParams.put("from_location", location);
				postDataParams.put("registration_id", SharedPref.getPreferences().getString(SharedPref.GCMREGISTRATIONID, ""));
				postDataParams.put("type", "a");
				postDataParams.put("device_id", Constant.deviceId);
				postDataParams.put("my_user_id", SharedPref.getPreferences().getString(SharedPref.USER_ID, ""));
				Log.e("params",postDataParams.toString());
				// The reply arrives later on callback, not here. A JSONException or
				// NullPointerException while building the request is swallowed, so nothing appears
				// on screen in that case.
				service.getService(mActivity, Constant.JourneyListFromMap, postDataParams);
			}
			catch (JSONException | NullPointerException e)
			{
			}
		}

	}
	
	
	/**
	 * Parse the web service result
	 */
	protected void parseResult(JSONObject rootjson)
	{
		try
		{
			// Expects a Result object with a text ErrorCode; a missing key throws JSONException
			// and lands in the generic network-problem alert.
			JSONObject results = rootjson.getJSONObject("Result");
			String errorcode = results.getString("ErrorCode");
			// Code 0 means rows follow; -2 shows a not-found alert; -10 and -20 pass the code
			// itself on to the app version dialog; any other code shows the server's ErrorMessage.
			if (errorcode.equals("0"))
			{

				JSONArray resultset = results.getJSONArray("result");
				int length = resultset.length();
				// Replaces the shared table with a new one sized to the reply; an empty result
				// array gives zero rows and an empty list.
				searchJournyList = new String[length][24];

				for (int i = 0; i < length; i++)
				{
					String tempDetails[] = new String[24];
					// Every column comes from a required key, and getString throws for any missing
					// one, which aborts the whole parse into the catch below before list_model is
					// touched.
					tempDetails[0] = resultset.getJSONObject(i).getString("journey_id");
					tempDetails[1] = resultset.getJSONObject(i).getString("journey_from");
					tempDetails[2] = resultset.getJSONObject(i).getString("journey_to");
					tempDetails[3] = resultset.getJSONObject(i).getString("depart_date");
					tempDetails[4] = resultset.getJSONObject(i).getString("arrive_date");
					tempDetails[5] = resultset.getJSONObject(i).getString("price");
					tempDetails[6] = resultset.getJSONObject(i).getString("max_weight");
					tempDetails[7] = resultset.getJSONObject(i).getString("weight_unit");
					tempDetails[8] = resultset.getJSONObject(i).getString("mode_of_transport");
					tempDetails[9] = resultset.getJSONObject(i).getString("min_price");
					tempDetails[10] = resultset.getJSONObject(i).getString("notes");
					tempDetails[11] = resultset.getJSONObject(i).getString("currency_unit");
					
					// Appends last_name only when it is neither empty nor the text null, so name
					// Ana with last_name Ray gives Ana Ray, and with last_name null gives Ana.
					if(!resultset.getJSONObject(i).getString("last_name").equalsIgnoreCase("") && !resultset.getJSONObject(i).getString("last_name").equalsIgnoreCase("null"))
					{
						tempDetails[12] = resultset.getJSONObject(i).getString("name")+" "+resultset.getJSONObject(i).getString("last_name");
					}
					else
					{
						tempDetails[12] = resultset.getJSONObject(i).getString("name");
					}
					
					
					tempDetails[13] = resultset.getJSONObject(i).getString("photo");
					tempDetails[14] = resultset.getJSONObject(i).getString("avg_trans_rating");
					tempDetails[15] = resultset.getJSONObject(i).getString("avg_sender_rating");
					// Columns 16 and 17 hold arriving_date and departing_date, keys separate from
					// arrive_date and depart_date in columns 4 and 3; the list shows these two.
					tempDetails[16] = resultset.getJSONObject(i).getString("arriving_date");
					tempDetails[17] = resultset.getJSONObject(i).getString("departing_date");
					tempDetails[18] = resultset.getJSONObject(i).getString("unicode");
					tempDetails[19] = resultset.getJSONObject(i).getString("user_id");
					tempDetails[20] = resultset.getJSONObject(i).getString("favorite");
					tempDetails[21] = resultset.getJSONObject(i).getString("rating_count");
					tempDetails[22] = resultset.getJSONObject(i).getString("from_lat");
					tempDetails[23] = resultset.getJSONObject(i).getString("from_long");
					searchJournyList[i] = tempDetails;
				}

				// The model list is rebuilt only after every row has parsed. The constructor takes
				// columns 1 to 18 first and column 0 after them, so column 0 goes to journyid and
				// column 19 to userid.
				list_model.clear();
				for (int i = 0; i < length; i++)
				{
					String tempDetails[] = searchJournyList[i];

					list_model.add(new RowModel(tempDetails[1], tempDetails[2], tempDetails[3], tempDetails[4], tempDetails[5], tempDetails[6], tempDetails[7], tempDetails[8],
							tempDetails[9], tempDetails[10], tempDetails[11], tempDetails[12], tempDetails[13], tempDetails[14], tempDetails[15], tempDetails[16], tempDetails[17],
							tempDetails[18],tempDetails[0],tempDetails[19],tempDetails[20],tempDetails[21],tempDetails[22],tempDetails[23]));

				}
				// Setting the same adapter again makes the list redraw from the refilled
				// list_model.
				list.setAdapter(adapter);
				list.setVisibility(View.VISIBLE);
			}
			else if (errorcode.equals("-2"))
			{
				AlertClass alert = new AlertClass();
				alert.customDialogforAlertMessage(getActivity(), "Journey not found", "Try a new search");
			}
			else if (errorcode.equals("-10"))
			{
				AlertClass alert = new AlertClass();
				alert.customDialogforAlertMessageForAppVersion(getActivity(), "Error", results.getString("ErrorMessage"),errorcode);
			}
			else if (errorcode.equals("-20"))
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
			// Both catches show the same message, so a malformed reply and any runtime failure
			// during the parse look alike to the user.
			AlertClass alert = new AlertClass();
			alert.customDialogforAlertMessage(getActivity(), "Error", "Problem in network connection");
		}
		catch (Exception e)
		{
			AlertClass alert = new AlertClass();
			alert.customDialogforAlertMessage(getActivity(), "Error", "Problem in network connection");
		}
	}
	
	/**
	 * Callback for the journey list request
	 */
	WebService.Callback callback = new WebService.Callback()
	{

		// Parses first, then sets the two Constant flags whatever ErrorCode the reply carried.
		@Override
		public void onSuccess(int reqestcode, JSONObject rootjson)
		{
			parseResult(rootjson);
			Constant.frm_home="yes";
			Constant.frm_journyDetails="";
		}

		@Override
		public void onError(int reqestcode, String error)
		{
			// Any failure while showing the alert is printed to standard output and not rethrown.
			try
			{
				AlertClass alert = new AlertClass();
				alert.customDialogforAlertMessage(getActivity(), "Error", error);
			}
			catch (Exception e)
			{
				System.out.println(e);
			}
		}

	};
	
	
	 /**
	  * Reads the row from the ListView, which asks the adapter, so a position maps to the same
	  * index in list_model.
	  */
	 private RowModel getModel(int position) 
	   {
		 return((RowModel)list.getItemAtPosition(position));
	   }
	/**
	 * Value holder for one row; every field is text, copied from the table columns as parseResult
	 * and callbackFavorite pass them.
	 */
	class RowModel
	{
		String journey_from = "";
		String journey_to = "";
		String departing_date = "";
		String arriving_date = "";
		String price = "";
		String max_weight = "";
		String weight_unit = "";
		String mode_of_transport = "";
		String min_price = "";
		String notes = "";
		String currency_unit = "";
		String name = "";
		String photo = "";
		String avg_trans_rating = "";
		String avg_sender_rating = "";
		String arrivingdateintext="";
		String departingdateintext="";
		String currencyunicode="";
		String journyid="";
		String userid="";
		String favorite="";
		String rating_count = "";
		String from_latitude="";
		String from_longitude="";

		/**
		 * Arguments are positional and all of type String, so swapping two of them still compiles;
		 * callers must keep the column order used in parseResult.
		 */
		public RowModel(String Journey_From, String Journey_To, String Departing_Date, String Arriving_Date, String Price, String Max_Weight, String Weight_Unit, String Mode_of_Transport,
				String Min_Price, String Notes, String Currency_Unit, String Name, String Photo, String Avg_trans_Rating, String Avg_sender_Rating, String arrivingdatetext, String departingdatetext
				,String currencyunicode,String JournyId,String user_id,String fav_flag,String ratingCount,String from_latitude,String from_longitude)
		{
			this.journey_from = Journey_From;
			this.journey_to = Journey_To;
			this.departing_date = Departing_Date;
			this.arriving_date = Arriving_Date;
			this.price = Price;
			this.max_weight = Max_Weight;
			this.weight_unit = Weight_Unit;
			this.mode_of_transport = Mode_of_Transport;
			this.min_price = Min_Price;
			this.notes = Notes;
			this.currency_unit = Currency_Unit;
			this.name = Name;
			this.photo = Photo;
			this.avg_trans_rating = Avg_trans_Rating;
			this.avg_sender_rating = Avg_sender_Rating;
			this.arrivingdateintext=arrivingdatetext;
			this.departingdateintext=departingdatetext;
			this.currencyunicode = currencyunicode;
			this.journyid = JournyId;
			this.userid = user_id;
			this.favorite = fav_flag;
			this.rating_count = ratingCount;
			this.from_latitude = from_latitude;
			this.from_longitude = from_longitude;
		}

	}

	/**
	 * Adapter over list_model that relies on ArrayAdapter for row inflation and then fills every
	 * view itself.
	 */
	class ListAdaper extends ArrayAdapter<RowModel>
	{

		ArrayList<RowModel> list;
		Typeface font;
		Typeface boldFont;

		public ListAdaper(ArrayList<RowModel> list, Typeface font, Typeface boldFont)
		{

			// ArrayAdapter inflates row_home_searchresult, reusing convertView when given, and
			// puts the item's toString into txtSrc; getView overwrites that text in every branch.
			super(getActivity(), R.layout.row_home_searchresult, R.id.txtSrc, list);
			this.list = list;
			this.font = font;
			this.boldFont = boldFont;

		}

		@Override
		public int getCount()
		{
			// Counts straight from the shared list, so the count follows list_model after each
			// clear and refill.
			return list.size();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			View row = super.getView(position, convertView, parent);
			// A new row has no tag, so the holder is built once per inflated row and later reused
			// with the recycled view.
			ViewHolder holder = (ViewHolder) row.getTag();
			// Everything below reads this field before the next getView call replaces it.
			model = getModel(position);
			try
			{
				
				if (holder == null)
				{
					holder = new ViewHolder(row);
					try
					{
					row.setTag(holder);
					}
					catch (Exception e)
					{
					    return row;
					}
					
				}
				// Recycled rows keep the previous row's picture and rating, so both are reset to
				// defaults before this row's values are applied.
				holder.imgProfilePicUser.setImageResource(R.drawable.navprofile_pic);
				holder.rateUser.setRating(Float.parseFloat("0.0"));
				
				
				// Text with a comma but no space after it takes the else branch and goes whole
				// into the place line. With a limit of three, split keeps trailing empty parts, so
				// this branch always has two or three parts and index 1 always exists; for
				// "Austin, " the state line is blank.
				if(model.journey_from.contains(", "))
				{
					// The split is on ", " and not on a bare comma. "Austin, Texas, USA" gives
					// three parts. The first goes to the place line, and the other two go to the
					// state line as "Texas, USA". A fourth part and any after it stay in the third.
					String[] str_journey_from = model.journey_from.split(", ", 3);
					if(str_journey_from.length<3)
					{
						if(!str_journey_from[0].equalsIgnoreCase(""))
						{
							holder.txtSource.setTypeface(font);
							holder.txtSource.setText(str_journey_from[0]);
						}
						else
						{
							holder.txtSource.setText("");
						}
						
						if(!str_journey_from[1].equalsIgnoreCase(""))
						{
							holder.txtSourceState.setText(str_journey_from[1]);
							holder.txtSourceState.setTypeface(font);
						}
						else
						{
							holder.txtSourceState.setText("");
						}
					}
					else if (str_journey_from.length == 3)
					{
						if(!str_journey_from[0].equalsIgnoreCase(""))
						{
							holder.txtSource.setTypeface(font);
							holder.txtSource.setText(str_journey_from[0]);
						}
						else
						{
							holder.txtSource.setText("");
						}
						
						if(!str_journey_from[1].equalsIgnoreCase(""))
						{
							holder.txtSourceState.setText(str_journey_from[1]);
							holder.txtSourceState.setTypeface(font);
						}
						else
						{
							holder.txtSourceState.setText("");
						}
						
						if(!str_journey_from[2].equalsIgnoreCase(""))
						{
							// The third part is appended with its own separator, so the source
							// state line reads Texas, USA.
							holder.txtSourceState.append(", " + str_journey_from[2]);
						}
						else
						{
							holder.txtSourceState.append("");
						}
						
						
					}
				}
				else
				{
					holder.txtSource.setText(model.journey_from);
					holder.txtSource.setTypeface(font);
					holder.txtSourceState.setText("");
				}
				
				// Set with the full text first and then overwritten by whichever branch below
				// runs.
				holder.txtDestination.setText(model.journey_to);
				
				// Same split as the source, except that in the three-part case the separator is
				// added after the second part instead of before the third; Austin, Texas, USA
				// still gives Austin and Texas, USA.
				if(model.journey_to.contains(", "))
				{
					String[] str_journey_to = model.journey_to.split(", ", 3);
					// Prints the part count to standard output on every bind.
					System.out.println("array Size---"+str_journey_to.length);
					if(str_journey_to.length<3)
					{
						if(!str_journey_to[0].equalsIgnoreCase(""))
						{
							holder.txtDestination.setText(str_journey_to[0]);
							holder.txtDestination.setTypeface(font);
						}
						else
						{
							holder.txtDestination.setText("");
						}
						
						if(!str_journey_to[1].equalsIgnoreCase(""))
						{
							holder.txtDestinationState.setText(str_journey_to[1]);
							holder.txtDestinationState.setTypeface(font);
						}
						else
						{
							holder.txtDestinationState.setText("");
						}
					}
					else if (str_journey_to.length == 3)
					{
						if(!str_journey_to[0].equalsIgnoreCase(""))
						{
							holder.txtDestination.setText(str_journey_to[0]);
							holder.txtDestination.setTypeface(font);
						}
						else
						{
							holder.txtDestination.setText("");
						}
						
						if(!str_journey_to[1].equalsIgnoreCase(""))
						{
							holder.txtDestinationState.setText(str_journey_to[1] + ", ");
							holder.txtDestinationState.setTypeface(font);
						}
						else
						{
							holder.txtDestinationState.setText("");
						}
						
						if(!str_journey_to[2].equalsIgnoreCase(""))
						{
							holder.txtDestinationState.append(str_journey_to[2]);
							str_journey_to[2] = "";
							holder.txtDestinationState.setTypeface(font);
						}
						else 
						{
							holder.txtDestinationState.append("");
						}
					}
				}
				else
				{
					holder.txtDestination.setText(model.journey_to);
					holder.txtDestination.setTypeface(font);
					holder.txtDestinationState.setText("");
				}
				
				holder.txtName.setText(model.name);
				// Loads the remote picture only for a photo that is neither empty nor the text
				// null; otherwise the default picture set above stays.
				if(!model.photo.equalsIgnoreCase("") && !model.photo.equalsIgnoreCase("null") )
					{
				imageloader.DisplayImage(model.photo, holder.imgProfilePicUser);
					}
				// The dates shown are the text columns departing_date and arriving_date, not
				// depart_date and arrive_date.
				holder.txtStartDate.setText(model.departingdateintext);
				holder.txtEndDate.setText(model.arrivingdateintext);
				// Only Y, in any case, shows the filled icon; N, empty or anything else shows the
				// other one.
				if(model.favorite.equalsIgnoreCase("Y"))
				{
					holder.imgFavorite.setImageResource(R.drawable.new_icon_like_home);
				}
				else
				{
					holder.imgFavorite.setImageResource(R.drawable.new_icon_dislike);
				}
				
				
				// Matching ignores case; any mode not listed, including empty, shows the truck
				// icon.
				if(model.mode_of_transport.equalsIgnoreCase("Air"))
				{
					holder.imgTravelMode.setImageResource(R.drawable.new_icon_air);
				}
				else if(model.mode_of_transport.equalsIgnoreCase("Van"))
				{
					holder.imgTravelMode.setImageResource(R.drawable.new_icon_van);
				}
				else if(model.mode_of_transport.equalsIgnoreCase("Car"))
				{
					holder.imgTravelMode.setImageResource(R.drawable.new_icon_car);
				}
				else if(model.mode_of_transport.equalsIgnoreCase("Train"))
				{
					holder.imgTravelMode.setImageResource(R.drawable.new_icon_train);
				}
				else if(model.mode_of_transport.equalsIgnoreCase("Bus"))
				{
					holder.imgTravelMode.setImageResource(R.drawable.icon_bus);
				}
				else
				{
					holder.imgTravelMode.setImageResource(R.drawable.new_icon_truck);
				}
			
				//Code For Currency
				CurrencyCode currencyCodeObject = new CurrencyCode();
				// The symbol comes from the unicode column; with price 12 and unit kg the label
				// reads the symbol followed by 12/kg.
				String currencySymbol= currencyCodeObject.Symbol(model.currencyunicode);
				holder.txtRate.setTypeface(boldFont);
				holder.txtRate.setText(currencySymbol+model.price + "/" + model.weight_unit);
				// The rating stays at the zero set above unless the text is present. Text that is
				// not a number makes parseFloat throw; the outer catch swallows it, and the row is
				// returned without its remaining bindings and click handlers.
				if (!model.avg_trans_rating.equalsIgnoreCase("null") && !model.avg_trans_rating.equalsIgnoreCase(""))
				{
					holder.rateUser.setRating(Float.parseFloat(model.avg_trans_rating));
				}
				
				// Consuming every touch keeps the rating bar display-only.
				holder.rateUser.setOnTouchListener(new View.OnTouchListener()
				{

					@Override
					public boolean onTouch(View v, MotionEvent event)
					{
						return true;
					}
				});
				// Stores the position on the row so the handlers below can fetch their own row
				// model later, since the model field will by then hold another row.
				row.setId(position);
				holder.imgProfilePicUser.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Only a stored login status of Y, ignoring case, counts as signed in;
						// otherwise a prompt opens and nothing else happens until Ok is tapped.
						if (!SharedPref.getPreferences().getString(SharedPref.LOGIN_STATUS, "").equalsIgnoreCase("Y"))
						{
							 Bundle bundle = new Bundle();
	    			         bundle.putString("loginCalledfrom", "login");
							// The prompt is a dialog with no title and a transparent window
							// background, and the app fonts are applied to every view in it before
							// its texts are set.
							final Dialog dialog = new Dialog(getActivity());
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog.getWindow().setBackgroundDrawable(new ColorDrawable(mActivity.getResources().getColor(android.R.color.transparent)));
							dialog.setContentView(R.layout.popup_alert);
							fontChanger = new FontChangeCrawler(getActivity().getAssets());
							fontChanger
									.replaceFonts((ViewGroup) dialog.getWindow().getDecorView());
							
							
							TextView txtOk=(TextView)dialog.findViewById(R.id.txtOk);
							TextView txtTitle=(TextView)dialog.findViewById(R.id.txtAlertTile);
							TextView txtMsg=(TextView)dialog.findViewById(R.id.txtAlertMesssage);
							txtTitle.setText("Please Login");
							txtMsg.setText("Please login to view journey details");
							txtOk.setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									dialog.dismiss();
									Bundle bundle = new Bundle();
	    					         bundle.putString("loginCalledfrom", "login");
									// Ok closes the prompt and opens the login screen with
									// loginCalledfrom set to login.
									mActivity.pushFragments(Constant.currentTabId, new LoginScreenFragment(), true, true, bundle);
								}
							});
							
							
							
							dialog.show();
							
						}
						
						else
						{
						// Values go out under the details screen's keys. departing_date and
						// arriving_date carry the text date columns, while depart carries the
						// depart_date column.
						RowModel clickmodel = getModel(row.getId());
						Bundle myBundle = new Bundle();
						myBundle.putString("journey_from", clickmodel.journey_from);
						myBundle.putString("journey_to", clickmodel.journey_to);
						myBundle.putString("departing_date", clickmodel.departingdateintext);
						myBundle.putString("arriving_date", clickmodel.arrivingdateintext);
						myBundle.putString("name", clickmodel.name);
						myBundle.putString("image", clickmodel.photo);
						myBundle.putString("price", clickmodel.price);
						myBundle.putString("max_weight", clickmodel.max_weight);
						myBundle.putString("weight_unit", clickmodel.weight_unit);
						myBundle.putString("mode_of_transport", clickmodel.mode_of_transport);
						myBundle.putString("min_price", clickmodel.min_price);
						myBundle.putString("notes", clickmodel.notes);
						myBundle.putString("currency_unit", clickmodel.currency_unit);
						myBundle.putString("currency_unit_unicode", clickmodel.currencyunicode);
						myBundle.putString("avg_trans_rating", clickmodel.avg_trans_rating);
						myBundle.putString("avg_sender_rating", clickmodel.avg_sender_rating);
						myBundle.putString("journy_id",clickmodel.journyid );
						myBundle.putString("total_count", clickmodel.rating_count);
						myBundle.putString("userid", clickmodel.userid);
						myBundle.putString("navigationFrom","search");
						myBundle.putString("depart",clickmodel.departing_date);
						myBundle.putString("from_latitude", clickmodel.from_latitude);
						myBundle.putString("from_longitude", clickmodel.from_longitude);
						// Only this picture-tap path clears the pickup and baggage values before it
						// opens the details screen.
						Constant.SELAddress = "";
						Constant.ImageBaggage1="";
						Constant.ImageBaggage2="";
						Constant.ImageBaggage3="";
						Constant.flag_viewrequest_details="";
						mActivity.pushFragments(Constant.currentTabId, new JourneyDetailsFragmentNew(), true, true, myBundle);
						}
					}
				});
				// Row taps follow the same login check and bundle as the picture tap, but reset
				// only flag_viewrequest_details before opening the details screen.
				holder.linRowClick.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if (!SharedPref.getPreferences().getString(SharedPref.LOGIN_STATUS, "").equalsIgnoreCase("Y"))
						{
							
							 Bundle bundle = new Bundle();
	    					 bundle.putString("loginCalledfrom", "login");
							final Dialog dialog = new Dialog(getActivity());
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog.getWindow().setBackgroundDrawable(new ColorDrawable(mActivity.getResources().getColor(android.R.color.transparent)));
							dialog.setContentView(R.layout.popup_alert);
							fontChanger = new FontChangeCrawler(getActivity().getAssets());
							fontChanger
									.replaceFonts((ViewGroup) dialog.getWindow().getDecorView());
							
							
							TextView txtOk=(TextView)dialog.findViewById(R.id.txtOk);
							TextView txtTitle=(TextView)dialog.findViewById(R.id.txtAlertTile);
							TextView txtMsg=(TextView)dialog.findViewById(R.id.txtAlertMesssage);
							txtTitle.setText("Please Login");
							txtMsg.setText("Please login to view journey details");
							txtOk.setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									dialog.dismiss();
									Bundle bundle = new Bundle();
	    					         bundle.putString("loginCalledfrom", "login");
									mActivity.pushFragments(Constant.currentTabId, new LoginScreenFragment(), true, true, bundle);
								}
							});
							
							
							
							dialog.show();
							
						}
						
						else
						{
						RowModel clickmodel = getModel(row.getId());
						Bundle myBundle = new Bundle();
						myBundle.putString("journey_from", clickmodel.journey_from);
						myBundle.putString("journey_to", clickmodel.journey_to);
						myBundle.putString("departing_date", clickmodel.departingdateintext);
						myBundle.putString("arriving_date", clickmodel.arrivingdateintext);
						myBundle.putString("name", clickmodel.name);
						myBundle.putString("image", clickmodel.photo);
						myBundle.putString("price", clickmodel.price);
						myBundle.putString("max_weight", clickmodel.max_weight);
						myBundle.putString("weight_unit", clickmodel.weight_unit);
						myBundle.putString("mode_of_transport", clickmodel.mode_of_transport);
						myBundle.putString("min_price", clickmodel.min_price);
						myBundle.putString("notes", clickmodel.notes);
						myBundle.putString("currency_unit", clickmodel.currency_unit);
						myBundle.putString("currency_unit_unicode", clickmodel.currencyunicode);
						myBundle.putString("avg_trans_rating", clickmodel.avg_trans_rating);
						myBundle.putString("avg_sender_rating", clickmodel.avg_sender_rating);
						myBundle.putString("journy_id",clickmodel.journyid );
						myBundle.putString("total_count", clickmodel.rating_count);
						myBundle.putString("userid", clickmodel.userid);
						myBundle.putString("navigationFrom","search");
						myBundle.putString("depart",clickmodel.departing_date);
						myBundle.putString("from_latitude", clickmodel.from_latitude);
						myBundle.putString("from_longitude", clickmodel.from_longitude);
						Constant.flag_viewrequest_details="";
						mActivity.pushFragments(Constant.currentTabId, new JourneyDetailsFragmentNew(), true, true, myBundle);
						}
					}
				});
				holder.imgFavorite.setOnClickListener(new View.OnClickListener()
				{
					
				@Override
					public void onClick(View v)
					{
					// Signed-in users send a favorite request; others go straight to the login
					// screen with loginCalledfrom set to search, without the prompt the other taps
					// show.
					if (SharedPref.getPreferences().getString(SharedPref.LOGIN_STATUS, "").equalsIgnoreCase("Y"))
						{
							if (NetworkStatus.checkConnection(getActivity()).equals("false"))
							{
								AlertClass alert = new AlertClass();
								alert.customDialogforAlertMessage(getActivity(), "No internet connection", "Please check your internet connection");
							}
							else
							{
								try
								{
								RowModel clickmodel = getModel(row.getId());
								// A row owned by the signed-in user is refused locally and no
								// request is sent.
								if(SharedPref.getPreferences().getString(SharedPref.USER_ID, "").equalsIgnoreCase(clickmodel.userid))
			                	{
									AlertClass alert = new AlertClass();
									alert.customDialogforAlertMessage(getActivity(), "Error", "You cannot add yourself as Favorite");
			                	}
			                	else
			                	{
				                		WebService service = new WebService(callbackFavorite);
				                		JSONObject postDataParams=new JSONObject();	
				                		postDataParams.put("user_id", SharedPref.getPreferences().getString(SharedPref.USER_ID, ""));
				                	    postDataParams.put("for_user_id", clickmodel.userid);
				                	    // The flag before the tap and the owner id are kept in
				                	    // fields, because callbackFavorite needs them to know the
				                	    // direction of the change and which rows to update.
				                	    fav_flagonClick = clickmodel.favorite;
				                	    favoriteUser = clickmodel.userid;
				                	    // Sends the opposite of the current flag: N becomes Y, and
				                	    // Y or any other value becomes N.
				                	    if (clickmodel.favorite.equalsIgnoreCase("N"))
				                		{
				                	    	postDataParams.put("favorite", "Y");
				                		}
				                		else
				                		{	
				                			postDataParams.put("favorite", "N");
				                		}
				                	    Log.e("params",postDataParams.toString());
				                		// The reply goes to callbackFavorite; the icon on screen
				                		// changes only after that reply reports success.
				                		service.getService(mActivity,Constant.fav_traporter,postDataParams);
			                	}
								}
								catch(NullPointerException e)
								{}
								catch(JSONException e)
								{}
							}
						}
					else
					{
						
						Bundle loginBundle=new Bundle();
						loginBundle.putString("loginCalledfrom", "search");
						mActivity.pushFragments(Constant.currentTabId, new LoginScreenFragment(), true, true, loginBundle);
					}
					
				}
			});
			}
			catch (Exception e)
			{
			    
			}
			return row;
		}

	}

	

	/**
	 * Holds the row's views, looked up once in the constructor, so rebinding a recycled row skips
	 * repeated findViewById calls.
	 */
	public class ViewHolder
	{
		TextView txtSource = null;
		TextView txtDestination = null;
		TextView txtStartDate = null;
		TextView txtEndDate = null;
		TextView txtRate = null;
		TextView txtName = null;
		ImageView imgFavorite=null;
		ImageView imgProfilePicUser = null;
		RatingBar rateUser = null;
		LinearLayout linRowClick=null;
		TextView txtSourceState = null;
		TextView txtDestinationState = null;
		TextView txtSourceCountry = null;
		TextView txtDestinationCountry = null;
		ImageView imgTravelMode=null;
		public ViewHolder(View base)
		{
			txtSource = (TextView) base.findViewById(R.id.txtSrc);
			txtDestination = (TextView) base.findViewById(R.id.txtDst);
			txtStartDate = (TextView) base.findViewById(R.id.txtstartdate);
			txtEndDate = (TextView) base.findViewById(R.id.txtenddate);
			txtRate = (TextView) base.findViewById(R.id.txtrate);
			txtName = (TextView) base.findViewById(R.id.txtName);
			imgProfilePicUser = (ImageView) base.findViewById(R.id.imgProfilePicUser);
			rateUser = (RatingBar) base.findViewById(R.id.rating);
			linRowClick=(LinearLayout)base.findViewById(R.id.linRowClick);
			imgFavorite=(ImageView)base.findViewById(R.id.imgFav);
			txtSourceState = (TextView) base.findViewById(R.id.txtSrcState);
			txtDestinationState = (TextView) base.findViewById(R.id.txtDstState);
			txtSourceCountry = (TextView) base.findViewById(R.id.txtSrcCountry);
			txtDestinationCountry = (TextView) base.findViewById(R.id.txtDstCountry);
			imgTravelMode = (ImageView) base.findViewById(R.id.imgTravelMode);
		}

	}
	
	/**
	 * Add or remove from favorite
	 */

	WebService.Callback callbackFavorite = new WebService.Callback()
	{
		// Reads fav_flagonClick and favoriteUser from the last favorite tap, so the success path
		// relies on them still describing the request this reply answers.
		@Override
		public void onSuccess(int reqestcode, JSONObject rootjson)
		{
			try
			{
									JSONObject results = rootjson.getJSONObject("Result");
									String errorcode = results.getString("ErrorCode");
									if (errorcode.equals("0"))
									{
										SharedPref sharedPref = new SharedPref(getActivity());
										// Writes Y under LOADMYFAVORITELIST in shared preferences
										// on every successful change.
										sharedPref.writeString(sharedPref.LOADMYFAVORITELIST, "Y");
										
										// The toast text depends on N: a flag of N was an add, and
										// anything else is reported as a removal.
										if(fav_flagonClick.equalsIgnoreCase("N"))
										{
											Toast.makeText(getActivity(), "Added to Favorites", Toast.LENGTH_LONG).show();
										}
										else
										{
											Toast.makeText(getActivity(), "Removed from Favorites", Toast.LENGTH_LONG).show();
										}
										
										// Every row whose column 19 equals the owner id, ignoring
										// case, gets the new flag in column 20, so all journeys by
										// the same person change together: three rows by one
										// owner, tapped on an N row, all become Y.
										if(fav_flagonClick.equalsIgnoreCase("Y"))
										{
												for (int k = 0; k < searchJournyList.length; k++)
									            {
									            	if(searchJournyList[k][19].equalsIgnoreCase(favoriteUser))
									            	{
									            		searchJournyList[k][20]="N";
									            	}
									            }
										}
										else
										{
												for (int k = 0; k < searchJournyList.length; k++)
									            {
									            	if(searchJournyList[k][19].equalsIgnoreCase(favoriteUser))
									            	{
									            		searchJournyList[k][20]="Y";
									            	}
									            }
											}
										// The pending state is cleared only on success. After an
										// error it stays until the next tap sets it.
										favrite_flag = "";
										favoriteUser = "";
										fav_flagonClick ="";

									// Rebuilds list_model from the edited table with the same
									// argument order as parseResult, then sets the adapter again
									// so every row redraws.
									list_model.clear();
										for (int i = 0, j = searchJournyList.length; i < j; i++)
										{
											String tempDetails[] = searchJournyList[i];
											
											list_model.add(new RowModel(tempDetails[1], tempDetails[2], tempDetails[3], tempDetails[4], tempDetails[5], tempDetails[6], tempDetails[7], tempDetails[8],
											tempDetails[9], tempDetails[10], tempDetails[11], tempDetails[12], tempDetails[13], tempDetails[14], tempDetails[15], tempDetails[16], tempDetails[17],
											tempDetails[18],tempDetails[0],tempDetails[19],tempDetails[20],tempDetails[21],tempDetails[22],tempDetails[23]));
											
										}
									list.setAdapter(adapter);
									list.setVisibility(View.VISIBLE);
										
									}
									else
									{
										// A non-zero code keeps the old flags and shows the
										// server's ErrorMessage.
										AlertClass alert = new AlertClass();
										alert.customDialogforAlertMessage(getActivity(), "Error", results.getString("ErrorMessage"));
									}
			}
			catch (JSONException e)
			{
				// Missing Result or ErrorCode keys land here.
				AlertClass alert = new AlertClass();
				alert.customDialogforAlertMessage(getActivity(), "Error", "Problem in network connection");
			}
			
			catch (Exception e)
			{
				AlertClass alert = new AlertClass();
				alert.customDialogforAlertMessage(getActivity(), "Error", "Problem in network connection");
			}
		}
		@Override
		public void onError(int reqestcode, String error)
		{
			// Failures while showing the alert are swallowed without output, unlike the list
			// callback, which prints them.
			try
			{
				AlertClass alert = new AlertClass();
				alert.customDialogforAlertMessage(getActivity(), "Error", error);
			}
			catch (Exception e)
			{}

		}
	};
	
}
