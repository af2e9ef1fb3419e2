package com.sinch.verification.a.f;

final class e implements Runnable {
    private d a;

    e(d interceptor) {
        this.a = interceptor;
    }

    @Override
    public final void run() {
        // Acts only if interception is still running, then stops it and reports failure.
        if (a.a) {
            a.b();
            a.a("Did not receive sms.");
        }
    }
}
