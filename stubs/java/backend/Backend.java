/*
 * Stand-in for the Parcelo backend, the server at Constant.baseurl (http://www.parcelo.example/webservice/),
 * which can't be had here; also for the mail and push hosts it sends through, and for Google's geocoding
 * and places autocomplete (Places.java). A small working replacement on 127.0.0.1 with its data in memory.
 *
 * Start: java -cp target/classes backend.Backend   (port: -Dparcelo.backend.port, default 8088;
 *        place table: -Dparcelo.places, default stubs/places.tsv). It prints its base URL, to be given to
 *        the app as -Dparcelo.baseurl=http://127.0.0.1:PORT/webservice/ and -Dparcelo.googleapis=http://127.0.0.1:PORT/
 * In a test: Backend.start(port) (does nothing if already started in this JVM), Backend.reset().
 *
 * HTTP:
 *   POST /webservice/<name>      the app's services (Api.java), body form-urlencoded (UTF-8), a JSON object,
 *                                or multipart/form-data; query parameters are merged in. Answer: HTTP 200,
 *                                {"Result":{"ErrorCode":"..","ErrorMessage":"..",...}}
 *   POST /reset                  clears all data, outboxes and uploads
 *   GET  /outbox/mail            {"mail":[{"id","to","kind","subject","body","link"}...]} oldest first;
 *                                kind: activation, verify_email, verify_phone (to = the phone number),
 *                                reset_password, invite (link "")
 *   GET  /outbox/push[?token=T]  {"push":[{"id","registration_id","message","count"}...]} oldest first;
 *                                message is the GCM "message" data (chat: 17 fields joined by "wwwqxy";
 *                                other: "<type>:<text>cjapqtald<notification id>"), count the receiver's
 *                                unread notification count
 *   GET  /webservice/activate?token=T       links in the mails; each answers a short HTML page saying
 *   GET  /webservice/verify?token=T         what happened (resetpassword shows the new password as
 *   GET  /webservice/resetpassword?token=T  <b>PASSWORD</b>)
 *   GET  /webservice/uploads/<name>         uploaded photos (absolute URLs of this form are in the answers)
 *   GET  /maps/api/geocode/json, /maps/api/place/autocomplete/json   see Places.java
 * Absolute URLs (links, photos) use the host:port the request came to.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Backend
{
	static final Object LOCK = new Object();
	static HttpServer server;
	static int port;
	/** http://host:port of the request being answered. */
	static String base = "";
	static Map<String, byte[]> uploads = new HashMap<String, byte[]>();

	public static void main(String[] args) throws Exception
	{
		start(Integer.parseInt(System.getProperty("parcelo.backend.port", "8088")));
		System.out.println("http://127.0.0.1:" + port + "/webservice/");
		synchronized (Backend.class)
		{
			while (true)
				Backend.class.wait();
		}
	}

	public static synchronized void start(int p) throws Exception
	{
		if (server != null)
			return;
		Places.load(System.getProperty("parcelo.places", "stubs/places.tsv"));
		final HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), p), 0);
		s.createContext("/", Backend::handle);
		s.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r);
			t.setDaemon(true);
			return t;
		}));
		// Started from a daemon thread, so the server's own thread is a daemon too and a test JVM can end.
		Thread t = new Thread(s::start);
		t.setDaemon(true);
		t.start();
		t.join();
		server = s;
		port = s.getAddress().getPort();
	}

	public static int port()
	{
		return port;
	}

	public static void reset()
	{
		synchronized (LOCK)
		{
			Data.clear();
			uploads.clear();
		}
	}

	// ---- uploads

	/** Keeps an uploaded picture and gives back its name. */
	static String store(byte[] bytes)
	{
		boolean png = bytes.length > 3 && bytes[0] == (byte) 0x89 && bytes[1] == 'P';
		String name = "u" + Data.id("upload") + (png ? ".png" : ".jpg");
		uploads.put(name, bytes);
		return name;
	}

	static String url(String name)
	{
		return name == null || name.isEmpty() ? "" : base + "/webservice/uploads/" + name;
	}

	// ---- HTTP

	static void handle(HttpExchange ex) throws IOException
	{
		try
		{
			String path = ex.getRequestURI().getPath();
			Map<String, String> params = new HashMap<String, String>();
			Map<String, byte[]> files = new HashMap<String, byte[]>();
			form(ex.getRequestURI().getRawQuery(), params);
			body(ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody().readAllBytes(), params, files);
			String host = ex.getRequestHeaders().getFirst("Host");
			synchronized (LOCK)
			{
				base = "http://" + (host == null || host.isEmpty() ? "127.0.0.1:" + port : host);
				route(ex, path, params, files);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=utf-8", ("Server error: " + e).getBytes(StandardCharsets.UTF_8));
		}
		finally
		{
			ex.close();
		}
	}

	static void route(HttpExchange ex, String path, Map<String, String> params, Map<String, byte[]> files) throws IOException
	{
		if (path.equals("/reset"))
		{
			Data.clear();
			uploads.clear();
			json(ex, Json.obj("Result", Json.obj("ErrorCode", "0", "ErrorMessage", "All data cleared")));
		}
		else if (path.equals("/outbox/mail"))
			json(ex, Json.obj("mail", Data.mail));
		else if (path.equals("/outbox/push"))
		{
			List<Object> list = new ArrayList<Object>();
			String token = params.get("token");
			for (Map<String, Object> m : Data.push)
				if (token == null || token.equals(m.get("registration_id")))
					list.add(m);
			json(ex, Json.obj("push", list));
		}
		else if (path.equals("/maps/api/geocode/json"))
			json(ex, Places.geocode(params));
		else if (path.equals("/maps/api/place/autocomplete/json"))
			json(ex, Places.autocomplete(params));
		else if (path.startsWith("/webservice/uploads/"))
		{
			byte[] b = uploads.get(path.substring("/webservice/uploads/".length()));
			if (b == null)
				send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
			else
				send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", b);
		}
		else if (path.startsWith("/webservice/"))
		{
			String name = path.substring("/webservice/".length());
			if (name.endsWith("/"))
				name = name.substring(0, name.length() - 1);
			if (name.endsWith(".php"))
				name = name.substring(0, name.length() - 4);
			if (name.equals("activate") || name.equals("verify") || name.equals("resetpassword"))
			{
				String page = "<html><body><p>" + Api.link(name, params.getOrDefault("token", "")) + "</p></body></html>";
				send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
				return;
			}
			Object answer = Api.call(name, new Api.Req(params, files));
			if (answer == null)
				send(ex, 404, "application/json; charset=utf-8", Json.write(Json.obj("Result",
						Json.obj("ErrorCode", "1", "ErrorMessage", "Unknown service " + name))).getBytes(StandardCharsets.UTF_8));
			else
				json(ex, answer);
		}
		else
			send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
	}

	static void json(HttpExchange ex, Object o) throws IOException
	{
		send(ex, 200, "application/json; charset=utf-8", Json.write(o).getBytes(StandardCharsets.UTF_8));
	}

	static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException
	{
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	// ---- request bodies

	static void body(String type, byte[] body, Map<String, String> params, Map<String, byte[]> files)
	{
		String t = type == null ? "" : type.toLowerCase(Locale.ROOT);
		if (body.length == 0)
			return;
		if (t.startsWith("multipart/form-data"))
			multipart(type, body, params, files);
		else
		{
			String text = new String(body, StandardCharsets.UTF_8);
			if (t.contains("json") || text.trim().startsWith("{"))
				Json.readObject(text, params);
			else
				form(text, params);
		}
	}

	static void form(String text, Map<String, String> params)
	{
		if (text == null || text.isEmpty())
			return;
		for (String pair : text.split("&"))
		{
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(decode(k), decode(v));
		}
	}

	static String decode(String s)
	{
		try
		{
			return URLDecoder.decode(s, "UTF-8");
		}
		catch (Exception e)
		{
			return s;
		}
	}

	static final Pattern NAME = Pattern.compile("(?i)(?:^|[;\\s])name=\"([^\"]*)\"");
	static final Pattern FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");

	/** Text parts go to params (UTF-8, else Latin-1); file parts with content go to files. */
	static void multipart(String type, byte[] body, Map<String, String> params, Map<String, byte[]> files)
	{
		Matcher bm = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?").matcher(type);
		if (!bm.find())
			return;
		byte[] delimiter = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
		byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delimiter, 0);
		while (pos >= 0)
		{
			int start = pos + delimiter.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-')
				break;
			start += 2; // CRLF after the delimiter
			int next = indexOf(body, delimiter, start);
			int headEnd = indexOf(body, blank, start);
			if (next < 0 || headEnd < 0 || headEnd > next)
				break;
			String head = new String(body, start, headEnd - start, StandardCharsets.ISO_8859_1);
			byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
			Matcher n = NAME.matcher(head);
			if (n.find())
			{
				if (FILENAME.matcher(head).find())
				{
					if (content.length > 0)
						files.put(n.group(1), content);
				}
				else
					params.put(n.group(1), text(content));
			}
			pos = next;
		}
	}

	static String text(byte[] b)
	{
		try
		{
			return StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
					.onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(b)).toString();
		}
		catch (CharacterCodingException e)
		{
			return new String(b, StandardCharsets.ISO_8859_1);
		}
	}

	static int indexOf(byte[] data, byte[] what, int from)
	{
		outer: for (int i = from; i <= data.length - what.length; i++)
		{
			for (int j = 0; j < what.length; j++)
				if (data[i + j] != what[j])
					continue outer;
			return i;
		}
		return -1;
	}
}
