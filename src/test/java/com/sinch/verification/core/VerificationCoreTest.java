/*
 * Robolectric tests that drive the verification pieces together: a config built by
 * VerificationConfig, the JSON from LateCodesBuilder, and a VerificationCallback that passes
 * answers and failures on to a VerificationMethod. The inner Method class records everything that
 * reaches it, and everything its logger writes, into the shared log list, so each assertion checks
 * both content and order. Work posted through MainThreadExecutor runs only once the main looper is
 * idled. The second test checks the builder's argument checks, that a built config keeps its
 * values, and that MainThreadExecutor refuses a thread with no Looper.
 */
package com.sinch.verification.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.sinch.sanalytics.client.LogSeverity;
import com.sinch.sanalytics.client.android.LocalLogging;
import com.sinch.util.Logger;
import com.sinch.verification.Config;
import com.sinch.verification.ConfigBuilder;

/** J29: the Sinch verification core pieces. */
@RunWith(RobolectricTestRunner.class)
public class VerificationCoreTest {

	/**
	 * Shared record of calls in arrival order. The logger, both handlers and the second test's
	 * caught messages all append here, and assertions compare its toString. JUnit makes a new
	 * instance for each test, so it starts empty every time.
	 */
	final List<String> log = new ArrayList<String>();

	/** A verification method that notes what reaches it, with a logger that notes its lines. */
	class Method extends VerificationMethod {
		/**
		 * Replaces the inherited logger so that lines VerificationMethod writes itself, such as
		 * the failure line, also land in log with their tag.
		 */
		Method() {
			logger = new Logger() {
				public void info(String tag, String message) {
					log.add(tag + " info: " + message);
				}

				public void error(String tag, String message) {
					log.add(tag + " error: " + message);
				}

				public void close() {
					log.add("closed");
				}
			};
		}

		protected void handleFailure(Exception exception) {
			log.add("failure " + exception.getMessage());
		}

		protected void handleResponse(JSONObject response, String url) {
			log.add("response " + response + " from " + url);
		}
	}

	@Test
	public void aVerificationIsConfiguredItsAnswersReachTheMethodOnTheMainThreadAndItsLoggerIsClosed() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Config config = new VerificationConfig().applicationKey("parcelo-key").context(app).build();
		assertEquals("parcelo-key https://api.sinch.com", config.getApplicationKey() + " " + config.getEnvironmentHost());
		assertSame(app, config.getContext());

		LateCodesBuilder lateCodes = new LateCodesBuilder(null);
		assertEquals("{}", lateCodes.toJson().toString());
		lateCodes.lateCodes.put("4711");
		final JSONObject answer = lateCodes.toJson();
		assertEquals("{\"lateCodes\":[\"4711\"]}", answer.toString());

		final Method method = new Method();
		final VerificationCallback callback = new VerificationCallback(method);
		MainThreadExecutor main = new MainThreadExecutor();
		// Queued on the main looper rather than run now, which is why log is still empty just
		// below.
		main.post(new Runnable() {
			public void run() {
				callback.onResult(answer, "https://api.sinch.com/verification/v1");
				callback.onFailure(new Exception("no network"));
				new LoggerFinalizer(method.logger).run();
			}
		});
		assertEquals("[]", log.toString());
		// Runs the queued task. The expected order shows that onFailure writes its error line
		// through the method's logger before handleFailure runs, and that the finalizer writes its
		// info line before closing.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[response {\"lateCodes\":[\"4711\"]} from https://api.sinch.com/verification/v1, "
				+ "VerificationMethod error: Failed initializing verification: java.lang.Exception: no network, "
				+ "failure no network, VerificationMethod info: Finalizing verification logger., closed]", log.toString());

		// The native library is not loaded under Robolectric, so the call only logs a warning
		// under the sanalytics tag.
		LocalLogging.setMinimumSeverity(LogSeverity.WARNING);
		assertEquals("Attempted to call setMinimumSeverity but native sanalytics library is not loaded",
				ShadowLog.getLogsForTag("sanalytics").get(0).msg);
	}

	@Test
	public void theConfigRejectsMissingValuesAndTheExecutorNeedsALooper() throws Exception {
		ConfigBuilder builder = new VerificationConfig();
		// Each lambda must throw IllegalArgumentException. fail() throws an AssertionError, which
		// this catch does not take, so a lambda that returns normally fails the test.
		for (Runnable bad : new Runnable[] { () -> builder.applicationKey(null), () -> builder.applicationKey(""),
				() -> builder.context(null), () -> builder.environmentHost(""), () -> builder.environmentHost(null) }) {
			try {
				bad.run();
				fail();
			} catch (IllegalArgumentException e) {
				log.add(e.getMessage());
			}
		}
		assertEquals("[Application key cannot be null or empty., Application key cannot be null or empty., "
				+ "Context cannot be null., Environment host cannot be null or empty., "
				+ "Environment host cannot be null or empty.]", log.toString());
		// Unset values stay null; a built config keeps what was set when it was built.
		Config empty = builder.build();
		assertNull(empty.getApplicationKey());
		assertNull(empty.getContext());
		// Changed after build, so the config built above still reports the default host.
		builder.environmentHost("https://sandbox.example");
		assertEquals("https://api.sinch.com", empty.getEnvironmentHost());
		// An Activity context is accepted and kept as given, but ConfigBuilder logs a warning
		// about it.
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		assertSame(activity, builder.context(activity).build().getContext());
		assertEquals("An instance of ApplicationContext is needed, not ActivityContext.",
				ShadowLog.getLogsForTag("ConfigBuilder").get(0).msg);

		final AtomicReference<Throwable> refused = new AtomicReference<Throwable>();
		// The constructor runs on a plain thread that never called Looper.prepare. Its exception
		// is stored because a throw there would not reach the test thread, and join makes the
		// stored value visible before the assertion.
		Thread worker = new Thread(() -> {
			try {
				new MainThreadExecutor();
			} catch (Throwable e) {
				refused.set(e);
			}
		});
		worker.start();
		worker.join();
		assertEquals("java.lang.IllegalThreadStateException: A Looper must be associated with this thread.",
				refused.get().toString());
	}
}
