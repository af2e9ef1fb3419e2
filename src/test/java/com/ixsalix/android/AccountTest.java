/*
 * Drives sign-up, activation, login, Facebook login, password change and reset, the terms pages,
 * sign-out and deactivation through the screens, and checks each outcome both on screen and on the
 * backend side. Each test creates its users with account or direct service calls, then taps and
 * types through the inherited helpers and waits for a dialog, toast or screen before the next
 * step. Backend effects are read back from service replies, the mails list and the push outbox,
 * and the stored preferences show who is logged in. The After hook clears the Facebook test
 * profile so a later test starts without one.
 */
package com.ixsalix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.LocalDate;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.velvevex.preferences.Constant;
import com.velvevex.preferences.SharedPref;

/** The account jobs J2-J6 (J1 is StartTest), from the app's start against the backend replacement. */
public class AccountTest extends AppTest {

	@After
	public void noFacebookUser() {
		FacebookSdk.setTestProfile(null);
	}

	/**
	 * One sign-up mail, a refused login before activation, then a resent link as the second mail
	 * that activates the account.
	 */
	@Test
	public void signUpMailsALinkThatActivatesTheAccountAndTheLinkCanBeSentAgain() throws Exception {
		loginScreen();
		type(R.id.edtName, "Sam");
		type(R.id.edtLAstName, "Sender");
		type(R.id.edtemail, "sam@example.com");
		type(R.id.edtpassword, "secret1");
		tap(R.id.btnSignUp);
		assertTrue(dialogWith("ACTIVATE YOUR ACCOUNT").contains("activation link sent"));
		tap("OK");
		JSONArray mail = mails();
		assertEquals("sam@example.com", mail.getJSONObject(0).getString("to"));
		assertEquals("activation", mail.getJSONObject(0).getString("kind"));

		// not yet activated: the login offers to send the link again
		type(R.id.edtpassword, "secret1");
		// Only the password is typed again; the test relies on the email field still holding the
		// sign-up address.
		tap(R.id.loginbtn);
		dialogWith("ACTIVATE YOUR ACCOUNT");
		tap("OK");
		tap(R.id.linLayActivationLink);
		screen(ActivationLink.class);
		type(R.id.edtEmail, "sam@example.com");
		tap("Send");
		dialogWith("ACTIVATE YOUR ACCOUNT");
		tap("OK");
		screen(LoginScreenFragment.class);
		mail = mails();
		assertEquals(2, mail.length());
		// The resent mail is at index 1, after the first activation mail; following its link must
		// report the account as activated.
		assertTrue(follow(mail.getJSONObject(1).getString("link")).contains("is activated"));

		type(R.id.edtemail, "sam@example.com");
		type(R.id.edtpassword, "secret1");
		tap(R.id.loginbtn);
		screen(TransportFragment.class);
		// The stored user id must equal the id the backend returns for the same credentials.
		assertEquals(service("login", "email", "sam@example.com", "password", "secret1").getJSONObject("Result")
				.getJSONObject("result").getString("user_id"), pref(SharedPref.USER_ID));
	}

	@Test
	public void signUpChecksItsFieldsAndRefusesAnEmailAlreadyRegistered() throws Exception {
		account("Ann", "ann@example.com", "secret1");
		loginScreen();
		// Each row holds first name, last name, email, password and the expected dialog text; only
		// the last row is a valid form, and it fails because Ann already uses that address.
		String[][] cases = { { "", "Tester", "bob@example.com", "secret1", "Please enter First Name." },
				{ "Bob", "", "bob@example.com", "secret1", "Please enter Last Name." },
				{ "Bob", "Tester", "", "secret1", "Please enter your Email" },
				{ "Bob", "Tester", "bob@example", "secret1", "Please enter valid Email." },
				{ "Bob", "Tester", "bob@example.com", "", "Please enter Password." },
				{ "Bob", "Tester", "bob@example.com", "short", "Password should have at least 6 characters" },
				{ "Bob", "Tester", "bob@example.com", "sec ret1", "Password should not have any space between characters" },
				{ "Bob", "Tester", "ann@example.com", "secret1", "Email id is already registered." } };
		for (String[] c : cases) {
			type(R.id.edtName, c[0]);
			type(R.id.edtLAstName, c[1]);
			type(R.id.edtemail, c[2]);
			type(R.id.edtpassword, c[3]);
			tap(R.id.btnSignUp);
			dialogWith(c[4]);
			tap("OK");
		}
		// Ann's activation mail is the only one, so no refused sign-up sent a mail, and Bob's
		// login gets ErrorCode -6 because his account was never made.
		assertEquals(1, mails().length());
		assertEquals("-6", service("login", "email", "bob@example.com", "password", "secret1").getJSONObject("Result")
				.getString("ErrorCode"));
	}

	@Test
	public void logInTellsTheFailuresApartAndEndsOnHomeWithTheTabsStackCleared() throws Exception {
		String ann = account("Ann", "ann@example.com", "secret1");
		loginScreen();
		// loginScreen opens in sign-up mode on the first launch; this link switches to the login
		// form.
		tap(R.id.linLoginLink);
		String[][] cases = { { "", "secret1", "Please enter your Email" },
				{ "ann@example", "secret1", "Please enter valid Email." },
				{ "ann@example.com", "", "Please enter Password." },
				{ "nobody@example.com", "secret1", "Please check the email you entered OR Sign up for new user" },
				{ "ann@example.com", "wrong12", "Incorrect password." } };
		for (String[] c : cases) {
			type(R.id.edtemail, c[0]);
			type(R.id.edtpassword, c[1]);
			tap(R.id.loginbtn);
			dialogWith(c[2]);
			tap("OK");
		}
		type(R.id.edtemail, "ann@example.com");
		type(R.id.edtpassword, "secret1");
		tap(R.id.loginbtn);
		screen(TransportFragment.class);
		// A tab A stack of size 1 means the login screens were cleared and only home remains.
		assertEquals(1, activity.mStacks.get(AppConstants.TAB_A).size());
		assertEquals(ann, pref(SharedPref.USER_ID));
		assertEquals("Ann Tester", pref(SharedPref.USER_DISPLAYNAME));
	}

	@Test
	public void facebookLogInMakesANewUserAndFindsAKnownOneByEmail() throws Exception {
		String ann = account("Ann", "ann@example.com", "secret1");
		FacebookSdk.setTestProfile(facebook("1001", "Fay Book", "fay@example.com"));
		loginScreen();
		tap(R.id.imgfacebook);
		screen(TransportFragment.class);
		JSONObject fay = service("profile_details", "user_id", pref(SharedPref.USER_ID)).getJSONObject("Result")
				.getJSONObject("result");
		assertEquals("Fay Book", fay.getString("name"));
		assertEquals("fay@example.com", fay.getString("email"));
		// 42 is the friends total_count set by the facebook helper, saved on the new user as
		// facebook_friends.
		assertEquals("42", fay.getString("facebook_friends"));

		// A new Facebook id with Ann's email must log into Ann's account instead of making a
		// second user.
		FacebookSdk.setTestProfile(facebook("1002", "Ann Tester", "ann@example.com"));
		loginScreen();
		tap(R.id.imgfacebook);
		screen(TransportFragment.class);
		assertEquals(ann, pref(SharedPref.USER_ID));
		assertEquals(1, activity.mStacks.get(AppConstants.TAB_A).size());

		// the email of an account not yet activated
		service("registration", "name", "Cal", "last_name", "Tester", "email", "cal@example.com", "password", "secret1");
		// Cal was registered through the service but never activated, so Facebook login with his
		// email brings the activate dialog.
		FacebookSdk.setTestProfile(facebook("1003", "Cal Tester", "cal@example.com"));
		loginScreen();
		tap(R.id.imgfacebook);
		assertTrue(dialogWith("ACTIVATE YOUR ACCOUNT").contains("registered email id."));
		tap("OK");
		// The refused login leaves Ann's id stored from the previous login.
		assertEquals(ann, pref(SharedPref.USER_ID));
	}

	@Test
	public void changePasswordChecksTheOldOneAndTheBackendTakesTheNewOne() throws Exception {
		account("Ann", "ann@example.com", "secret1");
		changePassword();
		type(R.id.edtOldPassword, "wrong12");
		type(R.id.edtNewPassword, "secret2");
		type(R.id.edtReNewPassword, "secret2");
		tap("Done");
		// The wrong old password is reported as text on screen, not a dialog, so the test polls
		// for it.
		until("the old password refused", shows("You have entered incorrect old password"));
		// Only the old password is retyped; both new-password fields keep secret2.
		type(R.id.edtOldPassword, "secret1");
		tap("Done");
		dialogWith("Your password has been changed");
		tap("OK");
		screen(More.class);
		// The new password now logs in with code 0, while the old one gets code 1.
		assertEquals("0", loginCode("ann@example.com", "secret2"));
		assertEquals("1", loginCode("ann@example.com", "secret1"));
	}

	@Test
	public void changePasswordChecksItsFieldsBeforeAsking() throws Exception {
		account("Ann", "ann@example.com", "secret1");
		changePassword();
		// Empty fields are reported by toast; the length and sameness checks below show a dialog,
		// and a mismatch shows text on screen.
		String[][] toasts = { { "", "secret2", "secret2", "Please enter Old Password" },
				{ "secret1", "", "secret2", "Please enter New Password" },
				{ "secret1", "secret2", "", "Please enter Retype New Password" } };
		for (String[] c : toasts) {
			fill(c);
			tap("Done");
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		String[][] alerts = { { "secret1", "short", "short", "Password should have at least 6 characters" },
				{ "secret1", "secret1", "secret1", "Old and New password cannot be same" } };
		for (String[] c : alerts) {
			fill(c);
			tap("Done");
			dialogWith(c[3]);
			tap("OK");
		}
		fill(new String[] { "secret1", "secret2", "secret3" });
		tap("Done");
		// Checked once without waiting, since the mismatch appears without a backend call.
		assertTrue(shows("Password need to match").call());
		// Every refused attempt leaves the old password working.
		assertEquals("0", loginCode("ann@example.com", "secret1"));
	}

	@Test
	public void forgotPasswordMailsAResetLinkFromChangePasswordAndFromTheLoginScreen() throws Exception {
		account("Ann", "ann@example.com", "secret1");
		changePassword();
		tap("Forgot password?");
		screen(ForgotPassword.class);
		tap("Send");
		assertEquals("Please Enter Email", ShadowToast.getTextOfLatestToast());
		type(R.id.edtEmail, "nobody@example.com");
		tap("Send");
		dialogWith("User not registered");
		tap("OK");
		type(R.id.edtEmail, "ann@example.com");
		tap("Send");
		dialogWith("Password reset link sent to your registered email.");
		tap("OK");
		screen(ChangePassword.class);
		// Index 1 because one mail already exists before the reset.
		JSONObject mail = mails().getJSONObject(1);
		assertEquals("reset_password", mail.getString("kind"));
		assertEquals("ann@example.com", mail.getString("to"));
		// The followed link's page shows the new password in bold; group 1 captures it, and
		// logging in with it gives code 0.
		Matcher m = Pattern.compile("<b>(.*)</b>").matcher(follow(mail.getString("link")));
		assertTrue(m.find());
		assertEquals("0", loginCode("ann@example.com", m.group(1)));

		loginScreen();
		tap("Forgot password?");
		screen(ForgotPassword.class);
		type(R.id.edtEmail, "ann@example.com");
		tap("Send");
		dialogWith("Password reset link sent to your registered email.");
		tap("OK");
		screen(LoginScreenFragment.class);
		// The third mail comes from the reset sent from the login screen.
		assertEquals("reset_password", mails().getJSONObject(2).getString("kind"));
	}

	@Test
	public void termsAndPolicyOpenTheirPagesFromSignUpAndTheCrossClosesThem() throws Exception {
		LoginScreenFragment login = loginScreen();
		link(login.txtTerms, "Velora Terms");
		page(screen(TermsAndConditions.class), "terms_new.html");
		tap(R.id.imgCross);
		login = screen(LoginScreenFragment.class);
		// After the cross the sign-up button is visible again, so the login screen came back in
		// sign-up mode.
		assertEquals(View.VISIBLE, login.btnSignUp.getVisibility());
		link(login.txtTerms, "Privacy Policy");
		page(screen(Policy.class), "privacypolicy_new.html");
		tap(R.id.imgCross);
		assertEquals(View.VISIBLE, screen(LoginScreenFragment.class).btnSignUp.getVisibility());
	}

	@Test
	public void signOutDropsTheDeviceAndRestartsTheApp() throws Exception {
		account("Ann", "ann@example.com", "secret1");
		String bob = account("Bob", "bob@example.com", "secret1");
		launch();
		// The push token must be stored before login, so the push check below has a token to
		// count.
		until("the push token", new Callable<Boolean>() {
			public Boolean call() {
				return !pref(SharedPref.GCMREGISTRATIONID).isEmpty();
			}
		});
		loginAs("ann@example.com", "secret1");
		String token = pref(SharedPref.GCMREGISTRATIONID);
		service("request_reference", "user_id", bob, "email", "ann@example.com");
		// Bob asking Ann for a reference makes one push to Ann's device token.
		assertEquals(1, pushesTo(token));
		more();
		tap("Sign out");
		tap("Yes");
		dialogWith("You have logged out successfully");
		tap("OK");
		restarted();
		service("request_reference", "user_id", bob, "email", "ann@example.com");
		// Still 1: the request made after sign-out sent no push to the dropped token.
		assertEquals(1, pushesTo(token));
		assertEquals("", pref(SharedPref.USER_ID));
		// With no user stored, a fresh launch lands on TransportFragment instead of the intro.
		launch();
		screen(TransportFragment.class);
	}

	@Test
	public void deactivateHidesTheUsersJourneysUntilTheUserLogsInAgain() throws Exception {
		String ann = account("Ann", "ann@example.com", "secret1");
		// Three days after today, so the journey dates lie in the future, as in 2 days before
		// departure.
		String day = LocalDate.now().plusDays(3).toString();
		service("postjourney", "user_id", ann, "journey_from", "Pune", "journey_to", "Mumbai", "depart_date", day,
				"arrive_date", day, "max_weight", "5", "price", "10");
		loginAs("ann@example.com", "secret1");
		assertEquals("1", journeys());
		more();
		tap("Deactivate account");
		tap("Yes");
		dialogWith("Your account is deactivated.");
		tap("OK");
		restarted();
		// After deactivation the journey count drops to 0, and logging in again brings it back to
		// 1.
		assertEquals("0", journeys());
		assertEquals("", pref(SharedPref.USER_ID));
		loginAs("ann@example.com", "secret1");
		assertEquals("1", journeys());
	}

	// ---- helpers

	/** Launches the app and opens the login screen: on the first launch through the intro, in sign-up mode. */
	LoginScreenFragment loginScreen() {
		launch();
		// Only the first launch shows the intro pager, whose Skip leads to the login screen; later
		// launches push the login screen on the current tab.
		if (top() instanceof PagerFragment) {
			tap("Skip");
		} else {
			activity.pushFragments(Constant.currentTabId, new LoginScreenFragment(), true, true, null);
		}
		return screen(LoginScreenFragment.class);
	}

	void changePassword() {
		loginAs("ann@example.com", "secret1");
		more();
		tap("Change password");
		screen(ChangePassword.class);
	}

	void more() {
		// Tab index 4 holds the More screen.
		activity.setCurrentTab(4);
		screen(More.class);
	}

	void fill(String[] c) {
		type(R.id.edtOldPassword, c[0]);
		type(R.id.edtNewPassword, c[1]);
		type(R.id.edtReNewPassword, c[2]);
	}

	/**
	 * Returned as a Callable so until can poll it repeatedly; one direct call checks just once.
	 */
	Callable<Boolean> shows(final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return texts(activity.getWindow().getDecorView()).contains(text);
			}
		};
	}

	/** Taps the link showing this text in a text view. */
	static void link(TextView view, String text) {
		// The cast needs the view to hold spanned text; the span is matched on exactly the text it
		// covers.
		Spanned s = (Spanned) view.getText();
		for (ClickableSpan span : s.getSpans(0, s.length(), ClickableSpan.class)) {
			if (s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)).toString().equals(text)) {
				span.onClick(view);
				// idle lets the screen change from the click run before the caller checks the next
				// screen.
				idle();
				return;
			}
		}
		// No span covers exactly this text.
		throw new AssertionError("no link " + text);
	}

	static void page(BaseFragment screen, String asset) throws Exception {
		WebView browser = (WebView) screen.getView().findViewById(R.id.mybrowser);
		// The page must come from the app's assets, and the asset must have at least one byte
		// readable.
		assertEquals("file:///android_asset/" + asset, shadowOf(browser).getLastLoadedUrl());
		assertTrue(screen.getActivity().getAssets().open(asset).available() > 0);
	}

	/** More restarts the app through its launcher intent. */
	void restarted() {
		// Sign-out and deactivation both start the launcher activity with CLEAR_TOP; the helper
		// only inspects the next started intent.
		Intent i = shadowOf(activity).getNextStartedActivity();
		assertEquals(AppMainTabActivity.class.getName(), i.getComponent().getClassName());
		assertTrue(i.hasCategory(Intent.CATEGORY_LAUNCHER));
		assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	static String pref(String key) {
		// A missing key reads as the empty string, which the sign-out and deactivation tests treat
		// as logged out.
		return SharedPref.getPreferences().getString(key, "");
	}

	static String loginCode(String email, String password) throws Exception {
		return service("login", "email", email, "password", password).getJSONObject("Result").getString("ErrorCode");
	}

	static String journeys() throws Exception {
		return service("journey_count").getJSONObject("Result").getString("journey_count");
	}

	static int pushesTo(String token) throws Exception {
		// The outbox lists the pushes sent to a token; its length counts them.
		return new JSONObject(http("GET", "/outbox/push?token=" + token, null)).getJSONArray("push").length();
	}

	static JSONObject facebook(String id, String name, String email) throws Exception {
		// The profile mimics a Graph answer with a friends summary whose total_count is 42.
		return new JSONObject().put("id", id).put("name", name).put("email", email).put("gender", "female")
				.put("friends", new JSONObject().put("summary", new JSONObject().put("total_count", 42)));
	}
}
