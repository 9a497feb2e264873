/*
 * Opens a design checkpoint file, either chosen by run in a file dialog or passed to the static
 * openCheckpoint with optional files to source afterwards. openCheckpoint checks that parts are
 * installed, asks whether to close an open design, and builds an OpenTask, which may already show
 * the part dialog. The task then runs in a progress dialog, after the current project is closed
 * behind an unsaved-changes prompt if the user chose Yes. OpenTask reads the checkpoint in
 * onStart. onEnd either starts the add-design-tools flow and exits, or finishes setting up the new
 * view.
 */
package ui.views.checkpoint;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import ui.AppWindow;
import ui.PlanAhead;
import ui.PlanAheadTab;
import ui.TclCommandManager;
import ui.bdcmd.ProjectCommands;
import ui.data.common.TaskStatus;
import ui.data.device.oracle.DeviceInfo;
import ui.data.drc.MethodologyChecker;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.MessageOptionDialog;
import ui.dlg.base.ProgressDialog;
import ui.dlg.chooser.FileDialogs;
import ui.dlg.project.OpenProjectPartDialog;
import ui.dlg.project.ProjectNameChooser;
import ui.frmwork.Task;
import ui.frmwork.writecmdi;
import ui.frmwork.resource.Resource2;
import ui.project.ProjectManager;
import ui.utils.GuiActions;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.system.memory.HeapAnalyzer;
import ui.utils.time.Clock;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.HOptionPane;
import ui.views.FloorplanView;
import ui.views.ProjectDesignWindow;
import ui.views.commands.AddDesignToolsCommand;
import ui.views.commands.ViewCommand;
import ui.views.designs.UnsavedChangesManager;
import ui.views.device.view.DeviceView;
import ui.views.messages.MessageDialogBase;

public class OpenCheckpointCommand extends ViewCommand {

  private static String title = "Open Checkpoint";

  public OpenCheckpointCommand(PlanAheadTab owner) {
    super(owner);
  }

  /**
   * Opens the given checkpoint file.
   * 
   * @param owner Frame that executed command
   * @param file File to open
   * @param extraFiles files to source after the checkpoint is opened, may be null
   */
  static public void openCheckpoint(PlanAheadTab owner, String file, ArrayList<String> extraFiles) {

    // The part check is skipped in the lab environment; elsewhere a RuntimeException from
    // checkPartsAvailable ends the open with an error message.
    if (! AppEnvironment.isVivadoLab() ) {
      try {
        // make sure a part is available
        owner.checkPartsAvailable();
      } catch (RuntimeException re) {
        HOptionPane.showMessageDialog(owner.getOwnerWindow(),
            "No parts were found. Your installation must have a valid part to open a checkpoint.",
            title, JOptionPane.ERROR_MESSAGE);
        return;
      }
    }

    AppWindow frame = owner.getHost2();
    // An empty or null path gives no file, so select becomes CANCEL_OPTION and nothing happens; a
    // path that does not exist is dropped the same way, without a message.
    File checkpoint = (StringUtils2.isNotEmpty(file) ? new File(file) : null);
    int select = ((checkpoint != null) && checkpoint.exists()) ? promptCloseExisting(frame)
        : JOptionPane.CANCEL_OPTION;

    // Only Yes and No get past this test, and only for an existing file, so checkpoint is not null
    // below. With no project open, promptCloseExisting returns NO_OPTION and the task starts
    // directly.
    if ((select != JOptionPane.CANCEL_OPTION) && (select != JOptionPane.CLOSED_OPTION)) {
      if (!checkpoint.canRead()) {
        HOptionPane.showMessageDialog(frame, "'" + checkpoint.getName()
            + "' is unreadable and cannot be opened.", "Cannot Open File",
            JOptionPane.ERROR_MESSAGE);
      }
      else {
        // The task is built before any project is closed, so its part dialog appears while the
        // current design is still open.
        final Task task = createTask(owner, FileUtils3.getPath(checkpoint), extraFiles);
        if (select == JOptionPane.YES_OPTION) {
          UnsavedChangesManager pn = new UnsavedChangesManager(owner.getTopView());
          Runnable open = new Runnable() {
            @Override
            public void run() {
              // Yes closes the current project first and starts the task in a progress dialog
              // owned by GuiActions.getCurrentProject(); No leaves it open and starts the task on
              // this frame.
              ProjectCommands.closeProject(frame.getProject(), false);
              new ProgressDialog(GuiActions.getCurrentProject(), task).start();
            }
          };
          pn.runWithPrompt("closing ", frame.getProject().getDesignSaveTask(), open);
        }
        else {
          new ProgressDialog(frame, task).start();
        }
      }
    }
  }

  private static Task createTask(PlanAheadTab owner, String file, ArrayList<String> extraFiles) {
    return new OpenTask(owner, file, extraFiles);
  }

  @Override
  public boolean isVisibleDefault() {
    // same as availability
    return isAvailable();
  }

  /**
   * Hidden and unavailable for IP-only projects, while a simulation runs, and in system view,
   * restricted or lab mode; a null project passes the first check.
   */
  @Override
  protected boolean isAvailable() {
    return ((project == null) || !project.isIpOnlyProject()) && !isBusy2()
        && !AppEnvironment.isSystemViewMode() && !AppEnvironment.isRestrictedMode() && !AppEnvironment.isVivadoLab();
  }

  @Override
  protected void run() {
    // The chooser's filters come from the Titan or the standard checkpoint list, and its initial
    // name is the default project name. The chosen path, possibly empty, goes straight to
    // openCheckpoint with no extra files.
    String ip = ProjectNameChooser.getDefaultProjectName();
    String title = "Open Checkpoint";
    String message = AppEnvironment.getProductName() + " Checkpoint Files";
    String[] filters =
        (AppEnvironment.isTitan() ? FileFilters.getTitanCheckpointFilters() : FileFilters.getCheckpointFilters());
    
    String file = FileDialogs.selectFileWithFilter(frame, title, filters, message, ip, false);
    openCheckpoint(owner, file, null);
  }

  @Override
  public String getHandlerName() {
    return "OpenCheckpoint";
  }

  /**
   * Names a block design by its checkpoint file, a diskless project as 'A design' and any other by
   * project name, adding a note while either run is active. Returns the Yes, No or Cancel choice,
   * or NO_OPTION when frame is null or no project is open.
   */
  private static int promptCloseExisting(AppWindow frame) {
    ProjectManager proj = (frame != null) ? frame.getProject() : null;

    if (proj != null) {
      String name = null;
      if (proj.isBlockDesign()) {
        name = "Checkpoint '" + new File(proj.findBlockDesignProject().getDcpPath()).getName() + "'";
      }
      else if (proj.isDiskless()) {
        name = "A design";
      }
      else {
        name = "Project '" + proj.getName() + "'";
      }

      String msg = name + " is open. Would you like to close it?";

      boolean secondaryRunning = proj.isSecondaryRunCe();
      boolean primaryRunning = proj.isPrimaryRunCe();
      if (secondaryRunning || primaryRunning) {
        msg += " Note that a task is currently running.";
      }

      // yes closes the current design before the checkpoint is opened
      return HOptionPane.showConfirmDialog(frame, msg, "Open a Checkpoint", JOptionPane.YES_NO_CANCEL_OPTION);
    }

    return JOptionPane.NO_OPTION;
  }

  /**
   * Reads the checkpoint. Its constructor fixes the device and the upgrade choice from the part
   * dialog, so onStart and onEnd act only on those fields.
   */
  private static class OpenTask extends MessageDialogBase {
    private String checkpointPath;

    private DeviceInfo checkpointInfo;

    private boolean needsClose;

    private boolean hasCheckpoint;

    /**
     * Filled with the caller's elements, so later changes to that list do not reach the task; a
     * null list leaves it empty.
     */
    private ArrayList<String> extraFiles = new ArrayList<String>();

    public OpenTask(PlanAheadTab owner, String file, ArrayList<String> extraFiles2) {
      super(owner.getTopView());
      checkpointPath = file;
      if (extraFiles2 != null) {
        extraFiles.addAll(extraFiles2);
      }

      // get the checkpoint's part, asking the user when needed
      OpenProjectPartDialog partDialog =
          new OpenProjectPartDialog(GuiActions.getCurrentProject(), title, checkpointPath);
      hasCheckpoint = partDialog.showDialogIfNeeded();
      // When the part dialog reports an exit request, the device becomes null and needsClose
      // false, so onStart reads nothing.
      checkpointInfo = hasCheckpoint && !partDialog.isExitRequested() ? (DeviceInfo)partDialog.getSelectedDevice() : null;
      needsClose = hasCheckpoint && !partDialog.isExitRequested() ? partDialog.isUpgradeInstallationSelected()
          : false;
    }

    @Override
    public String getTitle() {
      return title;
    }

    @Override
    public String getMessage() {
      return getTitle();
    }

    @Override
    public boolean isCancelable() {
      return false;
    }

    @Override
    public void onStart() {
      super.onStart();

      int maxReportHeapDelta = 100;
      long start = Clock.now();

      // When showDialogIfNeeded returned false, the checkpoint is read with device pointer 0;
      // otherwise the selected device's pointer is passed.
      if (!hasCheckpoint) {
        writecmdi.ReadHelper_readCheckpoint(checkpointPath, 0);
      }
      else {
        // nothing to read without a device or when the installation is to be upgraded
        if ((checkpointInfo == null) || needsClose) {
          // This early return also skips the recent-file entry and the elapsed-time log.
          return;
        }

        // open the checkpoint with the selected device
        writecmdi.ReadHelper_readCheckpoint(checkpointPath, checkpointInfo.getPointer());
      }

      PlanAhead.getInstance().getUiStateStore().addRecentFile(checkpointPath);

      String ip = "OpenCheckpoint: " + checkpointPath;
      HeapAnalyzer.logElapsedIfOver(ip, start, maxReportHeapDelta);
    }

    @Override
    public String getDialogKey() {
      return messageList.shouldAlwaysShow() ? "SHOW_CW_MSG_DIALOG_DUMMY_ALWAYS_SHOW"
                                            : "SHOW_CW_MSG_DIALOG_DESIGN";
    }

    @Override
    public void onEnd(int code) {
      super.onEnd(code);

      ProjectDesignWindow view = PlanAhead.getInstance().getCurrentDesign();
      // The upgrade choice replaces the normal follow-up. AddDesignToolsCommand runs on the
      // current design view, or on the current project's command target when no view is open. Its
      // exit runnable closes every window and then exits the application with status 0. With no
      // target, nothing follows.
      if (needsClose) {
        PlanAheadTab target = view;
        if (target == null) {
          // get from last project
          target = GuiActions.getCurrentProject().getCommandTarget();
        }

        if (target != null) {
          Runnable exit = new Runnable() {
            public void run() {
              PlanAhead.getInstance().exitAll(false, new Runnable() {
                public void run() {
                  AppEnvironment.exitApplication(0, false, false, false);
                }
              });
            }
          };

          AddDesignToolsCommand command = new AddDesignToolsCommand(target, exit);
          command.execute();
        }
      }
      else if (view != null) {
        // The follow-up runs only for a completed task; any other status leaves the view as it is.
        if (code == TaskStatus.STATUS_DONE) {
          view.getHost2().raiseWindow(1000);
          if (view instanceof FloorplanView) {
            DeviceView dv = ((FloorplanView)view).getActiveDeviceView(true);
            if (dv != null) {
              dv.updateHighlights();
            }
          }

          try {
            FileUtils3.refreshFile(new File(checkpointPath));
          }
          catch (IOException ex) {
            // ignored
          }

          // Log a summary of this project
          ProjectManager.logProjectSummary(view.getProject());

          // source extra files
          if (extraFiles.size() > 0) {
            TclCommandManager.getInstance().sourceFilesInDialog(view.getOwnerWindow(), extraFiles,
                null);
          }

          if (view instanceof FloorplanView) {
            // The methodology check is deferred to the event queue, after the window is raised and
            // the extra files are handed to the Tcl manager. It warns once and offers no
            // don't-show-again option.
            SwingUtilities.invokeLater(() -> {
              // check for methodology errors
              if (MethodologyChecker.getInstance().hasCriticalViolations(view.getProjectData())) {
                MessageOptionDialog mcd =
                    new MessageOptionDialog(view.getOwnerWindow(), JOptionPane.WARNING_MESSAGE,
                        "WARNING! Critical violations of the methodology design rules detected. Critical violations may contribute to timing failures or cause functional issues in hardware.\n" +
                        "Run report_methodology for more information.\n",
                        "Methodology Violations", false, BaseDialog.OptionType.OK_OPTION, (Resource2) null);

                mcd.hideDontShowAgain();
                mcd.showCenteredOn(false);
              }
            });
          }
        }
      }

    }

    @Override
    public boolean isSilent() {
      return true;
    }

    @Override
    public boolean isAutoClose() {
      return true;
    }
  }
}
