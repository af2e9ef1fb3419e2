// Stand-in for the Sinch verification SDK's com.sinch.util.JsonUtils (not on Maven Central).
package com.sinch.util;

public final class JsonUtils {

	/** A JSONArray or JSONObject is already a value JSONObject.put takes. */
	public static Object toValue(Object value) {
		return value;
	}
}
