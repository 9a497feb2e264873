/*
 * Asks the user to confirm closing a project, then passes the close on to CloseProjectRunnable. A
 * preference can switch the question off, in which case the close always goes ahead. Before the
 * close runs, AppWindow.confirmTerminateProcesses gets a chance to handle running processes.
 */
package ui.views.project;

import javax.swing.JOptionPane;

import ui.AppWindow;
import ui.dlg.base.PreferenceConfirmDialog;
import ui.frmwork.ColorScheme;
import ui.frmwork.Task;
import ui.resources.PaResource;

class ConfirmCloseRunnable implements Runnable {

  final Task task;
  final CloseProjectCommand command;

  ConfirmCloseRunnable(CloseProjectCommand command, Task task) {
    this.command = command;
    this.task = task;
  }

  @Override
  public void run() {
    String text;
    // Diskless and IP-only projects are not named in the question; every other project is asked
    // about by name.
    if (command.getSource().getProject().isDiskless() || command.getSource().getProject().isIpOnlyProject()) {
      text = "OK to close project?";
    } else {
      text = " OK to close project '" + command.getSource().getProject().getName() + "'?";
    }

    boolean bOkToClose = true;
    // When the CONFIRM_CLOSE_PROJECT setting is false, no dialog appears and bOkToClose stays
    // true.
    if (ColorScheme.getInstance().getBoolSetting("CONFIRM_CLOSE_PROJECT", true)) {
      String title = "Close Project";
      String message = "OK to close project?";

      PreferenceConfirmDialog dlg = new PreferenceConfirmDialog(command.getSource().getWindow(), JOptionPane.QUESTION_MESSAGE,
          text, "CONFIRM_CLOSE_PROJECT", title, false, PaResource.CloseProject_OK_TO_CLOSE_PROJECT);
      
      dlg.showCentered();
      // Whether the dialog finished decides if the close proceeds; otherwise nothing happens.
      bOkToClose = dlg.isFinished();     
    }

    if (bOkToClose) {
      Runnable runnable = new CloseProjectRunnable(this);

      // When confirmTerminateProcesses returns false, the close runs here directly; when it
      // returns true, the runnable is only passed to it.
      if (!AppWindow.confirmTerminateProcesses(command.getProjectView(), "closing", runnable)) {
        runnable.run();
      }
    }
  }
}
