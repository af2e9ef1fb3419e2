/*
 * Wraps the app's private preferences file, named by PREF_NAME, behind static helpers and holds
 * the string keys stored in it. The constructor saves its Context in a static field, and every
 * helper reads through that field. At least one instance must therefore be constructed before any
 * static call; otherwise getPreferences dereferences a null context. Writes go through a fresh
 * editor per call and are committed immediately.
 */
package com.velvevex.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPref {

	public static final String PREF_NAME = "SHARED_PREFERENCES";

	/**
	 * One static field is shared by all instances, so each new SharedPref replaces the context
	 * that every static helper uses.
	 */
	private static Context context;

	public SharedPref(Context context) {
		super();
		SharedPref.context = context;
	}

	public static String USER_ID = "user_id";
	public static String USER_EMAIL = "user_email";	
	public static String PRE_USER_EMAIL = "pre_user_email";
	public static String HASHKEY = "hashkey";
	public static String USER_PROFILEPIC = "user_profilepic";
	public static String USER_ORIGINALPROFILEPIC = "user_originalprofilepic";
	public static String NATIVELOGIN = "nativelogin";
	public static String LAST_LOGIN_FROM = "last_login_from";
	public static String REMEMBER = "remember";
	public static String USER_NAME = "user_name";
	public static String PASSWORD = "password";
	public static String CURRENT_LOCATION = "currentlocation";
	public static String SHOW_CURRENT_LOCATION_POPUP = "showcurrentlocationpopup";
	public static String SHOW_APP_INFO_PICTURE = "showappinfopicture";
	public static String LOGIN_STATUS      = "loginstatus";
	public static String GCMREGISTRATIONID = "gcmregistrationid";
	public static String USER_DISPLAYNAME = "userdisplayname";
	public static String LOADDATA_STATUS = "loaddatastatus";
	public static String LOADNOTIFICATIONDATA_STATUS = "loadnotificationdatastatus";
	public static String LOADMYFAVORITELIST = "loamyfavoritelist";
	public static String LOADMYPOSTINGDATA_STATUS = "loadmypostingdatastatus";
	public static String LOADMYSENTREQUESTDATA_STATUS = "loadmymysentrequestdatastatus";
	public static String LOADMYPROFILEDATA = "loadmyprofiledata";
	//chat keys
	public static String CHATSENTREQUESTID = "chatsentrequestid";
	public static String CHATUSERNAME = "chatusername";
	public static String CHATUSERPHOTO = "chatuserphoto";
	public static String CHATFROM = "chatfrom";
	public static String CHATTO = "chatto";
	public static String CHATSTARTDATE = "chatstartdate";
	public static String CHATENDDATE = "chatenddate";
	public static String CHATBLOCKFLAG = "chatblockflag";
	public static String CHATPRICE = "chatprice";
	public static String CHATWEIGHTUPTO = "chatweightupto";
	public static String CHATMINPRICE = "chatminprice";
	public static String CHATMODEOFTRAVEL = "chatmodeoftravel";
	public static String CHATCURRENCY = "chatcurrency";
	public static String CHATWEIGHTUNIT = "chatweightunit";
	
	/**
	 * The stored key "rec_id" differs from the key behind GCMREGISTRATIONID, so the two fields
	 * refer to separate entries.
	 */
	public static String GCMREGID = "rec_id";
	public static String LOADRECEIVEDDATA_STATUS = "loadreceiveddatastatus";
	public static String LOADGIVENRECDATA_STATUS = "loadgivendata";
	public static String TS_STATUS = "";
	public static String LOADMYFEEDBACK_STATUS = "loadmyfeedback";
	public static String LOADJourneyDATA_STATUS = "loadjourneydatastatus";
	public static String BADGE_COUNT = "badge_count";
	public static String SDK_VERSION = "sdk_version";
	public static String SDK_VERSION_NEW = "sdk_version1";

	//get preferences instance
	public static SharedPreferences getPreferences() {
		// MODE_PRIVATE keeps the file readable only by this app; every helper opens the same file
		// name.
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	//get editor
	public static SharedPreferences.Editor getEditor() {
		// Each call returns a new Editor, so changes must be made and committed on that same
		// editor.
		return getPreferences().edit();
	}

	//write string
	public static void writeString(String KEY, String data) {
		// commit() writes synchronously, so the value is on disk when this returns, at the cost of
		// blocking the calling thread for the write.
		getEditor().putString(KEY, data).commit();
	}

	//read boolean
	public static boolean getBoolean(String key, boolean defaultValue) {
		// Returns defaultValue when the key is absent. A key holding a non-boolean value makes the
		// platform throw ClassCastException.
		return getPreferences().getBoolean(key, defaultValue);
	}

	public static String CALL="callfrom";
	
	public static String CALLFROM="callfromsignout";
}
