/*
 * Receives SMS broadcasts and hands the body of the first PDU to the interceptor together with the
 * source tag "intercept". The interceptor is fixed at construction and shared with the other
 * readers in this package.
 */
package com.sinch.verification.a.f;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

final class SmsBroadcastReceiver extends BroadcastReceiver {

    private final SmsInterceptor interceptor;

    SmsBroadcastReceiver(SmsInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // Only the first PDU is decoded, so a message split across several PDUs reaches the
            // interceptor with just its first part.
            Object[] pduArray = (Object[]) bundle.get("pdus");
            if (pduArray.length > 0) {
                SmsMessage sms = SmsMessage.createFromPdu((byte[]) pduArray[0]);
                // Nothing is forwarded if decoding fails or the message has no body.
                if (sms != null && sms.getMessageBody() != null) {
                    String text = sms.getMessageBody();
                    interceptor.onMessage(text, "intercept");
                }
            }
        }
    }
}
