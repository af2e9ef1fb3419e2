/*
 * Waits for an SMS carrying a verification code and passes the first code it finds to the
 * callback. k() starts interception once and requires either SMS permission. With the receive
 * permission it registers a broadcast receiver. With the read permission it registers a content
 * observer on the sms store and scans the history at once. Once a permission check passes, it
 * posts a 30 second timeout. onMessage pulls the code out with the configured pattern, and the
 * history scan feeds it bodies tagged "log". stop() undoes whatever was registered and reports
 * whether a code was found.
 */
package com.sinch.verification.a.f;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;

import com.sinch.verification.CodeInterceptionException;

import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;

final class SmsInterceptor implements com.sinch.a.c {
    private final Uri smsUri;
    /**
     * Package-visible so InterceptionTimeout can test it. It turns true on the first k() call and
     * false in stop().
     */
    boolean running;
    private boolean codeFound;
    private com.sinch.a.c callback;
    private f config;
    private Context context;
    private SmsHistoryReader historyReader;
    private Handler handler;
    /**
     * The lower time bound for the next history scan. It starts at the time given to the
     * constructor and moves forward with each scan.
     */
    private long lastScanMillis;
    private com.sinch.a.c logger;
    private final SmsContentObserver observer;
    private final ContentResolver resolver;
    private BroadcastReceiver receiver;
    /**
     * The registered flags record what k() actually registered, because each registration depends
     * on its own permission.
     */
    private boolean receiverRegistered;
    private boolean observerRegistered;
    private int timeoutMillis;

    SmsInterceptor(Context context, com.sinch.a.c logger, com.sinch.a.c callback, f config, long startMillis) {
        this.receiverRegistered = false;
        this.observerRegistered = false;
        this.running = false;
        this.codeFound = false;
        this.smsUri = Uri.parse("content://sms/");

        this.context = context;
        this.logger = logger;
        this.callback = callback;
        // Interception is stopped by InterceptionTimeout after 30 seconds.
        this.timeoutMillis = 30000;
        this.lastScanMillis = startMillis;
        this.config = config;
        this.handler = new Handler();
        this.receiver = new SmsBroadcastReceiver(this);
        this.resolver = context.getContentResolver();
        this.historyReader = new SmsHistoryReader(logger, resolver, smsUri);
        // The Handler binds to the constructing thread's looper. It is shared by the observer and
        // the timeout, and stop() clears its pending work.
        this.observer = new SmsContentObserver(this, handler);
    }

    final void fail(String message) {
        callback.b(new CodeInterceptionException(message));
    }

    final void onMessage(String messageBody, String type) {
        Matcher matcher;
        String code;
        // the configured pattern must capture exactly one group holding the code
        if (messageBody != null && (matcher = config.a.matcher(messageBody)).find() && matcher.groupCount() == 1) {
            // With a pattern capturing one group of digits, the body "Your code is 1234" yields
            // "1234". A null body, no match or any other group count gives null, and nothing
            // happens.
            code = matcher.group(1);
        } else {
            code = null;
        }
        if (code != null) {
            // codeFound is set before stop() so that stop's final report carries true.
            callback.c(code, type);
            codeFound = true;
            stop();
        }
    }

    /**
     * Each listener is unregistered only if its registered flag shows it was registered. Pending
     * timeouts are also dropped. The final callback is sent on every call, even when already
     * stopped.
     */
    public final void stop() {
        if (running) {
            // Passing null removes every pending runnable and message, the timeout included.
            handler.removeCallbacksAndMessages(null);
            if (observerRegistered) {
                resolver.unregisterContentObserver(observer);
                observerRegistered = false;
            }
            if (receiverRegistered) {
                try {
                    context.unregisterReceiver(receiver);
                } catch (IllegalArgumentException ex) {
                    logger.f("SmsInterceptor", "Exception unregistering receiver: " + ex);
                }
                receiverRegistered = false;
            }
            running = false;
        }
        callback.a(codeFound, false, null);
    }

    /**
     * Only runs while active, and ends at the first code, which stops interception. The timestamp
     * is taken before the query, so a message that arrives during the read falls inside the next
     * scan's window.
     */
    final void scanHistory() {
        if (running) {
            long nowTimeMillis = System.currentTimeMillis();
            List bodies = historyReader.read(lastScanMillis);
            lastScanMillis = nowTimeMillis;

            Iterator iterator = bodies.iterator();
            // running is checked again for each body because a match calls stop(), which clears it
            // and ends the loop.
            while (running && iterator.hasNext()) {
                String body = (String) iterator.next();
                onMessage(body, "log");
            }
        }
    }

    @Override
    public final void k() {
        if (!running) {
            // running is set before the permission checks, so a second k() call does nothing, even
            // after a failure.
            this.running = true;
            // Either permission is enough to go on; each one then enables only its own source of
            // messages.
            boolean hasPermissions = com.sinch.a.b.a("android.permission.RECEIVE_SMS", context)
                    || com.sinch.a.b.a("android.permission.READ_SMS", context);
            if (!hasPermissions) {
                fail("Cannot intercept verification code due to missing permissions.");
            } else {
                if (com.sinch.a.b.a("android.permission.RECEIVE_SMS", context)) {
                    // Only senders holding BROADCAST_SMS can deliver to this receiver.
                    context.registerReceiver(this.receiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"),
                            "android.permission.BROADCAST_SMS", null);
                    this.receiverRegistered = true;
                }
                if (com.sinch.a.b.a("android.permission.READ_SMS", context)) {
                    resolver.registerContentObserver(this.smsUri, true, this.observer);
                    this.observerRegistered = true;
                }
                // The timeout is posted before the history scan, so a code found by the scan
                // removes it through stop().
                this.handler.postDelayed(new InterceptionTimeout(this), this.timeoutMillis);
                if (com.sinch.a.b.a("android.permission.READ_SMS", context)) {
                    // The first scan covers messages dated from the constructor's start time up to
                    // now.
                    scanHistory();
                }
            }
        }
    }
}
