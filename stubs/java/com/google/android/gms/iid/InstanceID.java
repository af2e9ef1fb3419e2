// Stand-in for Google Play services' com.google.android.gms.iid.InstanceID (play-services-gcm is not on
// Maven Central and the push host is not rebuilt). The token is a random id made once per install and
// kept in the app's own private preferences file "gcm_stand_in".
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {
	private Context context;

	private InstanceID(Context context) {
		this.context = context;
	}

	public static InstanceID getInstance(Context context) {
		return new InstanceID(context.getApplicationContext());
	}

	/**
	 * Both arguments are ignored, so every sender and scope gets the same token.
	 */
	public String getToken(String authorizedEntity, String scope) throws IOException {
		SharedPreferences preferences = context.getSharedPreferences("gcm_stand_in", Context.MODE_PRIVATE);
		String token = preferences.getString("token", null);
		if (token == null) {
			token = UUID.randomUUID().toString();
			preferences.edit().putString("token", token).commit();
		}
		return token;
	}
}
