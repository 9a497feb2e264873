/*
 * Converts JSON between files, Java objects, text values and Swing trees. Jackson trees are turned
 * recursively into CheckBoxTreeNode hierarchies for tree views. Gson elements are read, written
 * and queried through small getters. asText is the shared text rule behind getString and
 * getStringListAllowEmpty, and isTruthy backs getBoolean. Most failures are absorbed as a log
 * entry, null or an empty object; only the tree loaders rethrow, through sneakyThrow.
 */
package ui.utils.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

import ui.utils.AppEnvironment;
import ui.utils.check.FileUtils3;
import ui.utils.swing.tree.model.CheckBoxTreeNode;
import ui.utils.swing.tree.model.ComponentTreeModel;

/**
 * Class of utility methods for JSON objects,
 * using Gson's JsonObject class and conversion to
 * and from Java POJO's.
 */
public class JsonUtil {

	/**
	 * Adds a child for each object field, named by its key. Array items that are values become
	 * plain text leaves, and other items become nodes named by index. A value node gets a single
	 * text leaf. For example {"a":[1,{"b":2}]} gives name > a > leaf 1 and [1] > b > leaf 2.
	 */
	public static CheckBoxTreeNode buildTree(String name, JsonNode node) {
		CheckBoxTreeNode entry = new CheckBoxTreeNode(name);

		Iterator<Map.Entry<String, JsonNode>> iter = node.fields();
		while (iter.hasNext()) {
			Map.Entry<String, JsonNode> kv = iter.next();
			entry.add(buildTree(kv.getKey(), kv.getValue()));
		}
		if (node.isArray()) {
			for (int i = 0; i < node.size(); i++) {
				JsonNode kv = node.get(i);
				if (kv.isValueNode())
					entry.add(new DefaultMutableTreeNode(kv.asText()));
				else
					entry.add(buildTree(String.format("[%d]", i), kv));
			}
		} else if (node.isValueNode()) {
			entry.add(new DefaultMutableTreeNode(node.asText()));
		}
		return entry;
	}

	public static ComponentTreeModel loadTreeView(String name, File file) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			JsonNode root = mapper.readTree(new FileInputStream(file));
			return new ComponentTreeModel<>(buildTree(name, root));
		} catch (Throwable e) {
			// Any failure, including checked IO and parse exceptions, propagates unwrapped without
			// a throws clause.
			throw sneakyThrow(e);
		}
	}

	public static CheckBoxTreeNode buildTreeFromPath(String name, String file) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			JsonNode root = mapper.readTree(new FileInputStream(file));
			return buildTree(name, root);
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	private static boolean isTruthy(String s) {
		String[] truths = { "true", "yes", "1", "on" };
		List<String> truthList = Arrays.asList(truths);
		// The match is case-insensitive, so "YES" and "On" are true, while null, "2" or "y" are
		// false.
		return (s != null) && truthList.contains(s.toLowerCase());
	}

	public static String asText(JsonElement element) {
		if (element != null && element.isJsonArray()) {
			JsonArray bigArray = element.getAsJsonArray();
			boolean isArray = true;
			for (JsonElement t : bigArray) {
				// An empty array stays true here and so yields an empty string below.
				isArray &= isString2(t);
			}

			// Arrays holding only strings are joined with newlines, so ["a","b"] gives "a\nb". Any
			// non-string element makes the whole array fall back to its JSON text.
			if (isArray) {
				StringBuilder sb = new StringBuilder();
				for (JsonElement t : bigArray) {
					if (isString2(t)) {
						if (sb.length() > 0)
							sb.append("\n");
						sb.append(t.getAsString());
					}
				}
				return sb.toString();
			}
			return element.toString();
		} else if (element != null && isString2(element)) {
			return element.getAsString();
		} else if (element != null && element.isJsonPrimitive()) {
			JsonPrimitive prim = element.getAsJsonPrimitive();
			// Booleans become "true" or "false", and numbers keep their JSON form.
			return prim.isBoolean() ? prim.getAsBoolean() ? "true" : "false" : prim.toString();
		} else if (element != null) {
			return element.toString();
		}
		return null;
	}

	public static JsonElement getSingleElement(JsonObject entry, String key) {
		JsonElement element = entry.get(key);
		if (element != null && element.isJsonArray()) {
			JsonArray array = element.getAsJsonArray();
			if (array.size() == 1) {
				element = array.get(0);
			}
		}
		return element;
	}

	public static boolean getBoolean(JsonObject entry, String key, boolean deflt) {
		boolean is = deflt;
		JsonElement element = entry.get(key);
		if (element != null) {
			String value = element.getAsString();
			// A missing key or an empty string keeps deflt. Any other value is true only if
			// isTruthy accepts it.
			if (value != null && !value.isEmpty())
				is = isTruthy(value);
		}
		return is;
	}

	/**
	 * Returns null unless element is an object whose key holds an array.
	 */
	public static JsonArray getArray(JsonElement element, String key) {
		if (element.isJsonObject()) {
			JsonObject entry = element.getAsJsonObject();
			JsonElement array = entry.get(key);
			if (array != null && array.isJsonArray()) {
				return array.getAsJsonArray();
			}
		}
		return null;
	}

	public static String getString(JsonObject entry, String key) {
		return asText(entry.get(key));
	}

	public static List<String> getStringList(JsonObject entry, String key) {
		return getStringListAllowEmpty(entry, key, false);
	}

	/**
	 * Always returns a list, empty when the key holds no array. Each element goes through asText,
	 * and empty strings are kept only when allowEmpty is set.
	 */
	public static List<String> getStringListAllowEmpty(JsonObject entry, String key, boolean allowEmpty) {
		List<String> result = new ArrayList<String>();
		JsonArray array = getArray(entry, key);
		if (array != null) {

			for (JsonElement element : array) {
				String s = asText(element);
				if (s != null) {
					if (!s.isEmpty() || allowEmpty)
						result.add(s);
				}

			}
		}

		return result;
	}

	public static boolean isString2(JsonElement o) {
		return o.isJsonPrimitive() && o.getAsJsonPrimitive().isString();
	}

	public static <T> T fromJson2(String value, Class<T> type) {
		T entry = null;
		try {
			Gson gson = new Gson();
			entry = gson.fromJson(value, type);
		} catch (Exception e1) {
			// Parse failures are logged and return null.
			AppEnvironment.logException(e1);
		}
		return entry;
	}

	public static <T> T readObject(File file, Class<T> type) {
		try {
			return fromJson2(FileUtils3.readFileAsString(file, true), type);
		} catch (FileNotFoundException e) {
			return null;
		}
	}

	public static JsonElement readJsonElement(File file) {
		JsonElement props;
		InputStreamReader reader = null;
		try {
			JsonParser parser = new JsonParser();
			reader = new InputStreamReader(new FileInputStream(file));
			props = parser.parse(reader);
			reader.close();
		} catch (IOException e1) {
			// IO failures yield an empty object rather than an exception.
			props = new JsonObject();
		} finally {
			try {
				if (reader != null)
					reader.close();
			} catch (IOException e2) {
			}
		}
		return props;
	}

	public static void writeJson(File file, Object object) {
		// Replaces any existing file content with pretty-printed output. IO errors are logged, not
		// thrown.
		Gson gson = new GsonBuilder().setPrettyPrinting().create();
		String out = gson.toJson(object);
		try (FileWriter writer = new FileWriter(file)) {
			writer.write(out);
		} catch (IOException e1) {
			AppEnvironment.logException(e1);
		}
	}

	/**
	 * Rethrows the given throwable without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
