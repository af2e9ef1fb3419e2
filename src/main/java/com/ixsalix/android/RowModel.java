package com.ixsalix.android;

/**
 * One row of "My postings" in MessageFragment: a posted journey or a posted package request.
 */
public class RowModel {

	/**
	 * Every field starts as "". The constructor overwrites all twenty with exactly what it is
	 * given, so a null argument stays null.
	 */
	public String from = "", to = "", departing_date = "", arriving_date = "",
			price = "", currency_unit = "", weight = "", weight_unit = "",
			request = "", modeoftransport = "", unicode = "", notes = "",
			id = "", posttype = "", min_price = "", depart = "", arrive = "",
			user_id = "", username = "", my_photo = "";

	/**
	 * departing_date and arriving_date are the dates as shown; depart and arrive are
	 * "yyyy-MM-dd". request holds the matches joined with "#@%@".
	 */
	public RowModel(String from, String to, String departing_date, String arriving_date,
			String price, String currency_unit, String weight, String weight_unit,
			String request, String modeoftransport, String unicode, String notes,
			String id, String posttype, String min_price, String depart, String arrive,
			String user_id, String username, String my_photo) {
		// All twenty parameters are Strings passed by position, so the compiler does not catch two
		// arguments swapped at a call site.
		this.from = from;
		this.to = to;
		this.departing_date = departing_date;
		this.arriving_date = arriving_date;
		this.price = price;
		this.currency_unit = currency_unit;
		this.weight = weight;
		this.weight_unit = weight_unit;
		this.request = request;
		this.modeoftransport = modeoftransport;
		this.unicode = unicode;
		this.notes = notes;
		this.id = id;
		this.posttype = posttype;
		this.min_price = min_price;
		this.depart = depart;
		this.arrive = arrive;
		this.user_id = user_id;
		this.username = username;
		this.my_photo = my_photo;
	}
}
