/*
 * Robolectric tests of three geocoding lookups: LatLongfromAddress turns a place name into
 * "lat,long", and LocationWebService and LocationAddressWebService turn coordinates into an
 * address. Every lookup reports through the Answers callback, which appends to results. answer()
 * waits for and takes the oldest entry, so each check reads answers in arrival order. The second
 * test covers unknown places, bad coordinates, a missing state part and retry.
 */
package com.velvevex.taxiapp.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;

import com.ixsalix.android.AppTest;

/** J28: address to coordinates and back, through ReverseGeoCoder against the geocoding stand-in. */
public class GeocodingTest extends AppTest {

	final List<String> results = new ArrayList<String>();
	final Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

	/**
	 * Records each callback as the request code followed by the result, or by "error:" and the
	 * message. Every request here reports code 0.
	 */
	class Answers implements LatLongfromAddress.LocationCallBackPickupLatLong, LocationWebService.LocationCallBack,
			LocationAddressWebService.LocationCallBack {
		public void onSuccess(int requestcode, String result) {
			results.add(requestcode + " " + result);
		}

		public void onError(int requestcode, String error) {
			results.add(requestcode + " error: " + error);
		}
	}

	/**
	 * Removes the oldest answer once until, given the non-empty check, returns.
	 */
	String answer() {
		until("an answer", () -> !results.isEmpty());
		return results.remove(0);
	}

	@Test
	public void anAddressGivesItsCoordinatesAndCoordinatesGiveTheAddress() {
		new LatLongfromAddress(new Answers()).getService(screen, "Paris");
		// The lookup shows a progress dialog while it runs and hides it once it answers.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("0 48.8566,2.3522", answer());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		new LocationWebService(new Answers()).getService(screen, "48.85", "2.35");
		assertEquals("0 Paris, Ile-de-France, France", answer());

		new LocationAddressWebService(new Answers()).getService(screen, 40.7, -74.0);
		// The display text and the comma-joined city, state and country parts are joined by
		// wwwqxy.
		assertEquals("0 New York, New York, United StateswwwqxyNew York,New York,United States", answer());
	}

	@Test
	public void unknownPlacesAndBadCoordinatesAreToldAndRetryRerunsTheLastLookup() {
		new LatLongfromAddress(new Answers()).getService(screen, "Atlantis");
		assertEquals("0 null", answer());
		LocationWebService lookup = new LocationWebService(new Answers());
		lookup.getService(screen, "north", "east");
		assertEquals("0 error: Network connection error, Please try again", answer());
		new LocationAddressWebService(new Answers()).getService(screen, 95, 200);
		assertEquals("0 error: Server connection error", answer());
		// Singapore has no state: its part stays empty.
		new LocationAddressWebService(new Answers()).getService(screen, 1.35, 103.82);
		assertEquals("0 Singapore, SingaporewwwqxySingapore,,Singapore", answer());
		lookup.getService(screen, "48.85", "2.35");
		answer();
		// retry reruns this lookup object's last getService call, the Paris one, after its first
		// answer was discarded just above.
		lookup.retry();
		assertEquals("0 Paris, Ile-de-France, France", answer());

		// Objects that never ran getService report Method empty at once, since results is read
		// here without waiting.
		new LatLongfromAddress(new Answers()).retry();
		new LocationWebService(new Answers()).retry();
		new LocationAddressWebService(new Answers()).retry();
		assertEquals("[0 error: Method empty, 0 error: Method empty, 0 error: Method empty]", results.toString());
	}
}
