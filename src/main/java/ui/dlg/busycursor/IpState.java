package ui.dlg.busycursor;

/**
 * Catalog state of an IP.
 */
public enum IpState {
  PRODUCTION, HIDDEN, REMOVED, SUPERSEDED;

  public Object getTitle() {
    return null;
  }
}
