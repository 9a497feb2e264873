package ui.dlg.packager.model;

/**
 * Roles of the packager colours.
 */
public enum ColorRole {
  DEFAULT;

  public static ui.dlg.busycursor.PackagerEnums.ValueType lookup(java.lang.Class type, java.lang.String text) {
    return null;
  }
}
