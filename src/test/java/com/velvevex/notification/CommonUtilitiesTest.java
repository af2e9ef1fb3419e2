/*
 * Checks that CommonUtilities.displayMessage broadcasts its text so that a receiver registered for
 * DISPLAY_MESSAGE_ACTION gets it under EXTRA_MESSAGE.
 */
package com.velvevex.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

/** J30: displayMessage hands a message to the screen listening for DISPLAY_MESSAGE_ACTION. */
@RunWith(RobolectricTestRunner.class)
public class CommonUtilitiesTest {

	String shown;

	@Test
	public void aMessageReachesTheListeningScreen() {
		Context app = RuntimeEnvironment.getApplication();
		app.registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				shown = intent.getStringExtra(CommonUtilities.EXTRA_MESSAGE);
			}
		}, new IntentFilter(CommonUtilities.DISPLAY_MESSAGE_ACTION));
		CommonUtilities.displayMessage(app, "Your journey was posted");
		// The broadcast reaches the receiver only when the main looper runs its queue.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Your journey was posted", shown);
	}
}
