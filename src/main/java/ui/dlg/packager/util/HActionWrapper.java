package ui.dlg.packager.util;

/**
 * Actions on the packager windows.
 */
public final class HActionWrapper {

  private HActionWrapper() {
  }

  public static void closePackagerWindow(java.lang.String text) {
  }
}
