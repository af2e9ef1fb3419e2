/*
 * Receives GCM messages whose "message" and "count" extras are passed to createNotification. A
 * nonzero count is stored in SharedPref and Constant, and an "app_activity" broadcast is sent. A
 * message containing the separator "wwwqxy" is handled as chat: its fields are saved to the t_chat
 * and t_details tables and copied to SharedPref. A system notification opening ChatScreen or
 * AppMainTabActivity is then shown only when MyApplication reports no visible activity. Any other
 * message has one piece of text cut out and shown in a notification that opens AppMainTabActivity.
 * Every notification uses id 0, so each one replaces the one before.
 */
package com.ixsalix.android;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.velvevex.preferences.Constant;
import com.velvevex.preferences.SharedPref;
import com.google.android.gms.gcm.GcmListenerService;

public class PushNotification extends GcmListenerService {

	@Override
	public void onMessageReceived(String from, Bundle data) {
		super.onMessageReceived(from, data);

		// If "count" is missing, badge_count is null and the equalsIgnoreCase call in
		// createNotification throws; the catch there logs it, and no notification is shown.
		String message = data.getString("message");
		System.out.println("Notification Mesaage=======" + message);

		String badge_count = data.getString("count");
		System.out.println("Notification Mesaage count=======" + badge_count);

		createNotification(message, badge_count);
	}

	public void createNotification(String message, String badge_count) {
		try {
			Context context = MyApplication.getContext();
			new SharedPref(context);

			// This flag is set to "Y" for every message, before the count or text is examined.
			SharedPref.writeString(SharedPref.LOADNOTIFICATIONDATA_STATUS, "Y");
			// An empty or "0" count leaves the stored badge untouched; for example, "3" is written
			// to BADGE_COUNT and Constant.badge_count, and then broadcast.
			if (badge_count.equalsIgnoreCase("0") || badge_count.equalsIgnoreCase("")) {
				System.out.println("Noti msg next count in if else----");
			} else {
				SharedPref.writeString(SharedPref.BADGE_COUNT, badge_count);
				Constant.badge_count=badge_count;
				updateNotificationCounter(context);	
			}
			// Chat payloads are passed whole, because generateNotification splits them itself.
			if (message.contains("wwwqxy")) {
				generateNotification(context, message);
			} else {
				
				String notificationMessage = "";
				// Only the text after the first colon in the part before "cjapqtald" is kept, up
				// to any second colon. For example, "Trip:Offer received: 5 kg" shows "Offer
				// received". Text with no colon makes user[1] throw, and no notification is shown.
				if (!message.equals("") && !message.equalsIgnoreCase("null")) {
					String[] str_name = message.split("cjapqtald");
					String name = str_name[0];
					String user[] = name.split(":");
					notificationMessage = user[1];
				} else {
					notificationMessage = "";
				}
				generateNotification(context, notificationMessage);
				Intent notifyIntent = new Intent(Intent.ACTION_MAIN);
				notifyIntent.setClass(getApplicationContext(),
						AppMainTabActivity.class);
			}
		} catch (Exception ex) {
			System.out.println("Exception is " + ex);
		}

	}

	/**
	 * Create and push the notification
	 */

	@SuppressLint("NewApi")
	private static void generateNotification(Context context, String message) {

		int icon = R.drawable.appicon_120;
		long when = System.currentTimeMillis();

		// Chat fields by index: 0 text, 1 sentrequest_id, 2 user_id, 3 name, 4 photo, 5 to 8 src,
		// dst, startdate and enddate, 9 a GMT timestamp, and 10 to 16 blockflag, price, weight,
		// minprice, modeoftravel, currency and weightunit.
		if (message.contains("wwwqxy")) {
			// Fewer than 17 fields makes an index throw. Inside the try this is caught and the
			// database is closed, but the SharedPref writes below then throw out to
			// createNotification's catch.
			String chat_notification_message[] = message.split("wwwqxy");
			SQLiteDatabase db = null;
			try {// code is added for adding extra table entry and update that
					// table

				GetCurrentDate objGetCurrentDate = new GetCurrentDate();

				DefaultDBHelper dbHelper = new DefaultDBHelper(context);
				db = dbHelper.getWritableDatabase();

				ContentValues values = new ContentValues();
				String[] column = new String[] { "chat_date" };

				// This looks for chat rows of this request dated today by getCurrentDate.
				String where_Clause = "chat_date=? AND sentrequest_id=?";
				String[] where_Args = new String[] {
						objGetCurrentDate.getCurrentDate(),
						chat_notification_message[1] };

				Cursor cursor = db.query("t_chat", column, where_Clause, where_Args,
						null, null, null);

				// Both branches store the same values except flag: "0" when a row for today
				// already exists, and "1" otherwise.
				if (cursor.getCount() > 0) {

					// save chat

					values.put("sentrequest_id", chat_notification_message[1]);
					values.put("user_id", chat_notification_message[2]);
					values.put("message", chat_notification_message[0]);
					values.put("flag", "0");
					// The GMT timestamp in field 9 gives both the local time and the local date
					// stored with the message.
					values.put("created_dat", objGetCurrentDate
							.convertGMTtimeToLocalTime(chat_notification_message[9]));
					values.put("chat_date", objGetCurrentDate
							.convertGMTdateToLocalDate(chat_notification_message[9]));

					db.insert("t_chat", null, values); // insert in chat table

				} else {
					// save chat

					values.put("sentrequest_id", chat_notification_message[1]);
					values.put("user_id", chat_notification_message[2]);
					values.put("message", chat_notification_message[0]);
					values.put("flag", "1");
					values.put("created_dat", objGetCurrentDate
							.convertGMTtimeToLocalTime(chat_notification_message[9]));
					values.put("chat_date", objGetCurrentDate
							.convertGMTdateToLocalDate(chat_notification_message[9]));

					db.insert("t_chat", null, values); // insert in chat table

				}
				cursor.close();

				// Each request has one thread row in t_details, keyed by sentrequest_id; it is
				// updated if present and inserted otherwise.
				ContentValues values1 = new ContentValues();
				String where_ClauseforDetailTable = "sentrequest_id=?";
				String[] where_ArgsforDetailTable = new String[] { chat_notification_message[1] };
				Cursor cursor2 = db.query("t_details", null,
						where_ClauseforDetailTable, where_ArgsforDetailTable, null, null, null);

				if (cursor2.getCount() > 0) {

					String clms2[] = { "unreadmessagecounter" };

					Cursor mCursor = db.query("t_details", clms2,
							where_ClauseforDetailTable, where_ArgsforDetailTable, null, null, null);

					if (mCursor.getCount() > 0) {
						// get the current unread counter
						mCursor.moveToFirst();

						int counter_clmIndex = mCursor
								.getColumnIndex("unreadmessagecounter");

						String unreadCounter = mCursor
								.getString(counter_clmIndex);

						int updateCounter = 1;

						// A "0" or "null" counter becomes 1; otherwise it is parsed and
						// incremented, so "4" becomes "5". A non-numeric value throws, and the
						// catch closes the database after the chat row was already inserted.
						if (unreadCounter.equalsIgnoreCase("0")
								|| unreadCounter.equalsIgnoreCase("null")) {

							updateCounter = 1; // if current counter is zero or null
						} else {
							int currentUnreadCount = Integer
									.parseInt(unreadCounter);

							updateCounter = currentUnreadCount + 1;
						}
						// will update name,image for exist chat thread

						values1.put("name", chat_notification_message[3]);
						values1.put("photo", chat_notification_message[4]);
						values1.put("src", chat_notification_message[5]);
						values1.put("dst", chat_notification_message[6]);
						values1.put("startdate", chat_notification_message[7]);
						values1.put("enddate", chat_notification_message[8]);
						values1.put("blockflag", chat_notification_message[10]);
						values1.put("price", chat_notification_message[11]);
						values1.put("weight", chat_notification_message[12]);
						values1.put("minprice", chat_notification_message[13]);
						values1.put("modeoftravel",chat_notification_message[14]);
						values1.put("currency", chat_notification_message[15]);
						values1.put("weightunit", chat_notification_message[16]);

						values1.put("lastmassagetime", objGetCurrentDate
								.convertGMTtimeToLocalTime(chat_notification_message[9]));

						values1.put("unreadmessagecounter", "" + updateCounter);

						int rtnValue = db.update("t_details", values1,
								where_ClauseforDetailTable, where_ArgsforDetailTable);

					}
					mCursor.close();

				} else {
					// insert new thread into table

					values1.put("sentrequest_id", chat_notification_message[1]);
					values1.put("name", chat_notification_message[3]);
					values1.put("photo", chat_notification_message[4]);
					values1.put("src", chat_notification_message[5]);
					values1.put("dst", chat_notification_message[6]);
					values1.put("startdate", chat_notification_message[7]);
					values1.put("enddate", chat_notification_message[8]);
					values1.put("blockflag", chat_notification_message[10]);
					values1.put("price", chat_notification_message[11]);
					values1.put("weight", chat_notification_message[12]);
					values1.put("minprice", chat_notification_message[13]);
					values1.put("modeoftravel",chat_notification_message[14]);
					values1.put("currency", chat_notification_message[15]);
					values1.put("weightunit", chat_notification_message[16]);

					values1.put("lastmassagetime", objGetCurrentDate
							.convertGMTtimeToLocalTime(chat_notification_message[9]));

					// A new thread starts with one unread message.
					values1.put("unreadmessagecounter", "1");

					
					db.insert("t_details", null, values1); // insert new record

				} // end of else of cursor2.getCount() of t_details table
				cursor2.close();

				if (db != null) {
					db.close();
				}

			} catch (Exception e) {
				if (db != null) {
					db.close();
				}
			}

			// These writes run even when the database step failed, so SharedPref always holds the
			// latest chat's thread details.
			new SharedPref(context);
			SharedPref.writeString(SharedPref.CHATSENTREQUESTID,
					chat_notification_message[1]);
			SharedPref.writeString(SharedPref.CHATUSERNAME,
					chat_notification_message[3]);
			SharedPref.writeString(SharedPref.CHATUSERPHOTO,
					chat_notification_message[4]);
			SharedPref.writeString(SharedPref.CHATFROM,
					chat_notification_message[5]);
			SharedPref.writeString(SharedPref.CHATTO,
					chat_notification_message[6]);
			SharedPref.writeString(SharedPref.CHATSTARTDATE,
					chat_notification_message[7]);
			SharedPref.writeString(SharedPref.CHATENDDATE,
					chat_notification_message[8]);
			SharedPref
					.writeString(SharedPref.CHATBLOCKFLAG, chat_notification_message[10]);
			SharedPref.writeString(SharedPref.CHATPRICE,
					chat_notification_message[11]);
			SharedPref.writeString(SharedPref.CHATWEIGHTUPTO,
					chat_notification_message[12]);
			SharedPref.writeString(SharedPref.CHATMINPRICE,
					chat_notification_message[13]);
			SharedPref.writeString(SharedPref.CHATMODEOFTRAVEL,
					chat_notification_message[14]);
			SharedPref.writeString(SharedPref.CHATCURRENCY,
					chat_notification_message[15]);
			SharedPref.writeString(SharedPref.CHATWEIGHTUNIT,
					chat_notification_message[16]);

			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);

			Notification notification = new Notification(icon,
					chat_notification_message[3] + ": "
							+ chat_notification_message[0], when);

			String title = context.getString(R.string.app_name);

			// A non-empty USER_ID makes the notification open ChatScreen; otherwise it opens
			// AppMainTabActivity.
			if (!SharedPref.getPreferences().getString(SharedPref.USER_ID, "")
					.equals("")) {

				// While an activity is visible, no system notification is posted.
				if (MyApplication.isActivityVisible() == true) {

				} else {

					Intent notificationIntent = new Intent(context,
							ChatScreen.class);
					// set intent so it does not start a new activity
					notificationIntent
							.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_SINGLE_TOP);
					// With request code 0 and no flags, the system returns an equal PendingIntent
					// it already holds instead of making a new one.
					PendingIntent intent = PendingIntent.getActivity(context, 0,
							notificationIntent, 0);
					Notification.Builder builder = new Notification.Builder(context);

					builder.setSmallIcon(icon)
							.setContentTitle(title)
							.setContentText(
									chat_notification_message[3] + ": "
											+ chat_notification_message[0])
							.setContentIntent(intent);
					notification.contentIntent = intent;

					notification = builder.getNotification();
					 // AUTO_CANCEL removes the notification when it is tapped, and the default
					 // sound and vibration play when it is posted.
					 notification.flags |=
					 Notification.FLAG_AUTO_CANCEL;
					notification.defaults |= Notification.DEFAULT_SOUND;
					notification.defaults |= Notification.DEFAULT_VIBRATE;
					notificationManager.notify(0, notification);
				}
				// The "ixsalix_chatScreen" broadcast is sent for logged-in users whether or not a
				// notification was posted.
				updateMyActivity(context);
			} else {
				if (MyApplication.isActivityVisible() == true) {

				} else {
					Intent notificationIntent = new Intent(context,
							AppMainTabActivity.class);
					// set intent so it does not start a new activity
					notificationIntent
							.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_SINGLE_TOP);
					PendingIntent intent = PendingIntent.getActivity(context, 0,
							notificationIntent, 0);
					Notification.Builder builder = new Notification.Builder(context);

					builder.setSmallIcon(icon)
							.setContentTitle(title)
							.setContentText(
									chat_notification_message[3] + ": "
											+ chat_notification_message[0])
							.setContentIntent(intent);
					notification.contentIntent = intent;

					notification = builder.getNotification();
					notification.flags |= Notification.FLAG_AUTO_CANCEL;
					notification.defaults |= Notification.DEFAULT_SOUND;
					notification.defaults |= Notification.DEFAULT_VIBRATE;
					notificationManager.notify(0, notification);

				}// end of else
			}

		} else {

			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);

			// Non-chat messages always post a notification, whatever the app's visibility.
			Notification notification = new Notification(icon, message, when);

			String title = context.getString(R.string.app_name);
			// nav_from is set to "gcm" and LOADNOTIFICATIONDATA_STATUS to "Y" before the
			// notification is posted.
			Constant.nav_from = "gcm";
			new SharedPref(context);
			SharedPref.writeString(SharedPref.LOADNOTIFICATIONDATA_STATUS, "Y");

			Intent notificationIntent = new Intent(context,
					AppMainTabActivity.class);
			
			
			// The MAIN action and LAUNCHER category make this intent match how the launcher starts
			// AppMainTabActivity.
			notificationIntent.setAction(Intent.ACTION_MAIN);
			notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			
			PendingIntent intent = PendingIntent.getActivity(context, 0,
					notificationIntent, 0);

			Notification.Builder builder = new Notification.Builder(context);
			builder.setSmallIcon(icon).setContentTitle(title)
					.setContentText(message).setContentIntent(intent);

			notification = builder.getNotification();
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.defaults |= Notification.DEFAULT_SOUND;
			notification.defaults |= Notification.DEFAULT_VIBRATE;
			// Id 0 is shared with the chat notifications, so this replaces any notification still
			// showing.
			notificationManager.notify(0, notification);
		}

	}

	static void updateMyActivity(Context context) {

		// The broadcast carries only the action string, with no extras.
		Intent intent = new Intent("ixsalix_chatScreen");

		context.sendBroadcast(intent);
	}
	
	/**
	 * The badge count is already in BADGE_COUNT and Constant.badge_count before this is called;
	 * the broadcast itself has no extras.
	 */
	static void updateNotificationCounter(Context context) {
		new SharedPref(context);
		System.out.println("Noti msg In updateNotificationCounter-------"+ SharedPref.getPreferences().getString(SharedPref.BADGE_COUNT,""));
		Intent intent = new Intent("app_activity");
		context.sendBroadcast(intent);
	}
	
}
