/*
 * Closes the current project as a blocking, non-cancelable background task. closeProject first
 * checks for unsaved changes, then hands the task to ConfirmCloseRunnable, which asks the user and
 * uses CloseProjectRunnable to run or queue the close. closeWithCallback skips the save check and
 * confirmation and starts the close directly in a progress dialog, running a callback afterwards
 * unless the close failed.
 */
package ui.views.project;

import ui.PlanAheadTab;
import ui.bdcmd.ProjectCommands;
import ui.data.common.TaskStatus;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.Task;
import ui.project.ProjectManager;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.views.UnconnectedHardwareView;
import ui.views.commands.ViewCommand;
import ui.views.designs.UnsavedChangesManager;
import ui.views.workspace.HardwareViewManager;

public class CloseProjectCommand extends ViewCommand {

  public CloseProjectCommand(PlanAheadTab host) {
    super(host);
  }

  @Override
  public boolean isAvailable() {
    return (owner.hasProject() && !isBusy2());
  }

  @Override
  public boolean isVisibleDefault() {
    return (isAvailable());
  }

  @Override
  protected void run() {
    closeProject();
  }

  /**
   * In the lab environment an unconnected hardware view has its dashboards rescanned before the
   * close begins.
   */
  public void closeProject() {
    //re scan dashboard for UCM
    if (owner instanceof UnconnectedHardwareView && AppEnvironment.isVivadoLab()) {
      ((HardwareViewManager) owner.getDocumentArea()).rescanDashboards();
    }
    // The project is read here, before any dialog runs, so the task closes this project even if
    // the owner later shows another one.
    ProjectManager projectToClose = owner.getProject();
    Task task = new Task() {
      @Override
      public String getTitle() {
        return "Close Project";
      }

      @Override
      public String getMessage() {
        return "Closing project...";
      }

      @Override
      public boolean isCancelable() {
        return false;
      }

      @Override
      public void doWork() {
        ProjectCommands.closeProject(projectToClose, false);
      }

      @Override
      public void onFinished(int status) {
      }

      @Override
      public boolean isBlocking() {
        return true;
      }

      @Override
      public boolean isDismissable() {
        return true;
      }
    };
    
    // The save check blocks; ConfirmCloseRunnable runs after the user has dealt with unsaved
    // designs through the project's save task.
    UnsavedChangesManager unsaved = new UnsavedChangesManager(owner.getConsoleFrame());
    unsaved.setBlocking(true);   
    ConfirmCloseRunnable confirm = new ConfirmCloseRunnable(this, task);
    unsaved.runAfterSaveCheck("closing ", project.getDesignSaveTask(), confirm);
  }

  /**
   * A null or empty title or message falls back to the default text. The close runs at once, with
   * no save check or confirmation.
   */
  public void closeWithCallback(final Runnable callback, final String title, final String message) {
    ProjectManager projectToClose = owner.getProject();
    Task task = new Task() {
      @Override
      public String getTitle() {
        return StringUtils2.isNotEmpty(title) ? title : "Close Project";
      }

      @Override
      public String getMessage() {
        return StringUtils2.isNotEmpty(message) ? message : "Closing project...";
      }

      @Override
      public boolean isCancelable() {
        return false;
      }

      @Override
      public void doWork() {
        ProjectCommands.closeProject(projectToClose, false);
      }

      @Override
      public void onFinished(int status) {
        // The callback runs on every status other than STATUS_FAILED, so a cancelled or successful
        // close still triggers it; a null callback is skipped.
        if ((status != TaskStatus.STATUS_FAILED) && callback != null) {
          callback.run();
        }
      }

      @Override
      public boolean isBlocking() {
        return true;
      }

      @Override
      public boolean isDismissable() {
        return true;
      }
    };
    new ProgressDialog(owner.getWindow(), task, true, false).start();
  }

  @Override
  public String getHandlerName() {
    return "CloseProject";
  }
}
