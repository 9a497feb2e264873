package ui.dlg.busycursor;

/**
 * Checks names and paths of IP components.
 */
public final class NameValidator {

  private NameValidator() {
  }

  public static Object getComponent(Object object) {
    return null;
  }
  public static boolean hasInvalidXmlCharacters(java.lang.String text) {
    return text != null && java.util.regex.Pattern.compile("[<>&\"\\p{Cntrl}]").matcher(text).find();
  }
  public static boolean isInvalid(java.lang.String text, boolean flag) {
    return false;
  }
  public static boolean isValid(java.io.File file, boolean flag) {
    return false;
  }
  public static boolean isValidIdentifier(java.lang.String text) {
    return text != null && text.matches("[A-Za-z][A-Za-z0-9_]*");
  }
  public static boolean isValidVendorOrLibrary(java.lang.String text) {
    return text != null && text.matches("[A-Za-z][A-Za-z0-9_.\\-]*");
  }
  public static final java.util.List REMOVABLE_TYPES = null;
  public static final java.util.List SECONDARY_TYPES = null;
  public static java.util.List names;
}
