package ui.dlg.busycursor.ipdialog;

/**
 * List conversions of the packager dialogs.
 */
public final class AppContext3 {

  private AppContext3() {
  }
}
