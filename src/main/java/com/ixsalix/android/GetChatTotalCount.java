package com.ixsalix.android;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Counts unread chat messages from the local chat tables when constructed: totalChatCount is
 * the number of chats with unread messages, totalChatMessageCount the sum of their unread
 * messages.
 */
public class GetChatTotalCount {

	public int totalChatCount = 0;
	public int totalChatMessageCount = 0;

	public GetChatTotalCount(Context context) {
		DefaultDBHelper helper = new DefaultDBHelper(context);
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			// CAST reads the text counter as a number: "10" counts as 10, and non-numeric text as
			// 0, which the > 0 filter drops. With no such rows, COUNT is 0 and SUM is NULL.
			Cursor c = db.rawQuery("SELECT COUNT(*), SUM(CAST(unreadmessagecounter AS INTEGER)) FROM t_details"
					+ " WHERE CAST(unreadmessagecounter AS INTEGER) > 0", null);
			// An aggregate query without GROUP BY always yields one row.
			if (c.moveToFirst()) {
				totalChatCount = c.getInt(0);
				totalChatMessageCount = c.getInt(1);
			}
			c.close();
		} finally {
			db.close();
		}
	}
}
