/*
 * Static path field helpers of the folder chooser, never instantiated; every text is treated as no
 * shortcut, resolving a shortcut gives null, and both field methods do nothing.
 */
package ui.dlg.chooser2;

/**
 * Path field helpers of the folder chooser.
 */
public final class PathFieldUtils {

  private PathFieldUtils() {
  }

  public static void applyTypedPath(javax.swing.JTextField jTextField, boolean flag) {
  }
  public static boolean isShortcut(java.lang.String text) {
    return false;
  }
  public static String resolveShortcut(java.lang.String text) {
    return null;
  }
  public static void setPathText(javax.swing.JTextField jTextField, java.lang.String text) {
  }
}
