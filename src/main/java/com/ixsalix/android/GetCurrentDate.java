package com.ixsalix.android;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Today's date and time as the chat tables store them, and the GMT times of chat pushes in local
 * time.
 */
public class GetCurrentDate {

	/**
	 * Today as "yyyy-MM-dd".
	 */
	public String getCurrentDate() {
		// Uses the device's default time zone and locale, like the other formats in this class.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/**
	 * Now as "yyyy-MM-dd HH:mm:ss".
	 */
	public String getCurrentDateTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * A GMT "yyyy-MM-dd HH:mm:ss" as local "yyyy-MM-dd HH:mm:ss". Text that does not parse is
	 * returned unchanged.
	 */
	public String convertGMTtimeToLocalTime(String gmtTime) {
		return convertGMT(gmtTime, "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * A GMT "yyyy-MM-dd HH:mm:ss" as the local date "yyyy-MM-dd". Text that does not parse is
	 * returned unchanged.
	 */
	public String convertGMTdateToLocalDate(String gmtTime) {
		return convertGMT(gmtTime, "yyyy-MM-dd");
	}

	private String convertGMT(String gmtTime, String localFormat) {
		// Only the parser is set to GMT; the output uses the device zone. At GMT+2, 23:30 GMT
		// becomes 01:30 of the next day, so the local date can be one day later.
		SimpleDateFormat gmtFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		gmtFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		try {
			return new SimpleDateFormat(localFormat).format(gmtFormat.parse(gmtTime));
		} catch (ParseException e) {
			return gmtTime;
		}
	}

	/**
	 * Whether a chat of a journey that ends on endDate ("d MMM yyyy", e.g. "5 Mar 2024") is still
	 * open: chats are kept for 21 days after the end date. This is the days-left count that
	 * ChatList shows ("Chat will be removed in N days"); the chat is open while it is above 0, so
	 * it closes on the 21st day after the end date. A date that does not parse counts as closed.
	 */
	public boolean dayDifferenceBetweenCurrentDateAndArriveDate(String endDate) {
		try {
			// Parsing today's string back gives local midnight, so both times are midnights.
			long timeCurrent = new SimpleDateFormat("yyyy-MM-dd").parse(getCurrentDate()).getTime();
			// No locale is given, so month names must be in the device's language.
			long timeArrive = new SimpleDateFormat("d MMM yyyy").parse(endDate).getTime();
			// 86,400,000 ms, which fits in an int before it widens to long.
			long oneDay = 1000 * 60 * 60 * 24;
			// An end date 10 days ago gives (21 - 10) = 11 days left; one 21 days ago gives 0,
			// which is closed.
			long daysLeft = ((timeArrive + 21 * oneDay) - timeCurrent) / oneDay;
			return daysLeft > 0;
		} catch (ParseException e) {
			return false;
		}
	}
}
