// Stand-in for Google Play services' com.google.android.gms.gcm.GcmListenerService (play-services-gcm is
// not on Maven Central and the push host is not rebuilt): a push is delivered by calling
// onMessageReceived on the listener, as the host would.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

	public void onMessageReceived(String from, Bundle data) {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
