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
}
