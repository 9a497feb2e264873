/*
 * Closes the open checkpoint design once unsaved changes have been handled and the user has
 * confirmed. run builds a silent, auto-closing task that cannot be cancelled and whose onStart
 * calls DesignActions.closeDesign. It then passes a close runnable to
 * UnsavedChangesManager.runWithPrompt together with the project's design save task. The runnable
 * confirms, stops if a view is still unsaved, and picks how to run the task from the views the top
 * view holds.
 */
package ui.views.checkpoint;

import java.io.File;

import javax.swing.JOptionPane;

import ui.project.Design;
import ui.bdcmd.DesignActions;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.PreferenceConfirmDialog;
import ui.frmwork.Task;
import ui.frmwork.ColorScheme;
import ui.resources.PaResource;
import ui.views.ProjectDesignWindow;
import ui.views.commands.ViewCommand;
import ui.views.designs.UnsavedChangesManager;

public class CloseCheckpointCommand extends ViewCommand {

  public CloseCheckpointCommand(ProjectDesignWindow owner) {
    super(owner);
  }

  /**
   * Available only while the owner's project is a block design, which is what hasCheckpoint
   * checks.
   */
  @Override
  public boolean isAvailable() {
    return hasCheckpoint();
  }

  @Override
  public boolean isVisibleDefault() {
    // same as availability
    return isAvailable();
  }

  @Override
  protected void run() {
    final Design design = owner.getProjectBase();
    final Task task = new Task() {
      @Override
      public String getTitle() {
        return "Close Checkpoint";
      }

      @Override
      public String getMessage() {
        return "Closing Checkpoint...";
      }

      @Override
      public boolean isCancelable() {
        return false;
      }

      @Override
      public void onStart() {
        DesignActions.closeDesign(design);
      }

      @Override
      public void onEnd(int status) {
        // nop
      }

      @Override
      public boolean isSilent() {
        return true;
      }

      @Override
      public boolean isAutoClose() {
        return true;
      }
    };

    UnsavedChangesManager pn = new UnsavedChangesManager(owner.getTopView());
    pn.setAutoConfirm(true);

    Runnable close = new Runnable() {
      @Override
      public void run() {
        String msg = " OK to close checkpoint '"
                     + new File(project.findBlockDesignProject().getDcpPath()).getName() + "'?";

        ColorScheme settings = ColorScheme.getInstance();
        boolean proceed = true;
        // The setting defaults to true, so the dialog shows unless it was turned off; with it off,
        // proceed stays true.
        if (settings.getBoolSetting("CONFIRM_CLOSE_PROJECT", true)) {
          String title = "Close Checkpoint";
          String pref = " OK to close checkpoint";
          PreferenceConfirmDialog dialog =
              new PreferenceConfirmDialog(owner.getOwnerWindow(), JOptionPane.QUESTION_MESSAGE, msg,
                  "CONFIRM_CLOSE_PROJECT", title, false, PaResource.CloseCheckpoint_OK_TO_CLOSE_CHECKPOINT);
          dialog.showCentered();

          // proceed takes the dialog's isFinished result; when that is false nothing below runs.
          proceed = dialog.isFinished();
        }

        if (proceed) {
          // Any unsaved view ends the close here without a message, even after the user has
          // confirmed.
          if (!projectView.getTopView().allViewsSaved()) {
            return;
          }

          // With source views the task goes through tryRunTask, with debug views it is queued, and
          // with neither it runs directly in a progress dialog on the owner window.
          if (projectView.getTopView().hasSourceViews()) {
            projectView.getTopView().tryRunTask(task, false, false, false, false);
          } else if (projectView.getTopView().hasDebugViews()) {
            projectView.getTopView().queueTask(true, task, false, false);
          } else {
            new ProgressDialog(owner.getOwnerWindow(), task, true, false).start();
          }
        }
      }
    };

    pn.runWithPrompt("closing ", project.getDesignSaveTask(), close);
  }

  @Override
  public String getHandlerName() {
    return "CloseCheckpoint";
  }
}
