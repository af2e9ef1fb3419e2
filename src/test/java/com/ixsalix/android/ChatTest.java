package com.ixsalix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.LocalDate;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvevex.preferences.SharedPref;

/** J22-J24: chat between a traveller and a sender, the chat list, and push messages. */
public class ChatTest extends AppTest {

	String asha, ben;

	/** As in a new process, no chat screen is in front (MyApplication keeps it in a static). */
	@Before
	@After
	public void noChatScreenInFront() {
		// Run before and after each test, so no chat screen counts as in front across tests.
		MyApplication.activityPaused();
	}

	/** Asha, the traveller, signed in on her phone "phone-a", and Ben, the sender. */
	void users() throws Exception {
		asha = account("Asha", "asha@example.com", "secret1");
		ben = account("Ben", "ben@example.com", "secret2");
		// Logging in with registration_id gives Asha the push token "phone-a", under which the
		// backend files her pushes.
		service("login", "email", "asha@example.com", "password", "secret1", "registration_id", "phone-a", "version", "25");
	}

	/**
	 * Asha's journey from London ending tomorrow and Ben's request on it; gives the request's id. With endDays below
	 * 1, Asha then moves the journey back to end endDays from today.
	 */
	String request(String to, int endDays) throws Exception {
		// The field order is fixed: journey[7] and journey[9] are the depart and arrive date
		// values changed below.
		String[] journey = { "user_id", asha, "journey_from", "London, England, United Kingdom", "journey_to", to,
				"depart_date", day(0), "arrive_date", day(1), "max_weight", "10", "price", "5", "currency_unit", "GBP",
				"unicode", "163", "mode_of_transport", "Air" };
		String id = service("postjourney", journey).getJSONObject("Result").getString("journey_id");
		service("send_request", "user_id", ben, "journey_id", id, "weight", "2");
		if (endDays < 1) {
			// It ended later: Asha moves its dates back.
			journey[7] = day(endDays - 1);
			journey[9] = day(endDays);
			// edit_journey takes every journey field plus journey_id.
			String[] edit = java.util.Arrays.copyOf(journey, journey.length + 2);
			edit[journey.length] = "journey_id";
			edit[journey.length + 1] = id;
			service("edit_journey", edit);
		}
		return id;
	}

	void write(String sentRequest, String message) throws Exception {
		service("push_chat_message", "message", message, "sentrequestid", sentRequest, "userid", ben);
	}

	static String day(int fromToday) {
		// ISO yyyy-MM-dd in the JVM's time zone.
		return LocalDate.now().plusDays(fromToday).toString();
	}

	/** Another phone: the app's data of the last one is gone, and this install has its own push token. */
	static void phone(String token) {
		Context c = RuntimeEnvironment.getApplication();
		c.getSharedPreferences(SharedPref.PREF_NAME, 0).edit().clear().commit();
		c.getSharedPreferences("gcm_stand_in", 0).edit().clear().putString("token", token).commit();
		// The chat database goes too, so chats stored by the last phone don't show.
		c.deleteDatabase("mysqliteChatDB");
	}

	/** Hands a push to the app's listener as the push host would. */
	static void push(String message, String count) {
		Bundle data = new Bundle();
		data.putString("message", message);
		data.putString("count", count);
		// A new service each time, as the push host would create it.
		Robolectric.buildService(PushNotification.class).create().get().onMessageReceived("parcelo", data);
		idle();
	}

	/** Delivers the pushes for this token in the backend's outbox, from the given one on; gives how many. */
	static int deliver(String token, int from) throws Exception {
		JSONArray outbox = new JSONObject(http("GET", "/outbox/push?token=" + token, null)).getJSONArray("push");
		for (int i = from; i < outbox.length(); i++) {
			push(outbox.getJSONObject(i).getString("message"), outbox.getJSONObject(i).getString("count"));
		}
		// Callers pass how many they handed over before, so only new pushes are delivered.
		return outbox.length() - from;
	}

	/** Taps the list row (or the clickable layout) that shows the text. */
	static void tapRow(View root, String text) {
		View v = find(root, text);
		// Stops at the row, a direct child of the list, or at a view with its own listener.
		while (!(v.getParent() instanceof AbsListView) && !v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		assertTrue(v.performClick());
		idle();
	}

	/** The activity the app started last, built from its intent and shown. */
	static <T extends Activity> ActivityController<T> started(Class<T> type, Activity from) {
		// getNextStartedActivity consumes the intent, so each call opens the next activity
		// started.
		return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup();
	}

	static void send(ChatScreen chat, String text) {
		((TextView) chat.findViewById(R.id.edtMessage)).setText(text);
		chat.findViewById(R.id.btnSend).performClick();
		idle();
	}

	static String rows(String sql) {
		SQLiteDatabase db = new DefaultDBHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
		Cursor c = db.rawQuery(sql, null);
		StringBuilder out = new StringBuilder();
		while (c.moveToNext()) {
			for (int i = 0; i < c.getColumnCount(); i++) {
				// Columns are joined by "|", one row a line; an SQL NULL shows as "null".
				out.append(i == 0 ? "" : "|").append(c.getString(i));
			}
			out.append('\n');
		}
		c.close();
		db.close();
		return out.toString();
	}

	@Test
	public void aMessageSentFromTheSentRequestReachesTheTravellerWhoBlocksAndUnblocks() throws Exception {
		users();
		request("Paris, Ile-de-France, France", 1);

		phone("phone-b");
		loginAs("ben@example.com", "secret2");
		activity.setCurrentTab(3);
		screen(MessageFragment.class);
		tap("SENT REQUESTS");
		until("the sent request", () -> find(activity.getWindow().getDecorView(), "Asha Tester") != null);
		tapRow(activity.getWindow().getDecorView(), "Asha Tester");
		screen(RequestDetailScreen.class);
		tap("Chat");
		ActivityController<ChatScreen> screen = started(ChatScreen.class, activity);
		ChatScreen chat = screen.get();
		assertTrue(texts(chat.getWindow().getDecorView()).contains("Asha Tester"));
		send(chat, "Is there room for 2 kg?");
		// Two pushes: Ben's request and this message.
		until("the push to Asha", () -> pushes().length() == 2);
		assertTrue(texts(chat.getWindow().getDecorView()).contains("Is there room for 2 kg?"));
		assertEquals("Is there room for 2 kg?|" + ben + "|1\n", rows("SELECT message, user_id, flag FROM t_chat"));
		assertEquals("Asha Tester|0\n", rows("SELECT name, unreadmessagecounter FROM t_details"));
		screen.pause().stop().destroy();

		phone("phone-a");
		loginAs("asha@example.com", "secret1");
		// Both pushes went to Asha's token: the request and Ben's message.
		assertEquals(2, deliver("phone-a", 0));
		activity.setCurrentTab(3);
		screen(MessageFragment.class);
		tap("MY POSTINGS");
		until("the received request", () -> find(activity.getWindow().getDecorView(), "Ben Tester") != null);
		tapRow(activity.getWindow().getDecorView(), "Ben Tester");
		screen(JourneyDetailsFragmentNew.class);
		tap(R.id.btnviewrequestdetails);
		screen(RequestDetailsFragment.class);
		tap(R.id.btnSearch);
		chat = started(ChatScreen.class, activity).get();
		assertTrue(texts(chat.getWindow().getDecorView()).contains("Is there room for 2 kg?"));
		assertEquals("Ben Tester|0\n", rows("SELECT name, unreadmessagecounter FROM t_details"));

		// Blocked: Asha can't write, and Ben's messages are refused.
		chat.findViewById(R.id.btnBlockChat).performClick();
		tap("Yes");
		until("the block", () -> rows("SELECT blockflag FROM t_details").equals("1\n"));
		send(chat, "Hello");
		dialogWith("Please unblock user to enable chat.");
		tap("OK");
		String sentRequest = rows("SELECT sentrequest_id FROM t_details").trim();
		assertEquals("-8", service("push_chat_message", "message", "Hello?", "sentrequestid", sentRequest, "userid", ben)
				.getJSONObject("Result").getString("ErrorCode"));

		// Unblocked: Ben's next message reaches the open chat.
		chat.findViewById(R.id.btnBlockChat).performClick();
		tap("Yes");
		until("the unblock", () -> rows("SELECT blockflag FROM t_details").equals("0\n"));
		assertEquals("0", service("push_chat_message", "message", "Shall I bring it?", "sentrequestid", sentRequest,
				"userid", ben).getJSONObject("Result").getString("ErrorCode"));
		// From 2 skips the two handed over before; the refused message made no push.
		assertEquals(1, deliver("phone-a", 2));
		assertTrue(texts(chat.getWindow().getDecorView()).contains("Shall I bring it?"));
	}

	@Test
	public void theChatListShowsNewestFirstWithUnreadCountsAndTheAppsStartRemovesEndedChats() throws Exception {
		users();
		// Paris ended 20 days ago and Rome 21; Berlin ends tomorrow.
		String paris = request("Paris, Ile-de-France, France", -20);
		String berlin = request("Berlin, Berlin, Germany", 1);
		String rome = request("Rome, Lazio, Italy", -21);
		write(paris, "Paris?");
		write(rome, "Rome?");
		// Times are kept to the second; waiting more than a second makes Berlin's messages newer
		// than the others'.
		Thread.sleep(1100);
		write(berlin, "Berlin?");
		write(berlin, "Berlin, really?");

		phone("phone-a");
		loginAs("asha@example.com", "secret1");
		deliver("phone-a", 0);
		activity.setCurrentTab(4);
		// Unread: Paris 1 + Rome 1 + Berlin 2 = 4.
		assertEquals("4", screen(More.class).txtChatCount.getText().toString());

		// The next start removes the chat of the journey that ended 21 days ago.
		launch();
		activity.setCurrentTab(4);
		// Rome's one unread message went with its chat: 4 - 1 = 3.
		assertEquals("3", screen(More.class).txtChatCount.getText().toString());
		tapRow(activity.getWindow().getDecorView(), "Chats");
		ListView list = (ListView) screen(ChatList.class).getView().findViewById(R.id.listchatcontacts);
		assertEquals(2, list.getChildCount());
		String berlinRow = texts(list.getChildAt(0)), parisRow = texts(list.getChildAt(1));
		assertTrue(berlinRow, berlinRow.startsWith("Ben Tester\nLast updated on ") && berlinRow.contains("\n2\nFrom")
				&& berlinRow.contains("Berlin,") && !berlinRow.contains("Chat will be removed"));
		assertTrue(parisRow, parisRow.contains("\n1\nFrom") && parisRow.contains("Paris,")
				&& parisRow.endsWith("Chat will be removed in 1 days"));
		list.getChildAt(1).performClick();
		assertTrue(texts(started(ChatScreen.class, activity).get().getWindow().getDecorView()).contains("Paris?"));
	}

	@Test
	public void aChatListRowWithACityAloneOrATimeThatDoesNotParseShowsAndOpensItsChat() throws Exception {
		users();
		phone("phone-a");
		loginAs("asha@example.com", "secret1");
		// "Paris," is a city alone, with nothing after the comma.
		String paris = request("Paris,", 1), rome = request("Rome, Lazio, Italy", 1);
		write(paris, "Paris?");
		deliver("phone-a", 0);
		// Rome's chat comes with a time and an end date ("yyyy-MM-dd") that don't parse.
		push(chat(rome, "Rome?", "soon").replace("2 Mar 2026", day(1)), "");
		activity.setCurrentTab(4);
		screen(More.class);
		tapRow(activity.getWindow().getDecorView(), "Chats");
		ListView list = (ListView) screen(ChatList.class).getView().findViewById(R.id.listchatcontacts);
		// "soon" sorts as text after a time, so Rome's chat comes first, without a time.
		String romeRow = texts(list.getChildAt(0)), parisRow = texts(list.getChildAt(1));
		assertTrue(romeRow, romeRow.contains("Rome,") && !romeRow.contains("Last updated on"));
		assertTrue(parisRow, parisRow.contains("Last updated on ") && parisRow.contains("Paris,"));
		assertTrue(list.getChildAt(1).performClick());
		assertTrue(texts(started(ChatScreen.class, activity).get().getWindow().getDecorView()).contains("Paris?"));
		assertTrue(list.getChildAt(0).performClick());
		assertTrue(texts(started(ChatScreen.class, activity).get().getWindow().getDecorView()).contains("Rome?"));
	}

	static Notification notification() {
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(
				Context.NOTIFICATION_SERVICE);
		// Id 0: a later notification replaces the earlier one, so this is the newest.
		return shadowOf(manager).getNotification(0);
	}

	@Test
	public void aPushRaisesTheBadgeAndAChatPushANotificationThatOpensTheChat() throws Exception {
		users();
		phone("phone-a");
		loginAs("asha@example.com", "secret1");
		String paris = request("Paris, Ile-de-France, France", 1);

		// The request's notification: the badge on the tabs, and a system notification.
		assertEquals(1, deliver("phone-a", 0));
		assertEquals(View.VISIBLE, AppMainTabActivity.linLayNotificationCounter.getVisibility());
		assertEquals("1", activity.txtNotificationCounter.getText().toString());
		assertEquals("Ben Tester sent you a request to carry 2 kg from London to Paris",
				shadowOf(notification()).getContentText());

		// A chat message while no chat is open: stored as unread, told by a notification that opens the chat.
		write(paris, "Hello Asha");
		assertEquals(1, deliver("phone-a", 1));
		assertEquals("Ben Tester: Hello Asha", shadowOf(notification()).getContentText());
		assertEquals("1\n", rows("SELECT unreadmessagecounter FROM t_details"));
		Intent open = shadowOf(notification().contentIntent).getSavedIntent();
		ChatScreen chat = Robolectric.buildActivity(ChatScreen.class, open).setup().get();
		assertTrue(texts(chat.getWindow().getDecorView()).contains("Hello Asha"));
		assertEquals("0\n", rows("SELECT unreadmessagecounter FROM t_details"));
		// The badge is stored as empty, not removed: the default "x" tells the two apart.
		assertEquals("", SharedPref.getPreferences().getString(SharedPref.BADGE_COUNT, "x"));
	}

	/** A chat push as the backend builds it: 17 fields joined by "wwwqxy". */
	static String chat(String sentRequest, String message, String gmt) {
		// Index 2 goes to t_chat's user column and index 9, the GMT time, to both tables' times;
		// the rest land in t_details in this order.
		return String.join("wwwqxy", message, sentRequest, "2", "Ben Tester", "", "Leeds, England, United Kingdom",
				"Rome, Lazio, Italy", "1 Mar 2026", "2 Mar 2026", gmt, "0", "5", "10", "3", "Van", "8364", "lb");
	}

	@Test
	public void chatPushesFillTheThreadInLocalTimeAndCountUnreadMessages() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		// Kolkata is UTC+5:30 all year, so 20:00 GMT on 1 Jan is 01:30 local on 2 Jan.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		try {
			// Sets up SharedPref's preferences; nothing has signed in during this test.
			new SharedPref(RuntimeEnvironment.getApplication());
			SharedPref.writeString(SharedPref.BADGE_COUNT, "4");
			push(chat("7", "Hi", "2026-01-01 20:00:00"), "0");
			assertEquals("7|2|Hi|1|2026-01-02|2026-01-02 01:30:00\n", rows("SELECT * FROM t_chat"));
			assertEquals("7|Ben Tester||Leeds, England, United Kingdom|Rome, Lazio, Italy|1 Mar 2026|2 Mar 2026|0|5|10|3"
					+ "|Van|8364|lb|1|2026-01-02 01:30:00\n", rows("SELECT * FROM t_details"));
			// A count of "0" leaves the stored badge as it was.
			assertEquals("4", SharedPref.getPreferences().getString(SharedPref.BADGE_COUNT, ""));
			push(chat("7", "Still there?", "2026-01-01 20:05:00"), "");
			// Each push adds one unread message: 1 + 1 = 2.
			assertEquals("2\n", rows("SELECT unreadmessagecounter FROM t_details"));
			new DefaultDBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase()
					.execSQL("UPDATE t_details SET unreadmessagecounter = 'null'");
			push(chat("7", "Hello?", "2026-01-01 20:10:00"), "2");
			assertEquals("1\n", rows("SELECT unreadmessagecounter FROM t_details"));
			assertEquals("2", SharedPref.getPreferences().getString(SharedPref.BADGE_COUNT, ""));
			assertEquals("Van", SharedPref.getPreferences().getString(SharedPref.CHATMODEOFTRAVEL, ""));
			// Signed out, the notification opens the app rather than the chat.
			assertEquals(AppMainTabActivity.class.getName(),
					shadowOf(notification().contentIntent).getSavedIntent().getComponent().getClassName());
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void theChatScreenShowsAMessageWithABadTimeAndKeepsAMessageItCannotSend() throws Exception {
		users();
		String paris = request("Paris, Ile-de-France, France", 1);
		// Asha blocks Ben on this request; the backend then refuses his messages.
		service("block_user", "sentrequestid", paris, "userid", asha, "block_flag", "1");
		// A message whose time doesn't parse still shows, without its time.
		push(chat(paris, "Undated", "soon"), "");
		// Signed in as Ben by preference alone, with the screen opened as from the chat list.
		SharedPref.writeString(SharedPref.USER_ID, ben);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatScreen.class).putExtra("calledFrom", "chatList");
		ChatScreen chat = Robolectric.buildActivity(ChatScreen.class, intent).setup().get();
		assertTrue(texts(chat.getWindow().getDecorView()).contains("Undated"));

		// Asha has blocked Ben: the server refuses his message, which stays on his phone.
		send(chat, "Are you there?");
		dialogWith("Asha Tester has blocked you.");
		assertEquals(1, pushes().length()); // the request's only
		// Two rows: the pushed message and Ben's refused one.
		assertEquals("2\n", rows("SELECT COUNT(*) FROM t_chat"));

		// Offline: nothing is stored or sent and the text stays.
		ConnectivityManager cm = (ConnectivityManager) chat.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both network types are marked disconnected, so the app sees no connection.
		for (int type : new int[] { ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE }) {
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0,
					false, NetworkInfo.State.DISCONNECTED));
		}
		send(chat, "Offline");
		dialogWith("Please check device internet connection");
		assertEquals("Offline", ((TextView) chat.findViewById(R.id.edtMessage)).getText().toString());
		// Still the two rows from before.
		assertEquals("2\n", rows("SELECT COUNT(*) FROM t_chat"));
	}
}
