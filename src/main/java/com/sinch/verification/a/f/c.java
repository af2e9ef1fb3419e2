package com.sinch.verification.a.f;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads SMS message bodies newer than a given timestamp from a content URI.
 */
final class c {

    private com.sinch.a.c c;
    private ContentResolver a;
    private Uri b;


    public c(com.sinch.a.c logger, ContentResolver resolver, Uri uri) {
        this.c = logger;
        this.a = resolver;
        this.b = uri;
    }

    /**
     * Returns bodies whose date is strictly greater than since, ordered by date. A query or read
     * failure is logged and whatever was read so far is returned, so the list may be empty but is
     * never null.
     */
    public final List a(long since) {
        List bodies = new ArrayList();

        Cursor cur;
        try {
            String[] projection = {"date", "body"};
            String selection = "date > " + since;
            cur = a.query(b, projection, selection, null, "date");
        } catch (Exception e) {
            c.f("SmsHistoryReader", "Error querying sms history: " + e);
            cur = null;
        }
        if (cur != null) {
            try {
                int bodyIndex = cur.getColumnIndex("body");
                while (cur.moveToNext()) {
                    bodies.add(cur.getString(bodyIndex));
                }
            } catch (Exception e) {
                c.f("SmsHistoryReader", "Error reading history: " + e);
            } finally {
                // The cursor is closed even when reading a row throws.
                cur.close();
            }
        } else {
            c.f("SmsHistoryReader", "Cursor is null.");
        }

        return bodies;
    }
}
