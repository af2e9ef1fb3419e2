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

/**
 * Waits for a verification SMS through both the SMS broadcast and content changes. It stops on the
 * first matching code or when the timeout fires.
 */
final class d implements com.sinch.a.c {
    private final Uri b_3;
    boolean a;
    private boolean l;
    private com.sinch.a.c g;
    private f p;
    private Context e;
    private c o;
    private Handler n;
    private long i;
    private com.sinch.a.c f;
    private final b c;
    private final ContentResolver d;
    private BroadcastReceiver m;
    private boolean j;
    private boolean k;
    private int h;

    d(Context context, com.sinch.a.c logger, com.sinch.a.c callback, f config, long startMillis) {
        this.j = false;
        this.k = false;
        this.a = false;
        this.l = false;
        this.b_3 = Uri.parse("content://sms/");

        this.e = context;
        this.f = logger;
        this.g = callback;
        // Timeout in milliseconds: 30000 means the failure task runs 30 s after start.
        this.h = 30000;
        this.i = startMillis;
        this.p = config;
        this.n = new Handler();
        this.m = new a(this);
        this.d = context.getContentResolver();
        this.o = new c(logger, d, b_3);
        this.c = new b(this, n);
    }

    final void a(String message) {
        g.b(new CodeInterceptionException(message));
    }

    /**
     * The source type is "intercept" for broadcasts and "log" for history. A body that does not
     * match the configured pattern is ignored. The first match is reported and interception stops.
     */
    final void a(String messageBody, String type) {
        Matcher matcher;
        String code;
        // the configured pattern must capture exactly one group holding the code
        if (messageBody != null && (matcher = p.a.matcher(messageBody)).find() && matcher.groupCount() == 1) {
            code = matcher.group(1);
        } else {
            code = null;
        }
        if (code != null) {
            g.c(code, type);
            l = true;
            b();
        }
    }

    /**
     * Each listener is unregistered only if its flag (j or k) shows it was registered. Pending
     * timeouts are also dropped. The final callback is sent on every call, even when already
     * stopped.
     */
    public final void b() {
        if (a) {
            n.removeCallbacksAndMessages(null);
            if (k) {
                d.unregisterContentObserver(c);
                k = false;
            }
            if (j) {
                try {
                    e.unregisterReceiver(m);
                } catch (IllegalArgumentException ex) {
                    f.f("SmsInterceptor", "Exception unregistering receiver: " + ex);
                }
                j = false;
            }
            a = false;
        }
        g.a(l, false, null);
    }

    /**
     * Only runs while active, and ends at the first code, which stops interception. The timestamp
     * is taken before the query, so a message that arrives during the read falls inside the next
     * scan's window.
     */
    final void c() {
        if (a) {
            long nowTimeMillis = System.currentTimeMillis();
            List bodies = o.a(i);
            i = nowTimeMillis;

            Iterator iterator = bodies.iterator();
            while (a && iterator.hasNext()) {
                String body = (String) iterator.next();
                a(body, "log");
            }
        }
    }

    @Override
    public final void k() {
        // Repeated calls while already running do nothing.
        if (!a) {
            this.a = true;
            boolean hasPermissions = com.sinch.a.b.a("android.permission.RECEIVE_SMS", e)
                    || com.sinch.a.b.a("android.permission.READ_SMS", e);
            // Either permission is enough to start. Each source is registered only if its own
            // permission is granted.
            if (!hasPermissions) {
                a("Cannot intercept verification code due to missing permissions.");
            } else {
                if (com.sinch.a.b.a("android.permission.RECEIVE_SMS", e)) {
                    // Only senders holding BROADCAST_SMS can deliver to this receiver.
                    e.registerReceiver(this.m, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"),
                            "android.permission.BROADCAST_SMS", null);
                    this.j = true;
                }
                if (com.sinch.a.b.a("android.permission.READ_SMS", e)) {
                    d.registerContentObserver(this.b_3, true, this.c);
                    this.k = true;
                }
                // The timeout is armed whichever sources were registered.
                this.n.postDelayed(new e(this), (long) this.h);
                if (com.sinch.a.b.a("android.permission.READ_SMS", e)) {
                    // The initial scan catches messages received between startMillis and
                    // registration.
                    c();
                }
            }
        }
    }
}
