package ui.dlg.busycursor;

/**
 * Checks names and paths of IP components.
 */
public final class NameValidator {

  private NameValidator() {
  }

  public static Object getComponent(primaryObj[...]bject bject) {
    return null;
  }
  public static Object hasInvalidXmlCharacters(java.lang.String text) {
    return null;
  }
  public static boolean isInvalid(java.lang.String text, boolean flag) {
    return false;
  }
  public static boolean isValid(java.io.File file, boolean flag) {
    return false;
  }
  public static boolean isValidIdentifier(java.lang.String text) {
    return false;
  }
  public static boolean isValidVendorOrLibrary(java.lang.String text) {
    return false;
  }
  public static final java.util.List REMOVABLE_TYPES = null;
  public static final java.util.List SECONDARY_TYPES = null;
  public static java.util.List names;
}
