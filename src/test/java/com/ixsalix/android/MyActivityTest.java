/*
 * Drives the app end to end through its My activity, request-detail and notification screens. Each
 * outcome is checked twice: on screen, through view texts and background drawables, and at the
 * backend, through service calls. Each test seeds accounts, journeys and requests through
 * services, logs in, taps through the fragments, and reads the stored status codes back with sent
 * or getNotification. Screen reads poll with until and rebuild list rows through their adapters,
 * so assertions wait for asynchronous loads instead of relying on timing. The Constant statics are
 * reset before every test because the screens read and fill those shared lists.
 */
package com.ixsalix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.velvevex.preferences.Constant;
import com.velvevex.preferences.SharedPref;

/**
 * J12-J15: my activity (postings with their matches, sent requests, a posting's menu), the
 * traveller accepting or declining a received request, the sender following it and confirming
 * the delivery, and the notifications. Two users: Tom travels, Sue sends.
 */
public class MyActivityTest extends AppTest {

	/**
	 * User ids returned by account, set anew before each test. The tests pass them as user_id to
	 * the services and compare them with fragment arguments.
	 */
	String tom, sue;

	// A new app process starts with these empty; the sandbox keeps statics between tests.
	@Before
	public void freshStatics() {
		// With these values the screen opens on its postings tab with no cached journey,
		// sent-request or notification list. Each screen must therefore fetch from the backend
		// instead of showing data left by a previous test.
		Constant.myActivityFlag = "MyPostRequests";
		Constant.myJourneyList = Constant.mySentRequestList = Constant.notificationList = null;
		Constant.flag_viewrequest_details = Constant.repost_journey = Constant.repost_request = "";
	}

	@Before
	public void twoUsers() throws Exception {
		tom = account("Tom", "tom@example.com", "secret1");
		sue = account("Sue", "sue@example.com", "secret2");
	}

	@Test
	public void myActivityShowsPostingsWithTheirMatchesAndRefreshesOnAPull() throws Exception {
		// Sue's 3 kg request appears under this journey. The journey itself shows 10 kg at €5/kg,
		// which totals the €50 checked below.
		String journey = JourneysTest.journey(tom, "Paris, Ile-de-France, France", "Lyon, France", 3);
		request(sue, journey, "3");
		service("postrequest", "user_id", tom, "from_location", "Berlin, Germany", "to_location", "Rome, Italy",
				"delivery_date", JourneysTest.day(6), "package_weight", "2", "price", "7", "unicode", "8364");
		String ann = account("Ann", "ann@example.com", "secret3");
		JourneysTest.journey(ann, "Berlin, Germany", "Rome, Lazio, Italy", 4);
		loginAs("tom@example.com", "secret1");
		tap("My Activity");
		screen(MessageFragment.class);
		shows("REQUEST RECEIVED FOR THIS JOURNEY");
		String texts = screenTexts();
		for (String text : new String[] { "Paris,", "Ile-de-France, France", "Lyon,", "10 kg", "\u20ac5/kg", "\u20ac50",
				"Sue Tester", "3 kg", "VIEW" }) {
			assertTrue(text, texts.contains(text));
		}

		// the pull fetches the postings again: a second request has come
		request(ann, journey, "4");
		pull(R.id.listforSearchResult);
		shows("4 kg");
		// Row 0 is the journey posting. Row 1 is Tom's request, with Ann's matching journey and
		// its CONTACT button.
		texts = texts(row(R.id.listforSearchResult, 1));
		for (String text : new String[] { "Berlin,", "2 kg", "\u20ac14", "MATCHING JOURNEY FOR THIS REQUEST", "Ann Tester",
				"10 kg     \u20ac5/kg", "CONTACT" }) {
			assertTrue(text, texts.contains(text));
		}
		// a matching journey opens as another traveller's journey
		open(row(R.id.listforSearchResult, 1), "Ann Tester");
		screen(JourneyDetailsFragmentNew.class);
		shows("JOURNEY DETAILS");
		assertTrue(screenTexts().contains("Ann Tester"));
		// the app started again: a new process keeps the preferences, not the lists in memory
		Constant.myJourneyList = null;
		launch();
		tap("My Activity");
		screen(MessageFragment.class);
		shows("REQUEST RECEIVED FOR THIS JOURNEY");
	}

	@Test
	public void aPostingsMenuDeletesItAndTheSenderIsToldAndAnExpiredOneOffersRelist() throws Exception {
		// This journey departed three days ago, so it is expired. The second journey, posted
		// later, is listed first.
		JourneysTest.journey(tom, "Nice, France", "Rome, Italy", -3);
		String journey = JourneysTest.journey(tom, "Paris, France", "Lyon, France", 3);
		request(sue, journey, "3");
		loginAs("tom@example.com", "secret1");
		tap("My Activity");
		screen(MessageFragment.class);
		shows("Sue Tester");
		// newest first: the active journey, then the one that departed three days ago
		assertEquals(R.drawable.icon_myactivity_journey, mark(row(R.id.listforSearchResult, 0), R.id.linLayPostTitle));
		assertEquals(R.drawable.icon_post_journey_expired1, mark(row(R.id.listforSearchResult, 1), R.id.linLayPostTitle));
		// The first Options button found belongs to row 0, the active journey. An expired journey
		// offers Relist in place of Edit.
		tap("Options");
		assertEquals("[Edit, Delete]", menu().toString());
		choose("Delete");
		dialogWith("Do you want to delete this journey? This can not be undone.");
		tap("OK");
		alert("Journey deleted successfully");
		// Waiting for Nice makes sure the list has reloaded before checking that the deleted
		// journey's request is gone.
		shows("Nice,");
		assertFalse(screenTexts().contains("Sue Tester"));
		tap("Options");
		assertEquals("[Relist, Delete]", menu().toString());

		// A request whose journey was deleted is stored with status 3, and its sender gets a
		// journey_deleted notification. Only the expired journey is left in Tom's postings.
		assertEquals("3", sent(sue, 0).getString("request_status_request"));
		JSONObject told = service("getNotification", "user_id", sue).getJSONObject("Result").getJSONArray("result").getJSONObject(0);
		assertEquals("journey_deleted", told.getString("type"));
		assertEquals(1, service("mypostandsendjourney", "user_id", tom).getJSONObject("Result").getJSONArray("result").length());
	}

	@Test
	public void aPostingOpensToBeEditedAndAnExpiredOneIsListedAgainWithNewDates() throws Exception {
		JourneysTest.journey(tom, "Nice, France", "Rome, Italy", -3);
		String journey = JourneysTest.journey(tom, "Paris, France", "Lyon, France", 3);
		request(sue, journey, "3");
		service("postrequest", "user_id", tom, "from_location", "Berlin, Germany", "to_location", "Rome, Italy",
				"delivery_date", JourneysTest.day(6), "package_weight", "2", "price", "7", "currency_unit", "EUR",
				"unicode", "8364", "notes", "Documents");
		loginAs("tom@example.com", "secret1");
		tap("My Activity");
		screen(MessageFragment.class);
		shows("Sue Tester");

		// the journey's menu: edit, in the form it was posted with
		tap("Options");
		choose("Edit");
		screen(EditJourney.class);
		shows("Paris, France");
		String texts = screenTexts();
		// shown(3) and shown(4) are the departure and arrival dates the journey was posted with.
		// 10 kg is its maximum weight, and 20 is the value read back below as min_price.
		for (String text : new String[] { "Edit journey", "Lyon, France", shown(3), shown(4), "10", "kg",
				"20", "EUR", "Train" }) {
			assertTrue(text, texts.contains(text));
		}
		// Changing the price to 6 changes the per-kilo text to €6/kg. The backend also flags Sue's
		// request with modified_date_journey_flag Y.
		type(R.id.edtPrice, "6");
		tap("Save");
		alert("Journey updated successfully");
		screen(MessageFragment.class);
		shows("\u20ac6/kg");
		assertEquals("Y", sent(sue, 0).getString("modified_date_journey_flag"));

		// the journey that has departed: listed again, with new dates
		open(row(R.id.listforSearchResult, 1), "Options");
		assertEquals("[Relist, Delete]", menu().toString());
		choose("Relist");
		screen(EditJourney.class);
		shows("Nice, France");
		assertTrue(screenTexts().contains("Relist journey"));
		// Saving a relist without new dates is refused, so the picker is used first: departure in
		// five days, arrival in six.
		tap("Save");
		alert("Please select departure date.");
		pick(R.id.txtDepartDate, 5);
		pick(R.id.txtArriveDate, 6);
		tap("Save");
		alert("Journey posted successfully");
		screen(MessageFragment.class);
		rowShows(R.id.listforSearchResult, 0, "Nice,");
		// The relisted journey is read back under id 3 with Nice as its origin, the new departure
		// date and the original minimum price.
		JSONObject relisted = service("getjourney_details", "journey_id", "3").getJSONObject("Result").getJSONObject("result");
		assertEquals("Nice, France", relisted.getString("journey_from"));
		assertEquals(JourneysTest.day(5), relisted.getString("depart_date"));
		assertEquals("20", relisted.getString("min_price"));

		// a tap on the request opens it
		open(row(R.id.listforSearchResult, 3), "Berlin,");
		screen(EditRequest.class);
		shows("Berlin, Germany");
		texts = screenTexts();
		for (String text : new String[] { "Edit request", "Rome, Italy", shown(6), "2", "7", "EUR", "Documents" }) {
			assertTrue(text, texts.contains(text));
		}
		type(R.id.edtPackageWeight, "3");
		tap("Save");
		alert("Request updated successfully");
		screen(MessageFragment.class);
		// After saving, the list shows 3 kg, and request 1 at the backend holds the new weight.
		rowShows(R.id.listforSearchResult, 3, "3 kg");
		assertEquals("3", service("getRequestDetails", "post_request_id", "1").getJSONObject("Result").getJSONObject("result")
				.getString("package_weight"));
	}

	@Test
	public void theTravellerAcceptsAReceivedRequestAndTheSenderSeesItAccepted() throws Exception {
		String journey = JourneysTest.journey(tom, "Paris, France", "Lyon, France", 3);
		request(sue, journey, "3");
		loginAs("tom@example.com", "secret1");
		tap("My Activity");
		screen(MessageFragment.class);
		shows("Sue Tester");
		// Opens the journey whose row shows Sue's name. Because it is Tom's own journey, it shows
		// YOUR JOURNEY DETAILS and the €15 that Sue's 3 kg costs.
		open("Sue Tester");
		screen(JourneyDetailsFragmentNew.class);
		shows("YOUR JOURNEY DETAILS");
		assertTrue(screenTexts().contains("\u20ac15"));
		tap("View requests");
		screen(RequestDetailsFragment.class);
		String texts = screenTexts();
		// The sender's phone, email, receiver, contents, notes and pickup come from the request
		// helper. Tom's own email is prefilled as the traveller's contact.
		for (String text : new String[] { "Sue Tester", "3 kg", "\u20ac15", "555 0101", "sender@example.com", "Rob", "555 0202",
				"Books", "Fragile", "Gare de Lyon", "tom@example.com" }) {
			assertTrue(text, texts.contains(text));
		}
		// no mail app here: a tap on the sender's email leaves the screen as it is
		tap("sender@example.com");
		screen(RequestDetailsFragment.class);
		// Accept is still disabled here, before the sealed box is checked.
		assertFalse(activity.findViewById(R.id.btnAcceptDetail).isEnabled());
		((CheckBox) activity.findViewById(R.id.chkSealed)).setChecked(true);
		// The phone and notes typed here are stored with the request and read back below as
		// journey_user_phone_no and notes.
		type(R.id.edtPhoneno, "555 0303");
		type(R.id.edtNotes, "Meet me at the station");
		tap("Accept");
		dialogWith("Request Accepted");
		tap("OK");
		screen(MessageFragment.class);
		shows("REQUEST ACCEPTED");
		assertTrue(screenTexts().contains("Total weight accepted\n3 kg"));

		// Status 1 is accepted. The traveller's email stored is the one prefilled on the form.
		JSONObject row = sent(sue, 0);
		assertEquals("1", row.getString("request_status_request"));
		assertEquals("tom@example.com", row.getString("journey_user_email_id"));
		assertEquals("555 0303", row.getString("journey_user_phone_no"));
		assertEquals("Meet me at the station", row.getString("notes"));
		JSONObject told = service("getNotification", "user_id", sue).getJSONObject("Result").getJSONArray("result").getJSONObject(0);
		assertEquals("request_accepted", told.getString("type"));

		switchTo("sue@example.com", "secret2");
		tap("My Activity");
		screen(MessageFragment.class);
		tap("SENT REQUESTS");
		shows("Tom Tester");
		assertEquals(R.drawable.icon_request_accepted, mark(row(R.id.listforSentResult, 0), R.id.txtTopTitleSent));

		// a journey found from home is someone else's, whatever was opened from My activity before
		activity.setCurrentTab(0);
		screen(TransportFragment.class);
		shows("Paris, France - 1 journey");
		tap("Paris, France - 1 journey");
		screen(MarkerJourneyDetails.class);
		// MarkerJourneyDetails fills its list after it shows, so the row is polled for before it
		// is tapped.
		until("the journeys", new Callable<Boolean>() {
			public Boolean call() {
				return activity.findViewById(R.id.linRowClick) != null;
			}
		});
		tap(R.id.linRowClick);
		screen(JourneyDetailsFragmentNew.class);
		shows("Send a request");
	}

	@Test
	public void aRequestOverTheWeightLeftAsksFirstAndDeclinedOrExpiredOnesAreTold() throws Exception {
		String journey = JourneysTest.journey(tom, "Paris, France", "Lyon, France", 3);
		// Sue's 8 kg is accepted straight through the service, leaving 2 of the journey's 10 kg.
		// Ann's 4 kg would bring the total to 12.
		request(sue, journey, "8");
		service("ChangeRequestStatus", "user_id", sue, "journey_id", journey, "request_id", "1", "status", "1");
		String ann = account("Ann", "ann@example.com", "secret3");
		request(ann, journey, "4");
		// This second journey gets Ann's request while still ahead, then is moved two days into
		// the past, so the request is expired. Being posted later, it is row 0.
		String gone = JourneysTest.journey(tom, "Nice, France", "Rome, Italy", 1);
		request(ann, gone, "2");
		edit(gone, -2);
		loginAs("tom@example.com", "secret1");
		tap("My Activity");
		screen(MessageFragment.class);
		rowShows(R.id.listforSearchResult, 1, "Sue Tester");

		// 8 kg accepted of 10: 4 more asks first, and is declined
		open(row(R.id.listforSearchResult, 1), "Ann Tester");
		screen(JourneyDetailsFragmentNew.class);
		tap("View requests");
		screen(RequestDetailsFragment.class);
		((CheckBox) activity.findViewById(R.id.chkSealed)).setChecked(true);
		// The email is cleared, so after the weight warning is confirmed the missing email stops
		// the accept. Cancel then dismisses what the second Accept opens, so nothing is accepted
		// before Decline.
		type(R.id.edtEmail, "");
		tap("Accept");
		dialogWith("By accepting this request you will exceed maximum weight you can carry.");
		tap("OK");
		dialogWith("Please enter your Email");
		tap("OK");
		tap("Accept");
		tap("Cancel");
		tap("Decline");
		dialogWith("Request Declined");
		tap("OK");
		screen(MessageFragment.class);
		rowShows(R.id.listforSearchResult, 1, "DECLINED");
		// sent lists newest first, so index 1 is Ann's earlier request on the first journey, now
		// status 2 (declined).
		assertEquals("2", sent(ann, 1).getString("request_status_request"));

		// a request on a journey that has departed can be neither accepted nor declined
		open("Ann Tester");
		screen(JourneyDetailsFragmentNew.class);
		tap("View requests");
		screen(RequestDetailsFragment.class);
		assertFalse(activity.findViewById(R.id.btnAcceptDetail).isEnabled());
		tap("Decline");
		dialogWith("You cannot decline an expired request");
		tap("OK");
		// The expired request keeps status 4.
		assertEquals("4", sent(ann, 0).getString("request_status_request"));
	}

	@Test
	public void theSenderFollowsTheSentRequestAndConfirmsTheDelivery() throws Exception {
		String journey = JourneysTest.journey(tom, "Paris, France", "Lyon, France", 3);
		request(sue, journey, "3");
		// The request is accepted through the service with the traveller's contact and notes. The
		// journey is then moved to three days ago, so it has arrived and Confirm delivery is
		// offered.
		service("ChangeRequestStatus", "user_id", sue, "journey_id", journey, "request_id", "1", "status", "1",
				"journey_user_email_id", "tom@example.com", "journey_user_phone_no", "555 0303", "notes", "Meet me at the station");
		// the journey has taken place
		edit(journey, -3);
		loginAs("sue@example.com", "secret2");
		tap("My Activity");
		screen(MessageFragment.class);
		tap("SENT REQUESTS");
		shows("Confirm delivery");
		open("Tom Tester");
		screen(RequestDetailScreen.class);
		String texts = screenTexts();
		for (String text : new String[] { "The traveller has edited this journey.", "Tom Tester", "Meet me at the station",
				"3 kg", "\u20ac15", "555 0303", "tom@example.com", "Rob", "Books", "Gare de Lyon" }) {
			assertTrue(text, texts.contains(text));
		}
		assertEquals(R.drawable.icon_request_accepted, mark(activity.getWindow().getDecorView(), R.id.txtStatus));

		tap("Tom Tester");
		// Tapping the traveller's name opens UserProfile with his id as the userid argument.
		assertEquals(tom, screen(UserProfile.class).getArguments().getString("userid"));
		activity.onBackPressed();
		screen(RequestDetailScreen.class);
		tap("Show pickup on map");
		MapScreen map = screen(MapScreen.class);
		// The map gets the pickup coordinates and place that the request helper sent.
		assertEquals("48.84", map.getArguments().getString("lat"));
		assertEquals("2.37", map.getArguments().getString("longi"));
		assertEquals("Gare de Lyon", map.getArguments().getString("suggested_pickup_loc"));
		activity.onBackPressed();
		screen(RequestDetailScreen.class);

		tap("Confirm delivery");
		dialogWith("CONFIRM DELIVERY");
		tap("Confirm");
		// Confirming is asynchronous, so the test polls until the status background turns to the
		// confirmed mark. Status 5 at the backend is delivery confirmed.
		until("the delivery confirmed", new Callable<Boolean>() {
			public Boolean call() {
				return mark(activity.getWindow().getDecorView(), R.id.txtStatus) == R.drawable.icon_req_delivery_confirmed;
			}
		});
		assertFalse(screenTexts().contains("Confirm delivery"));
		assertEquals("5", sent(sue, 0).getString("request_status_request"));
		// back from the map, it is still shown confirmed
		tap("Show pickup on map");
		screen(MapScreen.class);
		activity.onBackPressed();
		screen(RequestDetailScreen.class);
		assertEquals(R.drawable.icon_req_delivery_confirmed, mark(activity.getWindow().getDecorView(), R.id.txtStatus));
		assertFalse(screenTexts().contains("Confirm delivery"));
		activity.onBackPressed();
		screen(MessageFragment.class);
		// Going back fetches the sent list again. Polling waits until row 0 carries the confirmed
		// mark.
		until("the list fetched again", new Callable<Boolean>() {
			public Boolean call() {
				return mark(row(R.id.listforSentResult, 0), R.id.txtTopTitleSent) == R.drawable.icon_req_delivery_confirmed;
			}
		});
		assertFalse(screenTexts().contains("Confirm delivery"));

		// the traveller is told, and the sender asked for feedback
		JSONObject told = service("getNotification", "user_id", tom).getJSONObject("Result").getJSONArray("result").getJSONObject(0);
		assertEquals("delivery_confirmed", told.getString("type"));
		told = service("getNotification", "user_id", sue).getJSONObject("Result").getJSONArray("result").getJSONObject(0);
		assertEquals("feedback", told.getString("type"));
		switchTo("tom@example.com", "secret1");
		tap("My Activity");
		screen(MessageFragment.class);
		tap("MY POSTINGS");
		shows("DELIVERY CONFIRMED");
	}

	@Test
	public void eachSentRequestStatusShowsItsOwnMarkAndOnlyAnArrivedAcceptedOneCanBeConfirmed() throws Exception {
		// Each of the five journeys gets a 1 kg request. The status changes below address them as
		// request ids 2 and 3, which follow this posting order.
		String[] journeys = new String[5];
		for (int i = 0; i < 5; i++) {
			journeys[i] = JourneysTest.journey(tom, "Paris, France", "Lyon, France", 3);
			request(sue, journeys[i], "1");
		}
		// The request on journeys[1] is accepted and the one on journeys[2] declined. journeys[3]
		// is deleted and journeys[4] moved into the past, while journeys[0] stays pending.
		service("ChangeRequestStatus", "user_id", sue, "journey_id", journeys[1], "request_id", "2", "status", "1");
		service("ChangeRequestStatus", "user_id", sue, "journey_id", journeys[2], "request_id", "3", "status", "2");
		service("delete_journey", "user_id", tom, "journey_id", journeys[3]);
		edit(journeys[4], -2);
		loginAs("sue@example.com", "secret2");
		tap("My Activity");
		screen(MessageFragment.class);
		tap("SENT REQUESTS");
		shows("Tom Tester");
		// newest first
		int[] marks = { R.drawable.icon_post_journey_expired1, R.drawable.icon_post_journey_deleted,
				R.drawable.icon_mysentreq_declined, R.drawable.icon_request_accepted, R.drawable.icon_mysentreq_active };
		for (int i = 0; i < 5; i++) {
			View row = row(R.id.listforSentResult, i);
			assertEquals("row " + i, marks[i], mark(row, R.id.txtTopTitleSent));
			// accepted, but the journey has not arrived yet
			assertEquals(View.GONE, row.findViewById(R.id.button_AcceptDelivery).getVisibility());
		}

		// accepted meanwhile: the pull shows it
		service("ChangeRequestStatus", "user_id", sue, "journey_id", journeys[0], "request_id", "1", "status", "1");
		pull(R.id.listforSentResult);
		until("the pending request accepted", new Callable<Boolean>() {
			public Boolean call() {
				return mark(row(R.id.listforSentResult, 4), R.id.txtTopTitleSent) == R.drawable.icon_request_accepted;
			}
		});
	}

	@Test
	public void aPushRaisesTheBadgeTheNotificationsTabClearsItAndAReceivedRequestOpensToBeAnswered() throws Exception {
		String journey = JourneysTest.journey(tom, "Paris, France", "Lyon, France", 3);
		// launch registers for push and stores the token under GCMREGISTRATIONID. Polling waits
		// until that preference is non-empty.
		launch();
		until("the push token", new Callable<Boolean>() {
			public Boolean call() {
				return !SharedPref.getPreferences().getString(SharedPref.GCMREGISTRATIONID, "").isEmpty();
			}
		});
		// a guest has none
		tap("Skip");
		launch();
		tap("Notifications");
		screen(NotificationFragment.class);
		alert("User not found");

		loginAs("tom@example.com", "secret1");
		request(sue, journey, "3");
		String token = SharedPref.getPreferences().getString(SharedPref.GCMREGISTRATIONID, "");
		// The pushes sent to this token are read from the backend's outbox. The last one is for
		// the request just sent, and its message and count are handed to the service in a bundle.
		JSONArray pushes = new JSONObject(http("GET", "/outbox/push?token=" + token, null)).getJSONArray("push");
		Bundle push = new Bundle();
		push.putString("message", pushes.getJSONObject(pushes.length() - 1).getString("message"));
		push.putString("count", pushes.getJSONObject(pushes.length() - 1).getString("count"));
		// Calling onMessageReceived on a created service delivers the push. idle then lets the
		// main looper apply the badge.
		Robolectric.buildService(PushNotification.class).create().get().onMessageReceived("gcm", push);
		idle();
		assertEquals(View.VISIBLE, AppMainTabActivity.linLayNotificationCounter.getVisibility());
		assertEquals("1", ((TextView) activity.findViewById(R.id.txtNotificationCounter)).getText().toString());

		tap("Notifications");
		screen(NotificationFragment.class);
		shows("Sue Tester sent you a request to carry 3 kg from Paris to Lyon");
		assertEquals(View.GONE, AppMainTabActivity.linLayNotificationCounter.getVisibility());
		assertEquals("", SharedPref.getPreferences().getString(SharedPref.BADGE_COUNT, ""));
		// Row 0 is the received request. Accepting it from there returns to the notification list
		// and stores status 1.
		notification(0);
		screen(RequestDetailsFragment.class);
		assertTrue(screenTexts().contains("Gare de Lyon"));
		((CheckBox) activity.findViewById(R.id.chkSealed)).setChecked(true);
		tap("Accept");
		dialogWith("Request Accepted");
		tap("OK");
		screen(NotificationFragment.class);
		shows("Sue Tester sent you a request");
		assertEquals("1", sent(sue, 0).getString("request_status_request"));
	}

	@Test
	public void notificationsComeNewestFirstAndEachOpensTheScreenItsTypeNames() throws Exception {
		String trip = JourneysTest.journey(tom, "Paris, France", "Lyon, France", 3);
		request(sue, trip, "3");
		// Sue's request on Tom's trip is accepted, the trip is moved into the past and
		// UpdateStatus is called. Notification 4 below is the feedback row for this trip.
		service("ChangeRequestStatus", "user_id", sue, "journey_id", trip, "request_id", "1", "status", "1");
		edit(trip, -3);
		service("UpdateStatus", "user_id", sue, "journey_id", trip, "request_status", "1");
		String own = JourneysTest.journey(sue, "Rome, Italy", "Milan, Italy", 3);
		request(tom, own, "2");
		service("ChangeRequestStatus", "user_id", tom, "journey_id", own, "request_id", "2", "status", "1");
		// The edit is written out in full because the edit helper always sends Tom as the
		// journey's user. It moves Sue's journey to three days ago.
		service("edit_journey", "journey_id", own, "user_id", sue, "journey_from", "Rome, Italy", "journey_to", "Milan, Italy",
				"depart_date", JourneysTest.day(-3), "arrive_date", JourneysTest.day(-2), "max_weight", "10", "price", "5");
		service("UpdateStatus", "user_id", tom, "journey_id", own, "request_status", "1");
		// Tom asks Sue for a recommendation and then writes one, giving the two newest
		// notifications.
		service("request_reference", "user_id", tom, "email", "sue@example.com");
		service("edit_reference", "ref_by_user_id", tom, "ref_to_user_id", sue, "reference_text", "Reliable");
		loginAs("sue@example.com", "secret2");
		tap("Notifications");
		screen(NotificationFragment.class);
		shows("Tom Tester wrote you a recommendation");

		// Notifications come newest first, so position 0 is the recommendation written last.
		// back() after each returns to the list before the next position is tapped.
		notification(0);
		assertEquals(sue, screen(Recommendation.class).getArguments().getString("name"));
		assertEquals("ReferenceReceived", Constant.myRecommendationFlag);
		back();
		notification(1);
		Bundle args = screen(AddReference.class).getArguments();
		assertEquals(tom, args.getString("reference_received_from_user_id"));
		assertEquals("Tom Tester", args.getString("reference_recived_from_name"));
		assertEquals("reference_request", args.getString("type"));
		back();
		notification(2);
		screen(JourneyDetailsFragmentNew.class);
		shows("YOUR JOURNEY DETAILS");
		assertTrue(screenTexts().contains("Rome,"));
		back();
		notification(3);
		screen(RequestDetailsFragment.class);
		shows("Tom Tester");
		back();
		notification(4);
		assertEquals(trip, screen(FeedbackFragment.class).getArguments().getString("journey_id"));
		shows("Tom Tester");
		back();
		notification(5);
		screen(MessageFragment.class);
		rowShows(R.id.listforSentResult, 0, "Tom Tester");
	}

	// ---- helpers

	static void request(String sender, String journey, String weight) throws Exception {
		// total_price is five per kilo: "3" gives "15". A weight that is not a whole number fails
		// in parseInt. The contact, receiver, contents, notes and pickup values are fixed, and
		// later assertions look for these texts. A non-zero ErrorCode fails the test at once.
		JSONObject r = service("send_request", "user_id", sender, "journey_id", journey, "weight", weight, "weight_unit", "kg",
				"total_price", "" + 5 * Integer.parseInt(weight), "mobile", "555 0101", "email", "sender@example.com",
				"notes", "Fragile", "receiver_name", "Rob", "receiver_phone_no", "555 0202", "package_content", "Books",
				"suggested_pickup_location", "Gare de Lyon", "latitude", "48.84", "longitude", "2.37");
		assertEquals("0", r.getJSONObject("Result").getString("ErrorCode"));
	}

	/** Moves a journey's dates: it departs that many days from today and arrives a day later. */
	void edit(String journey, int departs) throws Exception {
		// Always sends Tom as owner and rewrites the route to Paris to Lyon, 10 kg at 5 each. For
		// example, departs -3 gives a journey that left three days ago and arrived two days ago.
		JSONObject r = service("edit_journey", "journey_id", journey, "user_id", tom, "journey_from", "Paris, France",
				"journey_to", "Lyon, France", "depart_date", JourneysTest.day(departs), "arrive_date",
				JourneysTest.day(departs + 1), "max_weight", "10", "price", "5", "unicode", "8364");
		assertEquals("0", r.getJSONObject("Result").getString("ErrorCode"));
	}

	/** The day as the screens show dates. */
	static String shown(int fromToday) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, fromToday);
		// Day without a leading zero, three-letter English month and four-digit year, whatever the
		// device locale.
		return new SimpleDateFormat("d MMM yyyy", Locale.US).format(c.getTime());
	}

	/** Chooses a date in the date picker that the view opens. */
	void pick(int id, int fromToday) {
		tap(id);
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, fromToday);
		((DatePickerDialog) dialog()).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		tap("OK");
	}

	/** Taps the row of the notifications list. */
	void notification(int position) {
		ListView list = (ListView) activity.findViewById(R.id.listNotification);
		// The row is built through the adapter with no recycled view and clicked with its position
		// also as id, so the fragment's item listener runs as for a real tap. idle runs what the
		// click posts.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	void back() {
		activity.onBackPressed();
		// Every notification opened in the tests returns to this list, so back also checks it is
		// on top again.
		screen(NotificationFragment.class);
	}

	/** The user's sent requests, newest first, as the backend holds them. */
	static JSONObject sent(String user, int i) throws Exception {
		// Throws JSONException when the user has fewer than i + 1 sent requests.
		return service("getSentRequest", "user_id", user).getJSONObject("Result").getJSONArray("result").getJSONObject(i);
	}

	/** Signs out through More, and logs in as the other user. */
	void switchTo(String email, String password) {
		// Tab 4 is More, where Sign out sits. The logout confirmation must be closed before
		// logging in again.
		activity.setCurrentTab(4);
		screen(More.class);
		tap("Sign out");
		tap("Yes");
		dialogWith("You have logged out successfully");
		tap("OK");
		loginAs(email, password);
	}

	/** Taps what holds the text: the nearest view that takes a click. */
	void open(String text) {
		open(activity.getWindow().getDecorView(), text);
	}

	void open(View root, String text) {
		View v = find(root, text);
		// find must see the text and some ancestor must be clickable; otherwise the climb ends in
		// an exception. performClick returns true only when a click listener ran.
		while (!v.isClickable()) {
			v = (View) v.getParent();
		}
		assertTrue(v.performClick());
		idle();
	}

	/** The drawable the view shows as its background. */
	static int mark(View root, int id) {
		// Robolectric records the resource a drawable was created from, so the result compares
		// with R.drawable ids. The view must have a background.
		return shadowOf(root.findViewById(id).getBackground()).getCreatedFromResId();
	}

	/** The titles of the menu showing. */
	static List<String> menu() {
		List<String> titles = new ArrayList<String>();
		// Titles are kept in menu order, so toString reads, for example, [Edit, Delete].
		Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
		for (int i = 0; i < menu.size(); i++) {
			titles.add(menu.getItem(i).getTitle().toString());
		}
		return titles;
	}

	void choose(String title) {
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		for (int i = 0; i < popup.getMenu().size(); i++) {
			if (popup.getMenu().getItem(i).getTitle().toString().equals(title)) {
				// Calls the popup's listener directly for each item whose title matches, as a tap
				// would. When no title matches, nothing is called.
				shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(i));
			}
		}
		idle();
	}

	/** Waits for an alert with the message, among the dialogs showing, and closes it. */
	void alert(final String message) {
		until("an alert with " + message, new Callable<Boolean>() {
			public Boolean call() {
				// Looks at every dialog still showing whose texts contain the message as a
				// substring and clicks its txtOk. until repeats this until one is found.
				for (Dialog d : ShadowDialog.getShownDialogs()) {
					if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(message)) {
						d.findViewById(R.id.txtOk).performClick();
						return true;
					}
				}
				return false;
			}
		});
		idle();
	}

	void rowShows(final int id, final int position, final String text) {
		until(text, new Callable<Boolean>() {
			public Boolean call() {
				// The row is rebuilt from the adapter on each try, so it reflects the current
				// data.
				return texts(row(id, position)).contains(text);
			}
		});
	}

	String screenTexts() {
		// Runs pending main-looper work first, so the texts include what was just posted.
		idle();
		return texts(activity.getWindow().getDecorView());
	}

	void shows(final String text) {
		until(text, new Callable<Boolean>() {
			public Boolean call() {
				return screenTexts().contains(text);
			}
		});
	}

	/** A finger pulling the list down from its top and letting go. */
	void pull(int id) {
		View list = activity.findViewById(id);
		// Twelve events down the middle of the list: down at y 10, then ten moves 60 px apart
		// every 10 ms to y 610, then up there at 110 ms. That is a 600 px drag. idle lets the
		// refresh run.
		long t = SystemClock.uptimeMillis();
		float x = list.getWidth() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 10 + i * 60, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, 610, 0));
		idle();
	}

	/** The row the list shows at this position (0 the first posting), as the list's adapter makes it. */
	View row(final int id, int position) {
		until("the list", new Callable<Boolean>() {
			public Boolean call() {
				// The refresh view wraps a ListView. The wait ends once that inner list has an
				// adapter.
				return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView().getAdapter() != null;
			}
		});
		ListView list = ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
		// The inner ListView counts header views in its positions, so position 0 maps past them to
		// the first posting. The row is detached, so measure with two zero (UNSPECIFIED) specs
		// sizes it from its content.
		View row = list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
		row.measure(0, 0);
		return row;
	}
}
