/*
 * A Runnable posted as the interception deadline. If the interceptor is still running, it stops it
 * and reports that no sms arrived.
 */
package com.sinch.verification.a.f;

final class InterceptionTimeout implements Runnable {
    private SmsInterceptor interceptor;

    InterceptionTimeout(SmsInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    @Override
    public final void run() {
        if (interceptor.running) {
            interceptor.stop();
            interceptor.fail("Did not receive sms.");
        }
    }
}
