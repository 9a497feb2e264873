package ui.dlg.busycursor;

/**
 * Sends packager events to the panels of a packager page.
 */
public final class DialogHelper {

  /**
   * Kinds of change sent to the panels.
   */
  public enum ChangeKind {
    NEXT, PREV, FINISH;
  }

  /**
   * Kinds of page event whose validity is tracked.
   */
  public enum PageEventKind {
    FORWARD;
  }

  private DialogHelper() {
  }
}
