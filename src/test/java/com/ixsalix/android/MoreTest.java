/*
 * Exercises the More tab: FAQ browsing, inviting contacts by SMS, the contacts permission flow,
 * sharing to installed apps, rating and contact. Before each test, the contacts-related Constant
 * fields are cleared and a fresh Contacts provider is registered, so contact rows start empty.
 * more launches the app through an ActivityController kept in app, which lets a test pause and
 * resume the activity as if the user left and came back. Permission replies are fed to the
 * activity by hand through answer and rationale.
 */
package com.ixsalix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowPackageManager;

import android.Manifest;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.velvevex.preferences.Constant;

/** The More tab's jobs J25-J27: FAQ, inviting friends from the contacts, sharing, rating, contact. */
public class MoreTest extends AppTest {

	/**
	 * Set by more; tests that leave and return to the app drive the lifecycle through it.
	 */
	ActivityController<AppMainTabActivity> app;

	@Before
	public void newProcess() {
		// what a new start of the app holds
		Constant.contactList = null;
		Constant.neverAskAgainContacts = "";
		// A new provider instance is registered each time, so contacts inserted by one test do not
		// appear in the next.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
	}

	@Test
	public void faqOpensEachCategorysQuestionsAndEachQuestionsAnswer() {
		more();
		tap("FAQ");
		ListView categories = screen(FaqFragment.class).faqListView;
		// The FAQ lists twelve categories. Each is opened in turn, then each of its questions,
		// returning with the back button every time.
		assertEquals(12, categories.getCount());
		for (int c = 0; c < categories.getCount(); c++) {
			row(categories, c);
			ListView questions = screen(FaqListFragment.class).faqListView;
			assertTrue(questions.getCount() > 0);
			for (int q = 0; q < questions.getCount(); q++) {
				String question = ((FAQModel) questions.getItemAtPosition(q)).getFaq();
				row(questions, q);
				FaqAnswerFragment answer = screen(FaqAnswerFragment.class);
				// plain makes the list's wording and the answer's wording comparable.
				assertEquals(plain(question), plain(answer.txt_question.getText().toString()));
				assertTrue(answer.txt_answer.length() > 0);
				tap(R.id.img_back);
				questions = screen(FaqListFragment.class).faqListView;
			}
			tap(R.id.img_back);
			categories = screen(FaqFragment.class).faqListView;
		}
		tap(R.id.img_back);
		screen(More.class);
	}

	@Test
	public void inviteFriendsAsksForTheContactsAndTextsTheOnesPicked() {
		contacts("Ann Tester", "(555) 010-1111", "Bob Tester", "555-010 2222", "Cid Tester", "555 010 3333");
		more();
		tap("Invite friends");
		screen(InviteFriends.class);
		assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
		// asked once: a second request would come back empty and count as refused for good
		assertEquals("", Constant.neverAskAgainContacts);
		// Granting here lets the contact list load.
		answer(true);
		ListView list = (ListView) activity.findViewById(R.id.listforcontacts);
		// The three contacts put in by contacts appear as three rows.
		assertEquals(3, list.getCount());
		tap("Send invite");
		dialogWith("Please select contacts from contact list");
		tap("OK");
		type(R.id.edtSearch, "cid");
		assertEquals(1, list.getCount());
		// With the filter on, row 0 is Cid; once the filter is cleared, row 0 is Ann.
		pick(list, 0);
		type(R.id.edtSearch, "");
		assertEquals(3, list.getCount());
		pick(list, 0);
		tap("Send invite");
		dialogWith("Standard SMS charges may apply. Please check with your service provider regarding the charges");
		tap("Yes");
		Intent sms = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		// Numbers keep only their digits and each ends with a semicolon. Ann's comes before Cid's
		// even though Cid was ticked first.
		assertEquals("5550101111;5550103333;", sms.getStringExtra("address"));
		assertEquals(Constant.shareMessageBody, sms.getStringExtra("sms_body"));
	}

	@Test
	public void contactsRefusedAreAskedForWithAReasonAndRefusedForGoodLeadToTheAppsSettings() {
		more();
		tap("Invite friends");
		screen(InviteFriends.class);
		// refused; Android will want a reason given next time
		rationale(true);
		answer(false);
		ListView list = (ListView) activity.findViewById(R.id.listforcontacts);
		assertNull(list.getAdapter());
		tap(R.id.img_back);
		screen(More.class);
		PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
		tap("Invite friends");
		dialogWith("Parcelo required permission to access contacts");
		tap("OK");
		// Confirming the reason dialog makes a new permission request rather than reusing the old
		// one.
		assertNotSame(asked, shadowOf(activity).getLastRequestedPermission());

		// refused for good: the next visit sends the user to the app's settings
		rationale(false);
		answer(false);
		tap(R.id.img_back);
		screen(More.class);
		tap("Invite friends");
		dialogWith("Parcelo required permission to access contacts. Please allow in App Settings");
		tap("OK");
		Intent settings = shadowOf(activity).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		// The settings screen is opened for this app's own package.
		assertEquals("package:com.ixsalix.android", settings.getDataString());

		// allowed there; back in the app the (empty) phone book is read
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
		// Returning to the activity re-checks the now-granted permission and reads the empty phone
		// book, which shows this dialog and clears the refused flag.
		app.pause().stop().restart().resume();
		dialogWith("No contacts in Phone book");
		assertEquals("", Constant.neverAskAgainContacts);
	}

	@Test
	public void sharesGoToTheInstalledAppsRateOpensTheStoreAndContactOpensMail() throws Exception {
		// Each share target is installed with a text/plain SEND activity so intent resolution
		// finds it.
		install("com.facebook.katana", "com.facebook.composer.shareintent.ImplicitShareIntentHandler");
		install("com.twitter.android", "com.twitter.composer.ComposerActivity");
		install("com.android.mms", "com.android.mms.ui.ComposeMessageActivity");
		install("com.google.android.gm", "com.google.android.gm.ComposeActivityGmailExternal");
		account("Ann", "ann@example.com", "secret1");
		loginAs("ann@example.com", "secret1");
		activity.setCurrentTab(4);
		screen(More.class);
		tap("Share the app");
		tap(R.id.imgFacebook);
		shared("com.facebook.katana", Constant.shareSubject, Constant.shareURL, shadowOf(activity).getNextStartedActivity());
		tap(R.id.imgTweeter);
		shared("com.twitter.android", Constant.shareSubject, Constant.shareTwitterMessage, shadowOf(activity).getNextStartedActivity());
		tap(R.id.imgMessage);
		shared("com.android.mms", Constant.shareSubject, Constant.shareMessageBody, shadowOf(activity).getNextStartedActivity());
		tap(R.id.imgEmail);
		shared("com.google.android.gm", Constant.shareSubject, Constant.shareBody, shadowOf(activity).getNextStartedActivity());
		// Closes the share dialog so that Rate us can be tapped.
		dialog().cancel();

		tap("Rate us");
		Intent rate = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("http://play.google.com/store/apps/details?id=com.ixsalix.android", rate.getDataString());

		tap("Contact us");
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Contact us wraps a mail SEND for Gmail with empty subject and text inside a chooser.
		shared("com.google.android.gm", "", "", (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT));

		// My Activity's share button: the system's chooser with the app's text
		activity.setCurrentTab(3);
		screen(MessageFragment.class);
		tap("Share");
		Intent share = (Intent) shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(Constant.shareBody, share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void sharesToAppsNotInstalledStartNothing() {
		more();
		tap("Share the app");
		for (int id : new int[] { R.id.imgFacebook, R.id.imgTweeter, R.id.imgMessage, R.id.imgEmail }) {
			tap(id);
		}
		dialog().cancel();
		tap("Contact us");
		// getNextStartedActivity returns the oldest unread start, so null here shows that none of
		// the five taps started anything.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	// ---- helpers

	/** Launches the app (keeping its controller, to leave and come back) and opens the More tab. */
	void more() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.ixsalix.android");
		// setup runs the activity through create, start and resume before the tab is switched.
		app = Robolectric.buildActivity(AppMainTabActivity.class, intent).setup();
		activity = app.get();
		idle();
		activity.setCurrentTab(4);
		screen(More.class);
	}

	/** A tap on a row of the list. */
	static void row(ListView list, int position) {
		// A fresh row view is built for the click; idle then lets the resulting screen change run.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	/** Ticks the contact in the row. */
	static void pick(ListView list, int position) {
		// A fresh row view is built and its checkbox is clicked to tick that contact.
		View row = list.getAdapter().getView(position, null, list);
		((CheckBox) row.findViewById(R.id.chkSentMsg)).performClick();
	}

	/** The question as the list and the answer write it. */
	static String plain(String question) {
		// Lower-cases, swaps parcelmate for ixsalix, then drops everything but letters. For
		// example, What is ParcelMate? becomes whatisixsalix.
		return question.toLowerCase().replace("parcelmate", "ixsalix").replaceAll("[^a-z]", "");
	}

	/** The user's answer to Android's permission question. */
	void answer(boolean allow) {
		if (allow) {
			// The grant comes before the callback so checks the app makes while handling the reply
			// see the permission held.
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
		}
		PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
		// Replays the most recent permission request with a single granted or denied result.
		activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
				new int[] { allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED });
		idle();
	}

	static void rationale(boolean show) {
		// Controls whether Android reports that a reason should be shown before asking again for
		// contacts.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setShouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS, show);
	}

	/** Puts name, number pairs into the phone's contacts. */
	static void contacts(String... pairs) {
		// Arguments alternate name, number; an odd count would throw on the missing number.
		for (int i = 0; i < pairs.length; i += 2) {
			ContentValues values = new ContentValues();
			values.put(Phone.DISPLAY_NAME, pairs[i]);
			values.put(Phone.NUMBER, pairs[i + 1]);
			RuntimeEnvironment.getApplication().getContentResolver().insert(Phone.CONTENT_URI, values);
		}
	}

	/** Installs an app whose activity takes text shares. */
	static void install(String pkg, String activity) throws Exception {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		// The package alone does not make it a share target; the activity and its SEND text/plain
		// filter are added too.
		pm.installPackage(info);
		ComponentName share = new ComponentName(pkg, activity);
		pm.addActivityIfNotPresent(share);
		pm.addIntentFilterForActivity(share, new IntentFilter(Intent.ACTION_SEND, "text/plain"));
	}

	/**
	 * Checks that the share is an explicit SEND to pkg carrying the given subject and text.
	 */
	static void shared(String pkg, String subject, String text, Intent i) {
		assertEquals(Intent.ACTION_SEND, i.getAction());
		assertEquals(pkg, i.getPackage());
		assertEquals(subject, i.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(text, i.getStringExtra(Intent.EXTRA_TEXT));
	}

	/** The phone's contacts provider: it answers phone queries with the rows put in. */
	public static class Contacts extends ContentProvider {
		List<Object[]> rows = new ArrayList<Object[]>();

		public boolean onCreate() {
			return true;
		}

		/**
		 * Ignores the URI, projection and selection and returns every inserted row under the name
		 * and number columns.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { Phone.DISPLAY_NAME, Phone.NUMBER });
			for (Object[] row : rows) {
				cursor.addRow(row);
			}
			return cursor;
		}

		public Uri insert(Uri uri, ContentValues values) {
			// Appends the row and returns the given URI unchanged.
			rows.add(new Object[] { values.get(Phone.DISPLAY_NAME), values.get(Phone.NUMBER) });
			return uri;
		}

		public String getType(Uri uri) {
			return null;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}
	}
}
