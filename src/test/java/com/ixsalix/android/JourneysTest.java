package com.ixsalix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velvevex.preferences.Constant;

/**
 * J7-J11: posting a journey and a package request, search and favourite, home by place, journey
 * details and sending a request with photos and a pickup point.
 */
public class JourneysTest extends AppTest {

	// A new app process starts with these empty; the sandbox keeps statics between tests.
	@Before
	public void freshStatics() {
		// Chained assignment gives all five fields the same empty string, so no weight, address or
		// coordinates chosen in an earlier test leak into this one.
		Constant.SelWeight = Constant.SelLastWeight = Constant.SELAddress = Constant.lat = Constant.longi = "";
		Constant.ImageBaggage1 = Constant.ImageBaggage2 = Constant.ImageBaggage3 = "";
		Constant.myActivityFlag = "MyPostRequests";
	}

	/**
	 * Returns a date offset from today in yyyy-MM-dd form. For example, fromToday 3 on the 30th of
	 * a 31-day month gives the 2nd of next month, because Calendar.add rolls the month and year
	 * over. Negative values give past dates.
	 */
	static String day(int fromToday) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, fromToday);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/**
	 * Posts a journey straight through the service, without the UI, with arrival one day after
	 * departure and fixed weight 10, price 5 and minimum price 20. It returns the new journey's id
	 * read from Result.journey_id.
	 */
	static String journey(String user, String from, String to, int departs) throws Exception {
		return service("postjourney", "user_id", user, "journey_from", from, "journey_to", to, "depart_date", day(departs),
				"arrive_date", day(departs + 1), "max_weight", "10", "price", "5", "min_price", "20", "currency_unit", "EUR",
				"unicode", "8364", "mode_of_transport", "Train").getJSONObject("Result").getString("journey_id");
	}

	/** Chooses a date in the date picker that the view opens. */
	void pick(int id, int fromToday) {
		// Precondition: the view must open a DatePickerDialog, or the cast below throws
		// ClassCastException.
		tap(id);
		Calendar c = Calendar.getInstance();
		// Calendar.MONTH is zero-based, which matches what DatePickerDialog.updateDate expects, so
		// the month can be passed through unchanged.
		c.add(Calendar.DAY_OF_MONTH, fromToday);
		((DatePickerDialog) dialog()).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		tap("OK");
	}

	/**
	 * Waits for a dialog carrying exactly this message, then dismisses it with OK so the next step
	 * works on the screen underneath.
	 */
	void alert(String message) {
		dialogWith(message);
		tap("OK");
	}

	String screenTexts() {
		// Pending UI work is run first so the text reflects the latest state, not the state before
		// the last tap.
		idle();
		return texts(activity.getWindow().getDecorView());
	}

	/** Waits for the screen to show the text. */
	void shows(final String text) {
		// The text doubles as the label that until reports if the wait fails.
		until(text, new Callable<Boolean>() {
			public Boolean call() {
				return screenTexts().contains(text);
			}
		});
	}

	/** Home → the place → its first journey → the request screen. */
	RequestDetailsFragmentNew openRequestScreen(String placeRow) {
		// Selects the home tab, then backs out one screen at a time until TransportFragment is on
		// top, so the method also works when called from deep inside another flow.
		activity.setCurrentTab(0);
		while (!(top() instanceof TransportFragment)) {
			activity.onBackPressed();
			idle();
		}
		shows(placeRow);
		tap(placeRow);
		screen(MarkerJourneyDetails.class);
		// Journey rows load after the screen opens, so the first row's click target is polled for
		// rather than tapped at once.
		until("journeys", new Callable<Boolean>() {
			public Boolean call() {
				return activity.findViewById(R.id.linRowClick) != null;
			}
		});
		tap(R.id.linRowClick);
		screen(JourneyDetailsFragmentNew.class);
		tap("Send a request");
		return screen(RequestDetailsFragmentNew.class);
	}

	/**
	 * Sets the pickup point through the map screen. The typed address is what tapping Set pickup
	 * location turns into a location.
	 */
	void pickup(String address) {
		tap(R.id.imgMap_icon);
		screen(MapScreen.class);
		type(R.id.edtAddress, address);
		tap("Set pickup location");
	}

	@Test
	public void postAJourneyThatThenShowsInMyActivity() throws Exception {
		String tom = account("Tom", "tom@example.com", "secret1");
		loginAs("tom@example.com", "secret1");
		tap("Post");
		tap(R.id.ImgCarryPackage);
		screen(ListYourJourney.class);
		type(R.id.edtFrom, "London, England, United Kingdom");
		type(R.id.edtTo, "Paris, France");
		pick(R.id.txtDepartDate, 3);
		pick(R.id.txtArriveDate, 4);
		type(R.id.edtMaxWeight, "10");
		type(R.id.edtPrice, "5");
		type(R.id.edtMinPrice, "20");
		tap("Post journey");
		alert("Your journey is listed. You will find it in My activity.");
		screen(PostJourneyRequestMain.class);

		JSONObject posted = service("mypostandsendjourney", "user_id", tom).getJSONObject("Result").getJSONArray("result")
				.getJSONObject(0);
		assertEquals("London, England, United Kingdom", posted.getString("from_location"));
		assertEquals(day(3), posted.getString("departing_date"));
		assertEquals(day(4), posted.getString("arriving_date"));
		// All the stored record's unit, currency and transport fields are joined into one string,
		// so a single assertion checks them together.
		assertEquals("10 kg 5 20 USD 36 Air", posted.getString("max_weight") + " " + posted.getString("weight_unit") + " "
				+ posted.getString("price") + " " + posted.getString("min_price") + " " + posted.getString("currency_unit") + " "
				+ posted.getString("unicode") + " " + posted.getString("mode_of_transport"));

		tap(R.id.imgBackArrow);
		tap("My Activity");
		screen(MessageFragment.class);
		shows("Paris,");
		String shown = screenTexts();
		// The starting place is drawn split after its first comma, hence the newline between
		// London, and the rest.
		assertTrue(shown, shown.contains("London,\nEngland, United Kingdom"));
		// The dates shown are the server's depart_date and arrive_date fields, separated by a dash
		// on its own line.
		assertTrue(shown, shown.contains(posted.getString("depart_date") + "\n - \n" + posted.getString("arrive_date")));
		// You can earn is maximum weight times price per unit: 10 kg × 5 = 50.
		assertTrue(shown, shown.contains("10 kg\nPrice per unit\n$5/kg\nYou can earn\n$50"));
	}

	@Test
	public void postAPackageRequestThatShowsWithTheJourneysItMatches() throws Exception {
		String tom = account("Tom", "tom@example.com", "secret1");
		// Two journeys leave London; only the Paris one has the same destination as Sue's request.
		journey(tom, "London, England, United Kingdom", "Paris, France", 2);
		journey(tom, "London, England, United Kingdom", "Rome, Italy", 2);
		String sue = account("Sue", "sue@example.com", "secret2");
		loginAs("sue@example.com", "secret2");
		tap("Post");
		tap(R.id.ImgSendPackage);
		screen(PostYourRequest.class);
		type(R.id.edtFrom, "London, United Kingdom");
		type(R.id.edtTo, "Paris, France");
		pick(R.id.txtDeliveryDate, 5);
		type(R.id.edtPackageWeight, "4");
		type(R.id.edtPrice, "6");
		tap("Post request");
		alert("Your request is posted. You will find it in My activity with the journeys that match it.");

		JSONObject posted = service("mypostandsendjourney", "user_id", sue).getJSONObject("Result").getJSONArray("result")
				.getJSONObject(0);
		assertEquals("request London, United Kingdom Paris, France " + day(5) + " 4 kg 6",
				posted.getString("post_type") + " " + posted.getString("from_location") + " " + posted.getString("to_location") + " "
						+ posted.getString("deliver_date") + " " + posted.getString("package_weight") + " "
						+ posted.getString("weight_unit") + " " + posted.getString("price"));

		tap(R.id.imgBackArrow);
		tap("My Activity");
		screen(MessageFragment.class);
		shows("MATCHING JOURNEY FOR THIS REQUEST");
		String shown = screenTexts();
		// Total cost is weight times price: 4 kg × 6 = 24.
		assertTrue(shown, shown.contains("4 kg\nTotal cost\n$24"));
		assertTrue(shown, shown.contains("Tom Tester\n10 kg     \u20ac5/kg"));
	}

	@Test
	public void searchJourneysAndFavouriteATraveller() throws Exception {
		String tom = account("Tom", "tom@example.com", "secret1");
		journey(tom, "London, England, United Kingdom", "Paris, France", 3);
		journey(tom, "Berlin, Germany", "Paris, France", 3);
		String sue = account("Sue", "sue@example.com", "secret2");
		loginAs("sue@example.com", "secret2");
		tap("My Activity");
		screen(MessageFragment.class);
		tap("Search");
		screen(SearchFragment.class);
		// Partial, lower-case place names are typed to check that search matches on fragments.
		type(R.id.edtFrom, "lond");
		type(R.id.edtTo, "paris");
		pick(R.id.txtDepartDate, 4);
		tap(R.id.btnSearch);
		// A departure date one day after the journeys' date finds nothing and shows this alert.
		// The next search, on the journeys' day, finds them.
		alert("Try a new search");

		pick(R.id.txtDepartDate, 3);
		tap(R.id.btnSearch);
		screen(SearchResultFragment.class);
		shows("Tom Tester");
		String shown = screenTexts();
		// Only the London journey matches the from text, so Berlin must be absent.
		assertTrue(shown, shown.contains("London,") && !shown.contains("Berlin"));
		tap(R.id.imgFav);
		// The favourite is saved asynchronously; favorite_list is polled until it stops reporting
		// an error code.
		until("the favourite", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return service("favorite_list", "user_id", sue).getJSONObject("Result").getString("ErrorCode").equals("0");
			}
		});
		assertEquals(tom, service("favorite_list", "user_id", sue).getJSONObject("Result").getJSONArray("result")
				.getJSONObject(0).getString("user_id"));
	}

	@Test
	public void searchResultRowsShowTheirOwnJourneysPlacesWhenTheListDrawsThemAgain() throws Exception {
		String tom = account("Tom", "tom@example.com", "secret1");
		journey(tom, "Camden, London, England, United Kingdom", "Paris, Ile-de-France, France", 3);
		journey(tom, "London", "Paris", 4);
		account("Sue", "sue@example.com", "secret2");
		loginAs("sue@example.com", "secret2");
		tap("My Activity");
		screen(MessageFragment.class);
		tap("Search");
		screen(SearchFragment.class);
		type(R.id.edtFrom, "lond");
		type(R.id.edtTo, "paris");
		pick(R.id.txtDepartDate, 3);
		tap(R.id.btnSearch);
		screen(SearchResultFragment.class);
		shows("Tom Tester");
		// The first visible row belongs to the Camden journey; here the first line of the place
		// keeps its trailing comma.
		ListView list = (ListView) activity.findViewById(R.id.listforSearchResult);
		View row = list.getChildAt(0);
		assertEquals("Camden, | London, England, United Kingdom", line(row, R.id.txtSrc) + " | " + line(row, R.id.txtSrcState));
		// The first row's view, drawn again for the second journey as when the list scrolls.
		list.getAdapter().getView(1, row, list);
		// Rebinding the recycled row must overwrite every field. The short names London and Paris
		// have no second part, so the state lines must come out empty rather than keep Camden's
		// text.
		assertEquals("London |  | Paris | ", line(row, R.id.txtSrc) + " | " + line(row, R.id.txtSrcState) + " | "
				+ line(row, R.id.txtDst) + " | " + line(row, R.id.txtDstState));
	}

	/**
	 * Precondition: id names a TextView inside row, or the cast throws.
	 */
	static String line(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void homeListsThePlacesJourneysStartFromAndOpensTheirJourneys() throws Exception {
		String tom = account("Tom", "tom@example.com", "secret1");
		journey(tom, "London, England, United Kingdom", "Paris, France", 1);
		journey(tom, "London, England, United Kingdom", "Rome, Italy", 2);
		journey(tom, "Berlin, Germany", "Paris, France", 2);
		// A journey that departed yesterday must not be listed on home.
		journey(tom, "Madrid, Spain", "Paris, France", -1);
		launch();
		tap("Skip");
		launch();
		screen(TransportFragment.class);
		// The count after the dash is the number of listed journeys starting at that place: one
		// for Berlin, two for London.
		shows("Berlin, Germany - 1 journey");
		String shown = screenTexts();
		assertTrue(shown, shown.contains("London, England, United Kingdom - 2 journeys") && !shown.contains("Madrid"));
		// The badge that TransportFragment holds must equal the main activity's notification
		// counter.
		assertEquals(AppMainTabActivity.linLayNotificationCounter, TransportFragment.badge);

		tap("London, England, United Kingdom - 2 journeys");
		screen(MarkerJourneyDetails.class);
		shows("Rome");
		shown = screenTexts();
		// Only journeys starting at the tapped place are listed, so Berlin's journey is absent.
		assertTrue(shown, shown.contains("Paris") && !shown.contains("Berlin"));
	}

	@Test
	public void aPlacesJourneysShowTheirPlacesWholeAndATravellerFavouritedWhileTheListDrawsAgainIsAdded()
			throws Exception {
		String tom = account("Tom", "tom@example.com", "secret1");
		journey(tom, "Camden, London, England, United Kingdom", "Paris, Ile-de-France, France", 1);
		journey(tom, "Camden, London, England, United Kingdom", "Rome", 2);
		account("Sue", "sue@example.com", "secret2");
		loginAs("sue@example.com", "secret2");
		shows("Camden, London, England, United Kingdom - 2 journeys");
		tap("Camden, London, England, United Kingdom - 2 journeys");
		screen(MarkerJourneyDetails.class);
		shows("Rome");
		ListView list = (ListView) activity.findViewById(R.id.listforSearchResult);
		View row = list.getChildAt(0);
		// On this screen the place is split at its first comma with the comma dropped, unlike the
		// search results.
		assertEquals("Camden | London, England, United Kingdom", line(row, R.id.txtSrc) + " | " + line(row, R.id.txtSrcState));
		// The first row's view, drawn again for the second journey as when the list scrolls.
		list.getAdapter().getView(1, row, list);
		// Rome has no second part, so the destination's state line must be cleared when the row is
		// rebound.
		assertEquals("Rome | ", line(row, R.id.txtDst) + " | " + line(row, R.id.txtDstState));

		// The heart is tapped, and the list draws the row again before the answer comes.
		row.findViewById(R.id.imgFav).performClick();
		list.getAdapter().getView(1, row, list);
		answered();
		assertEquals("Added to Favorites", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sendARequestWithPhotosAndAPickupPointThatTheOwnerFinds() throws Exception {
		String tom = account("Tom", "tom@example.com", "secret1");
		String london = journey(tom, "London, England, United Kingdom", "Paris, France", 3);
		String sue = account("Sue", "sue@example.com", "secret2");
		loginAs("sue@example.com", "secret2");
		// The storage permission is granted beforehand so the photo steps find it already held.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		openRequestScreen("London, England, United Kingdom - 1 journey");
		// Chooses 3 kg in the weight picker.
		tap("03");

		// a gallery photo: a content:// uri whose _data is a file; a camera photo: the "data" thumbnail
		File file = new File(activity.getCacheDir(), "parcel.png");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A real 64×48 PNG is written so the gallery path points at a decodable image file.
		Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		FileOutputStream out = new FileOutputStream(file);
		out.write(png.toByteArray());
		out.close();
		// Set before the provider is registered; Gallery answers every query with this path.
		Gallery.path = file.getPath();
		Robolectric.setupContentProvider(Gallery.class, "media");
		tap(R.id.imgBaggage1);
		tap("Gallery");
		Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, asked.getAction());
		// Simulates the gallery returning image 7, which Gallery maps to the file written above.
		shadowOf(activity).receiveResult(asked, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		tap(R.id.imgBaggage2);
		tap("Camera");
		asked = shadowOf(activity).getNextStartedActivityForResult().intent;
		// A camera result carrying only a thumbnail bitmap in the data extra.
		shadowOf(activity).receiveResult(asked, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888)));
		// a camera photo that goes to be cropped, and the crop gives no picture back: the slot stays empty
		tap(R.id.imgBaggage3);
		tap("Camera");
		asked = shadowOf(activity).getNextStartedActivityForResult().intent;
		// This camera result carries a URI instead, which makes the app start a crop activity,
		// asserted next.
		shadowOf(activity).receiveResult(asked, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		asked = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", asked.getAction());
		// The crop answers OK with an empty Intent, so the third slot gets no image and
		// baggage_photo3 is expected empty.
		shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent());

		pickup("Manchester");
		screen(RequestDetailsFragmentNew.class);
		shows("Manchester");
		// a weight over the 10 kg the traveller carries is refused: 3 kg stays chosen
		tap("11");
		alert("Package weight selected is more than the weight traveler is willing to carry.");
		type(R.id.edtReceiverName, "Rita Receiver");
		type(R.id.edtPackageContnets, "Books");
		activity.findViewById(R.id.chkSealed).performClick();
		tap(R.id.btnSendRequest);
		dialogWith("Your request has been sent to the traveller.");
		tap(R.id.imgCancel);

		JSONObject sent = service("getSentRequest", "user_id", sue).getJSONObject("Result").getJSONArray("result")
				.getJSONObject(0);
		// The max price is the minimum, 20, because 3 kg × 5 = 15 falls below it. The coordinates
		// are those stored for the Manchester pickup.
		assertEquals(london + " 3 kg 20 Rita Receiver Books Manchester 53.4808 -2.2426",
				sent.getString("journey_id") + " " + sent.getString("weight_request") + " " + sent.getString("weight_unit_request")
						+ " " + sent.getString("max_price_request") + " " + sent.getString("receiver_name") + " "
						+ sent.getString("package_content") + " " + sent.getString("suggested_pickup_location") + " "
						+ sent.getString("latitude") + " " + sent.getString("longitude"));
		assertTrue(sent.toString(), sent.getString("baggage_photo").contains("/uploads/")
				&& sent.getString("baggage_photo2").contains("/uploads/") && sent.getString("baggage_photo3").equals(""));

		// the traveller finds it in My activity and sees the pickup point
		loginAs("tom@example.com", "secret1");
		tap("My Activity");
		screen(MessageFragment.class);
		shows("Sue Tester");
		// The name's grandparent is the clickable row; performClick returns true only when a click
		// listener ran.
		assertTrue(((View) find(activity.getWindow().getDecorView(), "Sue Tester").getParent().getParent()).performClick());
		screen(JourneyDetailsFragmentNew.class);
		tap("View requests");
		screen(RequestDetailsFragment.class);
		tap(R.id.imgMap_icon);
		screen(MapScreen.class);
		String shown = screenTexts();
		// The map screen shows the pickup name above its latitude and longitude.
		assertTrue(shown, shown.contains("Manchester\n53.4808, -2.2426"));
	}

	@Test
	public void postingFormsCheckTheirFieldsAndDatesAndAskGuestsToLogIn() throws Exception {
		account("Tom", "tom@example.com", "secret1");
		launch();
		tap("Skip");
		launch();
		tap("Post");
		tap(R.id.ImgCarryPackage);
		screen(ListYourJourney.class);
		// As a guest, posting raises an alert whose OK leads to the login screen.
		tap("Post journey");
		tap("OK");
		screen(LoginScreenFragment.class);

		loginAs("tom@example.com", "secret1");
		tap("Post");
		tap(R.id.ImgCarryPackage);
		screen(ListYourJourney.class);
		tap("Post journey");
		// Fields are checked in order: start place, departure not in the past, arrival not before
		// departure, then weight. Each step fixes only enough to reach the next message.
		alert("Please enter where the journey starts.");
		type(R.id.edtFrom, "London");
		type(R.id.edtTo, "Paris");
		pick(R.id.txtDepartDate, -1);
		pick(R.id.txtArriveDate, 2);
		tap("Post journey");
		alert("Departure date cannot be before today.");
		pick(R.id.txtDepartDate, 3);
		tap("Post journey");
		alert("Arrival date cannot be before departure date.");
		pick(R.id.txtArriveDate, 3);
		tap("Post journey");
		alert("Please enter the weight you can carry.");

		tap(R.id.imgBackArrow);
		tap(R.id.ImgSendPackage);
		screen(PostYourRequest.class);
		type(R.id.edtFrom, "London");
		type(R.id.edtTo, "Paris");
		pick(R.id.txtDeliveryDate, -1);
		tap("Post request");
		alert("Delivery date cannot be before today.");
		// None of the refused forms reached the server, so the service reports no posting for user
		// id 1.
		assertEquals("No journey/request posted", service("mypostandsendjourney", "user_id", "1").getJSONObject("Result")
				.getString("ErrorMessage"));
	}

	@Test
	public void aGuestsSearchLogsInAndComesBackToTheSearch() throws Exception {
		account("Sue", "sue@example.com", "secret2");
		launch();
		tap("Skip");
		launch();
		tap("My Activity");
		screen(MessageFragment.class);
		// As a guest, My Activity reports that no user is found.
		alert("User not found");
		tap("Search");
		screen(SearchFragment.class);
		tap(R.id.btnSearch);
		alert("Please login to search journeys");
		screen(LoginScreenFragment.class);
		type(R.id.edtemail, "sue@example.com");
		type(R.id.edtpassword, "secret2");
		tap(R.id.loginbtn);
		// After logging in, the user lands back on the search rather than the home screen.
		screen(SearchFragment.class);
	}

	@Test
	public void theRequestScreenSumsPricesByWeightAndChecksItsFields() throws Exception {
		String tom = account("Tom", "tom@example.com", "secret1");
		journey(tom, "London, England, United Kingdom", "Paris, France", 3);
		// Sue's journey gives a second place on home, used to check that the chosen weight does
		// not carry over.
		journey(account("Sue", "sue@example.com", "secret2"), "Berlin, Germany", "Rome, Italy", 3);
		loginAs("tom@example.com", "secret1");
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		openRequestScreen("London, England, United Kingdom - 1 journey");
		// Sealed is ticked first so that the weight check is the one that fails.
		activity.findViewById(R.id.chkSealed).performClick();
		tap(R.id.btnSendRequest);
		alert("Please select package weight.");
		// price 5 per kg, at least 20
		tap("03");
		// 3 kg × 5 = 15 is below the minimum, so the total shown is 20.
		assertEquals("\u20ac20", ((TextView) activity.findViewById(R.id.txtTotal)).getText().toString());
		tap("05");
		// 5 kg × 5 = 25 is above the minimum, so the per-kg price applies.
		assertEquals("\u20ac25", ((TextView) activity.findViewById(R.id.txtTotal)).getText().toString());
		tap("11");
		alert("Package weight selected is more than the weight traveler is willing to carry.");
		type(R.id.edtEmail, "");
		tap(R.id.btnSendRequest);
		alert("Please enter your Email");
		type(R.id.edtEmail, "tom@example");
		tap(R.id.btnSendRequest);
		alert("Please enter valid Email.");
		type(R.id.edtEmail, "tom@example.com");
		tap(R.id.btnSendRequest);
		alert("Please enter Receiver's Name at destination.");
		type(R.id.edtReceiverName, "Rita");
		tap(R.id.btnSendRequest);
		alert("Please select suggest meeting location.");
		// A place the map cannot resolve gives this alert; the back arrow returns to the request
		// before a real place is chosen.
		pickup("Atlantis");
		alert("Please enter another address");
		tap(R.id.imgBackArrow);
		pickup("Paris");
		screen(RequestDetailsFragmentNew.class);
		type(R.id.edtReceiverName, "Rita");
		activity.findViewById(R.id.chkSealed).performClick();
		tap(R.id.btnSendRequest);
		// Every field is now valid, but Tom is the journey's owner, so the request is refused.
		alert("You cannot send request to yourself");

		// a weight chosen for one journey is not sent to the next
		openRequestScreen("Berlin, Germany - 1 journey");
		type(R.id.edtReceiverName, "Rita");
		activity.findViewById(R.id.chkSealed).performClick();
		tap(R.id.btnSendRequest);
		alert("Please select package weight.");
		// No request was stored for Tom, neither the self-request nor the weightless Berlin one.
		JSONArray none = service("getSentRequest", "user_id", tom).getJSONObject("Result").getJSONArray("result");
		assertEquals(0, none.length());
	}

	/** The gallery's media store: every image's _data is the file the test made. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static, so the value set by the test reaches the provider instance created when it is
		 * registered.
		 */
		static String path;

		public boolean onCreate() {
			return true;
		}

		/**
		 * Ignores the URI, projection and selection and returns one row whose _data column is
		 * path, so any image id maps to the test file.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { "_data" });
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
