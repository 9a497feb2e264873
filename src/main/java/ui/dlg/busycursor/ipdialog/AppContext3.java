package ui.dlg.busycursor.ipdialog;

/**
 * List conversions of the packager dialogs.
 */
public final class AppContext3 {

  private AppContext3() {
  }

  public static java.util.ArrayList<String> toList(Object value) {
    return null;
  }
  public static java.util.ArrayList<String> toList(ui.data.common.filter.StringList stringList) {
    return null;
  }
  public static Object toPairs(ui.data.common.filter.StringList stringList) {
    return null;
  }
}
