/*
 * Stand-in part of the Parcelo backend (the server behind Constant.baseurl, which can't be had here):
 * its data, kept in memory (the model of reference/server.md §8), the mail and push outboxes,
 * and the values computed from the data (ratings, counts, flags).
 */
package backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class Data
{
	static class User
	{
		int id;
		String name = "", lastName = "", email = "", salt = "", passHash = "";
		boolean activated, deactivated;
		String emailFlag = "0", mobile = "", phoneFlag = "0";
		String facebookId = "", facebookFriends = "", linkedinId = "", linkedinContacts = ""; // "" = not linked
		String photo = "", originalPhoto = ""; // upload names
		String address = "", currentLocation = "", work = "", school = "", languages = "", gender = "", about = "";
		String version = "2.5";
	}

	static class Device
	{
		String token, type, deviceId;
		int userId;
	}

	static class Journey
	{
		int id, userId, maxWeight, price;
		String from, to, fromLat, fromLong, toLat, toLong, weightUnit, minPrice, currencyUnit, unicode, mode, notes;
		LocalDate depart, arrive;
		boolean deleted;
	}

	static class PostRequest
	{
		int id, userId, weight, price;
		String from, to, weightUnit, currencyUnit, unicode, notes;
		LocalDate delivery;
		boolean deleted;
	}

	/** A request to carry a parcel on a journey; its id is also the chat thread id. */
	static class SentRequest
	{
		int id, journeyId, senderId, weight;
		int status; // 0 pending, 1 accepted, 2 declined, 3 journey deleted, 5 delivery confirmed (4 expired is computed)
		String weightUnit, priceUnit, totalPrice, mobile, email, notes, receiverName, receiverPhone, packageContent;
		String pickup, latitude, longitude;
		String[] photos = new String[3];
		List<String> travellerNotes = new ArrayList<String>();
		String journeyEmail = "", journeyPhone = "";
		boolean journeyModified;
		LocalDateTime created;
	}

	static class Message
	{
		int id, threadId, fromId, toId;
		String text;
		LocalDateTime created;
	}

	static class Feedback
	{
		int id, journeyId, fromId, toId;
		float rating;
		String comments;
	}

	/** Status: Received, accepted, hide, unhide, review. */
	static class Reference
	{
		int id, byId, toId;
		String text, status;
	}

	static class ReferenceRequest
	{
		int id, requesterId, targetId;
		boolean written;
	}

	static class Notification
	{
		int id, userId, actorId, journeyId, sentRequestId, referenceId;
		String type, text;
		LocalDateTime created;
		boolean read;
	}

	/** A token sent out in a link: kind activate, email, mobile or reset. */
	static class Token
	{
		String kind, value;
		int userId;
	}

	static Map<Integer, User> users = new LinkedHashMap<Integer, User>();
	static Map<String, Device> devices = new LinkedHashMap<String, Device>();
	static Map<Integer, Journey> journeys = new LinkedHashMap<Integer, Journey>();
	static Map<Integer, PostRequest> postRequests = new LinkedHashMap<Integer, PostRequest>();
	static Map<Integer, SentRequest> sentRequests = new LinkedHashMap<Integer, SentRequest>();
	static List<Message> messages = new ArrayList<Message>();
	static List<int[]> blocks = new ArrayList<int[]>(); // {thread id, blocker id}
	static List<int[]> favourites = new ArrayList<int[]>(); // {user id, for user id}
	static List<Feedback> feedback = new ArrayList<Feedback>();
	static Map<Integer, Reference> references = new LinkedHashMap<Integer, Reference>();
	static List<ReferenceRequest> referenceRequests = new ArrayList<ReferenceRequest>();
	static List<Notification> notifications = new ArrayList<Notification>();
	static Map<String, Token> tokens = new HashMap<String, Token>();
	static List<Map<String, Object>> mail = new ArrayList<Map<String, Object>>();
	static List<Map<String, Object>> push = new ArrayList<Map<String, Object>>();
	static Map<String, Integer> counters = new HashMap<String, Integer>();

	static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.US);
	static final DateTimeFormatter SHOW = DateTimeFormatter.ofPattern("d MMM yyyy", Locale.US);
	static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.US);
	static final SecureRandom random = new SecureRandom();

	static void clear()
	{
		users.clear();
		devices.clear();
		journeys.clear();
		postRequests.clear();
		sentRequests.clear();
		messages.clear();
		blocks.clear();
		favourites.clear();
		feedback.clear();
		references.clear();
		referenceRequests.clear();
		notifications.clear();
		tokens.clear();
		mail.clear();
		push.clear();
		counters.clear();
	}

	static int id(String table)
	{
		Integer n = counters.get(table);
		n = n == null ? 1 : n + 1;
		counters.put(table, n);
		return n;
	}

	static int number(String s)
	{
		try
		{
			return Integer.parseInt(s.trim());
		}
		catch (NumberFormatException e)
		{
			return -1;
		}
	}

	static User user(String id)
	{
		return users.get(number(id));
	}

	static User byEmail(String email)
	{
		for (User u : users.values())
			if (!email.isEmpty() && u.email.equalsIgnoreCase(email))
				return u;
		return null;
	}

	static String fullName(User u)
	{
		return (u.name + " " + u.lastName).trim();
	}

	// ---- passwords and tokens

	static String random(int bytes)
	{
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b)
			sb.append(String.format("%02x", x));
		return sb.toString();
	}

	static String hash(String salt, String password)
	{
		try
		{
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			StringBuilder sb = new StringBuilder();
			for (byte x : md.digest((salt + password).getBytes(StandardCharsets.UTF_8)))
				sb.append(String.format("%02x", x));
			return sb.toString();
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	static void setPassword(User u, String password)
	{
		u.salt = random(16);
		u.passHash = hash(u.salt, password);
	}

	static boolean checkPassword(User u, String password)
	{
		return !u.passHash.isEmpty() && u.passHash.equals(hash(u.salt, password));
	}

	static String token(String kind, int userId, String value)
	{
		Token t = new Token();
		t.kind = kind;
		t.userId = userId;
		t.value = value;
		String key = random(16);
		tokens.put(key, t);
		return key;
	}

	// ---- dates

	static LocalDate date(String s)
	{
		try
		{
			return LocalDate.parse(s.trim(), ISO);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	static String iso(LocalDate d)
	{
		return d == null ? "" : d.format(ISO);
	}

	static String show(LocalDate d)
	{
		return d == null ? "" : d.format(SHOW);
	}

	// ---- computed values

	/** Open to others: not deleted, departs today or later, traveller's account not deactivated. */
	static boolean active(Journey j)
	{
		return !j.deleted && !j.depart.isBefore(LocalDate.now()) && !users.get(j.userId).deactivated;
	}

	/** The stored status, with a still pending request on a departed journey shown as 4 (expired). */
	static int status(SentRequest s)
	{
		Journey j = journeys.get(s.journeyId);
		return s.status == 0 && j.depart.isBefore(LocalDate.now()) ? 4 : s.status;
	}

	/** Average of the non-zero ratings the user received as traveller, "0" when none. */
	static String avgRating(User u)
	{
		float sum = 0;
		int n = 0;
		for (Feedback f : feedback)
			if (f.toId == u.id && f.rating > 0)
			{
				sum += f.rating;
				n++;
			}
		return n == 0 ? "0" : String.format(Locale.US, "%.1f", sum / n);
	}

	static String ratingCount(User u)
	{
		int n = 0;
		for (Feedback f : feedback)
			if (f.toId == u.id && f.rating > 0)
				n++;
		return "" + n;
	}

	/** Received references the user shows: accepted or unhidden. */
	static String referenceCount(User u)
	{
		int n = 0;
		for (Reference r : references.values())
			if (r.toId == u.id && (r.status.equals("accepted") || r.status.equals("unhide")))
				n++;
		return "" + n;
	}

	/** "Y"/"N": has me favourited other; "" when there is no viewer or it is the same user. */
	static String favourite(User me, User other)
	{
		if (me == null || me.id == other.id)
			return "";
		for (int[] f : favourites)
			if (f[0] == me.id && f[1] == other.id)
				return "Y";
		return "N";
	}

	static String blocked(int threadId, int blockerId)
	{
		for (int[] b : blocks)
			if (b[0] == threadId && b[1] == blockerId)
				return "1";
		return "0";
	}

	static int unread(int userId)
	{
		int n = 0;
		for (Notification x : notifications)
			if (x.userId == userId && !x.read)
				n++;
		return n;
	}

	/** "City, State, Country" split on ", ". */
	static String[] parts(String place)
	{
		return place.split(", ");
	}

	static String city(String place)
	{
		return parts(place)[0].trim();
	}

	static String country(String place)
	{
		String[] p = parts(place);
		return p.length > 1 ? p[p.length - 1].trim() : "";
	}

	// ---- outboxes

	static void mail(String to, String kind, String subject, String body, String link)
	{
		mail.add(Json.obj("id", mail.size() + 1, "to", to, "kind", kind, "subject", subject, "body", body, "link", link));
	}

	/** One push per device of the user, with the user's unread notification count. */
	static void push(int userId, String message)
	{
		String count = "" + unread(userId);
		for (Device d : devices.values())
			if (d.userId == userId)
				push.add(Json.obj("id", push.size() + 1, "registration_id", d.token, "message", message, "count", count));
	}
}
