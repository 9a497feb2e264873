package ui.dlg.busycursor;

/**
 * Pages, groups and orders of the user parameters of an IP.
 */
public final class PageHelper {

  /**
   * A page and group of a parameter.
   */
  public static class GroupEditor {
  }

  /**
   * A list entry of a page or group.
   */
  public static class GroupItem {
  }

  /**
   * The page, group and position order of a parameter.
   */
  public static class GroupOrder {
  }

  private PageHelper() {
  }
}
