package ui.dlg.chooser2;

/**
 * Actions on the path field of a folder chooser.
 */
public final class PathFieldActions {

  private PathFieldActions() {
  }

  public static void applyTypedPath(javax.swing.JTextField jTextField, boolean flag) {
  }
  public static void setPathText(javax.swing.JTextField jTextField, java.lang.String text) {
  }
}
