package ui.utils;

public class StringUtil {
  public static boolean isEmpty(final String str) {
    return str == null || str.isEmpty();
  }

  public static boolean isNotEmpty(final String str) {
    return !isEmpty(str);
  }

  /** Upper-cases the first character. */
  public static String capitalize(final String str) {
    // Null and empty come back unchanged; "abc" gives "Abc".
    if (!isNotEmpty(str))
      return str;
    return Character.valueOf(str.charAt(0)).toString().toUpperCase()
      + (str.length() > 1 ? str.substring(1) : "");
  }

  /** Takes one pair of surrounding double quotes off; other text comes back unchanged. */
  public static String stripQuotes(final String str) {
    if (str != null && str.length() >= 2 && str.startsWith("\"") && str.endsWith("\""))
      return str.substring(1, str.length() - 1);
    return str;
  }

  /** Whether the text holds a value: not empty and not the JSON null. */
  public static boolean isValidValue(final String str) {
    return isNotEmpty(str) && !str.trim().isEmpty() && !"null".equals(str.trim());
  }

  /** The number the text spells (a whole number when it has no fraction), or null. */
  public static Number parseNumber(final String str) {
    if (!isNotEmpty(str))
      return null;
    String text = str.trim();
    try {
      return Long.valueOf(text);
    } catch (NumberFormatException e) {
      // not a whole number
    }
    try {
      return Double.valueOf(text);
    } catch (NumberFormatException e) {
      return null;
    }
  }

  /**
   * Splits JSON text into its keys and values, in order, leaving out the braces, brackets, colons
   * and commas. Strings come without their quotes, other values as written. For example
   * {"a": "x y", "b": [1, 2]} gives a, x y, b, 1, 2.
   */
  public static java.util.List<String> splitJsonTokens(final String json) {
    java.util.List<String> tokens = new java.util.ArrayList<String>();
    if (json == null)
      return tokens;
    int n = json.length();
    int i = 0;
    while (i < n) {
      char c = json.charAt(i);
      if (Character.isWhitespace(c) || c == '{' || c == '}' || c == '[' || c == ']' || c == ':' || c == ',') {
        i++;
      } else if (c == '"') {
        int end = i + 1;
        while (end < n && json.charAt(end) != '"') {
          end += json.charAt(end) == '\\' ? 2 : 1;
        }
        end = Math.min(end + 1, n);
        tokens.add(stripQuotes(json.substring(i, end)));
        i = end;
      } else {
        int end = i;
        while (end < n && "{}[]:,".indexOf(json.charAt(end)) < 0 && !Character.isWhitespace(json.charAt(end)))
          end++;
        tokens.add(json.substring(i, end));
        i = end;
      }
    }
    return tokens;
  }
}
