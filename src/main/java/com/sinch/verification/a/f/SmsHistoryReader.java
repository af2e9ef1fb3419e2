/*
 * Reads message bodies newer than a timestamp from a content URI and returns them in date order.
 * Query and read failures are logged through the logger and give an empty or partial list instead
 * of an exception.
 */
package com.sinch.verification.a.f;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

final class SmsHistoryReader {

    private com.sinch.a.c logger;
    private ContentResolver resolver;
    private Uri uri;


    public SmsHistoryReader(com.sinch.a.c logger, ContentResolver resolver, Uri uri) {
        this.logger = logger;
        this.resolver = resolver;
        this.uri = uri;
    }

    public final List read(long since) {
        List bodies = new ArrayList();

        Cursor cur;
        try {
            String[] projection = {"date", "body"};
            // since is a long, so concatenation gives a plain numeric filter; for example, since =
            // 1000 yields "date > 1000", which excludes rows at exactly 1000.
            String selection = "date > " + since;
            // Sorting by date gives the oldest matching message first.
            cur = resolver.query(uri, projection, selection, null, "date");
        } catch (Exception e) {
            logger.f("SmsHistoryReader", "Error querying sms history: " + e);
            cur = null;
        }
        if (cur != null) {
            try {
                int bodyIndex = cur.getColumnIndex("body");
                while (cur.moveToNext()) {
                    bodies.add(cur.getString(bodyIndex));
                }
            } catch (Exception e) {
                logger.f("SmsHistoryReader", "Error reading history: " + e);
            } finally {
                // The cursor is closed even when reading stops partway, and the bodies collected
                // so far are still returned.
                cur.close();
            }
        } else {
            logger.f("SmsHistoryReader", "Cursor is null.");
        }

        // The result is never null; every failure path leaves it empty or partly filled.
        return bodies;
    }
}
