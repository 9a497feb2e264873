package ui.dlg.packager.model.types;

/**
 * Presence of a port in an abstraction definition.
 */
public enum Presence {
  UNKNOWN, REQUIRED, OPTIONAL, ILLEGAL;

  public static String describe(ui.dlg.packager.model.types.Presence presence) {
    return null;
  }
}
