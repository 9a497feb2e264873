package ui.dlg.busycursor;

/**
 * HDL keywords, names and value literals of IP parameters.
 */
public final class HdlKeywords {

  /**
   * A parsed value.
   */
  public static class ParsedValue {
  }

  private HdlKeywords() {
  }
}
