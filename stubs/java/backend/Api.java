/*
 * Stand-in for the Parcelo backend's services (POST Constant.baseurl + name), the server that can't be had
 * here: every service the app calls, answered from the data in Data.java, with the envelope, keys, value
 * formats and error codes of reference/server.md (all values strings; ids int-sized; yyyy-MM-dd or
 * "d MMM yyyy" per key as the app parses them).
 *
 * NEW services, called by screens that the first commit lacks. Parameter names follow the keys the app
 * reads back; only these names are read. Dates given in parameters are yyyy-MM-dd; (int) = whole number.
 *
 * postjourney     user_id, journey_from, journey_to, from_lat, from_long, to_lat, to_long, depart_date,
 *                 arrive_date, max_weight (int), weight_unit (default "kg"), price (int), min_price,
 *                 currency_unit, unicode, mode_of_transport, notes
 *                 -> "0", Result.journey_id. Needed: user_id, journey_from, journey_to, the dates, max_weight, price.
 * edit_journey    journey_id + the postjourney parameters (user_id = the owner) -> "0", Result.journey_id.
 *                 The journey's sent requests get modified_date_journey_flag "Y"; new dates relist it.
 * getjourney_details  journey_id -> Result.result {journey_id, user_id, posted_user_id (= user_id), name,
 *                 last_name, photo, journey_from, journey_to, from_lat, from_long, to_lat, to_long,
 *                 depart_date, arrive_date (yyyy-MM-dd), departing_date, arriving_date (d MMM yyyy), max_weight,
 *                 weight_unit, price, min_price, currency_unit, unicode, mode_of_transport, notes}
 *                 (deleted journeys too, so feedback still works)
 * postrequest     user_id, from_location, to_location, delivery_date, package_weight (int), weight_unit
 *                 (default "kg"), price (int), currency_unit, unicode, notes -> "0", Result.post_request_id
 * edit_request    post_request_id + the postrequest parameters (user_id = the owner) -> "0", Result.post_request_id
 * getRequestDetails  post_request_id -> Result.result {post_request_id, user_id, name, last_name, photo,
 *                 from_location, to_location, delivery_date (yyyy-MM-dd), package_weight, weight_unit, price,
 *                 currency_unit, unicode, notes}
 * search_request  journey_from, journey_to (case-insensitive substrings of the journey's places; either may be
 *                 empty), depart_date (optional: departing on or after it), user_id (for "favorite")
 *                 -> "0", Result.result = [journey list row...] by departure; [] when nothing matches
 * getlistjourney  (no parameters) -> "0", Result.result = [{location, latitude, longitude, journey_count}...]:
 *                 one per distinct journey_from of the active journeys. location = the exact journey_from text,
 *                 to be handed to MarkerJourneyDetails as bundle "location" (JourneyListFromMap matches it
 *                 case-insensitively); latitude/longitude = from_lat/from_long of its first journey.
 * journey_count   from_location (optional, matched like JourneyListFromMap) -> "0", Result.journey_count
 * getNotification user_id -> "0", Result.result = [...] newest first ([] if none); afterwards all count as read.
 *   every row:    notification_id, type, text, date (d MMM yyyy), read ("0" new, "1" seen before), user_id,
 *                 name, photo (the user who caused it), journey_id, send_request_id, reference_id ("" if none)
 *   type:         request_received (to the traveller), request_accepted, request_declined, journey_deleted (to the
 *                 sender), delivery_confirmed (to the traveller), feedback (to the sender: open FeedbackFragment
 *                 with journey_id), reference_request (to the writer: open AddReference), reference_review (to the
 *                 writer: edit it in AddReference), reference_written (to the requester: Recommendation)
 *   request_received and delivery_confirmed rows also carry the arguments of RequestDetailsFragment /
 *                 JourneyDetailsFragmentNew under their bundle keys: JsonObject (the match_request object),
 *                 fromLocation, toLocation, deptDate, arriveDate (d MMM yyyy), depart (yyyy-MM-dd), transportmode,
 *                 unicode, notes, price, min_price, weight (the journey's max weight), wt_unit, TotalWeight (weight
 *                 accepted so far); the screen adds navigationFrom.
 *   reference_request and reference_review rows also carry AddReference's arguments:
 *                 reference_received_from_user_id, reference_recived_from_name (sic), reference_received_from_photo
 *                 (the requester), reference_text (the current text or ""); "type" is passed on as is.
 * forgot_password email -> "0" (a reset link is mailed; opening it sets a new password, shown on the page),
 *                 "-1" unknown email
 * verifyEmailOrPhone also takes "mobile" instead of "email": a link to the phone number (mail outbox, kind
 *                 verify_phone) whose opening sets mobile and phone_verification_flag.
 *
 * Journey list row (JourneyListFromMap, search_request): journey_id, journey_from, journey_to, depart_date,
 *   arrive_date (yyyy-MM-dd), price, max_weight (int), weight_unit, mode_of_transport, min_price, notes,
 *   currency_unit, name, last_name, photo, avg_trans_rating, avg_sender_rating, arriving_date, departing_date
 *   (d MMM yyyy), unicode, user_id, favorite (Y/N), rating_count, from_lat, from_long.
 * Active journey: not deleted, departs today or later, its traveller not deactivated. A pending request on a
 * departed journey reads as status 4 (expired). Ratings: average and count of the non-zero ratings received.
 */
package backend;

import backend.Data.Device;
import backend.Data.Feedback;
import backend.Data.Journey;
import backend.Data.Message;
import backend.Data.Notification;
import backend.Data.PostRequest;
import backend.Data.Reference;
import backend.Data.ReferenceRequest;
import backend.Data.SentRequest;
import backend.Data.Token;
import backend.Data.User;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class Api
{
	static class Req
	{
		Map<String, String> params;
		Map<String, byte[]> files;

		Req(Map<String, String> params, Map<String, byte[]> files)
		{
			this.params = params;
			this.files = files;
		}

		/** The value as sent, "" when absent. */
		String s(String key)
		{
			String v = params.get(key);
			return v == null ? "" : v;
		}

		/** Trimmed, with "null" read as empty. */
		String t(String key)
		{
			String v = s(key).trim();
			return v.equalsIgnoreCase("null") ? "" : v;
		}

		boolean has(String key)
		{
			return params.containsKey(key) || files.containsKey(key);
		}
	}

	static Object call(String name, Req r)
	{
		switch (name)
		{
		case "registration": return registration(r);
		case "checkfbmailid": return facebookLogin(r);
		case "forgotpwd": return resendActivation(r);
		case "forgot_password": return forgotPassword(r);
		case "login": return login(r);
		case "change_password": return changePassword(r);
		case "sign_out": return signOut(r);
		case "deactivate_user": return deactivate(r);
		case "profile_details": return profileDetails(r);
		case "trustbadges_details": return trustBadges(r);
		case "edit_profile": return editProfile(r);
		case "update_facebookfriends": return facebookFriends(r);
		case "linkedin_contacts": return linkedinContacts(r);
		case "unlink_friends": return unlink(r);
		case "verifyEmailOrPhone": return verifyEmailOrPhone(r);
		case "list_username": return listUsername(r);
		case "JourneyListFromMap": return journeysFrom(r);
		case "favorite": return favourite(r);
		case "favorite_list": return favouriteList(r);
		case "mypostandsendjourney": return myPostings(r);
		case "getSentRequest": return sentRequests(r);
		case "send_request": return sendRequest(r);
		case "ChangeRequestStatus": return changeRequestStatus(r);
		case "UpdateStatus": return confirmDelivery(r);
		case "delete_journey": return deleteJourney(r);
		case "delete_request": return deleteRequest(r);
		case "getjourney_details": return journeyDetails(r);
		case "feedback": return feedback(r);
		case "push_chat_message": return chat(r);
		case "block_user": return block(r);
		case "request_reference": return requestReference(r);
		case "edit_reference": return editReference(r);
		case "reference_recieve": return referencesReceived(r);
		case "ChangeReferenceStatus": return changeReferenceStatus(r);
		case "reference_given_details": return referencesGiven(r);
		case "delete_reference": return deleteReference(r);
		case "postjourney": return postJourney(r);
		case "edit_journey": return editJourney(r);
		case "postrequest": return postRequest(r);
		case "edit_request": return editRequest(r);
		case "getRequestDetails": return requestDetails(r);
		case "search_request": return search(r);
		case "getlistjourney": return places(r);
		case "journey_count": return journeyCount(r);
		case "getNotification": return notifications(r);
		default: return null;
		}
	}

	// ---- answers

	static Map<String, Object> answer(String code, String message, Object... kv)
	{
		Map<String, Object> result = Json.obj("ErrorCode", code, "ErrorMessage", message);
		for (int i = 0; i < kv.length; i += 2)
			Json.put(result, (String) kv[i], kv[i + 1]);
		return Json.obj("Result", result);
	}

	static Map<String, Object> ok(String message, Object... kv)
	{
		return answer("0", message, kv);
	}

	static Map<String, Object> fail(String message)
	{
		return answer("1", message);
	}

	static String url(String name)
	{
		return Backend.url(name);
	}

	/** Keeps the caller's app version and push token (registration_id). */
	static void device(Req r, User u)
	{
		if (u == null)
			return;
		if (!r.t("version").isEmpty())
			u.version = r.t("version");
		if (r.t("registration_id").isEmpty())
			return;
		Device d = new Device();
		d.token = r.t("registration_id");
		d.userId = u.id;
		d.type = r.t("type");
		d.deviceId = r.has("device_id") ? r.t("device_id") : r.t("imei");
		Data.devices.put(d.token, d);
	}

	static void notify(int userId, int actorId, String type, String text, int journeyId, int sentRequestId, int referenceId)
	{
		Notification n = new Notification();
		n.id = Data.id("notification");
		n.userId = userId;
		n.actorId = actorId;
		n.type = type;
		n.text = text;
		n.journeyId = journeyId;
		n.sentRequestId = sentRequestId;
		n.referenceId = referenceId;
		n.created = LocalDateTime.now();
		Data.notifications.add(n);
		// PushNotification shows the text between the first ':' and the next one.
		Data.push(userId, type + ":" + text.replace(':', ' ') + "cjapqtald" + n.id);
	}

	// ---- accounts

	static void activationMail(User u)
	{
		String link = Backend.base + "/webservice/activate?token=" + Data.token("activate", u.id, "");
		Data.mail(u.email, "activation", "Activate your Parcelo account",
				"Hello " + u.name + ",\nplease activate your Parcelo account by opening this link:\n" + link, link);
	}

	static Object registration(Req r)
	{
		String email = r.t("email").toLowerCase(Locale.ROOT);
		if (email.isEmpty() || r.s("password").isEmpty())
			return fail("Please enter email id and password.");
		if (Data.byEmail(email) != null)
			return answer("3", "Email id is already registered.");
		User u = new User();
		u.id = Data.id("user");
		u.name = r.t("name");
		u.lastName = r.t("last_name");
		u.email = email;
		Data.setPassword(u, r.s("password"));
		Data.users.put(u.id, u);
		device(r, u);
		activationMail(u);
		return ok("Please activate your account using activation link sent to your registered email.");
	}

	static Object resendActivation(Req r)
	{
		User u = Data.byEmail(r.t("email"));
		if (u == null)
			return answer("-1", "User not registered");
		if (u.activated)
			return answer("-3", "User already activated");
		activationMail(u);
		return ok("Activation link sent to your registered email.");
	}

	static Object forgotPassword(Req r)
	{
		User u = Data.byEmail(r.t("email"));
		if (u == null)
			return answer("-1", "User not registered");
		String link = Backend.base + "/webservice/resetpassword?token=" + Data.token("reset", u.id, "");
		Data.mail(u.email, "reset_password", "Reset your Parcelo password",
				"Hello " + u.name + ",\nopen this link to get a new password:\n" + link, link);
		return ok("Password reset link sent to your registered email.");
	}

	static Object login(Req r)
	{
		User u = Data.byEmail(r.t("email"));
		if (u == null)
			return answer("-6", "User not registered");
		if (!Data.checkPassword(u, r.s("password")))
			return fail("Incorrect password.");
		if (!u.activated)
			return answer("7", "Please activate your account using activation link sent to your registered email.");
		u.deactivated = false;
		device(r, u);
		return ok("Login successful", "result", Json.obj("user_id", u.id, "email", u.email, "name", u.name,
				"last_name", u.lastName, "photo", url(u.photo), "original_photo", url(u.originalPhoto)));
	}

	static Object facebookLogin(Req r)
	{
		String facebookId = r.t("facebook_id"), email = r.t("email").toLowerCase(Locale.ROOT);
		if (facebookId.isEmpty())
			return answer("1", "Facebook id missing");
		User u = null;
		for (User x : Data.users.values())
			if (x.facebookId.equals(facebookId))
				u = x;
		if (u == null && !email.isEmpty())
		{
			u = Data.byEmail(email);
			if (u != null && !u.activated)
				return answer("7", "Please activate your account using activation link sent to your registered email id.");
		}
		if (u == null)
		{
			u = new User();
			u.id = Data.id("user");
			u.name = r.t("name");
			u.lastName = r.t("last_name");
			u.email = email;
			u.activated = true;
			Data.users.put(u.id, u);
		}
		u.facebookId = facebookId;
		u.facebookFriends = r.t("facebook_friends").isEmpty() ? "0" : r.t("facebook_friends");
		if (u.photo.isEmpty())
		{
			// Base64.DEFAULT puts a newline every 76 characters; a '+' may have come through as a space.
			String b64 = r.t("photo").replace(' ', '+').replaceAll("[\\r\\n\\t]", "");
			try
			{
				if (!b64.isEmpty())
					u.photo = u.originalPhoto = Backend.store(Base64.getDecoder().decode(b64));
			}
			catch (IllegalArgumentException e)
			{
			}
		}
		u.deactivated = false;
		device(r, u);
		return ok("Login successful", "user_id", u.id, "email", u.email, "name", u.name, "last_name", u.lastName,
				"image", url(u.photo), "original_photo", url(u.originalPhoto));
	}

	static Object changePassword(Req r)
	{
		User u = Data.user(r.t("user_id"));
		if (u == null)
			return fail("User not found");
		if (!Data.checkPassword(u, r.s("old_password")))
			return answer("-5", "Old password is incorrect.");
		Data.setPassword(u, r.s("new_password"));
		return ok("Password changed successfully.");
	}

	static Object signOut(Req r)
	{
		Data.devices.remove(r.t("registration_id"));
		return ok("Signed out");
	}

	static Object deactivate(Req r)
	{
		User u = Data.user(r.t("user_id"));
		if (u == null)
			return fail("User not found");
		u.deactivated = true;
		Data.devices.remove(r.t("registration_id"));
		for (Iterator<Device> i = Data.devices.values().iterator(); i.hasNext();)
			if (i.next().userId == u.id)
				i.remove();
		return ok("Your account is deactivated.");
	}

	/** The page a mailed link answers with. */
	static String link(String page, String key)
	{
		Token t = Data.tokens.get(key);
		String kind = t == null ? "" : t.kind;
		boolean fits = page.equals("activate") ? kind.equals("activate")
				: page.equals("verify") ? kind.equals("email") || kind.equals("mobile") : kind.equals("reset");
		if (!fits)
			return "This link is not valid or has already been used.";
		Data.tokens.remove(key);
		User u = Data.users.get(t.userId);
		if (kind.equals("activate"))
		{
			u.activated = true;
			return "Your Parcelo account is activated. You can now log in.";
		}
		if (kind.equals("email"))
		{
			u.email = t.value;
			u.emailFlag = "1";
			return "Your email " + t.value + " is verified.";
		}
		if (kind.equals("mobile"))
		{
			u.mobile = t.value;
			u.phoneFlag = "1";
			return "Your phone number " + t.value + " is verified.";
		}
		String password = Data.random(4);
		Data.setPassword(u, password);
		return "Your password has been reset. Your new password is <b>" + password + "</b>";
	}

	// ---- profile and trust badges

	static Object profileDetails(Req r)
	{
		User u = Data.user(r.t("user_id")), me = Data.user(r.t("my_user_id"));
		if (u == null)
			return fail("User not found");
		device(r, me);
		List<Object> comments = new ArrayList<Object>();
		for (Feedback f : Data.feedback)
			if (f.toId == u.id)
			{
				User g = Data.users.get(f.fromId);
				comments.add(0, Json.obj("username", Data.fullName(g), "user_comment", f.comments,
						"user_rating", String.format(Locale.US, "%.1f", f.rating), "user_image", url(g.photo), "user_id", g.id));
			}
		return ok("Success", "result", Json.obj("user_id", u.id, "name", Data.fullName(u), "first_name", u.name,
				"last_name", u.lastName, "email", u.email, "email_verification_flag", u.emailFlag,
				"phone_verification_flag", u.phoneFlag, "mobile", u.mobile, "address", u.address,
				"current_location", u.currentLocation, "work", u.work, "school", u.school, "languages", u.languages,
				"gender", u.gender, "about", u.about, "favorite", Data.favourite(me, u),
				"facebook_friends", u.facebookFriends, "linkedin_contacts", u.linkedinContacts,
				"references", Data.referenceCount(u), "photo", url(u.photo), "original_photo", url(u.originalPhoto),
				"comment", comments, "rating_count", Data.ratingCount(u), "avg_trans_rating", Data.avgRating(u),
				"avg_sender_rating", "0"));
	}

	static Object trustBadges(Req r)
	{
		User u = Data.user(r.t("user_id"));
		if (u == null)
			return fail("User not found");
		device(r, Data.user(r.t("my_user_id")));
		return ok("Success", "result", Json.obj("name", Data.fullName(u), "email", u.email,
				"email_verification_flag", u.emailFlag, "phone_verification_flag", u.phoneFlag, "mobile", u.mobile,
				"facebook_friends", u.facebookFriends, "linkedin_contacts", u.linkedinContacts,
				"references", Data.referenceCount(u)));
	}

	static Object editProfile(Req r)
	{
		User u = Data.user(r.t("user_id"));
		if (u == null)
			return fail("User not found");
		if (r.has("photo") || r.has("original_photo") || r.has("delete"))
		{
			// The multipart shape; an empty text part in place of a file means no new picture.
			if (r.t("delete").equalsIgnoreCase("Y"))
				u.photo = u.originalPhoto = "";
			if (r.files.containsKey("photo"))
				u.photo = Backend.store(r.files.get("photo"));
			if (r.files.containsKey("original_photo"))
				u.originalPhoto = Backend.store(r.files.get("original_photo"));
			return ok("Profile picture updated", "user_photo", url(u.photo), "original_photo", url(u.originalPhoto));
		}
		u.address = r.t("address");
		if (!r.t("current_location").isEmpty())
			u.currentLocation = r.t("current_location");
		u.work = r.t("work");
		u.school = r.t("school");
		u.languages = r.t("languages");
		u.gender = r.t("gender");
		u.about = r.t("about");
		return ok("Profile updated successfully");
	}

	static Object facebookFriends(Req r)
	{
		User u = Data.user(r.t("user_id"));
		if (u == null)
			return fail("User not found");
		u.facebookFriends = r.t("facebook_friends").isEmpty() ? "0" : r.t("facebook_friends");
		return ok("Facebook friends updated");
	}

	static Object linkedinContacts(Req r)
	{
		User u = Data.user(r.t("user_id"));
		if (u == null)
			return fail("User not found");
		u.linkedinId = r.t("linkedin_id");
		u.linkedinContacts = r.t("contacts").isEmpty() ? "0" : r.t("contacts");
		return ok("LinkedIn contacts updated");
	}

	static Object unlink(Req r)
	{
		User u = Data.user(r.t("user_id"));
		if (u == null)
			return fail("User not found");
		if (r.t("flag").equals("f"))
			u.facebookFriends = "";
		else if (r.t("flag").equals("l"))
		{
			u.linkedinContacts = "";
			u.linkedinId = "";
		}
		else
			return fail("Unknown flag");
		return ok("Unlinked");
	}

	static Object verifyEmailOrPhone(Req r)
	{
		User u = Data.user(r.t("user_id"));
		if (u == null)
			return fail("User not found");
		String email = r.t("email").toLowerCase(Locale.ROOT), mobile = r.t("mobile");
		if (!email.isEmpty())
		{
			User other = Data.byEmail(email);
			if (other != null && other != u)
				return answer("3", "Email id is already registered.");
			String link = Backend.base + "/webservice/verify?token=" + Data.token("email", u.id, email);
			Data.mail(email, "verify_email", "Verify your email for Parcelo",
					"Hello " + u.name + ",\nplease verify your email by opening this link:\n" + link, link);
			return ok("Please click on the verification link sent to your email.");
		}
		if (!mobile.isEmpty())
		{
			String link = Backend.base + "/webservice/verify?token=" + Data.token("mobile", u.id, mobile);
			Data.mail(mobile, "verify_phone", "Verify your phone number for Parcelo",
					"Open this link to verify your phone number: " + link, link);
			return ok("Please open the verification link sent to your phone.");
		}
		return fail("Please enter email id or phone number.");
	}

	static Object listUsername(Req r)
	{
		String text = r.t("username").toLowerCase(Locale.ROOT);
		List<Object> rows = new ArrayList<Object>();
		for (User u : Data.users.values())
			if (!text.isEmpty() && u.activated && !u.deactivated && Data.fullName(u).toLowerCase(Locale.ROOT).contains(text))
				rows.add(Json.obj("name", Data.fullName(u), "user_id", u.id, "email_id", u.email, "address", u.address));
		if (rows.isEmpty())
			return answer("-2", "No user found", "result", rows);
		return ok("Success", "result", rows);
	}

	// ---- journeys on the map, search, favourites

	static Map<String, Object> journeyRow(Journey j, User me)
	{
		User o = Data.users.get(j.userId);
		String favourite = Data.favourite(me, o);
		return Json.obj("journey_id", j.id, "journey_from", j.from, "journey_to", j.to, "depart_date", Data.iso(j.depart),
				"arrive_date", Data.iso(j.arrive), "price", j.price, "max_weight", j.maxWeight, "weight_unit", j.weightUnit,
				"mode_of_transport", j.mode, "min_price", j.minPrice, "notes", j.notes, "currency_unit", j.currencyUnit,
				"name", o.name, "last_name", o.lastName, "photo", url(o.photo), "avg_trans_rating", Data.avgRating(o),
				"avg_sender_rating", "0", "arriving_date", Data.show(j.arrive), "departing_date", Data.show(j.depart),
				"unicode", j.unicode, "user_id", o.id, "favorite", favourite.isEmpty() ? "N" : favourite,
				"rating_count", Data.ratingCount(o), "from_lat", j.fromLat, "from_long", j.fromLong);
	}

	/** Active journeys by departure date. */
	static List<Journey> activeJourneys()
	{
		List<Journey> list = new ArrayList<Journey>();
		for (Journey j : Data.journeys.values())
			if (Data.active(j))
				list.add(j);
		list.sort((a, b) -> a.depart.compareTo(b.depart));
		return list;
	}

	static Object journeysFrom(Req r)
	{
		User me = Data.user(r.t("my_user_id"));
		device(r, me);
		List<Object> rows = new ArrayList<Object>();
		for (Journey j : activeJourneys())
			if (j.from.trim().equalsIgnoreCase(r.t("from_location")))
				rows.add(journeyRow(j, me));
		if (rows.isEmpty())
			return answer("-2", "Journey not found", "result", rows);
		return ok("Success", "result", rows);
	}

	static Object search(Req r)
	{
		User me = Data.user(r.t("user_id"));
		String from = r.t("journey_from").toLowerCase(Locale.ROOT), to = r.t("journey_to").toLowerCase(Locale.ROOT);
		LocalDate after = Data.date(r.t("depart_date"));
		if (!r.t("depart_date").isEmpty() && after == null)
			return fail("depart_date must be yyyy-MM-dd");
		List<Object> rows = new ArrayList<Object>();
		for (Journey j : activeJourneys())
			if (j.from.toLowerCase(Locale.ROOT).contains(from) && j.to.toLowerCase(Locale.ROOT).contains(to)
					&& (after == null || !j.depart.isBefore(after)))
				rows.add(journeyRow(j, me));
		return ok(rows.isEmpty() ? "Journey not found" : "Success", "result", rows);
	}

	static Object places(Req r)
	{
		Map<String, Map<String, Object>> byPlace = new LinkedHashMap<String, Map<String, Object>>();
		for (Journey j : activeJourneys())
		{
			String key = j.from.trim().toLowerCase(Locale.ROOT);
			Map<String, Object> row = byPlace.get(key);
			if (row == null)
				byPlace.put(key, Json.obj("location", j.from.trim(), "latitude", j.fromLat, "longitude", j.fromLong, "journey_count", 1));
			else
				row.put("journey_count", "" + (Integer.parseInt((String) row.get("journey_count")) + 1));
		}
		return ok("Success", "result", new ArrayList<Object>(byPlace.values()));
	}

	static Object journeyCount(Req r)
	{
		int n = 0;
		for (Journey j : activeJourneys())
			if (r.t("from_location").isEmpty() || j.from.trim().equalsIgnoreCase(r.t("from_location")))
				n++;
		return ok("Success", "journey_count", n);
	}

	static Object favourite(Req r)
	{
		User me = Data.user(r.t("user_id")), other = Data.user(r.t("for_user_id"));
		if (me == null || other == null)
			return fail("User not found");
		if (me.id == other.id)
			return fail("You cannot add yourself as favorite");
		Data.favourites.removeIf(f -> f[0] == me.id && f[1] == other.id);
		if (r.t("favorite").equalsIgnoreCase("Y"))
			Data.favourites.add(new int[] { me.id, other.id });
		return ok(r.t("favorite").equalsIgnoreCase("Y") ? "Added to favorites" : "Removed from favorites");
	}

	static Object favouriteList(Req r)
	{
		User me = Data.user(r.t("user_id"));
		if (me == null)
			return fail("User not found");
		device(r, me);
		List<Object> rows = new ArrayList<Object>();
		for (int[] f : Data.favourites)
		{
			User o = Data.users.get(f[1]);
			if (f[0] == me.id && !o.deactivated)
				rows.add(Json.obj("user_id", o.id, "name", Data.fullName(o), "avg_trans_rating", Data.avgRating(o),
						"avg_sender_rating", "0", "photo", url(o.photo), "rating_count", Data.ratingCount(o)));
		}
		if (rows.isEmpty())
			return answer("2", "No favorites", "result", rows);
		return ok("Success", "result", rows);
	}

	// ---- my postings, sent requests

	/** A sent request as the traveller sees it (match_request element, RequestDetailsFragment's JsonObject). */
	static Map<String, Object> matchRequest(SentRequest s)
	{
		User u = Data.users.get(s.senderId);
		Journey j = Data.journeys.get(s.journeyId);
		return Json.obj("send_request_id", s.id, "sender_id", u.id, "username", Data.fullName(u), "photo", url(u.photo),
				"avg_trans_rating", Data.avgRating(u), "weight", s.weight, "weight_unit", s.weightUnit,
				"max_price", s.totalPrice, "request_status", Data.status(s), "mobile_no", s.mobile, "email", s.email,
				"notes", s.notes, "receiver_name", s.receiverName, "receiver_phone_no", s.receiverPhone,
				"package_content", s.packageContent, "baggage_photo", url(s.photos[0]), "baggage_photo2", url(s.photos[1]),
				"baggage_photo3", url(s.photos[2]), "latitude", s.latitude, "longitude", s.longitude,
				"suggested_pickup_location", s.pickup, "version", u.version, "block_flag", Data.blocked(s.id, j.userId));
	}

	static Object myPostings(Req r)
	{
		User me = Data.user(r.t("user_id"));
		if (me == null)
			return fail("User not found");
		device(r, me);
		List<Object> rows = new ArrayList<Object>();
		for (Journey j : Data.journeys.values())
			if (j.userId == me.id && !j.deleted)
			{
				List<Object> matches = new ArrayList<Object>();
				for (SentRequest s : Data.sentRequests.values())
					if (s.journeyId == j.id)
						matches.add(matchRequest(s));
				rows.add(0, Json.obj("post_type", "journey", "journey_id", j.id, "from_location", j.from, "to_location", j.to,
						"depart_date", Data.show(j.depart), "arrive_date", Data.show(j.arrive),
						"departing_date", Data.iso(j.depart), "arriving_date", Data.iso(j.arrive), "max_weight", j.maxWeight,
						"price", j.price, "weight_unit", j.weightUnit, "min_price", j.minPrice, "currency_unit", j.currencyUnit,
						"unicode", j.unicode, "mode_of_transport", j.mode, "notes", j.notes, "match_request", matches));
			}
		List<Object> requests = new ArrayList<Object>();
		for (PostRequest p : Data.postRequests.values())
			if (p.userId == me.id && !p.deleted)
			{
				List<Object> matches = new ArrayList<Object>();
				for (Journey j : activeJourneys())
					if (j.userId != me.id && Data.city(j.from).equalsIgnoreCase(Data.city(p.from))
							&& Data.city(j.to).equalsIgnoreCase(Data.city(p.to)) && !j.depart.isAfter(p.delivery))
					{
						User o = Data.users.get(j.userId);
						matches.add(Json.obj("journey_id", j.id, "user_id", o.id, "username", Data.fullName(o), "photo", url(o.photo),
								"max_weight", j.maxWeight, "weight_unit", j.weightUnit, "price", j.price, "min_price", j.minPrice,
								"unicode", j.unicode, "currency_unit", j.currencyUnit, "mode_of_transport", j.mode, "notes", j.notes,
								"departing_date", Data.iso(j.depart), "arriving_date", Data.iso(j.arrive),
								"avg_trans_rating", Data.avgRating(o), "avg_sender_rating", "0", "rating_count", Data.ratingCount(o)));
					}
				requests.add(0, Json.obj("post_type", "request", "post_request_id", p.id, "from_location", p.from,
						"to_location", p.to, "delivery_date", Data.show(p.delivery), "deliver_date", Data.iso(p.delivery),
						"package_weight", p.weight, "price", p.price, "weight_unit", p.weightUnit, "currency_unit", p.currencyUnit,
						"unicode", p.unicode, "notes", p.notes, "user_id", me.id, "name", Data.fullName(me), "photo", url(me.photo),
						"match_journey", matches));
			}
		rows.addAll(requests);
		if (rows.isEmpty())
			return answer("-2", "No journey/request posted", "result", rows);
		return ok("Success", "result", rows);
	}

	static Object sentRequests(Req r)
	{
		User me = Data.user(r.t("user_id"));
		if (me == null)
			return fail("User not found");
		device(r, me);
		List<Object> rows = new ArrayList<Object>();
		for (SentRequest s : Data.sentRequests.values())
			if (s.senderId == me.id)
			{
				Journey j = Data.journeys.get(s.journeyId);
				User t = Data.users.get(j.userId);
				List<String> notes = new ArrayList<String>();
				if (!j.notes.isEmpty())
					notes.add(j.notes);
				notes.addAll(s.travellerNotes);
				rows.add(0, Json.obj("sentrequestid", s.id, "journey_id", j.id, "user_id", t.id, "user_name", Data.fullName(t),
						"photo", url(t.photo), "avg_trans_rating", Data.avgRating(t), "avg_sender_rating", "0",
						"rating_count", Data.ratingCount(t), "from_city", Data.city(j.from), "from_country", Data.country(j.from),
						"to_city", Data.city(j.to), "to_country", Data.country(j.to), "journey_from", j.from, "journey_to", j.to,
						"depart_date", Data.show(j.depart), "arrive_date", Data.show(j.arrive), "price", j.price,
						"max_weight", j.maxWeight, "weight_unit", j.weightUnit, "min_price", j.minPrice,
						"mode_of_transport", j.mode, "price_unit", j.currencyUnit, "currency_unit_unicode", j.unicode,
						"notes", String.join("#@%@", notes), "request_status_request", Data.status(s),
						"max_price_request", s.totalPrice, "price_unit_request", s.priceUnit, "weight_request", s.weight,
						"weight_unit_request", s.weightUnit, "notes_request", s.notes,
						"created_date_sentrequest", s.created.format(Data.STAMP), "mobile", s.mobile, "email", s.email,
						"modified_date_journey_flag", s.journeyModified ? "Y" : "N", "baggage_photo", url(s.photos[0]),
						"baggage_photo2", url(s.photos[1]), "baggage_photo3", url(s.photos[2]),
						"journey_user_email_id", s.journeyEmail, "journey_user_phone_no", s.journeyPhone,
						"receiver_name", s.receiverName, "receiver_phone_no", s.receiverPhone, "package_content", s.packageContent,
						"version", t.version, "block_flag", Data.blocked(s.id, me.id), "latitude", s.latitude,
						"longitude", s.longitude, "suggested_pickup_location", s.pickup));
			}
		if (rows.isEmpty())
			return answer("-2", "No request sent", "result", rows);
		return ok("Success", "result", rows);
	}

	static Integer whole(String s)
	{
		try
		{
			double d = Double.parseDouble(s.trim());
			return d == Math.rint(d) ? (int) d : null;
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}

	static Object sendRequest(Req r)
	{
		User me = Data.user(r.t("user_id"));
		Journey j = Data.journeys.get(Data.number(r.t("journey_id")));
		if (me == null)
			return fail("User not found");
		if (j == null || !Data.active(j))
			return fail("This journey is no longer available.");
		if (j.userId == me.id)
			return fail("You cannot send request to yourself");
		for (SentRequest s : Data.sentRequests.values())
			if (s.senderId == me.id && s.journeyId == j.id && (s.status == 0 || s.status == 1))
				return answer("-4", "You have already sent a request for this journey.");
		Integer weight = whole(r.t("weight"));
		if (weight == null || weight < 1)
			return fail("Please select the weight.");
		SentRequest s = new SentRequest();
		s.id = Data.id("sentrequest");
		s.journeyId = j.id;
		s.senderId = me.id;
		s.weight = weight;
		s.weightUnit = r.t("weight_unit").isEmpty() ? j.weightUnit : r.t("weight_unit");
		s.priceUnit = r.t("price_unit");
		s.totalPrice = r.t("total_price");
		s.mobile = r.t("mobile");
		s.email = r.t("email");
		s.notes = r.t("notes");
		s.receiverName = r.t("receiver_name");
		s.receiverPhone = r.t("receiver_phone_no");
		s.packageContent = r.t("package_content");
		s.pickup = r.t("suggested_pickup_location");
		s.latitude = r.t("latitude");
		s.longitude = r.t("longitude");
		String[] parts = { "baggage_photo", "baggage_photo2", "baggage_photo3" };
		for (int i = 0; i < 3; i++)
			s.photos[i] = r.files.containsKey(parts[i]) ? Backend.store(r.files.get(parts[i])) : "";
		s.created = LocalDateTime.now();
		Data.sentRequests.put(s.id, s);
		notify(j.userId, me.id, "request_received", Data.fullName(me) + " sent you a request to carry " + weight + " "
				+ s.weightUnit + " from " + Data.city(j.from) + " to " + Data.city(j.to), j.id, s.id, 0);
		return ok("Request sent successfully");
	}

	static Object changeRequestStatus(Req r)
	{
		SentRequest s = Data.sentRequests.get(Data.number(r.t("request_id")));
		if (s == null || s.journeyId != Data.number(r.t("journey_id")) || s.senderId != Data.number(r.t("user_id")))
			return fail("Request not found");
		String status = r.t("status");
		if (!status.equals("1") && !status.equals("2"))
			return fail("Unknown status");
		if (s.status > 2)
			return fail("This request can no longer be changed.");
		Journey j = Data.journeys.get(s.journeyId);
		s.status = Integer.parseInt(status);
		if (!r.t("notes").isEmpty())
			s.travellerNotes.add(r.t("notes"));
		if (r.has("journey_user_email_id"))
			s.journeyEmail = r.t("journey_user_email_id");
		if (r.has("journey_user_phone_no"))
			s.journeyPhone = r.t("journey_user_phone_no");
		String traveller = Data.fullName(Data.users.get(j.userId));
		boolean accepted = s.status == 1;
		notify(s.senderId, j.userId, accepted ? "request_accepted" : "request_declined", traveller
				+ (accepted ? " accepted" : " declined") + " your request from " + Data.city(j.from) + " to " + Data.city(j.to),
				j.id, s.id, 0);
		return ok(accepted ? "Request accepted" : "Request declined");
	}

	static Object confirmDelivery(Req r)
	{
		User me = Data.user(r.t("user_id"));
		Journey j = Data.journeys.get(Data.number(r.t("journey_id")));
		if (me == null || j == null)
			return fail("Request not found");
		SentRequest first = null;
		for (SentRequest s : Data.sentRequests.values())
			if (s.senderId == me.id && s.journeyId == j.id && s.status == 1)
			{
				s.status = 5;
				if (first == null)
					first = s;
			}
		if (first == null)
			return fail("There is no accepted request on this journey.");
		User traveller = Data.users.get(j.userId);
		notify(j.userId, me.id, "delivery_confirmed", Data.fullName(me) + " confirmed the delivery from " + Data.city(j.from)
				+ " to " + Data.city(j.to), j.id, first.id, 0);
		notify(me.id, j.userId, "feedback", "Please give your feedback on " + Data.fullName(traveller) + " for the journey from "
				+ Data.city(j.from) + " to " + Data.city(j.to), j.id, first.id, 0);
		return ok("Delivery confirmed");
	}

	static Object deleteJourney(Req r)
	{
		Journey j = Data.journeys.get(Data.number(r.t("journey_id")));
		if (j == null || j.deleted || j.userId != Data.number(r.t("user_id")))
			return fail("Journey not found");
		j.deleted = true;
		for (SentRequest s : Data.sentRequests.values())
			if (s.journeyId == j.id && (s.status == 0 || s.status == 1))
			{
				s.status = 3;
				notify(s.senderId, j.userId, "journey_deleted", Data.fullName(Data.users.get(j.userId)) + " deleted the journey from "
						+ Data.city(j.from) + " to " + Data.city(j.to), j.id, s.id, 0);
			}
		return ok("Journey deleted successfully");
	}

	static Object deleteRequest(Req r)
	{
		PostRequest p = Data.postRequests.get(Data.number(r.t("req_id")));
		if (p == null || p.deleted || p.userId != Data.number(r.t("user_id")))
			return fail("Request not found");
		p.deleted = true;
		return ok("Request deleted successfully");
	}

	// ---- posting and editing journeys and requests

	/** Reads the postjourney parameters into j; gives back an error text, or null. */
	static String readJourney(Req r, Journey j)
	{
		LocalDate depart = Data.date(r.t("depart_date")), arrive = Data.date(r.t("arrive_date"));
		Integer weight = whole(r.t("max_weight")), price = whole(r.t("price"));
		if (r.t("journey_from").isEmpty() || r.t("journey_to").isEmpty())
			return "Please enter from and to places.";
		if (depart == null || arrive == null)
			return "depart_date and arrive_date must be yyyy-MM-dd";
		if (weight == null || price == null)
			return "max_weight and price must be whole numbers";
		j.from = r.t("journey_from");
		j.to = r.t("journey_to");
		j.fromLat = r.t("from_lat");
		j.fromLong = r.t("from_long");
		j.toLat = r.t("to_lat");
		j.toLong = r.t("to_long");
		j.depart = depart;
		j.arrive = arrive;
		j.maxWeight = weight;
		j.price = price;
		j.weightUnit = r.t("weight_unit").isEmpty() ? "kg" : r.t("weight_unit");
		j.minPrice = r.t("min_price");
		j.currencyUnit = r.t("currency_unit");
		j.unicode = r.t("unicode");
		j.mode = r.t("mode_of_transport");
		j.notes = r.t("notes");
		return null;
	}

	static Object postJourney(Req r)
	{
		User me = Data.user(r.t("user_id"));
		if (me == null)
			return fail("User not found");
		Journey j = new Journey();
		String error = readJourney(r, j);
		if (error != null)
			return fail(error);
		j.id = Data.id("journey");
		j.userId = me.id;
		Data.journeys.put(j.id, j);
		return ok("Journey posted successfully", "journey_id", j.id);
	}

	static Object editJourney(Req r)
	{
		Journey j = Data.journeys.get(Data.number(r.t("journey_id")));
		if (j == null || j.deleted || j.userId != Data.number(r.t("user_id")))
			return fail("Journey not found");
		String error = readJourney(r, j);
		if (error != null)
			return fail(error);
		for (SentRequest s : Data.sentRequests.values())
			if (s.journeyId == j.id)
				s.journeyModified = true;
		return ok("Journey updated successfully", "journey_id", j.id);
	}

	static Object journeyDetails(Req r)
	{
		Journey j = Data.journeys.get(Data.number(r.t("journey_id")));
		if (j == null)
			return fail("Journey not found");
		User o = Data.users.get(j.userId);
		return ok("Success", "result", Json.obj("journey_id", j.id, "user_id", o.id, "posted_user_id", o.id, "name", o.name,
				"last_name", o.lastName, "photo", url(o.photo), "journey_from", j.from, "journey_to", j.to,
				"from_lat", j.fromLat, "from_long", j.fromLong, "to_lat", j.toLat, "to_long", j.toLong,
				"depart_date", Data.iso(j.depart), "arrive_date", Data.iso(j.arrive), "departing_date", Data.show(j.depart),
				"arriving_date", Data.show(j.arrive), "max_weight", j.maxWeight, "weight_unit", j.weightUnit, "price", j.price,
				"min_price", j.minPrice, "currency_unit", j.currencyUnit, "unicode", j.unicode, "mode_of_transport", j.mode,
				"notes", j.notes));
	}

	static String readRequest(Req r, PostRequest p)
	{
		LocalDate delivery = Data.date(r.t("delivery_date"));
		Integer weight = whole(r.t("package_weight")), price = whole(r.t("price"));
		if (r.t("from_location").isEmpty() || r.t("to_location").isEmpty())
			return "Please enter from and to places.";
		if (delivery == null)
			return "delivery_date must be yyyy-MM-dd";
		if (weight == null || price == null)
			return "package_weight and price must be whole numbers";
		p.from = r.t("from_location");
		p.to = r.t("to_location");
		p.delivery = delivery;
		p.weight = weight;
		p.price = price;
		p.weightUnit = r.t("weight_unit").isEmpty() ? "kg" : r.t("weight_unit");
		p.currencyUnit = r.t("currency_unit");
		p.unicode = r.t("unicode");
		p.notes = r.t("notes");
		return null;
	}

	static Object postRequest(Req r)
	{
		User me = Data.user(r.t("user_id"));
		if (me == null)
			return fail("User not found");
		PostRequest p = new PostRequest();
		String error = readRequest(r, p);
		if (error != null)
			return fail(error);
		p.id = Data.id("postrequest");
		p.userId = me.id;
		Data.postRequests.put(p.id, p);
		return ok("Request posted successfully", "post_request_id", p.id);
	}

	static Object editRequest(Req r)
	{
		PostRequest p = Data.postRequests.get(Data.number(r.t("post_request_id")));
		if (p == null || p.deleted || p.userId != Data.number(r.t("user_id")))
			return fail("Request not found");
		String error = readRequest(r, p);
		if (error != null)
			return fail(error);
		return ok("Request updated successfully", "post_request_id", p.id);
	}

	static Object requestDetails(Req r)
	{
		PostRequest p = Data.postRequests.get(Data.number(r.t("post_request_id")));
		if (p == null)
			return fail("Request not found");
		User o = Data.users.get(p.userId);
		return ok("Success", "result", Json.obj("post_request_id", p.id, "user_id", o.id, "name", o.name, "last_name", o.lastName,
				"photo", url(o.photo), "from_location", p.from, "to_location", p.to, "delivery_date", Data.iso(p.delivery),
				"package_weight", p.weight, "weight_unit", p.weightUnit, "price", p.price, "currency_unit", p.currencyUnit,
				"unicode", p.unicode, "notes", p.notes));
	}

	// ---- feedback

	static Object feedback(Req r)
	{
		User me = Data.user(r.t("user_id"));
		Journey j = Data.journeys.get(Data.number(r.t("journey_id")));
		if (me == null || j == null)
			return fail("Journey not found");
		for (Feedback f : Data.feedback)
			if (f.journeyId == j.id && f.fromId == me.id)
				return answer("2", "Feedback already given");
		Feedback f = new Feedback();
		f.id = Data.id("feedback");
		f.journeyId = j.id;
		f.fromId = me.id;
		f.toId = j.userId;
		try
		{
			f.rating = Float.parseFloat(r.t("ratings"));
		}
		catch (NumberFormatException e)
		{
			f.rating = 0;
		}
		f.comments = r.t("comments");
		Data.feedback.add(f);
		return ok("Feedback submitted successfully");
	}

	// ---- chat

	static Object chat(Req r)
	{
		SentRequest s = Data.sentRequests.get(Data.number(r.t("sentrequestid")));
		User me = Data.user(r.t("userid"));
		if (s == null || me == null)
			return fail("Chat not found");
		Journey j = Data.journeys.get(s.journeyId);
		int to = me.id == s.senderId ? j.userId : me.id == j.userId ? s.senderId : -1;
		if (to < 0)
			return fail("Chat not found");
		User other = Data.users.get(to);
		if (other.deactivated)
			return answer("-6", Data.fullName(other) + " is not available.");
		if (Data.blocked(s.id, to).equals("1"))
			return answer("-8", Data.fullName(other) + " has blocked you.");
		Message m = new Message();
		m.id = Data.id("message");
		m.threadId = s.id;
		m.fromId = me.id;
		m.toId = to;
		m.text = r.s("message");
		m.created = LocalDateTime.now(ZoneOffset.UTC);
		Data.messages.add(m);
		String[] fields = { m.text, "" + s.id, "" + me.id, Data.fullName(me), url(me.photo), j.from, j.to, Data.show(j.depart),
				Data.show(j.arrive), m.created.format(Data.STAMP), Data.blocked(s.id, to), "" + j.price, "" + j.maxWeight,
				j.minPrice, j.mode, j.unicode, j.weightUnit };
		Data.push(to, String.join("wwwqxy", fields));
		return ok("Message sent");
	}

	static Object block(Req r)
	{
		SentRequest s = Data.sentRequests.get(Data.number(r.t("sentrequestid")));
		User me = Data.user(r.t("userid"));
		if (s == null || me == null || (me.id != s.senderId && me.id != Data.journeys.get(s.journeyId).userId))
			return fail("Chat not found");
		Data.blocks.removeIf(b -> b[0] == s.id && b[1] == me.id);
		if (r.t("block_flag").equals("1"))
			Data.blocks.add(new int[] { s.id, me.id });
		return ok(r.t("block_flag").equals("1") ? "User blocked" : "User unblocked");
	}

	// ---- references

	static Object requestReference(Req r)
	{
		User me = Data.user(r.t("user_id"));
		if (me == null)
			return fail("User not found");
		String email = r.t("email").toLowerCase(Locale.ROOT);
		if (email.isEmpty())
			return fail("Please enter email id.");
		User writer = Data.byEmail(email);
		if (writer == null)
		{
			Data.mail(email, "invite", Data.fullName(me) + " asks you for a recommendation on Parcelo", Data.fullName(me)
					+ " would like a recommendation from you on Parcelo. Sign up with this email to write one.", "");
			return answer("2", "Invitation sent to " + email);
		}
		if (writer.id == me.id)
			return fail("You cannot ask yourself for a recommendation.");
		ReferenceRequest q = new ReferenceRequest();
		q.id = Data.id("referencerequest");
		q.requesterId = me.id;
		q.targetId = writer.id;
		Data.referenceRequests.add(q);
		notify(writer.id, me.id, "reference_request", Data.fullName(me) + " asked you for a recommendation", 0, 0, 0);
		return ok("Request sent for recommendation");
	}

	static Reference reference(int byId, int toId)
	{
		for (Reference x : Data.references.values())
			if (x.byId == byId && x.toId == toId)
				return x;
		return null;
	}

	static Object editReference(Req r)
	{
		User writer = Data.user(r.t("ref_by_user_id")), to = Data.user(r.t("ref_to_user_id"));
		if (writer == null || to == null)
			return fail("User not found");
		Reference x = reference(writer.id, to.id);
		if (x == null)
		{
			x = new Reference();
			x.id = Data.id("reference");
			x.byId = writer.id;
			x.toId = to.id;
			Data.references.put(x.id, x);
		}
		x.text = r.t("reference_text");
		x.status = "Received";
		for (ReferenceRequest q : Data.referenceRequests)
			if (q.requesterId == to.id && q.targetId == writer.id)
				q.written = true;
		notify(to.id, writer.id, "reference_written", Data.fullName(writer) + " wrote you a recommendation", 0, 0, x.id);
		return ok("Recommendation saved");
	}

	static Object referencesReceived(Req r)
	{
		User me = Data.user(r.t("user_id"));
		if (me == null)
			return fail("User not found");
		boolean shownOnly = r.t("accepted").equalsIgnoreCase("Y");
		List<Object> rows = new ArrayList<Object>();
		for (Reference x : Data.references.values())
			if (x.toId == me.id && (!shownOnly || x.status.equals("accepted") || x.status.equals("unhide")))
			{
				User w = Data.users.get(x.byId);
				rows.add(Json.obj("reference_received_from", w.id, "reference_text", x.text, "reference_status", x.status,
						"user_id", w.id, "name", Data.fullName(w), "photo", url(w.photo), "reference_id", x.id));
			}
		if (rows.isEmpty())
			return answer("2", "No recommendation", "result", rows);
		return ok("Success", "result", rows);
	}

	static Object changeReferenceStatus(Req r)
	{
		User me = Data.user(r.t("user_id"));
		Reference x = Data.references.get(Data.number(r.t("reference_id")));
		if (me == null || x == null || x.toId != me.id)
			return fail("Recommendation not found");
		String status = r.t("status");
		if (status.equals("accepted") || status.equals("hide") || status.equals("unhide"))
			x.status = status;
		else if (status.equals("send for review"))
		{
			x.status = "review";
			notify(x.byId, me.id, "reference_review", Data.fullName(me) + " asks you to review your recommendation", 0, 0, x.id);
		}
		else
			return fail("Unknown status");
		return ok(status);
	}

	static Object referencesGiven(Req r)
	{
		User me = Data.user(r.t("user_id"));
		if (me == null)
			return fail("User not found");
		List<Object> rows = new ArrayList<Object>();
		for (Reference x : Data.references.values())
			if (x.byId == me.id)
			{
				User to = Data.users.get(x.toId);
				rows.add(Json.obj("reference_given_to", to.id, "reference_text", x.text, "reference_status", x.status,
						"user_id", to.id, "name", Data.fullName(to), "photo", url(to.photo)));
			}
		if (rows.isEmpty())
			return answer("2", "No recommendation", "result", rows);
		return ok("Success", "result", rows);
	}

	static Object deleteReference(Req r)
	{
		Reference x = reference(Data.number(r.t("user_id")), Data.number(r.t("ref_id")));
		if (x == null)
			return fail("Recommendation not found");
		Data.references.remove(x.id);
		return ok("Recommendation deleted");
	}

	// ---- notifications

	static Object notifications(Req r)
	{
		User me = Data.user(r.t("user_id"));
		if (me == null)
			return fail("User not found");
		List<Object> rows = new ArrayList<Object>();
		for (Notification n : Data.notifications)
			if (n.userId == me.id)
				rows.add(notificationRow(n));
		Collections.reverse(rows);
		for (Notification n : Data.notifications)
			if (n.userId == me.id)
				n.read = true;
		return ok("Success", "result", rows);
	}

	static Map<String, Object> notificationRow(Notification n)
	{
		User actor = Data.users.get(n.actorId);
		Map<String, Object> row = Json.obj("notification_id", n.id, "type", n.type, "text", n.text,
				"date", n.created.format(Data.SHOW), "read", n.read ? "1" : "0", "user_id", actor.id,
				"name", Data.fullName(actor), "photo", url(actor.photo), "journey_id", n.journeyId == 0 ? "" : "" + n.journeyId,
				"send_request_id", n.sentRequestId == 0 ? "" : "" + n.sentRequestId,
				"reference_id", n.referenceId == 0 ? "" : "" + n.referenceId);
		if (n.type.equals("request_received") || n.type.equals("delivery_confirmed"))
		{
			SentRequest s = Data.sentRequests.get(n.sentRequestId);
			Journey j = Data.journeys.get(s.journeyId);
			int accepted = 0;
			for (SentRequest x : Data.sentRequests.values())
				if (x.journeyId == j.id && x.status == 1)
					accepted += x.weight;
			row.putAll(Json.obj("JsonObject", matchRequest(s), "fromLocation", j.from, "toLocation", j.to,
					"deptDate", Data.show(j.depart), "arriveDate", Data.show(j.arrive), "depart", Data.iso(j.depart),
					"transportmode", j.mode, "unicode", j.unicode, "notes", j.notes, "price", j.price, "min_price", j.minPrice,
					"weight", j.maxWeight, "wt_unit", j.weightUnit, "TotalWeight", accepted));
		}
		else if (n.type.equals("reference_request") || n.type.equals("reference_review"))
		{
			Reference x = reference(n.userId, actor.id);
			row.putAll(Json.obj("reference_received_from_user_id", actor.id, "reference_recived_from_name", Data.fullName(actor),
					"reference_received_from_photo", url(actor.photo), "reference_text", x == null ? "" : x.text));
		}
		return row;
	}
}
