/*
 * Starts the close task that ConfirmCloseRunnable holds, choosing how based on the state of the
 * split view's Tcl work. If tasks are running, it tries to run the close now and queues it if that
 * is refused. With only pending Tcl commands, it queues it. Otherwise it shows the task in its own
 * progress dialog.
 */
package ui.views.project;

import ui.dlg.base.ProgressDialog;

class CloseProjectRunnable implements Runnable {

  final ConfirmCloseRunnable confirm;

  CloseProjectRunnable(ConfirmCloseRunnable confirm) {
    this.confirm = confirm;
  }

  @Override
  public void run() {
    if (!confirm.command.getProjectView().getSplitView().isTclBusy()) {
      return;
    }

    if (confirm.command.getProjectView().getSplitView().hasRunningTasks()) {
      // tryRunTask returning false means the task was not accepted now, so it goes into the queue.
      if (!confirm.command.getProjectView().getSplitView().tryRunTask(confirm.task, false, false, false, false)) {
        confirm.command.getProjectView().getSplitView().queueTask(true, confirm.task, true, false);
      }
    } else if (confirm.command.getProjectView().getSplitView().hasPendingTclCommands()) {
        confirm.command.getProjectView().getSplitView().queueTask(true, confirm.task, true, false);
    } 
    else {
      // Nothing is running or pending, so a fresh progress dialog drives the task.
      ProgressDialog progressDialog = new ProgressDialog(confirm.command.getSource().getWindow(), confirm.task, true, false);
      progressDialog.start();
    }
  }
}
