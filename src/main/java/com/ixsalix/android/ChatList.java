/*
 * Shows the chats stored in the local SQLite table t_details as a list, newest activity first.
 * onCreateView builds the views and the adapter. Each onResume then reloads the rows into
 * list_model, the list the adapter wraps, and switches between the list and the no-chats panel.
 * getView fills each row with name, photo, unread count, route, trip dates, travel mode, last
 * update time and a countdown to removal. Tapping a row stores that chat's fields in SharedPref
 * and opens ChatScreen.
 */
package com.ixsalix.android;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Typeface;
import java.text.ParseException;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvevex.imageloading.BackgroundImageLoader;
import com.velvevex.imageloading.ImageLoader;
import com.velvevex.preferences.Constant;
import com.velvevex.preferences.SharedPref;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/** 
 * Class to view list of all chats i.e. chat list screen 
 * The chats are read from the local database in onResume.
 */

// Hides the chat notification badge while the chat list is shown
// and shows it again when leaving the chat list, if this screen hid it.
public class ChatList extends BaseFragment
{
	/**
	 * The adapter is attached to this list only once a load in retrieveChatDataFromLocalDB finds
	 * at least one row.
	 */
	private ListView list;
	private ListAdaper adapter;
	/**
	 * Holds the row bound most recently by getView and is overwritten on every bind, so it is only
	 * valid until the next getView call.
	 */
	RowModel model;
	/**
	 * This is the same list object the adapter was given, and ArrayAdapter keeps that list, so
	 * adapter.clear() empties it and rows added here appear after notifyDataSetChanged.
	 */
	private ArrayList<RowModel> list_model = new ArrayList<RowModel>();
	
	LinearLayout linChatList;
	LinearLayout linNochat;
	TextView txtNoChat;
	ImageView imgNoChats;
	
	ImageLoader imageloader;
	BackgroundImageLoader backgroundimageloader;
	ImageView img_back;
	
	// Set to "yes" when this screen hid the chat notification badge
	String badgeFlag = "";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The tab bar is hidden here, and no code in this class shows it again.
		mActivity.mTabWidget.setVisibility(View.GONE);
		View view = inflater.inflate(R.layout.chatlist, container, false);
		getArguments();
		
		// Hide the chat notification badge if it is shown
		if (AppMainTabActivity.linLayNotificationCounter != null 
				&& AppMainTabActivity.linLayNotificationCounter.getVisibility() == View.VISIBLE) {
			
			badgeFlag = "yes";
			AppMainTabActivity.linLayNotificationCounter.setVisibility(View.GONE);
		}
		
		// Initialize views
		init(view);
		
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		retrieveChatDataFromLocalDB();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		try {
			// The badge is shown again only if it is still hidden and badgeFlag records that this
			// screen hid it; clearing the flag stops a second call from showing it again.
			if (AppMainTabActivity.linLayNotificationCounter != null && AppMainTabActivity.linLayNotificationCounter.getVisibility()==View.GONE) {
				
				if (badgeFlag.equalsIgnoreCase("yes")) {
					badgeFlag = "";
					AppMainTabActivity.linLayNotificationCounter.setVisibility(View.VISIBLE);
				}
			}
		} 
		catch (NullPointerException e) 
		{
		}
	}
	
	private void init(View view) 
	{
		    list=(ListView)view.findViewById(R.id.listchatcontacts);
		    
		    // The font is loaded once here and handed to the adapter, which applies it to the
		    // source and destination text views of each row.
		    Typeface font = Typeface.createFromAsset(getActivity().getAssets(),"ProximaNova-Regular.otf");
		    
		    // The adapter must exist before onResume calls retrieveChatDataFromLocalDB; the
		    // fragment lifecycle runs onCreateView, and therefore init, before onResume.
		    adapter=new ListAdaper(list_model,font);
		    
		    linChatList=(LinearLayout)view.findViewById(R.id.linChatList);
		    linNochat=(LinearLayout)view.findViewById(R.id.linNochat);
			 
		    imageloader=new ImageLoader(getActivity());
		    
			img_back=(ImageView)view.findViewById(R.id.img_back);
			
			imgNoChats=(ImageView)view.findViewById(R.id.imgNoChats);
			img_back.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mActivity.popFragments();
					}
			    });
			
			// getView uses this loader to load each row's user photo.
			backgroundimageloader=new BackgroundImageLoader(getActivity());
	}
	
	/**
	 * Get current item
	 */
	private RowModel getModel(int position) {
		// ListView returns the adapter's item, so this is the entry of list_model at that
		// position.
		return (((RowModel) list.getItemAtPosition(position)));
	}
	
	
	 /**
	  * Reloads every chat on each resume. The adapter is cleared before the database is opened, so
	  * an empty table or a failed query leaves no stale rows from an earlier load.
	  */
	 public void retrieveChatDataFromLocalDB()
	 {
		   	adapter.clear();
		    DefaultDBHelper db = new DefaultDBHelper(getActivity());
		    // The connection is closed in finally, whatever happens in the query or in the row
		    // loop.
		    SQLiteDatabase dbtable = db.getWritableDatabase();
		    try {
			   
		    	// Reads all columns, sorted on lastmassagetime in descending order so the most
		    	// recently active chat comes first.
		    	Cursor c = dbtable.query("t_details", null,null, null, null, null, "lastmassagetime DESC");
		    	
			    if (c.getCount() != 0) 
			    {
			    	// A fresh cursor sits before its first row, so this check passes and
			    	// moveToFirst starts the walk.
			    	if ( c.isAfterLast() == false ) 
					{
						c.moveToFirst();
						
				    	while (c.isAfterLast() == false) 
				   		{
				    		// Each column is looked up by name and read as a string, whatever type
				    		// it was declared with.
				    		int sentrequest_id_clmIndex = c.getColumnIndex("sentrequest_id");
				   			String sentrequest_id_chat = c.getString(sentrequest_id_clmIndex);
				   			
				   			int name_clmIndex = c.getColumnIndex("name");
					   		String name = c.getString(name_clmIndex);
					   		
					   		int photourl_clmIndex = c.getColumnIndex("photo");
					   		String photo_url = c.getString(photourl_clmIndex);
							
					   		int src_clmIndex = c.getColumnIndex("src");
					   		String src = c.getString(src_clmIndex);
					   		 
					   		int dst_clmIndex = c.getColumnIndex("dst");
					   		String dst = c.getString(dst_clmIndex);
					   		
					   		int srcdate_clmIndex = c.getColumnIndex("startdate");
					   		String srcDate = c.getString(srcdate_clmIndex);
					   		
					   		int dstDate_clmIndex = c.getColumnIndex("enddate");
					   		String dstDate = c.getString(dstDate_clmIndex);
					   		
					   		int blockflag_clmIndex = c.getColumnIndex("blockflag");
					   		String blockFlag_chat = c.getString(blockflag_clmIndex);
					   		
					   		int price_clmIndex = c.getColumnIndex("price");
					   		String price_chat = c.getString(price_clmIndex);
					   		
					   		int weight_clmIndex = c.getColumnIndex("weight");
					   		String weight_chat = c.getString(weight_clmIndex);
					   		
					   		int minprice_clmIndex = c.getColumnIndex("minprice");
					   		String minprice_chat = c.getString(minprice_clmIndex);
					   		
					   		int modeoftravel_clmIndex = c.getColumnIndex("modeoftravel");
					   		String modeoftravel_chat = c.getString(modeoftravel_clmIndex);
					   		
					   		int currency_clmIndex = c.getColumnIndex("currency");
					   		String currency_chat = c.getString(currency_clmIndex);
					   		
					   		int weightunit_clmIndex = c.getColumnIndex("weightunit");
					   		String weightunit_chat = c.getString(weightunit_clmIndex);
					   		
					   		int unreadcounter_id_clmIndex = c.getColumnIndex("unreadmessagecounter");
					   		String unread_counter_chat = c.getString(unreadcounter_id_clmIndex);
					   		
					   		int date_clmIndex = c.getColumnIndex("lastmassagetime");
							String date = c.getString(date_clmIndex);
							
							// The arguments must follow the constructor's order, not the order the
							// columns were read above: lastmassagetime goes fourth as the message
							// time and unreadmessagecounter goes ninth.
							list_model.add(new RowModel(sentrequest_id_chat, name, photo_url, date,src,dst,srcDate,dstDate,unread_counter_chat,blockFlag_chat,price_chat,weight_chat,minprice_chat,modeoftravel_chat,currency_chat,weightunit_chat));
							c.moveToNext();
				   		}
					}
			    	// With at least one row, the list is shown, the no-chat panel is hidden, and
			    	// the adapter is attached again on every reload.
			    	linChatList.setVisibility(View.VISIBLE);
						list.setVisibility(View.VISIBLE);
						linNochat.setVisibility(View.GONE);
						imgNoChats.setVisibility(View.GONE);
				    list.setAdapter(adapter);
				    
					adapter.notifyDataSetChanged();
			    } 
			    else 
			    {
			    	// With an empty table, the list is hidden and the no-chat panel and image are
			    	// shown; the adapter is not attached.
			    	linChatList.setVisibility(View.GONE);
					list.setVisibility(View.GONE);
					linNochat.setVisibility(View.VISIBLE);
					imgNoChats.setVisibility(View.VISIBLE);
			    }
			    c.close();
	   		}
			catch(SQLiteException e) 			
			{
			}
			finally 			
			{
				if (dbtable != null)				
				{
				dbtable.close();
				}
			}
	 }
	 
	 
	 
	/**
	 * Holds one chat row read from the local database
	 */
	class RowModel 
	{
		/**
		 * Every field starts as an empty string but is replaced by the constructor argument, so
		 * whatever the caller passes, null included, is stored as given.
		 */
		String sentrequest_id="",name="",user_photo_url="", time="", src="",dst="",startdate="",enddate="",unreadmessagecounter="",blockFlag="",price="",weight="",minPrice="",modeOfTravel="",currency="",weightUnit="";

			public RowModel(String sentRequestId, String userName, String userPhoto, String messageTime,String source,String destination,String startDate,String endDate ,String unreadMessageCounter,String chatBlockFlag,String chatPrice,String chatWeight,String chatMinPrice,String chatModeOfTravel,String chatCurrency,String chatWeightUnit)
		    {
				sentrequest_id  = sentRequestId;
				name = userName;
				user_photo_url = userPhoto;
				time = messageTime;
				src=source;
				dst=destination;
				startdate=startDate;
				enddate=endDate;
				unreadmessagecounter = unreadMessageCounter;
				blockFlag=chatBlockFlag;
				price=chatPrice;
				weight=chatWeight;
				minPrice=chatMinPrice;
				modeOfTravel=chatModeOfTravel;
				currency=chatCurrency;
				weightUnit=chatWeightUnit;
		    }
	}
	
	/**
	 * Holds a row's views. They are looked up once, when the row is first built, and kept as the
	 * row's tag so that recycled rows skip the lookups.
	 */
	public class ViewHolder 
	{
		TextView txtUserName = null;
		TextView txtDatetime = null;
		TextView txtSrc=null;
		TextView txtDst=null;
		TextView txtSrcState = null;
		TextView txtDstState = null;
		TextView txtstartdate=null;
		TextView txtenddate=null;
		ImageView imgPicUser=null;
		TextView txtCountOfUnreadMessages=null;
		TextView txtDaysToDeleteChat=null;
		ImageView img_modeofTravel=null;
		FrameLayout frmDaysToDeleteChat=null;
		View viewNewChat=null;
		
			public ViewHolder(View base) 
			{
				txtUserName = (TextView) base.findViewById(R.id.txtUserName);
				txtDatetime = (TextView) base.findViewById(R.id.txtDate);
				txtSrc=(TextView)base.findViewById(R.id.txtSrc);
				txtDst=(TextView)base.findViewById(R.id.txtDst);
				txtstartdate=(TextView)base.findViewById(R.id.txtstartdate);
				txtenddate=(TextView)base.findViewById(R.id.txtenddate);
				
				txtCountOfUnreadMessages=(TextView)base.findViewById(R.id.txtCountOfUnreadMessages);
				txtDaysToDeleteChat=(TextView)base.findViewById(R.id.txtDaysToDeleteChat);
				frmDaysToDeleteChat=(FrameLayout)base.findViewById(R.id.frmDaysToDeleteChat);
				imgPicUser=(ImageView)base.findViewById(R.id.imgPicUser);
				img_modeofTravel=(ImageView)base.findViewById(R.id.img_modeofTravel);
				viewNewChat=base.findViewById(R.id.viewNewChat);
				
				txtSrcState=(TextView)base.findViewById(R.id.txtSrcState);
				txtDstState=(TextView)base.findViewById(R.id.txtDstState);
			}
	}
	
	/**
	 * Adapter that fills the chat rows
	 */
	class ListAdaper extends ArrayAdapter<RowModel> 
	{
		/**
		 * This is the same list object passed to ArrayAdapter, so the count, the items and the
		 * click lookups all read list_model.
		 */
		ArrayList<RowModel> list;
		Typeface font;
		public ListAdaper(ArrayList<RowModel> list1,Typeface font) 
		{
			super(getActivity(), R.layout.row_chatlist,R.id.chatMessage, list1);
			list=list1;
			this.font=font;
		}
		
		/**
		 * Returns number of items in the list
		 */
		public int getCount(){
			return list.size();
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			// ArrayAdapter inflates row_chatlist, or reuses convertView, and fills its chatMessage
			// text view; every other view is set below.
			View row = super.getView(position, convertView, parent);
			// The holder is null only for a newly inflated row; a recycled row brings the holder
			// made when it was first built.
			ViewHolder holder = (ViewHolder) row.getTag();
			model = getModel(position);
			try{
			if (holder == null)
			{
				holder = new ViewHolder(row);
				row.setTag(holder);
			}
			holder.txtCountOfUnreadMessages.setVisibility(View.GONE);
			
			// The placeholder background is reset on every bind, before any photo is requested. An
			// empty URL or the text null requests no photo at all.
			holder.imgPicUser.setBackgroundDrawable(getResources().getDrawable(R.drawable.navprofile_pic));
            // Loads bitmap to imageview.
			if(!model.user_photo_url.equalsIgnoreCase("") && (!model.user_photo_url.equalsIgnoreCase("null")))
			{
				backgroundimageloader.DisplayImage(model.user_photo_url, holder.imgPicUser);
			}
			holder.txtUserName.setText(model.name);
			
			// An empty counter, "0" or "null" hides both the count and the new-chat marker. Any
			// other text is shown as it is; for example, "3" shows 3 together with the marker.
			if(model.unreadmessagecounter.equalsIgnoreCase("") || model.unreadmessagecounter.equalsIgnoreCase("0") || (model.unreadmessagecounter.equalsIgnoreCase("null")))
			{
				holder.txtCountOfUnreadMessages.setVisibility(View.GONE);
				holder.viewNewChat.setVisibility(View.GONE);
			}
			else
			{
				holder.txtCountOfUnreadMessages.setVisibility(View.VISIBLE);
				holder.viewNewChat.setVisibility(View.VISIBLE);
				
				holder.txtCountOfUnreadMessages.setText(model.unreadmessagecounter);
			}
			
			System.out.println("From--"+model.src);
			System.out.println("Destination--"+model.dst);
			// The source is split on commas into a city, a state and an optional third part.
			// "Austin,Texas,USA" shows "Austin," and "Texas, USA", while ",Texas" gives an empty
			// city and "Texas". With four or more parts, neither branch runs and the source views
			// keep the text they had.
			if(model.src.contains(","))
			{
				String[] str_journey_from=model.src.split(",");
				// "Austin," splits into a single element, which gives "Austin," and an empty
				// txtSrcState.
				if(str_journey_from.length<3)
				{
					if(!str_journey_from[0].equalsIgnoreCase(""))
					{
						holder.txtSrc.setTypeface(font);
						holder.txtSrc.setText(str_journey_from[0]+",");
					}
					else
					{
						holder.txtSrc.setText("");
					}
						
					
					if(str_journey_from.length>1 && !str_journey_from[1].equalsIgnoreCase(""))
					{
						holder.txtSrcState.setText((str_journey_from[1]));
						holder.txtSrcState.setTypeface(font);
					}
					else
					{
						holder.txtSrcState.setText("");
					}
					
				}
				else if(str_journey_from.length==3)
				{
					if(!str_journey_from[0].equalsIgnoreCase(""))
					{
						holder.txtSrc.setTypeface(font);
						holder.txtSrc.setText(str_journey_from[0]+",");
					}
					else
					{
						holder.txtSrc.setText("");
					}
						
					
					if(!str_journey_from[1].equalsIgnoreCase(""))
					{
						holder.txtSrcState.setText((str_journey_from[1]));
						holder.txtSrcState.setTypeface(font);
					}
					else
					{
						holder.txtSrcState.setText("");
					}
					if(!str_journey_from[2].equalsIgnoreCase(""))
					{
						holder.txtSrcState.append(", "+str_journey_from[2]);
					}
					else
					{
						holder.txtSrcState.append("");
					}
				}
			}
			else
			{
				System.out.println("In from else");
			// With no comma, the whole value goes into the city view and the state view is
			// emptied.
			holder.txtSrc.setText(model.src);
				holder.txtSrcState.setText("");
				holder.txtSrc.setTypeface(font);
			}
			// The destination goes through the same comma split and the same display rules as the
			// source above.
			if(model.dst.contains(","))
			{
				String[] str_journey_to=model.dst.split(",");
				if(str_journey_to.length<3)
				{
					if(!str_journey_to[0].equalsIgnoreCase(""))
					{
						
						holder.txtDst.setText(str_journey_to[0]+",");
						holder.txtDst.setTypeface(font);
					}
					else
					{
						holder.txtDst.setText("");
					}
					
					
					if(str_journey_to.length>1 && !str_journey_to[1].equalsIgnoreCase(""))
					{
						holder.txtDstState.setText((str_journey_to[1]));
						holder.txtDstState.setTypeface(font);
					}
					else
					{
						holder.txtDstState.setText("");
					}
				}
				else if(str_journey_to.length==3)
				{
					if(!str_journey_to[0].equalsIgnoreCase(""))
					{
						
						holder.txtDst.setText(str_journey_to[0]+",");
						holder.txtDst.setTypeface(font);
					}
					else
					{
						holder.txtDst.setText("");
					}
					
					
					if(!str_journey_to[1].equalsIgnoreCase(""))
					{
						holder.txtDstState.setText((str_journey_to[1]));
						holder.txtDstState.setTypeface(font);
					}
					else
					{
						holder.txtDstState.setText("");
					}
					if(!str_journey_to[2].equalsIgnoreCase(""))
					{
						holder.txtDstState.append(", "+str_journey_to[2]);
					}
					else
					{
						holder.txtDstState.append("");
					}
				}
			}
			else
			{
				holder.txtDst.setText(model.dst);
				holder.txtDstState.setText("");
				holder.txtDst.setTypeface(font);
			}
			
			holder.txtstartdate.setText(model.startdate);
			holder.txtenddate.setText(model.enddate);
			
			// The travel mode is matched without regard to case; any other value, an empty one
			// included, gets the generic icon.
			if (model.modeOfTravel.equalsIgnoreCase("Air")) 
			{
				holder.img_modeofTravel.setImageResource(R.drawable.new_icon_air);
			}
			else if (model.modeOfTravel.equalsIgnoreCase("Van")) 
			{
				holder.img_modeofTravel.setImageResource(R.drawable.new_icon_van);
			}
			else if (model.modeOfTravel.equalsIgnoreCase("Car")) 
			{
				holder.img_modeofTravel.setImageResource(R.drawable.new_icon_car);
			}
			else if (model.modeOfTravel.equalsIgnoreCase("Train")) 
			{
				holder.img_modeofTravel.setImageResource(R.drawable.new_icon_train);
			}
			else if (model.modeOfTravel.equalsIgnoreCase("Bus")) 
			{
				holder.img_modeofTravel.setImageResource(R.drawable.icon_bus);
			} 
			else if (model.modeOfTravel.equalsIgnoreCase("Truck")) 
			{
				holder.img_modeofTravel.setImageResource(R.drawable.new_icon_truck);
			} 
			else 
			{
				holder.img_modeofTravel.setImageResource(R.drawable.new_icon_other);
			}
			
			
			// The stored time is parsed as yyyy-MM-dd HH:mm:ss. It is shown after "Last updated
			// on" as weekday, short month, day and 12-hour time with AM or PM.
			String dateStr = model.time;
			DateFormat readFormat = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss");
		    DateFormat writeFormat = new SimpleDateFormat( "E, MMM dd, hh:mm a");
		    Date date = null;
		    try {
		    	// A bad time is caught here and leaves date null; the row then shows no time.
		    	date = readFormat.parse( dateStr );
		    } catch ( ParseException e ) {
		        e.printStackTrace();
		    }

		    String formattedDate = date == null ? "" : writeFormat.format( date );
		    holder.txtDatetime.setText(date == null ? "" : "Last updated on "+formattedDate);
			
		    
		    // End dates are parsed as a day number, a short month name in the default locale and a
		    // year, so stored end dates must be in that form.
		    DateFormat readArriveDateFormat = new SimpleDateFormat( "d MMM yyyy");
		    DateFormat writeCurrentDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			
		    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		    // Today's date string is parsed with yyyy-MM-dd, so both today and the end date are
		    // parsed with no time of day.
		    String currentDate=new GetCurrentDate().getCurrentDate();
			Date dateCurrent;
			// This parse has no catch of its own; a failure is handled by the outer catch.
			dateCurrent = sdf.parse(currentDate);
			Date dateArrive = null;
			
			System.out.println("In chat list End date is "+model.enddate);
		    // If the end date fails to parse, dateArrive stays null and getTime below throws. The
		    // NullPointerException catch takes it, and the countdown frame keeps its earlier
		    // visibility.
		    try {
		    	dateArrive = readArriveDateFormat.parse( model.enddate );
		    } catch ( ParseException e ) {
		        e.printStackTrace();
		    }
		    
		    long timeCurrent = dateCurrent.getTime();
			long timeArrive = dateArrive.getTime();
			
			// Chats are kept for 21 days after the end date
			long oneDay = 1000 * 60 * 60 * 24;
			long retentionPeriod=21*oneDay;
			// Days left is the end date plus 21 days, minus today, truncated. An end date 5 days
			// ago gives 21 - 5 = 16, one 3 days ahead gives 24, and one 21 or more days ago gives
			// 0 or less.
			long daysLeft = ((timeArrive+retentionPeriod) - timeCurrent) / oneDay;
		
			System.out.println("In chat list daysLeft is"+daysLeft);
			// The countdown shows only for 1 to 21 days left. A trip that has not yet ended (over
			// 21) and a chat already past the period (0 or less) both hide it.
			if(daysLeft>0 && daysLeft<=21)
			{
				holder.txtDaysToDeleteChat.setText("Chat will be removed in "+daysLeft+" days");
				holder.frmDaysToDeleteChat.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.frmDaysToDeleteChat.setVisibility(View.GONE);
			}
			
			
			}
			catch(NumberFormatException ex)
			{
			}
			catch(NullPointerException ex1)
			{
			}
			catch (Exception e) {

				// Other failures, such as a date string for today that does not parse, are
				// printed. All three catches leave the row partly filled and fall through to setId
				// below.
				System.out.println("Exc chat"+e.toString());
			}
			
			// The row id holds the position, so the listener reads the item from that id. setId
			// runs on every bind, even one whose fill above stopped early, so a recycled row reads
			// the position it shows now.
			row.setId(position);// the click listener reads the position back from the id
			
			row.setOnClickListener(new View.OnClickListener() {
				
	
				public void onClick(View v) {
					
					int itemId = v.getId();
					// The id is the position set when the row was bound. The row is read from list
					// rather than from the shared model field, which holds whichever row was bound
					// last.
					RowModel clickmodel = list.get(itemId);
					
					// Every field of the tapped chat is written under its own key before
					// startActivity, so all of them are in place when ChatScreen is launched.
					new SharedPref(getActivity());
					SharedPref.writeString(SharedPref.CHATSENTREQUESTID, clickmodel.sentrequest_id);
					SharedPref.writeString(SharedPref.CHATUSERNAME, clickmodel.name);
					SharedPref.writeString(SharedPref.CHATUSERPHOTO, clickmodel.user_photo_url);
					SharedPref.writeString(SharedPref.CHATFROM, clickmodel.src);
					SharedPref.writeString(SharedPref.CHATTO, clickmodel.dst);
					SharedPref.writeString(SharedPref.CHATSTARTDATE, clickmodel.startdate);
					SharedPref.writeString(SharedPref.CHATENDDATE, clickmodel.enddate);
					SharedPref.writeString(SharedPref.CHATBLOCKFLAG, clickmodel.blockFlag);
					SharedPref.writeString(SharedPref.CHATPRICE, clickmodel.price);
					SharedPref.writeString(SharedPref.CHATWEIGHTUPTO, clickmodel.weight);
					SharedPref.writeString(SharedPref.CHATMINPRICE, clickmodel.minPrice);
					SharedPref.writeString(SharedPref.CHATMODEOFTRAVEL, clickmodel.modeOfTravel);
					SharedPref.writeString(SharedPref.CHATCURRENCY, clickmodel.currency);
					SharedPref.writeString(SharedPref.CHATWEIGHTUNIT, clickmodel.weightUnit);
					
					Constant.CHATSCREEN="";
					
					Intent chatscreen=new Intent(getActivity(), ChatScreen.class);
					chatscreen.putExtra("calledFrom", "chatList");
					startActivity(chatscreen);
					
				}
			});
			
			return (row);
			
		}
	}
}
