package ui.dlg.busycursor;

/**
 * Finds bus and abstraction definitions, catalog entries and port maps of IP components.
 */
public final class ComponentLookup {

  /**
   * Result of looking up a port mapping key.
   */
  public static class LookupResult {
  }

  /**
   * Requirement of a port.
   */
  public enum Requirement {
    REQUIRED, OPTIONAL, ILLEGAL;
  }

  private ComponentLookup() {
  }
}
