package ui.dlg.packager.busycursor.ipdialog;

/**
 * Runs packager commands and reports their errors.
 */
public final class DisableableErrRun {

  private DisableableErrRun() {
  }
}
