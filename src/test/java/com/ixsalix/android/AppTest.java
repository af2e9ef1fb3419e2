package com.ixsalix.android;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvevex.preferences.Constant;

import backend.Backend;

/**
 * Runs the app as a user would: launched through its launcher intent, against the backend
 * replacement on 127.0.0.1 (started once per JVM, emptied before each test).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	static final int PORT = Integer.getInteger("parcelo.backend.port", 18088);
	protected AppMainTabActivity activity;

	@Before
	public void emptyBackend() throws Exception {
		try {
			Backend.start(PORT);
		} catch (BindException e) {
			// already started by an earlier sandbox of this JVM
		}
		// Empties the outbox, so tests may count pushes and mails from index 0 and take the last
		// mail as their own.
		http("POST", "/reset", "");
		// as in a new process: a push that an earlier test delivered doesn't open the Notifications tab
		Constant.nav_from = "home";
	}

	protected AppMainTabActivity launch() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.ixsalix.android");
		activity = Robolectric.buildActivity(AppMainTabActivity.class, intent).setup().get();
		idle();
		return activity;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the app's background calls and their answers run until the condition holds. */
	protected static void until(String what, Callable<Boolean> condition) {
		// The condition is tried before the deadline is, so one that holds on the last round still
		// passes.
		long end = System.currentTimeMillis() + 20000;
		try {
			while (true) {
				idle();
				if (condition.call()) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					fail("timed out waiting for " + what);
				}
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			// Rethrown as is, so fail() and failed asserts inside a condition keep their message;
			// every other exception is wrapped.
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	protected Fragment top() {
		return activity.mStacks.get(Constant.currentTabId).lastElement();
	}

	/** Waits until the screen on top of the current tab is of the given class. */
	protected <T extends Fragment> T screen(final Class<T> type) {
		until(type.getSimpleName(), new Callable<Boolean>() {
			public Boolean call() {
				// The view check keeps callers from reading a fragment that is pushed but not yet
				// laid out.
				return type.isInstance(top()) && top().getView() != null;
			}
		});
		return type.cast(top());
	}

	/** The dialog shown last, while it is showing. */
	protected static Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// getLatestDialog still returns a dismissed dialog, hence the isShowing check.
		return d != null && d.isShowing() ? d : null;
	}

	/** Waits for a dialog whose texts contain the given text, and gives all its texts. */
	protected static String dialogWith(final String text) {
		until("a dialog with " + text, new Callable<Boolean>() {
			public Boolean call() {
				return dialog() != null && texts(dialog().getWindow().getDecorView()).contains(text);
			}
		});
		return texts(dialog().getWindow().getDecorView());
	}

	/** Taps the visible view showing exactly this text, in the dialog if one shows, else the screen. */
	protected void tap(String text) {
		// Waits out the progress spinner first, so the tap reaches the dialog or screen rather
		// than the spinner.
		answered();
		View root = dialog() != null ? dialog().getWindow().getDecorView() : activity.getWindow().getDecorView();
		press(root, text);
		idle();
	}

	/** Taps what a finger on the visible view showing this text reaches: the view, or its nearest clickable parent. */
	static void press(View root, String text) {
		View v = find(root, text);
		if (v == null) {
			fail("no view shows \"" + text + "\" in: " + texts(root));
		}
		// Climbs until a clickable view or the top of the hierarchy; if nothing is clickable, the
		// top view's performClick returns false and the test fails.
		while (!v.isClickable() && v.getParent() instanceof View) {
			v = (View) v.getParent();
		}
		if (!v.performClick()) {
			fail("nothing takes a tap on \"" + text + "\"");
		}
	}

	protected void tap(int id) {
		answered();
		View root = dialog() != null ? dialog().getWindow().getDecorView() : activity.getWindow().getDecorView();
		assertTrue(root.findViewById(id).performClick());
		idle();
	}

	/** Waits while a call to the backend is in flight (its spinner showing). */
	static void answered() {
		until("the answer", new Callable<Boolean>() {
			public Boolean call() {
				// Only the progress dialog, known by its image view, counts as a call in flight;
				// other dialogs don't hold a tap back.
				return dialog() == null || dialog().findViewById(R.id.image_progressdialog) == null;
			}
		});
	}

	protected void type(int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	static View find(View v, String text) {
		// A hidden view hides its whole subtree, so text under it is never matched or listed.
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		// Whole text, exact case; the first match in depth-first order wins.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The texts of the visible views under v, one a line. */
	static String texts(View v) {
		List<String> out = new ArrayList<String>();
		collect(v, out);
		return String.join("\n", out);
	}

	static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are left out, so there are no blank lines.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/**
	 * Makes an activated account as a user does outside the app (registration, then the link in
	 * the activation mail) and gives its user id.
	 */
	protected static String account(String name, String email, String password) throws Exception {
		service("registration", "name", name, "last_name", "Tester", "email", email, "password", password);
		JSONArray mail = mails();
		// The activation link comes from the newest mail, which is this registration's only if
		// nothing was mailed after it.
		follow(mail.getJSONObject(mail.length() - 1).getString("link"));
		return service("login", "email", email, "password", password).getJSONObject("Result")
				.getJSONObject("result").getString("user_id");
	}

	/** Launches the app and logs in through the login screen; it ends on the home screen. */
	protected AppMainTabActivity loginAs(String email, String password) {
		launch();
		// A first start shows the intro pager with Skip; otherwise the login screen is pushed onto
		// the current tab.
		if (top() instanceof PagerFragment) {
			tap("Skip");
			screen(LoginScreenFragment.class);
			tap("Log in");
		} else {
			activity.pushFragments(Constant.currentTabId, new LoginScreenFragment(), true, true, null);
			screen(LoginScreenFragment.class);
		}
		type(R.id.edtemail, email);
		type(R.id.edtpassword, password);
		tap(R.id.loginbtn);
		screen(TransportFragment.class);
		return activity;
	}

	/** Calls a backend service as the app does: a form POST to baseurl + name. */
	protected static JSONObject service(String name, String... pairs) throws Exception {
		StringBuilder form = new StringBuilder();
		// Pairs alternate name, value; only values are URL-encoded. Example: ("email", "a b@c")
		// gives "email=a+b%40c".
		for (int i = 0; i < pairs.length; i += 2) {
			form.append(i == 0 ? "" : "&").append(pairs[i]).append('=')
					.append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
		}
		return new JSONObject(http("POST", "/webservice/" + name, form.toString()));
	}

	/** The mails and pushes that the backend replacement "sent". */
	protected static JSONArray mails() throws Exception {
		return new JSONObject(http("GET", "/outbox/mail", null)).getJSONArray("mail");
	}

	protected static JSONArray pushes() throws Exception {
		return new JSONObject(http("GET", "/outbox/push", null)).getJSONArray("push");
	}

	/** Fetches a link the way a mail reader would. */
	protected static String follow(String link) throws Exception {
		return http("GET", new URL(link).getFile(), null);
	}

	protected static String http(String method, String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + path).openConnection();
		c.setRequestMethod(method);
		// A null form sends no body; the empty string still makes a POST with an empty body, as
		// /reset uses.
		if (form != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream os = c.getOutputStream();
			os.write(form.getBytes("UTF-8"));
			os.close();
		}
		// A 4xx or 5xx status makes getInputStream throw, so a failing backend call fails the
		// test.
		InputStream in = c.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toString("UTF-8");
	}
}
