/*
 * Updates the IP catalog for RTL projects. run() collects the project's IPs, lets the user choose
 * catalog entries in UpdateIpCatalogDialog, and runs a RepositoryUpdateTask in a progress dialog.
 * The task runs itself on the current design root and then passes the entries and the reload-all
 * choice to DesignActions.setGenerateReferenceFiles. When it ends, it makes sure a core view
 * exists and reports the status to an optional end listener.
 */
package ui.views.ipcommands;

import java.util.ArrayList;

import ui.bdcmd.DesignActions;
import ui.data.common.filter.StringList;
import ui.data.design.DesignDialogHandler;
import ui.dlg.base.ProgressDialog;
import ui.dlg.compatible.UpdateIpCatalogDialog;
import ui.frmwork.CommandId;
import ui.frmwork.Task;
import ui.views.ProjectDesignWindow;

/**
 * Action that lets the user pick catalog entries and then updates the IP catalog.
 */
public class UpdateIPRepositoryAction extends IpCommandBase {

  /**
   * Optional callback for the end of the task; it is null when the single-argument constructor is
   * used, and the task checks for that.
   */
  Task.TaskEndListener endListener;
  public UpdateIPRepositoryAction(ProjectDesignWindow projectView) {
      super(projectView);
  }
  public UpdateIPRepositoryAction(ProjectDesignWindow projectView, Task.TaskEndListener endListener) {
    super(projectView);
    this.endListener = endListener;
  }

  @Override
  public boolean isAvailable() {
    return project.isRtlDesign();
  }

  @Override
  public boolean isVisibleDefault() {
    // Shown by default only for RTL designs whose project base is empty or new, while isAvailable
    // needs only the RTL check.
    return project.isRtlDesign() && (projectView.getProjectBase().isEmpty() || projectView.getProjectBase().isNewProject());
  }

  /**
   * Command implementation.
   */
  @Override
  public void run() {

    ArrayList cores = project.getIpMgr().collectIps(false);
    UpdateIpCatalogDialog dlg = new UpdateIpCatalogDialog(projectView, cores);
    dlg.showCentered();
    // Any close that does not finish the dialog ends the command with no task started.
    if (!dlg.isFinished()) { // user has cancelled
      return;
    }

    StringList entries = dlg.getCatalogEntries();
    final RepositoryUpdateTask task = new RepositoryUpdateTask(projectView, entries, dlg.isReloadAll(), endListener);
    new ProgressDialog(projectView.getWindow(), task).start();
  }

  @Override
  public String getHandlerName() {
    return "UpdateIPRepository";
  }

  public static class RepositoryUpdateTask extends DesignDialogHandler {

    private StringList entries;
    private boolean reloadAll;
    private ProjectDesignWindow projectWindow;
    private Task.TaskEndListener endListener;

    public RepositoryUpdateTask(ProjectDesignWindow projectWindow, StringList entries, boolean forceReloadAll, Task.TaskEndListener endListener) {
      this.entries = entries;
      this.reloadAll = forceReloadAll;
      this.projectWindow = projectWindow;
      this.endListener = endListener;
    }

    @Override
    public boolean isLongRunning() {
      return true;
    }

    @Override
    public boolean isCancellable() {
      return true;
    }

    @Override
    public void onFinished(int status) {
      // Pairs with beginCollecting in doWork and ends collection before the view is touched or the
      // listener is told.
      stopCollecting();
      if (projectWindow.getDesignPanel().getCoreView() == null) {
        projectWindow.getDesignPanel().getOrCreateCoreView();
      }

      if (null != endListener) {
        endListener.taskEnded(status);
      }

      finish(projectWindow.getConsoleFrame());
    }

    @Override
    public String getProgressMessage() {
      return "Updating IP catalog...";
    }

    @Override
    public String getTitle() {
      return CommandId.UPDATE_IP_REPOSITORY.getDisplayName(true);
    }

    @Override
    public boolean isModal() {
      return true;
    }

    @Override
    public void doWork() {
      beginCollecting(true);
      projectWindow.getProject().getCurrentDesignRoot().runTask(this);
      DesignActions.setGenerateReferenceFiles(projectWindow.getProject(), entries, reloadAll);
    }
  }
}
