package ui.dlg.busycursor;

/**
 * Pages, groups and orders of the user parameters of an IP.
 */
public final class PageHelper {

  /**
   * A page and group of a parameter.
   */
  public static class GroupEditor {
  
  public Object getGroupName() {
    return null;
  }
  public static final Object LOOKUP = null;
  public GroupEditor(java.lang.String text, java.lang.String text2) {
  }
}

  /**
   * A list entry of a page or group.
   */
  public static class GroupItem {
  
  public String getDisplayName() {
    return null;
  }
  public String getID() {
    return null;
  }
  public int getIndex() {
    return 0;
  }
  public Object getOrder() {
    return null;
  }
  public void setIndex(int number) {
  }
  public void setOrder(int number) {
  }
  public GroupItem(java.lang.String text, java.lang.String text2) {
  }
}

  /**
   * The page, group and position order of a parameter.
   */
  public static class GroupOrder {
  
  public Object getGroupIndex() {
    return null;
  }
  public Object getGroupNumber() {
    return null;
  }
  public Object getItemNumber() {
    return null;
  }
  public Object getItemOrder() {
    return null;
  }
  public Object getOrder() {
    return null;
  }
  public Object getOrderValue() {
    return null;
  }
  public GroupOrder(int number, int number2, int number3) {
  }
}

  private PageHelper() {
  }
}
