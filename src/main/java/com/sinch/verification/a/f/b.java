package com.sinch.verification.a.f;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

final class b extends ContentObserver {
    private final d a;

    public b(d interceptor, Handler handler) {
        super(handler);
        this.a = interceptor;
    }

    /**
     * Any change under the observed URI triggers a rescan of message history. The selfChange flag
     * and the URI are not used.
     */
    @Override
    public final void onChange(boolean selfChange, Uri uri) {
        a.c();
    }
}
