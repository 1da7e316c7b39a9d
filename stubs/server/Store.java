/*
 * Stand-in for the driving-school web service (replacement server, stubs/server): the data store. Tables of JSON rows kept in memory,
 * loaded at start from seed.json on the class path (package server). Field names are the ones the app's
 * models read; fields starting with "_" are the server's own and are left out of replies.
 */
package server;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class Store {
	/** An ID number: 17 digits and a check character, which students type as X or x. */
	private static final Pattern ID_NUMBER = Pattern.compile("\\d{17}[\\dXx]");

	private final Map<String, List<JsonObject>> tables = new LinkedHashMap<String, List<JsonObject>>();
	/** Settings of the seed's "config" object (service key, required training time...). */
	public final JsonObject config;
	/** Files uploaded by the app (avatars), by path under /doc/. */
	public final Map<String, byte[]> uploads = new ConcurrentHashMap<String, byte[]>();

	public Store(JsonObject seed) {
		config = seed.has("config") ? seed.getAsJsonObject("config") : new JsonObject();
		for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
			if (!e.getValue().isJsonArray()) continue;
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonElement row : e.getValue().getAsJsonArray()) {
				rows.add(row.getAsJsonObject());
			}
			tables.put(e.getKey(), rows);
		}
	}

	/** Loads server/seed.json from the class path; "${today}", "${today+N}", "${today-N}" become dates (yyyy-MM-dd). */
	public static Store loadSeed() {
		InputStream in = Store.class.getResourceAsStream("seed.json");
		if (in == null) {
			throw new IllegalStateException("server/seed.json is not on the class path");
		}
		Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
		Matcher m = Pattern.compile("\\$\\{today([+-]\\d+)?\\}").matcher(scanner.hasNext() ? scanner.next() : "{}");
		scanner.close();
		StringBuffer seed = new StringBuffer();
		while (m.find()) {
			Calendar day = Calendar.getInstance();
			day.add(Calendar.DAY_OF_MONTH, m.group(1) == null ? 0 : Integer.parseInt(m.group(1).replace("+", "")));
			m.appendReplacement(seed, new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day.getTime()));
		}
		m.appendTail(seed);
		return new Store(JsonParser.parseString(seed.toString()).getAsJsonObject());
	}

	/** The rows of a table (created empty when absent). */
	public synchronized List<JsonObject> table(String name) {
		List<JsonObject> rows = tables.get(name);
		if (rows == null) {
			rows = new ArrayList<JsonObject>();
			tables.put(name, rows);
		}
		return rows;
	}

	/** Rows whose fields equal the given values (ID numbers without regard to case); a null or empty value does not filter. */
	public synchronized List<JsonObject> where(String table, String... fieldValues) {
		List<JsonObject> result = new ArrayList<JsonObject>();
		for (JsonObject row : table(table)) {
			boolean match = true;
			for (int i = 0; i < fieldValues.length; i += 2) {
				String value = fieldValues[i + 1];
				String field = str(row, fieldValues[i]);
				if (value != null && value.length() > 0 && !value.equals(field) && !(ID_NUMBER.matcher(value).matches() && value.equalsIgnoreCase(field))) {
					match = false;
				}
			}
			if (match) result.add(row);
		}
		return result;
	}

	/** The first row whose fields equal the given values, or null; an empty value matches nothing. */
	public JsonObject find(String table, String... fieldValues) {
		for (int i = 1; i < fieldValues.length; i += 2) {
			if (fieldValues[i] == null || fieldValues[i].length() == 0) return null;
		}
		List<JsonObject> rows = where(table, fieldValues);
		return rows.isEmpty() ? null : rows.get(0);
	}

	/** Adds a row, giving it the next number in idField. */
	public synchronized JsonObject insert(String table, String idField, JsonObject row) {
		long max = 0;
		for (JsonObject r : table(table)) {
			max = Math.max(max, num(str(r, idField)));
		}
		row.addProperty(idField, String.valueOf(max + 1));
		table(table).add(row);
		return row;
	}

	public synchronized int delete(String table, String... fieldValues) {
		List<JsonObject> rows = where(table, fieldValues);
		table(table).removeAll(rows);
		return rows.size();
	}

	public static String str(JsonObject row, String field) {
		JsonElement e = row == null ? null : row.get(field);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	public static long num(String s) {
		try {
			return (long) Double.parseDouble(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** A copy of the row without the server's own "_" fields. */
	public static JsonObject out(JsonObject row) {
		JsonObject copy = new JsonObject();
		for (Map.Entry<String, JsonElement> e : row.entrySet()) {
			if (!e.getKey().startsWith("_")) copy.add(e.getKey(), e.getValue().deepCopy());
		}
		return copy;
	}

	public static JsonArray out(List<JsonObject> rows) {
		JsonArray array = new JsonArray();
		for (JsonObject row : rows) {
			array.add(out(row));
		}
		return array;
	}

	/** Sorts by a field, numerically when both values are numbers. */
	public static List<JsonObject> sort(List<JsonObject> rows, final String field, final boolean descending) {
		Collections.sort(rows, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				String x = str(a, field), y = str(b, field);
				int c;
				try {
					c = Double.compare(Double.parseDouble(x), Double.parseDouble(y));
				} catch (NumberFormatException e) {
					c = x.compareTo(y);
				}
				return descending ? -c : c;
			}
		});
		return rows;
	}
}
