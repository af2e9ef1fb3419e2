/*
 * Shows one chat conversation for a trip request, identified by sentRequestId, under a collapsible
 * header with the route, dates, price, weight and travel mode. Messages live in the local SQLite
 * tables t_chat and t_details. Sending first writes the message and the conversation row locally,
 * then reloads the list through retrieveChatDataFromLocalDB, and only then posts the message to
 * the server with WebServiceWithoutProgrssbar. retrieveChatDataFromLocalDB rebuilds list_model
 * from t_chat in created_dat order, attaches a fresh ListAdaper and resets the unread counter for
 * the conversation. It runs on every onResume and on each "ixsalix_chatScreen" broadcast that
 * arrives while the screen is resumed. Blocking and unblocking go through a confirmation dialog
 * and a server call; only a successful reply flips chatBlockFlag, updates the icon and stores the
 * flag in t_details.
 */
package com.ixsalix.android;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import java.text.ParseException;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvevex.imageloading.BackgroundImageLoaderYellow;
import com.velvevex.imageloading.ImageLoader;
import com.velvevex.network.NetworkStatus;
import com.velvevex.preferences.Constant;
import com.velvevex.preferences.SharedPref;
import com.velvevex.taxiapp.json.WebService;
import com.velvevex.taxiapp.json.WebServiceWithoutProgrssbar;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatScreen extends Activity {

    /**
     * Replaced by a new ListAdaper each time retrieveChatDataFromLocalDB finds rows. The one
     * created in initComponents is not attached to the list and is only used for the first
     * reload's clear().
     */
    private ListAdaper adapter;
    private AlertDialog alertDialog;
    private ListView list;
    /**
     * Every adapter built here wraps this same list, and ArrayAdapter keeps a reference to it.
     * Calling adapter.clear() therefore empties this list before each reload refills it.
     */
    private ArrayList<RowModel> list_model = new ArrayList<RowModel>();
    ImageView img_back;
    Button btnBlockChat, btnShowJourneyDetails,btnHideJourneyDetails;
    LinearLayout linTripDetails;
    Button btnSend=null;
    /**
     * Shared scratch fields, not per-row state. Each getView call overwrites holder and model
     * before reading them.
     */
    ViewHolder holder;
    EditText edtMessage =null;
    TextView txtUserName=null;
    LinearLayout linforOpenView;
    TextView txtTitleUserName=null;
    ImageView imgUserPhoto=null,imgOpenIcon;
    ArrayList<String> results = new ArrayList<String>();
    RowModel model;
    String status = "";
    TextView txtSrc, txtDst,txtstartdate,txtenddate,txtPrice,txtWeight,txtMinPrice,txtSrcState,txtDstState;
    ImageView img_modeOfTravel;
    BackgroundImageLoaderYellow backgroundimageloader;
    /**
     * Identifies the conversation. Every t_chat and t_details query and both server requests
     * filter or key on it. It stays empty until initComponents reads it from SharedPref.
     */
    String sentRequestId = "";
    String chatName="";
    String chatPhoto="";
    String chatSrc="";
    String chatDst="";
    String chatStartDate="";
    String chatEndDate="";
    /**
     * The send check treats only "1" as blocked, so the empty default still allows sending. The
     * block dialog and setBlockUnBlock treat only "0" as unblocked, so with an empty value the
     * dialog asks to unblock and the request sends block_flag "0".
     */
    String chatBlockFlag="";
    String chatPrice="";
    String chatWeight="";
    String chatMinPrice="";
    String chatModeOfTravel="";
    String chatCurrency="";
    String chatWeightUnit="";
    /**
     * Row count of the last t_chat load. The keyboard listener uses it to scroll to the last
     * message, and each reload resets it to 0 first.
     */
    int noOfRecordsInLocalDatabase = 0;

    /**
     * Route and dates from the launching intent. The header uses them only when calledFrom is
     * "request".
     */
    String src,dst,sDate,eDate;

    /**
     * The calledFrom extra. If it is missing, from is null and the equalsIgnoreCase check at the
     * end of initComponents throws. onCreate's catch absorbs that, so only the request or chatList
     * header overrides are skipped.
     */
    String from;

    ImageLoader imageloader;

    /**
     * Holds the most recently created instance, set in onCreate, so other code can reach this
     * screen through getInstance().
     */
    private static ChatScreen chatScreenObj;

    /**
     * Route written to t_details when a conversation row is first created. initComponents sets
     * both from SharedPref and replaces them with the intent's values when calledFrom is
     * "request".
     */
    String source,destination;

    FontChangeCrawler fontChanger;
    /**
     * Only the font pass and the badge reset run outside the try. Any exception while reading the
     * intent or inside initComponents silently ends the rest of the setup.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before anything else runs, so getInstance() returns this screen as soon as
        // onCreate starts.
        chatScreenObj=this;
        setContentView(R.layout.chat_screen_new);
        // Keeps the soft keyboard closed when the screen opens; it appears only once the user taps
        // the message box.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        SharedPref pref = new SharedPref(this);

        //------------Setting Font in the Activity Start-------------------
        fontChanger=new FontChangeCrawler(getAssets());

        ViewGroup viewGroup= (ViewGroup) findViewById(android.R.id.content);


        // Runs before initComponents, so it covers the views of the inflated layout only. List
        // rows are created later by the adapter, which sets the typeface on some of their text
        // views itself.
        fontChanger.replaceFonts(viewGroup);
        try {

        Intent in =new Intent();
            // Read before initComponents, which uses from and the src, dst and date values near
            // its end.
            from =getIntent().getStringExtra("calledFrom");
            src=getIntent().getStringExtra("journey_from");
            dst=getIntent().getStringExtra("journey_to");
            sDate =getIntent().getStringExtra("departing_date");
            eDate=getIntent().getStringExtra("arriving_date");
        initComponents();
        }catch (Exception ex)
        {

        }


        // Clears the stored badge count on creation; onResume clears it again each time the screen
        // returns to the front.
        SharedPref.writeString(SharedPref.BADGE_COUNT,"");


    }

    /**
     * The list is loaded here rather than in onCreate, so it is rebuilt from the database every
     * time the screen comes back. That picks up messages stored while it was paused.
     */
    @Override
    protected void onResume() {
        SharedPref.writeString(SharedPref.BADGE_COUNT,"");
        // Paired with activityPaused in onPause and activityFinish in onDestroy.
        MyApplication.activityResumed();
        try {
            // Registered in onResume and unregistered in onPause, so "ixsalix_chatScreen"
            // broadcasts reload the list only while the screen is in front.
            registerReceiver(mMessageReceiver, new IntentFilter(
                    "ixsalix_chatScreen"));
        } catch (Exception e) {
        }


        // Runs after onCreate's initComponents has read sentRequestId, so the query targets the
        // stored conversation.
        retrieveChatDataFromLocalDB();



        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.activityFinish();
    }

    /**
     * Returns the most recently created ChatScreen, or null before any onCreate has run. Nothing
     * here clears the reference, so after onDestroy it still returns that instance.
     */
    public static ChatScreen getInstance(){
        return chatScreenObj;
    }

    @Override
    protected void onPause() {
        // Must stay paired with the registerReceiver in onResume: unregistering a receiver that is
        // not registered throws IllegalArgumentException.
        unregisterReceiver(mMessageReceiver);
        super.onPause();
        MyApplication.activityPaused();
    }

    /**
     * Binds views and listeners, reads the chat details from SharedPref, and fills the route,
     * price and date header. It reads sentRequestId and the chat fields from preferences partway
     * through, so code placed above that point still sees the empty defaults.
     */
    private void initComponents() {
        imageloader = new ImageLoader(this);
        backgroundimageloader = new BackgroundImageLoaderYellow(this);
        list = (ListView) findViewById(R.id.itemlist);

        //-----------Setting listAdapter---------------------

        Typeface font =Typeface.createFromAsset(getAssets(), "ProximaNova-Regular.otf");

        // This first adapter wraps list_model but is never passed to setAdapter.
        // retrieveChatDataFromLocalDB attaches its own adapter once rows exist.
        adapter = new ListAdaper(list_model,font);



        btnSend = (Button) findViewById(R.id.btnSend);

        edtMessage = (EditText) findViewById(R.id.edtMessage);

        btnBlockChat = (Button) findViewById(R.id.btnBlockChat);

        btnShowJourneyDetails = (Button) findViewById(R.id.btnShowJourneyDetails);

        btnHideJourneyDetails = (Button) findViewById(R.id.btnHideJourneyDetails);

        img_back = (ImageView) findViewById(R.id.img_back);

        img_modeOfTravel= (ImageView) findViewById(R.id.img_modeOfTravel);


        // The back icon just finishes the activity; unsent text in the box is discarded.
        img_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Opens the confirmation dialog; the block state changes only after the dialog and the
        // server reply.
        btnBlockChat.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                customDialogforBlock();
            }
        });
        SoftKeyboardHandledLinearLayout mainView = (SoftKeyboardHandledLinearLayout)findViewById(R.id.main_view);
        // When the keyboard opens, waits 100 ms and then selects and scrolls to index
        // noOfRecordsInLocalDatabase - 1, the last message; with 12 rows that is index 11. Nothing
        // runs when no rows were loaded, since index -1 is not a valid position.
        mainView.setOnSoftKeyboardVisibilityChangeListener(new SoftKeyboardHandledLinearLayout.SoftKeyboardVisibilityChangeListener()
        {

            @Override
            public void onSoftKeyboardShow() {
                if(noOfRecordsInLocalDatabase!=0)
                {
                    list.postDelayed(new Runnable() {
                        public void run() {
                            list.setSelection(noOfRecordsInLocalDatabase - 1);
                            list.smoothScrollToPosition(noOfRecordsInLocalDatabase - 1);
                        }
                    }, 100L);

                }
            }

            @Override
            public void onSoftKeyboardHide() {

            }
        });

        txtUserName = (TextView) findViewById(R.id.txtNameDetail);
        linTripDetails = (LinearLayout) findViewById(R.id.linTripDetails);

        linforOpenView = (LinearLayout) findViewById(R.id.linforOpenView);
        txtTitleUserName = (TextView) findViewById(R.id.txtTitleUserName);
        imgOpenIcon = (ImageView) findViewById(R.id.imgOpenIcon);

        txtSrc = (TextView) findViewById(R.id.txtSrc);
        txtDst = (TextView) findViewById(R.id.txtDst);
        txtstartdate=(TextView) findViewById(R.id.txtstartdate);
        txtenddate=(TextView) findViewById(R.id.txtenddate);
        txtPrice=(TextView) findViewById(R.id.txtPrice);
        txtWeight=(TextView) findViewById(R.id.txtWeight);
        txtMinPrice=(TextView) findViewById(R.id.txtMinPrice);

        txtSrcState=(TextView) findViewById(R.id.txtSrcState);
        txtDstState=(TextView) findViewById(R.id.txtDstState);


        // chatBlockFlag still holds its empty default at this point, so the else branch runs. The
        // icon is set again from the stored flag after the preferences are read.
        if(chatBlockFlag.equalsIgnoreCase("0"))
        {
            btnBlockChat.setBackgroundResource(R.drawable.icon_unblockuser);
        }else
        {
            btnBlockChat.setBackgroundResource(R.drawable.block_chat);
        }

        //-----------------Chat module-------------------
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                System.out.println("Send click end date"+chatEndDate);
                System.out.println("Send click start date "+chatStartDate);

                GetCurrentDate objGetCurrentDate=new GetCurrentDate();

                // A blocked conversation, flag "1", shows an alert and stores nothing.
                if(chatBlockFlag.equalsIgnoreCase("1"))
                {
                    AlertClass alert=new AlertClass();
                    alert.customDialogforAlertMessage(ChatScreen.this, "Alert", "Please unblock user to enable chat.");
                }
                else if(!edtMessage.getText().toString().equalsIgnoreCase(""))
                {
                    // checkConnection returns a String, and only the exact value "false" counts as
                    // offline.
                    String network_check = NetworkStatus.checkConnection(ChatScreen.this);
                    ArrayList<RowModel> modelList = new ArrayList<RowModel>();

                    if (network_check.equals("false")) {
                        showAlert("Alert", "Please check device internet connection");
                    } else {
                        try {
                            SharedPref pref = new SharedPref(ChatScreen.this);
                            String chat_user_id = SharedPref.getPreferences().getString(SharedPref.USER_ID, "");

                            DefaultDBHelper defObj = new DefaultDBHelper(ChatScreen.this);
                            SQLiteDatabase db = defObj.getWritableDatabase();
                            ContentValues values = new ContentValues();

                            // Looks for an earlier message in this conversation on the same
                            // chat_date. The first message of a day gets flag "1" and any later
                            // one that day gets "0", and getView shows the day header only above
                            // rows flagged "1". For example, a first send on some date stores "1"
                            // and a second send that day stores "0".
                            String[] column={"chat_date"};
                            String where_Clause="chat_date=? AND sentrequest_id=?";
                            String[] where_Args={objGetCurrentDate.getCurrentDate(), sentRequestId};

                            Cursor curserforDetailTable = db.query("t_chat", column, where_Clause, where_Args, null, null, null);
                            if(curserforDetailTable.getCount()>0)
                            {
                                values.put("sentrequest_id",sentRequestId);
                                values.put("user_id",chat_user_id);
                                values.put("message", edtMessage.getText().toString());
                                values.put("flag","0");
                                values.put("created_dat", objGetCurrentDate.getCurrentDateTime());
                                values.put("chat_date", objGetCurrentDate.getCurrentDate());

                                db.insert("t_chat", null, values);
                            }
                            else
                            {
                                values.put("sentrequest_id",sentRequestId);
                                values.put("user_id",chat_user_id);
                                values.put("message", edtMessage.getText().toString());
                                values.put("flag","1");
                                values.put("created_dat", objGetCurrentDate.getCurrentDateTime());
                                values.put("chat_date", objGetCurrentDate.getCurrentDate());

                                db.insert("t_chat", null, values);
                            }
                            curserforDetailTable.close();



                            ContentValues values1 = new ContentValues();
                            String where_ClauseforDetailTable="sentrequest_id=?";
                            String[] where_ArgsforDetailTable={sentRequestId};

                            // Makes sure a t_details row exists for the conversation. An existing
                            // row only has lastmassagetime refreshed; a missing one is created
                            // from the fields read in initComponents, with unreadmessagecounter
                            // "0".
                            Cursor detailCursor = db.query("t_details", null, where_ClauseforDetailTable, where_ArgsforDetailTable, null, null, null);
                            if(detailCursor.getCount()>0)
                            {
                                ContentValues values2 = new ContentValues();
                                values2.put("lastmassagetime", objGetCurrentDate.getCurrentDateTime());

                                String whereClauseforUpdateQuery="sentrequest_id=?";
                                db.update("t_details", values2, whereClauseforUpdateQuery, new String[]{sentRequestId});

                            }else
                            {
                                values1.put("sentrequest_id", sentRequestId);
                                values1.put("name", chatName);
                                values1.put("photo",chatPhoto);
                                // source and destination hold the intent's route when calledFrom
                                // was "request", and the SharedPref route otherwise.
                                values1.put("src",source);
                                values1.put("dst",destination);
                                values1.put("startdate",chatStartDate);
                                values1.put("enddate",chatEndDate);
                                values1.put("blockflag",chatBlockFlag);
                                values1.put("price",chatPrice);
                                values1.put("weight",chatWeight);
                                values1.put("minprice",chatMinPrice);
                                values1.put("modeoftravel",chatModeOfTravel);
                                values1.put("currency", chatCurrency);
                                values1.put("weightunit", chatWeightUnit);
                                values1.put("lastmassagetime",objGetCurrentDate.getCurrentDateTime());
                                values1.put("unreadmessagecounter","0");

                                db.insert("t_details", null, values1);

                            }
                            detailCursor.close();
                            // Closed before the reload, which opens its own helper and connection.
                            if (db != null)
                                db.close();


                            // Reloads while edtMessage still holds the text; the request below
                            // reads it again.
                            retrieveChatDataFromLocalDB();
                            System.out.println("Chat---"+edtMessage.getText().toString());
                            System.out.println("Chat---"+sentRequestId);
                            System.out.println("Chat---"+chat_user_id);



                            // callback reacts only to error codes -6, -8, -10 and -20. A
                            // successful send needs no UI change, because the message is already
                            // shown from the local insert.
                            WebServiceWithoutProgrssbar service = new WebServiceWithoutProgrssbar(callback);
                            JSONObject postDataParams = new JSONObject();

                            postDataParams.put("message", edtMessage.getText().toString());
                            postDataParams.put("sentrequestid", sentRequestId);
                            postDataParams.put("userid", chat_user_id);
                            Log.e("params", postDataParams.toString());
                            // Posts message, sentrequestid and userid as JSON to the Constant.chat
                            // endpoint.
                            service.getService(ChatScreen.this, Constant.chat, postDataParams);
                            // Reached only if put and getService return normally. If either caught
                            // exception is thrown, the text stays in the box although the row is
                            // already stored locally.
                            edtMessage.setText("");

                        }catch(NullPointerException nullPtr)
                        {
                        }
                        catch (JSONException e) {
                        }
                    }
                }
                else if(edtMessage.getText().toString().equalsIgnoreCase(""))
                {
                    Toast.makeText(ChatScreen.this,"Please enter message",Toast.LENGTH_LONG).show();
                }
            }
        });
        // Toggles the trip panel: collapse when it is visible, expand otherwise. expand hides this
        // button, and collapse shows it again when its animation ends.
        btnShowJourneyDetails.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    if (linTripDetails.getVisibility() == View.VISIBLE) {
                        collapse();
                    } else {
                        expand();
                    }
                }catch (NoClassDefFoundError e)
                {

                }

            }
        });


        // Runs the same toggle as btnShowJourneyDetails, so it also expands the panel if the panel
        // is hidden.
        btnHideJourneyDetails.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    if (linTripDetails.getVisibility() == View.VISIBLE) {
                        collapse();
                    } else {
                        expand();
                    }
                }catch (NoClassDefFoundError e)
                {

                }

            }
        });


        // Missing keys give "". A conversation opened without CHATSENTREQUESTID therefore uses an
        // empty id in every query and request.
        sentRequestId = SharedPref.getPreferences().getString(SharedPref.CHATSENTREQUESTID, "");
        txtUserName.setText(SharedPref
                .getPreferences().getString(SharedPref.CHATUSERNAME, ""));
        txtTitleUserName.setText(SharedPref
                .getPreferences().getString(SharedPref.CHATUSERNAME, ""));


        chatName=SharedPref.getPreferences().getString(SharedPref.CHATUSERNAME, "");
        chatPhoto=SharedPref.getPreferences().getString(SharedPref.CHATUSERPHOTO, "");
        chatSrc=SharedPref.getPreferences().getString(SharedPref.CHATFROM, "");
        chatDst=SharedPref.getPreferences().getString(SharedPref.CHATTO, "");
        chatStartDate=SharedPref.getPreferences().getString(SharedPref.CHATSTARTDATE, "");
        chatEndDate=SharedPref.getPreferences().getString(SharedPref.CHATENDDATE, "");
        System.out.println("End date from S pref"+chatEndDate);
        chatBlockFlag=SharedPref.getPreferences().getString(SharedPref.CHATBLOCKFLAG, "");
        chatPrice=SharedPref.getPreferences().getString(SharedPref.CHATPRICE, "");
        chatWeight=SharedPref.getPreferences().getString(SharedPref.CHATWEIGHTUPTO, "");
        chatMinPrice=SharedPref.getPreferences().getString(SharedPref.CHATMINPRICE, "");
        chatModeOfTravel=SharedPref.getPreferences().getString(SharedPref.CHATMODEOFTRAVEL, "");

        chatCurrency=SharedPref.getPreferences().getString(SharedPref.CHATCURRENCY, "");
        chatWeightUnit=SharedPref.getPreferences().getString(SharedPref.CHATWEIGHTUNIT, "");


        // Picks the travel icon case-insensitively, so "train" matches "Train". Any other value,
        // including an empty one, shows the generic icon.
        if(chatModeOfTravel.equalsIgnoreCase("Air")) {
            img_modeOfTravel.setImageResource(R.drawable.new_icon_air);

        }else if(chatModeOfTravel.equalsIgnoreCase("Van")) {
            img_modeOfTravel.setImageResource(R.drawable.new_icon_van);

        }else if(chatModeOfTravel.equalsIgnoreCase("Car")) {
            img_modeOfTravel.setImageResource(R.drawable.new_icon_car);

        }else if(chatModeOfTravel.equalsIgnoreCase("Train")) {
            img_modeOfTravel.setImageResource(R.drawable.new_icon_train);

        }else if(chatModeOfTravel.equalsIgnoreCase("Bus")) {
            img_modeOfTravel.setImageResource(R.drawable.icon_bus);

        }else if(chatModeOfTravel.equalsIgnoreCase("Truck")) {
            img_modeOfTravel.setImageResource(R.drawable.new_icon_truck);

        }else {
            img_modeOfTravel.setImageResource(R.drawable.new_icon_other);

        }


        CurrencyCode currencyCodeObject=new CurrencyCode();


        // The price reads as symbol, price, slash and unit; with chatPrice "5" and unit "kg" it
        // shows the symbol followed by 5/kg.
        String textCurrency=currencyCodeObject.Symbol(chatCurrency);
        txtPrice.setText(textCurrency+chatPrice+"/"+chatWeightUnit);
        txtWeight.setText(chatWeight+" "+chatWeightUnit);

        // The literal text "null" is treated like a missing minimum price and shows a blank space.
        if(chatMinPrice.equalsIgnoreCase("")||chatMinPrice.equalsIgnoreCase("null"))
        {
            txtMinPrice.setText(" ");
        }else
        {
            txtMinPrice.setText(textCurrency+chatMinPrice);
        }


        // Sets the icon from the stored flag: "0" shows the block icon and any other value the
        // unblock icon. This matches what callbackBlockUser sets after a change.
        if(chatBlockFlag.equalsIgnoreCase("0"))
        {
            btnBlockChat.setBackgroundResource(R.drawable.block_chat);

        }else
        {
            btnBlockChat.setBackgroundResource(R.drawable.icon_unblockuser);
        }

        // Splits the route on comma-space into two or three parts. The first part gets a trailing
        // comma in txtSrc and the rest goes to the state view. "Pune, Maharashtra, India" gives
        // "Pune," and "Maharashtra, India"; two parts give "Pune," and a newline followed by
        // "Maharashtra". Any other count, such as a comma with no following space, shows the whole
        // string and leaves the state view untouched.
        try {
        source= SharedPref.getPreferences().getString(SharedPref.CHATFROM, "");
         destination=SharedPref.getPreferences().getString(SharedPref.CHATTO, "");
        if(source.contains(",")){
            String[] str_journey_from = source.split(", ");

            if(str_journey_from.length == 2)
            {
                if (!str_journey_from[0].equalsIgnoreCase("")) {
                    txtSrc.setText(str_journey_from[0]+",");
                } else {
                    txtSrc.setText("");
                }


                if (!str_journey_from[1].equalsIgnoreCase("")) {
                    txtSrcState.setText("\n" + str_journey_from[1]);
                } else {
                    txtSrcState.setText("");
                }
            }
            else if(str_journey_from.length ==3)
            {
                if (!str_journey_from[0].equalsIgnoreCase("")) {

                    txtSrc.setText(str_journey_from[0]+",");

                }else {
                    txtSrc.setText("");
                }

                if (!str_journey_from[1].equalsIgnoreCase("")) {

                    txtSrcState.setText(str_journey_from[1]+", ");

                } else {
                    txtSrcState.setText("");
                }


                if (!str_journey_from[2].equalsIgnoreCase("")) {

                    txtSrcState.append(str_journey_from[2]);

                }else {
                    txtSrcState.append("");
                }
            }else
            {
                txtSrc.setText(source);
            }

        }else
        {
            txtSrc.setText(source);
        }
            // Destination uses the same split, but a two-part state gets no leading newline.
            if(destination.contains(",")){

                String[] str_journey_to = destination.split(", ");


                if(str_journey_to.length == 2)
                {
                    if (!str_journey_to[0].equalsIgnoreCase("")) {

                        txtDst.setText(str_journey_to[0]+",");
                    } else {
                        txtDst.setText("");
                    }


                    if (!str_journey_to[1].equalsIgnoreCase("")) {

                        txtDstState.setText(str_journey_to[1]);

                    } else {
                        txtDstState.setText("");
                    }
                }
                else if(str_journey_to.length ==3)
                {
                    if (!str_journey_to[0].equalsIgnoreCase("")) {

                        txtDst.setText(str_journey_to[0]+",");

                    } else {
                        txtDst.setText("");
                    }

                    if (!str_journey_to[1].equalsIgnoreCase("")) {

                        txtDstState.setText(str_journey_to[1]+", ");

                    }else{
                        txtDstState.setText("");
                    }


                    if (!str_journey_to[2].equalsIgnoreCase("")) {

                        txtDstState.append(str_journey_to[2]);

                    }else{
                        txtDstState.append("");
                    }
                }else
                {
                    txtDst.setText(destination);

                }

            }else{
                txtDst.setText(destination);
            }
        }catch (ArrayIndexOutOfBoundsException e1){

        }

        // With calledFrom "request", the intent's route and dates override what was set above.
        // They also become the source and destination stored with a new t_details row.
        if (from.equalsIgnoreCase("request")){
            source = src;
            destination = dst;
            txtstartdate.setText(sDate);
            txtenddate.setText(eDate);


            // Same formatting as above, applied to the intent's route.
            try {
                if(source.contains(",")){

                    String[] str_journey_from = source.split(", ");

                    if(str_journey_from.length == 2)
                    {
                        if (!str_journey_from[0].equalsIgnoreCase("")) {
                            txtSrc.setText(str_journey_from[0]+",");
                        } else {
                            txtSrc.setText("");
                        }


                        if (!str_journey_from[1].equalsIgnoreCase("")) {
                            txtSrcState.setText("\n" + str_journey_from[1]);
                        } else {
                            txtSrcState.setText("");
                        }
                    }
                    else if(str_journey_from.length ==3)
                    {
                        if (!str_journey_from[0].equalsIgnoreCase("")) {

                            txtSrc.setText(str_journey_from[0]+",");

                        }else {
                            txtSrc.setText("");
                        }

                        if (!str_journey_from[1].equalsIgnoreCase("")) {

                            txtSrcState.setText(str_journey_from[1]+", ");

                        } else {
                            txtSrcState.setText("");
                        }


                        if (!str_journey_from[2].equalsIgnoreCase("")) {

                            txtSrcState.append(str_journey_from[2]);

                        }else {
                            txtSrcState.append("");
                        }
                    }else
                    {
                        txtSrc.setText(source);
                    }

                }else
                {
                    txtSrc.setText(source);
                }
                if(destination.contains(",")){

                    String[] str_journey_to = destination.split(", ");


                    if(str_journey_to.length == 2)
                    {
                        if (!str_journey_to[0].equalsIgnoreCase("")) {

                            txtDst.setText(str_journey_to[0]+",");
                        } else {
                            txtDst.setText("");
                        }


                        if (!str_journey_to[1].equalsIgnoreCase("")) {

                            txtDstState.setText(str_journey_to[1]);

                        } else {
                            txtDstState.setText("");
                        }
                    }
                    else if(str_journey_to.length ==3)
                    {
                        if (!str_journey_to[0].equalsIgnoreCase("")) {

                            txtDst.setText(str_journey_to[0]+",");

                        } else {
                            txtDst.setText("");
                        }

                        if (!str_journey_to[1].equalsIgnoreCase("")) {

                            txtDstState.setText(str_journey_to[1]+", ");

                        }else{
                            txtDstState.setText("");
                        }


                        if (!str_journey_to[2].equalsIgnoreCase("")) {

                            txtDstState.append(str_journey_to[2]);

                        }else{
                            txtDstState.append("");
                        }
                    }else
                    {
                        txtDst.setText(destination);

                    }

                }else{
                    txtDst.setText(destination);
                }
            }catch (ArrayIndexOutOfBoundsException e1){

            }

        } else if (from.equalsIgnoreCase("chatList")) {
            System.out.println("chat list start date is"+SharedPref
                    .getPreferences().getString(SharedPref.CHATSTARTDATE, ""));
            System.out.println("chat list end date is"+SharedPref
                    .getPreferences().getString(SharedPref.CHATENDDATE, ""));
            source = SharedPref
                    .getPreferences().getString(SharedPref.CHATFROM, "");
            destination =SharedPref
                    .getPreferences().getString(SharedPref.CHATTO, "");
            txtstartdate.setText(SharedPref
                    .getPreferences().getString(SharedPref.CHATSTARTDATE, ""));
            txtenddate.setText(SharedPref
                    .getPreferences().getString(SharedPref.CHATENDDATE, ""));
            try {
                // Unlike the other branches, a two-part source here puts the state without a
                // leading newline.
                String[] str_journey_from = source.split(", ");


                if(str_journey_from.length == 2)
                {
                    if (!str_journey_from[0].equalsIgnoreCase("")) {
                        txtSrc.setText(str_journey_from[0]+",");
                    } else {
                        txtSrc.setText("");
                    }


                    if (!str_journey_from[1].equalsIgnoreCase("")) {

                        txtSrcState.setText(str_journey_from[1]);

                    } else {
                        txtSrcState.setText("");
                    }
                }
                else if(str_journey_from.length ==3)
                {

                    if (!str_journey_from[0].equalsIgnoreCase("")) {

                        txtSrc.setText(str_journey_from[0]+",");

                    }else {
                        txtSrc.setText("");
                    }

                    if (!str_journey_from[1].equalsIgnoreCase("")) {

                        txtSrcState.setText(str_journey_from[1]+", ");

                    } else {
                        txtSrcState.setText("");
                    }


                    if (!str_journey_from[2].equalsIgnoreCase("")) {

                        txtSrcState.append(str_journey_from[2]);

                    }else {
                        txtSrcState.append("");
                    }
                }else
                {
                    txtSrc.setText(source);
                }

                String[] str_journey_to = destination.split(", ");


                if(str_journey_to.length == 2)
                {
                    if (!str_journey_to[0].equalsIgnoreCase("")) {

                        txtDst.setText(""+str_journey_to[0]);
                    } else {
                        txtDst.setText("");
                    }


                    if (!str_journey_to[1].equalsIgnoreCase("")) {

                        txtDstState.setText("\n"+str_journey_to[1]);

                    } else {
                        txtDstState.setText("");
                    }
                }
                else if(str_journey_to.length ==3)
                {
                    if (!str_journey_to[0].equalsIgnoreCase("")) {

                        txtDst.setText(""+str_journey_to[0]);

                    } else {
                        txtDst.setText("");
                    }

                    if (!str_journey_to[1].equalsIgnoreCase("")) {

                        txtDstState.setText(""+str_journey_to[1]);

                    }else{
                        txtDstState.setText("");
                    }


                    if (!str_journey_to[2].equalsIgnoreCase("")) {

                        txtDstState.append(", " + str_journey_to[2]);

                    }else{
                        txtDstState.append("");
                    }
                }else
                {
                    txtDst.setText(destination);

                }
            }catch (ArrayIndexOutOfBoundsException e1){

            }
        }


    }

    /**
     * Reads through the ListView, so the position must be valid for the adapter currently
     * attached. The long-click listeners pass the row's view id, which getView sets to its
     * position.
     */
    private RowModel getModel(int position) {
        return (((RowModel) list.getItemAtPosition(position)));
    }
    /**
     * ArrayAdapter over list_model with row_chat_details_new. The base class fills chatMessage
     * with the item's toString, which getView overwrites only for the user's own messages. It
     * keeps its own reference to the list, so getCount follows list_model directly.
     */
    class ListAdaper extends ArrayAdapter<RowModel> {
        ArrayList<RowModel> list;
        Typeface font=null;


        public ListAdaper(ArrayList<RowModel> list,Typeface font) {

            super(ChatScreen.this, R.layout.row_chat_details_new,
                    R.id.chatMessage, list);
            this.list = list;
            this.font=font;

        }

        /**
         * Counts list_model directly, so rows added to that list show up without going through
         * add().
         */
        @Override
        public int getCount() {
            return list.size();
        }

        /**
         * Picks the bubble by sender: a user_id other than the stored USER_ID shows the other
         * party's view, otherwise the user's own. The time comes from created_dat read as
         * yyyy-MM-dd HH:mm:ss and printed as hh:mm a, so a stamp at 14:05:00 shows 02:05 PM.
         */
        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            final View row = super.getView(position, convertView, parent);


            // Re-read from the row's tag on each call, so a recycled row reuses its ViewHolder and
            // only a new row builds one.
            holder = (ViewHolder) row.getTag();
            model = getModel(position);
            try {
                if (holder == null) {

                    holder = new ViewHolder(row);
                    row.setTag(holder);
                }



                String dateStr=model.date;

                DateFormat readFormat = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss");
                DateFormat writeFormat = new SimpleDateFormat( "hh:mm a");
                SimpleDateFormat writeFormatDateTime=new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat writeFormatDate=new SimpleDateFormat("E, MMM dd");
                Date date = null;
                Date date1 = null;
                Date date2 = null;
                // Builds today's date as year-month-day without zero padding; Calendar months
                // start at 0, hence the increment. The yyyy-MM-dd parse below still reads such
                // strings. date2 becomes today's midnight and date1 the message's midnight,
                // because parse ignores the time left after the date.
                Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);

                ++mMonth;

                String currentDay = ""+mYear + "-" +
                        mMonth + "-" +
                        mDay;

                // If created_dat does not parse, date stays null and this call sets neither the
                // time nor the day header.
                try {
                    date = readFormat.parse( dateStr );
                    date1=writeFormatDateTime.parse(dateStr);
                    date2=writeFormatDateTime.parse(currentDay);
                } catch ( ParseException e ) {
                    e.printStackTrace();



                }


                // Hidden on every bind, so a recycled row shows the day header only when this
                // message's date_flag is "1".
                holder.chatDate.setVisibility(View.GONE);

                SharedPref pref = new SharedPref(ChatScreen.this);
                // USER_ID is read from preferences on every bind to decide which side the bubble
                // goes on.
                String chat_user_id = SharedPref.getPreferences().getString(SharedPref.USER_ID, "");
                // The view id is set to the position so the long-click listeners created below can
                // find their message with getModel(row.getId()).
                row.setId(position);

                if (!model.user_id.equalsIgnoreCase(chat_user_id)) {

                    holder.linmyview.setVisibility(View.GONE);
                    holder.linuserview.setVisibility(View.VISIBLE);
                    holder.usermessage.setText(model.chat_message);



                    // A long press copies the message text. Below Honeycomb it uses the text-only
                    // ClipboardManager; from API 11 it uses ClipData. Returning false leaves the
                    // long click unconsumed.
                    holder.linuserview.setOnLongClickListener(new View.OnLongClickListener() {

                        @Override
                        public boolean onLongClick(View v) {

                            RowModel clickedModel = getModel(row.getId());

                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                clipboard.setText(clickedModel.chat_message);
                            } else {
                                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                android.content.ClipData clip = ClipData.newPlainText("Copied Text", clickedModel.chat_message);
                                clipboard.setPrimaryClip(clip);
                            }
                            Toast.makeText(ChatScreen.this, "Text copied", Toast.LENGTH_SHORT).show();

                            return false;
                        }
                    });
                    // A message dated today gets "Today" as its day header. Any other date gets
                    // the E, MMM dd form: short weekday, short month and two-digit day.
                    if(date!=null) {
                        String formattedDate=writeFormat.format(date);
                        if (date1.equals(date2))
                            {

                            holder.usertime.setText(formattedDate);
                            holder.usertime.setTypeface(font);
                            holder.chatDate.setText("Today");
                            holder.chatDate.setTypeface(font);
                            if (model.date_flag.equalsIgnoreCase("1")) {
                                holder.chatDate.setVisibility(View.VISIBLE);
                            }

                            } else {

                            holder.usertime.setText(formattedDate);
                            holder.usertime.setTypeface(font);
                            holder.chatDate.setText(""+writeFormatDate.format(date));
                            holder.chatDate.setTypeface(font);

                            if (model.date_flag.equalsIgnoreCase("1")) {
                                holder.chatDate.setVisibility(View.VISIBLE);
                            }

                        }

                    }
                } else {

                    holder.linuserview.setVisibility(View.GONE);
                    holder.linmyview.setVisibility(View.VISIBLE);
                    holder.message.setText(model.chat_message);
                    holder.message.setTypeface(font);

                    holder.linmyview.setOnLongClickListener(new View.OnLongClickListener() {

                        @Override
                        public boolean onLongClick(View v) {

                            RowModel clickedModel = getModel(row.getId());

                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                clipboard.setText(clickedModel.chat_message);
                            } else {
                                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                android.content.ClipData clip = ClipData.newPlainText("Copied Text", clickedModel.chat_message);
                                clipboard.setPrimaryClip(clip);
                            }
                            Toast.makeText(ChatScreen.this, "Text copied", Toast.LENGTH_SHORT).show();
                            return false;
                        }
                    });

                    if(date!=null)
                    {
                         String formattedDate=writeFormat.format(date);
                        // Same date logic as the other party's branch, writing into time instead
                        // of usertime.
                        if (date1.equals(date2))
                        {

                            holder.time.setText(formattedDate);
                            holder.time.setTypeface(font);
                            holder.chatDate.setText("Today");
                            holder.chatDate.setTypeface(font);

                            if (model.date_flag.equalsIgnoreCase("1")) {
                                holder.chatDate.setVisibility(View.VISIBLE);
                            }

                        } else {

                            holder.time.setText(formattedDate);
                            holder.time.setTypeface(font);
                            holder.chatDate.setText(""+writeFormatDate.format(date));
                            holder.chatDate.setTypeface(font);

                            if (model.date_flag.equalsIgnoreCase("1")) {
                                holder.chatDate.setVisibility(View.VISIBLE);
                            }

                        }
                    }



                }



            } catch (NumberFormatException numberFormatException) { }
            catch (NullPointerException nullPtr){
            }
            catch (Exception e) {

            }


            return (row);
        }
    }

    /**
     * Caches a row's views once. Both bubbles exist in every row, and getView toggles which of
     * linmyview and linuserview is visible.
     */
    public class ViewHolder {
        TextView message = null;
        TextView time = null;
        TextView chatDate = null;
        TextView usermessage=null;
        TextView usertime=null;
        LinearLayout linuserview=null;
        LinearLayout linmyview=null;

        ImageView img_userprofile,img_Myprofile;

        public ViewHolder(View base) {
            message = (TextView) base.findViewById(R.id.chatMessage);
            time = (TextView) base.findViewById(R.id.messageTime);
            chatDate = (TextView) base.findViewById(R.id.chatDate);
            usermessage=(TextView) base.findViewById(R.id.userchatMessage);
            usertime=(TextView) base.findViewById(R.id.usermessageTime);
            linmyview =(LinearLayout) base.findViewById(R.id.linMyView);
            linuserview=(LinearLayout) base.findViewById(R.id.linUserView);
            img_userprofile = (ImageView) base
                    .findViewById(R.id.img_userprofile);
            img_Myprofile = (ImageView) base
                    .findViewById(R.id.img_Myprofile);
            }
    }

    /**
     * One chat message built from a t_chat row, with sender id, text, created_dat and the row's
     * flag.
     */
    class RowModel {
        String user_id="";
        String chat_message="";
        String date="";
        String date_flag="";
        String img="";
        String blockFlag="";

       /**
        * The first parameter is the message text, then the sender id, created_dat and date flag.
        * retrieveChatDataFromLocalDB passes the t_chat flag as both dateFlag and img.
        */
       public RowModel(String itemName, String userId,String date,String dateFlag,String img)
        {
            this.user_id=userId;
            this.chat_message=itemName;
            this.date=date;
            this.date_flag=dateFlag;
            this.img=img;

        }
    }

    /**
     * adapter.clear() empties list_model itself, because the adapter holds that list, so the loop
     * refills it from scratch rather than appending duplicates. When no rows match, list_model
     * stays empty and the cleared adapter shows nothing.
     */
    public void retrieveChatDataFromLocalDB(){

        adapter.clear();
        noOfRecordsInLocalDatabase=0;
        DefaultDBHelper defObj = new DefaultDBHelper(ChatScreen.this);
        SQLiteDatabase db = defObj.getWritableDatabase();

        try {

            String[] column={"user_id","message","created_dat","flag"};
            String where_Clause="sentrequest_id=?";
            // Loads the sender, text, timestamp and day flag for this conversation in ascending
            // created_dat order.
            Cursor c = db.query("t_chat", column, where_Clause, new String[]{sentRequestId}, null, null, "created_dat ASC");
            int no_of_Records = c.getCount();
            noOfRecordsInLocalDatabase=c.getCount();
            if (c.getCount() != 0) {
                if (!c.isAfterLast()) {
                    // A fresh cursor starts before the first row, so moveToFirst is needed before
                    // reading. isAfterLast is false at that point, so the outer check passes
                    // whenever the count is non-zero.
                    c.moveToFirst();

                    while (!c.isAfterLast()) {
                        int user_id_clmIndex = c.getColumnIndex("user_id");
                        String user_id_chat = c.getString(user_id_clmIndex);

                        int message_clmIndex = c.getColumnIndex("message");
                        String message = c.getString(message_clmIndex);

                        int date_clmIndex = c.getColumnIndex("created_dat");
                        String date = c.getString(date_clmIndex);

                        int flag_clmIndex = c.getColumnIndex("flag");
                        String flag = c.getString(flag_clmIndex);




                        list_model.add(new RowModel(message, user_id_chat,date,flag,flag));

                        c.moveToNext();
                    }
                }

                // Shown only when rows exist; nothing here hides it again.
                list.setVisibility(View.VISIBLE);

                Typeface font =Typeface.createFromAsset(getAssets(), "ProximaNova-Regular.otf");

                // A new adapter is built and attached on every non-empty load. It wraps the same
                // list_model, and the field now points at it, so the next reload clears this one.
                adapter = new ListAdaper(list_model,font);

                list.setAdapter(adapter);
                adapter.notifyDataSetChanged();


                if(no_of_Records!=0)
                {
                    // Jumps to the last message, index 19 when 20 rows load.
                    list.setSelection(no_of_Records - 1);
                }
            }
            c.close();

            // Opening the conversation marks it read: unreadmessagecounter is set to "0" whether
            // or not any messages were found. With no t_details row for this id, the update
            // changes nothing.
            ContentValues values1 = new ContentValues();
            String where_ClauseforDetailTable="sentrequest_id=?";

            values1.put("unreadmessagecounter","0");
            db.update("t_details", values1, where_ClauseforDetailTable, new String[]{sentRequestId});




        }catch (SQLiteException e)
        {

        }
        finally {
            // Closed in finally, so a caught SQLiteException still releases the connection.
            if (db != null)
                db.close();
        }

    }

    /**
     * Builds and shows a one-button dialog; OK only closes it.
     */
    void showAlert(String title, String message) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle(title);
        alert.setMessage(message);

        alert.setPositiveButton("OK",
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {



                    }
                });

        alert.create();

        alert.show();
    }
    /**
     * Handles the send request's reply. ErrorCode -6 or -8 shows the server's ErrorMessage in a
     * plain alert, while -10 and -20 use the app-version alert with the code passed along. Any
     * other code, including success, does nothing. A reply missing Result or ErrorCode shows a
     * connection-problem alert.
     */
    WebServiceWithoutProgrssbar.WebServiceWithoutProgrssbarCallback callback = new WebServiceWithoutProgrssbar.WebServiceWithoutProgrssbarCallback() {
        @Override
        public void onSuccess(int reqestcode, JSONObject rootjson) {

            try {
                JSONObject results = rootjson.getJSONObject("Result");
                String errorcode = results.getString("ErrorCode");

                if (errorcode.equals("-6")||errorcode.equals("-8")) {
                    AlertClass alert=new AlertClass();
                    alert.customDialogforAlertMessage(ChatScreen.this, "Error", results.getString("ErrorMessage"));

                }else if(errorcode.equals("-10")){
                    AlertClass alert=new AlertClass();
                    alert.customDialogforAlertMessageForAppVersion(ChatScreen.this, "Error", results
                            .getString("ErrorMessage"),errorcode);

                }else if(errorcode.equals("-20")){
                    AlertClass alert=new AlertClass();
                    alert.customDialogforAlertMessageForAppVersion(ChatScreen.this, "Error", results
                            .getString("ErrorMessage"),errorcode);

                }

            } catch (JSONException e) {
                AlertClass alert=new AlertClass();
                alert.customDialogforAlertMessage(ChatScreen.this, "Error", "Problem in network connection");

            } catch (Exception ex) {
                AlertClass alert=new AlertClass();
                alert.customDialogforAlertMessage(ChatScreen.this, "Error", "Problem in network connection");

            }
        }

        @Override
        public void onError(int reqestcode, String error) {
            try {
                // Shows the error text from WebServiceWithoutProgrssbar in a plain dialog; any
                // exception while showing it is ignored.
                showAlert("Error", error);
            } catch (Exception ex) {

            }

        }
    };

    /**
     * Measures the panel with unspecified specs to get its natural height, then grows its layout
     * height from 0 to that value. When the animation ends, the height stays fixed at the measured
     * number.
     */
    private void expand() {
        //set Visible
        linTripDetails.setVisibility(View.VISIBLE);

        final int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        linTripDetails.measure(widthSpec, heightSpec);

        ValueAnimator mAnimator = slideAnimator(0,
                linTripDetails.getMeasuredHeight());
        mAnimator.start();

        // Hidden while the panel is open; collapse makes it visible again.
        btnShowJourneyDetails.setVisibility(View.INVISIBLE);

    }
    /**
     * Shrinks from the current on-screen height to 0. The panel becomes GONE and the show button
     * returns only in onAnimationEnd, which ValueAnimator also calls after a cancel.
     */
    private void collapse() {
        int finalHeight = linTripDetails.getHeight();

        ValueAnimator mAnimator = slideAnimator(finalHeight, 0);

        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                //Height=0, but it set visibility to GONE
                linTripDetails.setVisibility(View.GONE);

                btnShowJourneyDetails.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationCancel(Animator arg0) {
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {
            }

            @Override
            public void onAnimationStart(Animator arg0) {
            }
        });
        mAnimator.start();

    }
    /**
     * Returns an animator that writes each animated integer into linTripDetails' layout height,
     * for example stepping from 0 up to 240. It returns null when loading ValueAnimator fails with
     * NoClassDefFoundError.
     */
    private ValueAnimator slideAnimator(int start, int end) {

        ValueAnimator animator = null;
        try {
            animator = ValueAnimator.ofInt(start, end);

            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {

                    //Update Height
                    int value = (Integer) valueAnimator.getAnimatedValue();

                    ViewGroup.LayoutParams layoutParams = linTripDetails.getLayoutParams();
                    layoutParams.height = value;
                    linTripDetails.setLayoutParams(layoutParams);

                }
            });
        } catch (NoClassDefFoundError e) {

        }
        return animator;
    }

    /**
     * Any broadcast it receives reloads the whole conversation from t_chat without reading the
     * intent. A new message shows up only if the sender wrote it to the database before
     * broadcasting.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            retrieveChatDataFromLocalDB();
        }
    };

    /**
     * Confirms before changing the block state. The message follows chatBlockFlag: "0" asks to
     * block, any other value asks to unblock. Yes dismisses and calls setBlockUnBlock; Cancel only
     * dismisses.
     */
    private void customDialogforBlock() {
        final Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        dialog.setContentView(R.layout.popup_logout);

        Button btn_Yes = (Button) dialog.findViewById(R.id.btnYes);
        Button btn_Cancel = (Button) dialog.findViewById(R.id.btnCancel);
        TextView txtAlertTile=(TextView) dialog.findViewById(R.id.txtAlertTile);
        TextView txtMesssage=(TextView) dialog.findViewById(R.id.txtMesssage);

        txtAlertTile.setText("Alert");

        if(chatBlockFlag.equalsIgnoreCase("0"))
            txtMesssage.setText("Block User? User will not be able to send you chat message.");
        else
            txtMesssage.setText("Unblock User?");

        btn_Yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                setBlockUnBlock();
            }
        });
        btn_Cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Only ErrorCode "0" applies the change. Any other code shows the server's ErrorMessage, and a
     * malformed reply shows a connection-problem alert.
     */
    WebService.Callback callbackBlockUser = new WebService.Callback() {
        @Override
        public void onSuccess(int reqestcode, JSONObject rootjson) {

            try {
                JSONObject results = rootjson.getJSONObject("Result");
                String errorcode = results.getString("ErrorCode");

                if (errorcode.equals("0")) {

                    // Flips from the current flag. "0" becomes "1" with the unblock icon; any
                    // other value, including empty, becomes "0" with the block icon and an
                    // "Unblocked" toast.
                    if(chatBlockFlag.equalsIgnoreCase("0")){
                        Toast.makeText(ChatScreen.this, "User Blocked",Toast.LENGTH_LONG).show();
                        chatBlockFlag="1";
                        btnBlockChat.setBackgroundResource(R.drawable.icon_unblockuser);
                    }else
                    {
                        Toast.makeText(ChatScreen.this, "User Unblocked",Toast.LENGTH_LONG).show();
                        btnBlockChat.setBackgroundResource(R.drawable.block_chat);
                        chatBlockFlag="0";
                    }
                    DefaultDBHelper defObj = new DefaultDBHelper(ChatScreen.this);
                    SQLiteDatabase db = defObj.getWritableDatabase();
                    ContentValues values1 = new ContentValues();
                    String where_ClauseforDetailTable="sentrequest_id=?";

                    // Stores the new flag. An existing t_details row gets only blockflag updated;
                    // a missing one is created from the current chat fields with the new flag and
                    // unreadmessagecounter "0".
                    Cursor curserforDetailTable = db.query("t_details", null, where_ClauseforDetailTable, new String[]{sentRequestId}, null, null, null);
                    if(curserforDetailTable.getCount()>0)
                    {
                        ContentValues values2 = new ContentValues();
                        values2.put("blockflag",chatBlockFlag);

                        String whereClauseforUpdateQuery="sentrequest_id=?";
                        db.update("t_details", values2, whereClauseforUpdateQuery, new String[]{sentRequestId});

                    }else
                    {
                        GetCurrentDate objGetCurrentDate=new GetCurrentDate();

                        values1.put("sentrequest_id",sentRequestId);
                        values1.put("name", chatName);
                        values1.put("photo",chatPhoto);
                        values1.put("src",source);
                        values1.put("dst",destination);
                        values1.put("startdate",chatStartDate);
                        values1.put("enddate",chatEndDate);
                        values1.put("blockflag",chatBlockFlag);
                        values1.put("price",chatPrice);
                        values1.put("weight",chatWeight);
                        values1.put("minprice",chatMinPrice);
                        values1.put("modeoftravel",chatModeOfTravel);
                        values1.put("currency", chatCurrency);
                        values1.put("weightunit", chatWeightUnit);
                        values1.put("lastmassagetime",objGetCurrentDate.getCurrentDateTime());
                        values1.put("unreadmessagecounter","0");
                        db.insert("t_details", null, values1);

                    }
                    curserforDetailTable.close();
                    if (db != null)
                        db.close();




                } else {

                    AlertClass alert=new AlertClass();
                    alert.customDialogforAlertMessage(ChatScreen.this, "Error", results.getString("ErrorMessage"));

                }

            } catch (JSONException e) {

                AlertClass alert=new AlertClass();
                alert.customDialogforAlertMessage(ChatScreen.this, "Error", "Problem in network connection");

            } catch (Exception ex) {
                AlertClass alert=new AlertClass();
                alert.customDialogforAlertMessage(ChatScreen.this, "Error", "Problem in network connection");

            }
        }

        @Override
        public void onError(int reqestcode, String error) {
            try {
                showAlert("Error", error);
            } catch (Exception ex) {

            }

        }
    };

    /**
     * Sends the requested new state, block_flag "1" when chatBlockFlag is "0" and "0" otherwise.
     * chatBlockFlag itself changes only in callbackBlockUser after a successful reply.
     */
    private void setBlockUnBlock() {
        String network_check = NetworkStatus.checkConnection(ChatScreen.this);
        ArrayList<RowModel> modelList = new ArrayList<RowModel>();

        // Offline shows an alert and leaves the flag and icon unchanged.
        if (network_check.equals("false")) {
            showAlert("Alert", "Please check device internet connection");
        } else {
            try {
                try {
                    WebService service = new WebService(callbackBlockUser);
                    JSONObject postDataParams = new JSONObject();

                    postDataParams.put("sentrequestid", sentRequestId);
                    postDataParams.put("userid", SharedPref.getPreferences().getString(SharedPref.USER_ID, ""));
                    if(chatBlockFlag.equalsIgnoreCase("0"))
                        postDataParams.put("block_flag","1");
                    else
                        postDataParams.put("block_flag","0");

                    Log.e("params", postDataParams.toString());

                    // Posts sentrequestid, userid and block_flag as JSON to the
                    // Constant.block_user endpoint.
                    service.getService(ChatScreen.this, Constant.block_user, postDataParams);

                }catch(NullPointerException nullPtr)
                {
                }
            } catch (JSONException e) {
            }
        }
    }

}
