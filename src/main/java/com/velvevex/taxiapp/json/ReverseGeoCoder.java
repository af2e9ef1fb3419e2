package com.velvevex.taxiapp.json;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

import com.velvevex.preferences.Constant;

/**
 * Blocking lookups against Google's geocoding JSON API. Callers run them off the UI thread.
 */
public class ReverseGeoCoder {

	/**
	 * Coordinates of the first result for the address as "lat,lng", or the text "null" when the
	 * lookup finds nothing; throws when the geocoder gives no answer.
	 */
	public static String getLatLongFromAddress(String address) throws IOException {
		// The address is URL-encoded as UTF-8, so "Pune, India" is sent as "Pune%2C+India".
		String url = Constant.googleapis + "maps/api/geocode/json?address=" + URLEncoder.encode(address, "UTF-8");
		String reply = WebService.request(url, null, null);
		if (reply == null)
			throw new IOException("No answer from the geocoder");
		try {
			JSONObject jObject = new JSONObject(reply);
			// An empty "results" array or a missing key throws here and ends in "null".
			JSONObject location = ((JSONArray) jObject.get("results")).getJSONObject(0)
					.getJSONObject("geometry").getJSONObject("location");
			// Java double text, for example 18.52 and 73.85 give "18.52,73.85".
			return location.getDouble("lat") + "," + location.getDouble("lng");
		} catch (Exception e) {
			e.printStackTrace();
			return "null";
		}
	}

	/**
	 * Google's whole answer for the coordinates ("results" with "formatted_address" and
	 * "address_components"). A failed lookup gives an empty object, which callers report through onError.
	 */
	public static JSONObject getLocationInfo(double lat, double lng) {
		try {
			// The coordinates go in as Java double text, for example "latlng=18.52,73.85".
			String url = Constant.googleapis + "maps/api/geocode/json?latlng=" + lat + "," + lng;
			// If request returns null, the constructor throws, and the catch returns the empty
			// object.
			return new JSONObject(WebService.request(url, null, null));
		} catch (Exception e) {
			e.printStackTrace();
			return new JSONObject();
		}
	}
}
