package ui.data.coregen;

import ui.utils.StringUtils2;

/**
 * Checks on the names that packaged IP uses.
 */
public class Utils {
  private Utils() {
  }

  /**
   * True for an identifier: a letter or underscore followed by letters, digits and underscores.
   */
  public static boolean isValidIdentifier(String name) {
    return StringUtils2.isIdentifier(name);
  }
}
