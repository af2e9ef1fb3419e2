/*
 * Checks the small helpers directly on a bare Robolectric activity, with no backend or app screens
 * involved. The notes test builds a row of two text views with notesBox, hands them to
 * MyCustomTimer or MyPostThread, and idles the main looper before checking visibilities and the
 * dialog that the "more" link opens. The second test calls PermissionUtilCheck, Constant,
 * CurrencyCode, NetworkStatus and SharedPref in turn. For the network checks it switches the
 * shadow connectivity state between calls.
 */
package com.ixsalix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvevex.network.NetworkStatus;
import com.velvevex.preferences.Constant;
import com.velvevex.preferences.SharedPref;

/** J30: the small helpers that no screen calls. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	/**
	 * JUnit makes a new instance for each test method, so each test gets its own activity to serve
	 * as the context for views, dialogs, connectivity and preferences.
	 */
	final Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
	/**
	 * Both are replaced by each call of notesBox, so a helper must be given them only after
	 * notesBox has run.
	 */
	TextView measure, more;

	/** A notes box (measured, then hidden) and its "more" link, as a row of a list shows them. */
	void notesBox() {
		LinearLayout row = new LinearLayout(screen);
		measure = new TextView(screen);
		more = new TextView(screen);
		more.setText("more");
		more.setVisibility(View.GONE);
		row.addView(measure);
		row.addView(more);
		screen.setContentView(row);
	}

	/**
	 * Gives n lines, the first being "Fragile": lines(3) is "Fragile\nline 2\nline 3", and any n
	 * below 2 gives just "Fragile".
	 */
	static String lines(int n) {
		StringBuilder notes = new StringBuilder("Fragile");
		for (int i = 2; i <= n; i++) {
			notes.append("\nline ").append(i);
		}
		return notes.toString();
	}

	@Test
	public void longNotesGetAMoreLinkThatShowsThemWhole() {
		notesBox();
		// The test expects two lines to leave both views hidden and three lines to show the link;
		// for MyPostThread below the same switch lies between six and seven lines.
		new MyCustomTimer().setTimer(measure, more, lines(2), screen);
		// Idling the main looper runs whatever the helper queued there before the visibilities are
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, measure.getVisibility());
		assertEquals(View.GONE, more.getVisibility());
		new MyCustomTimer().setTimer(measure, more, lines(3), screen);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, more.getVisibility());
		assertTrue(more.performClick());
		// The latest dialog is the one the link opened, and it must carry the notes whole, not a
		// cut version.
		Dialog notes = ShadowDialog.getLatestDialog();
		assertEquals(lines(3), ((TextView) notes.findViewById(R.id.txtClickNotes)).getText().toString());
		notes.findViewById(R.id.btnCancel).performClick();
		assertFalse(notes.isShowing());

		// A fresh row keeps the views that MyCustomTimer changed out of the MyPostThread checks.
		notesBox();
		new MyPostThread().setTextToTextView(measure, more, lines(6), screen);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, more.getVisibility());
		new MyPostThread().setTextToTextView(measure, more, lines(7), screen);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(more.performClick());
		assertEquals(lines(7), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtClickNotes)).getText()
				.toString());
	}

	static String day(int fromToday) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, fromToday);
		// Formats with the default locale at call time, for example "2 Mar 2026" under English.
		return new SimpleDateFormat("d MMM yyyy").format(day.getTime());
	}

	@Test
	public void permissionsCountriesDatesCurrenciesAndTheNetwork() {
		int granted = PackageManager.PERMISSION_GRANTED, denied = PackageManager.PERMISSION_DENIED;
		assertTrue(PermissionUtilCheck.verifyPermissions(new int[] { granted, granted }));
		assertFalse(PermissionUtilCheck.verifyPermissions(new int[] { granted, denied }));
		// An empty result array counts as not granted.
		assertFalse(PermissionUtilCheck.verifyPermissions(new int[0]));

		assertEquals("IN", Constant.getCountryCode("India"));
		assertEquals("GB", Constant.getCountryCode("United Kingdom"));
		assertNull(Constant.getCountryCode("Atlantis"));

		// True only for an arrival before today.
		assertTrue(Constant.compareArriavalTOCurrentDate(day(-1)));
		assertFalse(Constant.compareArriavalTOCurrentDate(day(0)));
		assertFalse(Constant.compareArriavalTOCurrentDate(day(1)));
		// The dates come in English whatever the phone's language; one that doesn't parse isn't past.
		String yesterday = day(-1);
		// yesterday was formatted before the switch, so it keeps its English month; the check
		// shows that parsing doesn't follow the new French default.
		Locale.setDefault(Locale.FRENCH);
		assertTrue(Constant.compareArriavalTOCurrentDate(yesterday));
		assertFalse(Constant.compareArriavalTOCurrentDate(""));

		CurrencyCode currency = new CurrencyCode();
		// The test expects comma-separated codes to join into one symbol, and an empty or "null"
		// code to give "$"; a space after the comma throws, so each part is parsed as a number
		// without trimming.
		assertEquals("\u20b9 C$ $ $", currency.Symbol("8377") + " " + currency.Symbol("67,36") + " "
				+ currency.Symbol("") + " " + currency.Symbol("null"));
		try {
			currency.Symbol("67, 36");
			fail();
		} catch (NumberFormatException e) {
		}

		ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The answer is the string "true" or "false": connected when either Wi-Fi or mobile is
		// connected, and a missing mobile network leaves Wi-Fi alone to decide.
		assertEquals("true", NetworkStatus.checkConnection(screen));
		network(cm, ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED);
		network(cm, ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED);
		assertEquals("true", NetworkStatus.checkConnection(screen));
		network(cm, ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.DISCONNECTED);
		assertEquals("false", NetworkStatus.checkConnection(screen));
		network(cm, ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED);
		assertEquals("true", NetworkStatus.checkConnection(screen));
		// a tablet without a mobile radio
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		assertEquals("true", NetworkStatus.checkConnection(screen));
		network(cm, ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED);
		assertEquals("false", NetworkStatus.checkConnection(screen));

		// The static accessors below work only after SharedPref has been built with a context.
		new SharedPref(screen);
		SharedPref.getEditor().putBoolean("flag", true).commit();
		assertTrue(SharedPref.getBoolean("flag", false));
		assertFalse(SharedPref.getBoolean("other", false));
	}

	static void network(ConnectivityManager cm, int type, NetworkInfo.State state) {
		NetworkInfo.DetailedState detail = state == NetworkInfo.State.CONNECTED ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED;
		// The detailed state is kept in step with the coarse state, and the network is marked
		// available.
		shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(detail, type, 0, true, state));
	}
}
