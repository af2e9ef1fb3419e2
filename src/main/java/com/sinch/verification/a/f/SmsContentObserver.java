/*
 * Watches a content URI and, on any change, asks the interceptor to rescan the message history,
 * ignoring selfChange and the changed URI.
 */
package com.sinch.verification.a.f;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

final class SmsContentObserver extends ContentObserver {
    private final SmsInterceptor interceptor;

    public SmsContentObserver(SmsInterceptor interceptor, Handler handler) {
        super(handler);
        this.interceptor = interceptor;
    }

    @Override
    public final void onChange(boolean selfChange, Uri uri) {
        interceptor.scanHistory();
    }
}
