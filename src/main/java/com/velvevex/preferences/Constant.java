/*
 * Holds the app's process-wide mutable state as public static fields: screen and navigation flags,
 * cached server lists and JSON, location codes and coordinates, share texts, and backend endpoint
 * URLs built by appending a path to a base URL. Any class can read or overwrite these fields, so
 * every screen shares one copy and values last only as long as the process. Two helpers are
 * included: one maps a country display name to its ISO code, the other tells whether an arrival
 * date falls before today.
 */
package com.velvevex.preferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class Constant  {

	public static String currentTabId="";

	/**
	 * A yes/no state kept as text, starting at "N", so any check has to match the exact letter.
	 */
	public static String twitterlogin="N";

	public static String myProfilePicture="";

	public static String UserId="";

	public static String Destination="";

	public static String FBId="";

	public static boolean MeScreenFlag=false;

	public static boolean displayTab=true;

	public static String FBFIRSTNAME = "";

	public static String FBLASTNAME = "";

	public static String FBGENDER = "";

	public static String FBMOBILE = "";

	public static String FBEMAIL = "";

	public static String fromChangePass = "";

	public static String LocationNull="";

	public static String fromLocationCode="";

	public static String toLocationCode="";

	public static String SearchfromLocationCode="";

	public static String SearchtoLocationCode="";

	public static String SearchfromLocationlatlong="";

	public static String SearchtoLocationlatlong="";

	public static String fromLocationlatlong="";

	public static String toLocationlatlong="";

	public static String use_map_from_flag="";

	public static String use_map_to_flag="";

	public static String Searchuse_map_from_flag="";

	public static String Searchuse_map_to_flag="";

	/**
	 * The cached JSON objects stay null until some caller assigns them, so readers must handle
	 * null.
	 */
	public static JSONObject myFavoriteJsonObject=null;

	public static JSONObject myProfileJsonObject=null;

	/**
	 * Lists are kept as row arrays of strings and stay null until first assigned; null therefore
	 * differs from an empty list.
	 */
	public static String[][] notificationList=null;

	public static String[][] myJourneyList=null;

	public static String[][] mySentRequestList=null;

	public static String[][] myFavoriteList=null;

	public static String[][] homejournyList=null;

	public static String[][] contactList=null;

	public static String[] locationLatLong=null;

	public static String[][] UserList=null;

	public static String[][] receivedReference=null;

	public static String[][] givenReference=null;

	public static String[][] userfeedback=null;

	public static String[][] myfeedback=null;

	public static String[][] myJourneyMapList=null;

	public static JSONObject trustdata=null;

	public static String TwitterId="";

	/**
	 * This is the only string field here with no initializer, so it starts as null rather than ""
	 * like its neighbours.
	 */
	public static String linkedIn_contacts_con;

	public static String activationlink = "";

	public static String LoginFlag="";

	/**
	 * Starts at 1, not 0.
	 */
	public static int loginscreen_count=1;

	public static String TWITTER_REUEST_TOKEN="";

	public static String LIKE_REQUEST_ID="";
	
	public static  String repost_journey = "";
	
	public static String repost_request = "";

	public static String UNLIKE_REQUEST_ID="";

	/**
	 * Starts as "home", unlike most string flags here, which start empty or "no".
	 */
	public static String nav_from = "home";



	public static String Sender_Id="YOUR_GCM_SENDER_ID";


	/**
	 * Held as text, so it must be parsed before any arithmetic.
	 */
	public static String badge_count = "0";

	public static String SELAddress=""; 
	public static String new_lat=""; 
	public static String new_long=""; 
	public static String lat=""; 
	public static String longi=""; 

	/**
	 * These yes/no flags are strings defaulting to "no", so every comparison must use the exact
	 * spelling and case.
	 */
	public static String camera_change="no";

	public static String frm_request_details = "no";

	public static String frm_journyDetails = "no";

	public static String frm_home = "no";

	public static String app_version = "2.5"; 

	public static String homemap="";

	/**
	 * Starts at zero.
	 */
	public static int list_pull_counter=0;

	public static String[][] homejournyListNew =null;

	public static String counter_flag="";

	public static String cup_click_flag ="";

	public static String map_load_flag ="";

	public static String return_journey = "no";

	public static String ImageBaggage1="";

	public static String ImageBaggage2="";

	public static String ImageBaggage3="";

	public static String SelWeight="";

	public static String SelLastWeight="";

	public static String flag_viewrequest_details = "";

	public static String flag_from_request_details = "";

	public static String edtrequest_setvalue = "";

	public static boolean sent_req = false;

	public static boolean sent_req_home = false;

	public static boolean sent_req_from_home = false;

	public static boolean post_req_from_home = false;

	public static boolean post_req = false;

	public static String CHATSCREEN="";

	public static String called_from_refresh="";

	public static String deviceId ="";
	
	public static String autoData="";
	
	public static String cameraPermissionStatus ="";
	
	public static String reqhomepermissionlocation="";
	
	public static String reqhomepermissionstorage="";
	
	public static String neverAskAgainLocation="";
	
	public static String neverAskAgainStorage="";
	
	public static String neverAskAgainContacts="";
	
	public static String neverAskAgainSms="";
	
	public static String linkdinFlag="";

	public static String facebook_friends="";

	// Settings: runs and tests point the backend, Google's map services and Facebook's graph at this machine.
	public static String baseurl=System.getProperty("parcelo.baseurl", "https://www.parcelo.example/webservice/");

	/**
	 * Like baseurl, this is read from a JVM system property when the class initializes, and it
	 * falls back to the public endpoint when the property is unset.
	 */
	public static String googleapis=System.getProperty("parcelo.googleapis", "https://maps.googleapis.com/");

	public static String graphapi=System.getProperty("parcelo.graphapi", "https://graph.facebook.com/");

	/**
	 * Each endpoint string is concatenated once, during class initialization, from whatever
	 * baseurl held at that moment. Reassigning baseurl later leaves these URLs unchanged, so an
	 * override has to be in the system property before the class is first used. For example, the
	 * default base plus "registration" yields the webservice path ending in /registration.
	 */
	public static String registration=baseurl+"registration";

	public static String checkidwithbackend=baseurl+"checkfbmailid";

	public static String updatefacebookfriends=baseurl+"update_facebookfriends";

	public static String fbregistration=baseurl+"fbregistration";

	public static String forgotpassword=baseurl+"forgotpwd";

	public static String getDestinationJourneyList=baseurl+"destination_search";

	public static String checkgmailidwithbackend=baseurl+"checkgplus";

	public static String gmailregistration=baseurl+"googleregistration";

	public static String checktwitteridwithbackend=baseurl+"checktwitter";

	public static String twitterregistration=baseurl+"twitterregistration";

	public static String login=baseurl+"login";  

	public static String chat=baseurl+"push_chat_message";  

	public static String feedback=baseurl+"feedback"; 

	public static String signout=baseurl+"sign_out";

	public static String unlink=baseurl+"unlink_friends";

	public static String deactivate=baseurl+"deactivate_user";

	public static String forgot_password=baseurl+"forgot_password";

	public static String send_request = baseurl+"send_request";

	public static String fav_traporter = baseurl+"favorite"; 

	public static String profile_details= baseurl+"profile_details"; 

	/**
	 * Resolves to the same path as profile_details.
	 */
	public static String getProfileDetails= baseurl+"profile_details"; 

	public static String getTrustBadgesDetails= baseurl+"trustbadges_details"; 

	public static String edit_profile= baseurl+"edit_profile"; 

	public static String getPostJourney= baseurl+"mypostandsendjourney";

	public static String getSentRequest= baseurl+"getSentRequest";

	public static String getChangeRequestStatus= baseurl+"ChangeRequestStatus";

	public static String deleteRequest= baseurl+"delete_request";

	public static String change_password= baseurl+"change_password";

	/**
	 * A screen-state value placed among the endpoints; it is not prefixed with baseurl.
	 */
	public static String myActivityFlag = "MyPostRequests";

	public static String copy_main_store = baseurl+"copy_main_store";

	public static String block_user = baseurl+"block_user";

	/**
	 * Zero until a caller measures and stores the screen size.
	 */
	public static int Screen_height=0;

	public static int Screen_width=0;

	public static String getStatus=baseurl+"getStatus";

	public static String checkFacebookId=baseurl+"checkFacebookId";

	public static String updateFacebookid=baseurl+"updateFacebookid";

	public static String getjourney_details=baseurl+"getjourney_details";

	public static String getRequestDetails=baseurl+"getRequestDetails";

	public static String edit_journey=baseurl+"edit_journey";

	public static String edit_request=baseurl+"edit_request";

	public static String deleteJourney=baseurl+"delete_journey";

	public static String postJourny=baseurl+"postjourney";

	public static String postRequest=baseurl+"postrequest";

	public static String getJourneyList=baseurl+"getlistjourney";

	public static String getSearch=baseurl+"search_request";

	public static String getNotifications=baseurl+"getNotification";

	public static String getReceivedReferences=baseurl+"reference_recieve";

	public static String getGivenReferences=baseurl+"reference_given_details";

	public static String sendRequestReference=baseurl+"request_reference";

	public static String changeReferenceStatus=baseurl+"ChangeReferenceStatus";

	public static String deleteReference=baseurl+"delete_reference";
	
	/**
	 * Like myActivityFlag, this is a UI selector rather than a URL.
	 */
	public static String myRecommendationFlag="ReferenceReceived"; 

	public static String edit_add_Reference=baseurl+"edit_reference";

	public static String linkedin_contacts=baseurl+"linkedin_contacts";

	public static String favorite_list=baseurl+"favorite_list";

	public static String journey_count=baseurl+"journey_count";

	public static String JourneyListFromMap=baseurl+"JourneyListFromMap";

	public static String verifyEmailOrPhone=baseurl+"verifyEmailOrPhone";


	public static String list_username=baseurl+"list_username";

	public static String UpdateStatus=baseurl+"UpdateStatus";


	public static String shareSubject="Parcelo- earn while you travel. Awesome free app!";

	public static String shareURL="http://www.parcelo.example/home";

	public static String shareTwitterMessage="#ParceloApp (www.parcelo.example) helps traveler to #EarnWhileYouTravel. Sender - Send your package to anyone anywhere anytime";

	/**
	 * Multi-line text built from literals joined with embedded \n breaks, ending at the sign-off
	 * line.
	 */
	public static String shareBody="Hi,\nCheck out Parcelo App (www.parcelo.example). Parcelo connects travelers and shippers.\nFor Traveler - It's coolest way to earn money from the excess baggage space available with you while traveling.\n" +
			"For Shipper - Ship your package to anyone anywhere anytime.\n" +
			"\n" +
			"Download Parcelo app for free. It's quick and easy.\n" +
			"\n" +
			"Highly recommended \n" +
			"\n" +
			"Best,";

	public static String shareMessageBody="ParceloApp (www.parcelo.example) helps travelers to earn while you travel to your destination. Shipper - Ship your package to anyone anywhere anytime. Download Parcelo App for free. It's quick and easy.";

	/**
	 * Builds a map from every ISO country's display name, in the JVM default locale, to its
	 * two-letter code, then looks up countryName. An unmatched name returns null.
	 */
	public static String getCountryCode(String countryName) {



		System.out.println("Country ::::::::::::"+countryName);

		String countryCode;

		// The map is rebuilt from scratch on every call.
		Map<String, String> countries = new HashMap<String, String>();
		for (String iso : Locale.getISOCountries()) {
			Locale l = new Locale("", iso);
			countries.put(l.getDisplayCountry(), iso);
		}

		// The match is exact and case-sensitive. With an English default locale, "Germany" gives
		// "DE", but "germany" or a name in another language gives null.
		countryCode = countries.get(countryName);

		System.out.println("country code is ===="+countryCode);

		return countryCode;
	}

	/**
	 * Returns true only when arrivalDate, read as "d MMM yyyy" in English, is a calendar day
	 * before today. The same day, a later day, or unparseable text all give false.
	 */
	public static boolean compareArriavalTOCurrentDate(String arrivalDate)
	{
		boolean flag = false;

		System.out.println("Arriving Date is "+arrivalDate);

		Date date_arrival = null;
		Date currentDate1= null;

		Date arrival_date = null;
		Calendar cal = Calendar.getInstance();

		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd");
		Calendar c = Calendar.getInstance();

		// Today's date is formatted to "yyyy-MM-dd" and parsed back, which drops the time of day.
		// Both sides are then midnight values, so an arrival on today's date compares equal
		// instead of earlier.
		String currentDate = sdf.format(c.getTime());

		try
		{
			currentDate1 = sdf.parse(currentDate);
		}catch (ParseException e)
		{
			e.printStackTrace();
		}
		System.out.println("Current date is "+currentDate);
		// formating date
		String MY_FORMAT_ARRIVAL = "d MMM yyyy"; //24 May 2012

		// Locale.ENGLISH lets English month abbreviations such as "May" parse on devices set to
		// any language.
		SimpleDateFormat sdf_arrival = new SimpleDateFormat(MY_FORMAT_ARRIVAL, Locale.ENGLISH);

		try
		{
			date_arrival = sdf_arrival.parse(arrivalDate);
			System.out.println("Arrival Date is "+date_arrival);
		} catch (ParseException e)
		{
			e.printStackTrace();
			// An unparseable arrival string ends the method early with false.
			return flag;
		}
		cal.setTime(date_arrival);
		arrival_date = cal.getTime();


		if (currentDate1.compareTo(arrival_date) == 0) {
			System.out.println("date same");
		}
		else if (currentDate1.compareTo(arrival_date) > 0) {
			System.out.println("Arrival date is less");
			flag = true;
		}
		else if (currentDate1.compareTo(arrival_date) < 0) {
			System.out.println("Arrival date is greater");
		}
		else {
			System.out.println("date same else");
		}
		return flag;


	}

}
