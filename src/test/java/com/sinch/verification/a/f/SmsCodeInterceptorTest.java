/*
 * Drives SmsInterceptor through a recording callback in three ways: a GSM text broadcast as
 * SMS_RECEIVED, a timeout when nothing arrives, and messages in an in-memory store under the
 * authority sms. Permissions are granted before each interceptor is built, then the tests call k()
 * and compare the recorded lines in order. The SMS_RECEIVED receiver count shows whether a
 * receiver is still registered.
 */
package com.sinch.verification.a.f;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;

import com.android.internal.telephony.GsmAlphabet;

/** J29: the SMS code interceptor, started with and without the SMS permissions. */
@RunWith(RobolectricTestRunner.class)
public class SmsCodeInterceptorTest {

	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Each callback appends one line here, so a test checks both what was heard and in what order.
	 */
	final List<String> heard = new ArrayList<String>();

	/** The caller: hears the code, the end and failures. */
	final com.sinch.a.c callback = new com.sinch.a.c() {
		public void k() {
		}

		public void b(Exception exception) {
			heard.add("failed: " + exception.getMessage());
		}

		public void c(String code, String source) {
			heard.add("code " + code + " from " + source);
		}

		// Only the first flag is recorded; the second and the JSON are ignored.
		public void a(boolean intercepted, boolean flag, JSONObject extra) {
			heard.add("stopped, intercepted " + intercepted);
		}
	};

	/**
	 * Permissions are granted first so they are in place when k() is called; the pattern's group
	 * holds the digits, e.g. 4711.
	 */
	SmsInterceptor interceptor(String... permissions) {
		shadowOf(app).grantPermissions(permissions);
		return new SmsInterceptor(app, callback, callback, new f(Pattern.compile("Parcelo code is (\\d+)")),
				System.currentTimeMillis());
	}

	/** The SMS_RECEIVED broadcast of one GSM text message, as the phone's SMS app gets it. */
	void receive(String text) throws Exception {
		// Fixed header bytes for every message; only the packed body after them changes with the
		// text.
		byte[] head = { 0, 4, 4, (byte) 0x81, 0x21, 0x43, 0, 0, 0x62, 0x10, 0x71, 0x21, 0, 0, 0 };
		byte[] body = GsmAlphabet.stringToGsm7BitPacked(text);
		byte[] pdu = new byte[head.length + body.length];
		System.arraycopy(head, 0, pdu, 0, head.length);
		System.arraycopy(body, 0, pdu, head.length, body.length);
		// The system sends it; here the app's context does, so it holds the system's BROADCAST_SMS.
		shadowOf(app).grantPermissions("android.permission.BROADCAST_SMS");
		// The pdus extra is an array with one PDU, so each call delivers exactly one message.
		app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[] { pdu }));
		shadowOf(Looper.getMainLooper()).idle();
	}

	int receivers() {
		// Counts receivers registered for SMS_RECEIVED; zero after a result shows the receiver is
		// gone.
		return shadowOf(app).getReceiversForIntent(new Intent("android.provider.Telephony.SMS_RECEIVED")).size();
	}

	@Test
	public void theCodeIsReadFromTheSmsThatArrives() throws Exception {
		SmsInterceptor sms = interceptor("android.permission.RECEIVE_SMS");
		sms.k();
		// Hello doesn't match the pattern and adds nothing; the second text yields code 4711, then
		// the stop.
		receive("Hello");
		receive("Your Parcelo code is 4711");
		assertEquals("[code 4711 from intercept, stopped, intercepted true]", heard.toString());
		assertEquals(0, receivers());
	}

	@Test
	public void withoutPermissionsItFailsAndWithoutAnSmsItTimesOut() {
		// With no permissions granted, a failure is reported at once and no receiver is
		// registered.
		interceptor().k();
		assertEquals("[failed: Cannot intercept verification code due to missing permissions.]", heard.toString());
		assertEquals(0, receivers());

		heard.clear();
		interceptor("android.permission.RECEIVE_SMS").k();
		assertEquals(1, receivers());
		// At 29 s nothing is heard yet; one more second reaches 30 s, when the stop with
		// intercepted false comes before the failure.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
		assertEquals("[]", heard.toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("[stopped, intercepted false, failed: Did not receive sms.]", heard.toString());
		assertEquals(0, receivers());
	}

	/** The phone's SMS store at content://sms/. */
	public static class SmsStore extends ContentProvider {
		SQLiteDatabase db = SQLiteDatabase.create(null);

		public boolean onCreate() {
			db.execSQL("CREATE TABLE sms (date INTEGER, body TEXT)");
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return db.query("sms", projection, selection, args, null, null, order);
		}

		public Uri insert(Uri uri, ContentValues values) {
			db.insert("sms", null, values);
			getContext().getContentResolver().notifyChange(uri, null);
			return uri;
		}

		public String getType(Uri uri) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Dates are epoch milliseconds; idling lets observers run before the asserts.
	 */
	void store(long date, String body) {
		ContentValues sms = new ContentValues();
		sms.put("date", date);
		sms.put("body", body);
		app.getContentResolver().insert(Uri.parse("content://sms/inbox"), sms);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theCodeIsReadFromTheSmsHistory() {
		Robolectric.setupContentProvider(SmsStore.class, "sms");
		// Dated a minute before the interceptor's time, this message is not reported, as the empty
		// heard shows.
		store(System.currentTimeMillis() - 60000, "Your Parcelo code is 1111");
		SmsInterceptor sms = interceptor("android.permission.READ_SMS");
		sms.k();
		assertEquals("[]", heard.toString());
		store(System.currentTimeMillis() + 1000, "Your Parcelo code is 2222");
		assertEquals("[code 2222 from log, stopped, intercepted true]", heard.toString());
	}

	@Test
	public void theFirstOfTwoCodesInTheHistoryEndsTheScan() {
		Robolectric.setupContentProvider(SmsStore.class, "sms");
		SmsInterceptor sms = interceptor("android.permission.READ_SMS");
		// Both messages are stored before k() and dated after the interceptor's time; only 1111 is
		// heard before the stop.
		store(System.currentTimeMillis() + 1000, "Your Parcelo code is 1111");
		store(System.currentTimeMillis() + 2000, "Your Parcelo code is 2222");
		sms.k();
		assertEquals("[code 1111 from log, stopped, intercepted true]", heard.toString());
	}
}
