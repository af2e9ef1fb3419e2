/*
 * Stand-in part of the Parcelo backend (the server behind Constant.baseurl, which can't be had here):
 * the tiny JSON writer for its answers, and a flat reader for JSON-object request bodies.
 */
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Json
{
	/** An object from key/value pairs, in order. Values stay maps, lists or Doubles; everything else becomes a string. */
	static Map<String, Object> obj(Object... kv)
	{
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2)
			put(m, (String) kv[i], kv[i + 1]);
		return m;
	}

	static void put(Map<String, Object> m, String key, Object value)
	{
		if (value == null)
			value = "";
		else if (!(value instanceof Map || value instanceof List || value instanceof Double))
			value = String.valueOf(value);
		m.put(key, value);
	}

	static List<Object> list(Object... items)
	{
		return new ArrayList<Object>(Arrays.asList(items));
	}

	static String write(Object o)
	{
		StringBuilder sb = new StringBuilder();
		write(sb, o);
		return sb.toString();
	}

	private static void write(StringBuilder sb, Object o)
	{
		if (o instanceof Map)
		{
			sb.append('{');
			boolean first = true;
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet())
			{
				if (!first)
					sb.append(',');
				first = false;
				quote(sb, String.valueOf(e.getKey()));
				sb.append(':');
				write(sb, e.getValue());
			}
			sb.append('}');
		}
		else if (o instanceof List)
		{
			sb.append('[');
			for (int i = 0; i < ((List<?>) o).size(); i++)
			{
				if (i > 0)
					sb.append(',');
				write(sb, ((List<?>) o).get(i));
			}
			sb.append(']');
		}
		else if (o instanceof Double)
			sb.append(o);
		else
			quote(sb, o == null ? "" : o.toString());
	}

	private static void quote(StringBuilder sb, String s)
	{
		sb.append('"');
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			if (c == '"' || c == '\\')
				sb.append('\\').append(c);
			else if (c == '\n')
				sb.append("\\n");
			else if (c == '\r')
				sb.append("\\r");
			else if (c == '\t')
				sb.append("\\t");
			else if (c < 0x20)
				sb.append(String.format("\\u%04x", (int) c));
			else
				sb.append(c);
		}
		sb.append('"');
	}

	/**
	 * Reads one JSON object into a string map: strings are unescaped, numbers/true/false/null keep their
	 * text, nested objects and arrays keep their JSON text.
	 */
	static void readObject(String s, Map<String, String> into)
	{
		int[] pos = { skip(s, 0) };
		if (pos[0] >= s.length() || s.charAt(pos[0]) != '{')
			throw new IllegalArgumentException("not a JSON object");
		pos[0] = skip(s, pos[0] + 1);
		while (pos[0] < s.length() && s.charAt(pos[0]) != '}')
		{
			String key = string(s, pos);
			pos[0] = skip(s, pos[0]);
			pos[0] = skip(s, pos[0] + 1); // the ':'
			String value;
			char c = s.charAt(pos[0]);
			if (c == '"')
				value = string(s, pos);
			else
			{
				int start = pos[0], depth = 0;
				boolean inString = false;
				for (; pos[0] < s.length(); pos[0]++)
				{
					char d = s.charAt(pos[0]);
					if (inString)
					{
						if (d == '\\')
							pos[0]++;
						else if (d == '"')
							inString = false;
					}
					else if (d == '"')
						inString = true;
					else if (d == '{' || d == '[')
						depth++;
					else if ((d == '}' || d == ']') && depth > 0)
						depth--;
					else if ((d == ',' || d == '}') && depth == 0)
						break;
				}
				value = s.substring(start, pos[0]).trim();
			}
			into.put(key, value);
			pos[0] = skip(s, pos[0]);
			if (pos[0] < s.length() && s.charAt(pos[0]) == ',')
				pos[0] = skip(s, pos[0] + 1);
		}
	}

	private static int skip(String s, int i)
	{
		while (i < s.length() && Character.isWhitespace(s.charAt(i)))
			i++;
		return i;
	}

	private static String string(String s, int[] pos)
	{
		StringBuilder sb = new StringBuilder();
		int i = pos[0] + 1;
		for (; s.charAt(i) != '"'; i++)
		{
			char c = s.charAt(i);
			if (c != '\\')
			{
				sb.append(c);
				continue;
			}
			c = s.charAt(++i);
			switch (c)
			{
			case 'n': sb.append('\n'); break;
			case 'r': sb.append('\r'); break;
			case 't': sb.append('\t'); break;
			case 'b': sb.append('\b'); break;
			case 'f': sb.append('\f'); break;
			case 'u': sb.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16)); i += 4; break;
			default: sb.append(c);
			}
		}
		pos[0] = i + 1;
		return sb.toString();
	}
}
