package ui.dlg.packager.model;

/**
 * Roles of the packager colours, and the lookup of the packager's enumerations by the text the
 * engine stores for them.
 */
public enum ColorRole {
  DEFAULT;

  /**
   * The constant of the enumeration whose name or text equals the given text, ignoring case; for
   * example "float" gives PackagerEnums.ValueType.FLOAT. Null or empty text, or text that names no
   * constant, gives null.
   */
  public static <E extends Enum<E>> E lookup(Class<E> type, String text) {
    if (text == null || text.isEmpty()) {
      return null;
    }
    for (E value : type.getEnumConstants()) {
      if (value.name().equalsIgnoreCase(text) || value.toString().equalsIgnoreCase(text)) {
        return value;
      }
    }
    return null;
  }
}
