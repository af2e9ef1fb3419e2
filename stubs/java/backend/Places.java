/*
 * Stand-in for Google's Geocoding API and Places Autocomplete (maps.googleapis.com), which the app's
 * ReverseGeoCoder and EditProfile call: answers in Google's JSON shape from the small place table
 * stubs/places.tsv (name, lat, lng, city, state, country; tab-separated, header line; '#' lines are comments).
 *   GET /maps/api/geocode/json?address=TEXT        places whose name, city or address contains TEXT (prefix matches first)
 *   GET /maps/api/geocode/json?latlng=LAT,LNG      the nearest place; none, as Google, for a latitude beyond
 *                                                  +-90 or a longitude beyond +-180
 *   GET /maps/api/place/autocomplete/json?input=T  up to 5 places whose name starts with T
 * status is "OK", or "ZERO_RESULTS" with an empty list.
 */
package backend;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class Places
{
	static List<String[]> rows = new ArrayList<String[]>(); // name, lat, lng, city, state, country

	static void load(String file)
	{
		try
		{
			boolean header = true;
			for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8))
			{
				if (line.startsWith("#") || line.trim().isEmpty())
					continue;
				if (!header)
					rows.add(line.split("\t", -1));
				header = false;
			}
		}
		catch (IOException e)
		{
			System.err.println("backend: no place table at " + file + " (" + e + ")");
		}
	}

	static String address(String[] p)
	{
		List<String> parts = new ArrayList<String>();
		for (int i : new int[] { 0, 3, 4, 5 })
			if (!p[i].isEmpty() && !(i == 3 && p[3].equals(p[0])))
				parts.add(p[i]);
		return String.join(", ", parts);
	}

	static Map<String, Object> result(String[] p)
	{
		List<Object> components = new ArrayList<Object>();
		components.add(Json.obj("long_name", p[3], "short_name", p[3], "types", Json.list("locality", "political")));
		if (!p[4].isEmpty())
			components.add(Json.obj("long_name", p[4], "short_name", p[4], "types", Json.list("administrative_area_level_1", "political")));
		components.add(Json.obj("long_name", p[5], "short_name", p[5], "types", Json.list("country", "political")));
		// No place_id is given here, unlike Google's geocoding results.
		return Json.obj("formatted_address", address(p), "address_components", components,
				"geometry", Json.obj("location", Json.obj("lat", Double.valueOf(p[1]), "lng", Double.valueOf(p[2]))),
				"types", Json.list("locality", "political"));
	}

	static Map<String, Object> geocode(Map<String, String> q)
	{
		List<Object> results = new ArrayList<Object>();
		String latlng = q.get("latlng");
		if (latlng != null)
		{
			String[] ll = latlng.split(",");
			// A malformed latlng throws here and the caller answers a plain-text 500; Google
			// answers INVALID_REQUEST in JSON.
			double lat = Double.parseDouble(ll[0].trim()), lng = Double.parseDouble(ll[1].trim());
			String[] best = null;
			double bestDistance = Double.MAX_VALUE;
			for (String[] p : rows)
			{
				double dLat = Double.parseDouble(p[1]) - lat;
				double dLng = (Double.parseDouble(p[2]) - lng) * Math.cos(Math.toRadians(lat));
				double d = dLat * dLat + dLng * dLng;
				if (d < bestDistance)
				{
					bestDistance = d;
					best = p;
				}
			}
			if (best != null && Math.abs(lat) <= 90 && Math.abs(lng) <= 180)
				results.add(result(best));
		}
		else
		{
			// An empty or missing address gives ZERO_RESULTS here, where Google answers
			// INVALID_REQUEST.
			String text = q.getOrDefault("address", "").trim().toLowerCase(Locale.ROOT);
			String first = text.split(",")[0].trim();
			List<Object> later = new ArrayList<Object>();
			for (String[] p : rows)
			{
				String name = p[0].toLowerCase(Locale.ROOT), city = p[3].toLowerCase(Locale.ROOT);
				if (text.isEmpty())
					continue;
				if (name.startsWith(text) || city.startsWith(text) || name.equals(first))
					results.add(result(p));
				else if (name.contains(text) || city.contains(text) || address(p).toLowerCase(Locale.ROOT).contains(text))
					later.add(result(p));
			}
			results.addAll(later);
		}
		return Json.obj("results", results, "status", results.isEmpty() ? "ZERO_RESULTS" : "OK");
	}

	static Map<String, Object> autocomplete(Map<String, String> q)
	{
		String text = q.getOrDefault("input", "").trim().toLowerCase(Locale.ROOT);
		List<Object> predictions = new ArrayList<Object>();
		for (String[] p : rows)
			// EditProfile keeps at most 5 suggestions.
			if (!text.isEmpty() && p[0].toLowerCase(Locale.ROOT).startsWith(text) && predictions.size() < 5)
				predictions.add(Json.obj("description", address(p)));
		return Json.obj("predictions", predictions, "status", predictions.isEmpty() ? "ZERO_RESULTS" : "OK");
	}
}
