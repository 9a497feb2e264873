package ui.dlg.packager.busycursor.ipdialog;

import ui.data.coregen.Component2;
import ui.dlg.busycursor.ipdialog.MessageCounts;

/**
 * Runs packager commands and reports their errors.
 */
public final class DisableableErrRun {

  private DisableableErrRun() {
  }

  /**
   * Checks the component and reports what the checks find.
   *
   * @param dialogMode whether the findings are shown in a dialog
   * @return whether the component passed the checks
   */
  public static boolean runChecked(Component2 ip, boolean dialogMode) {
    return MessageCounts.runChecked(ip, dialogMode);
  }
}
