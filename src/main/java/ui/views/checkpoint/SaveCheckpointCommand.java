/*
 * Saves the open checkpoint back to its own file. The command shows for any block design project
 * but is available only when the design needs saving now. A stale checkpoint is refused with a
 * warning that points to Save Checkpoint As; otherwise SaveTask runs in a progress dialog.
 * SaveTask writes the file, clears the design's netlist change monitor, and records the path both
 * as a recent file and as the most recent checkpoint.
 */
package ui.views.checkpoint;

import java.io.File;

import javax.swing.JOptionPane;

import ui.project.Design;
import ui.PlanAhead;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.ColorScheme;
import ui.frmwork.writecmdi;
import ui.project.ProjectManager;
import ui.utils.swing.HOptionPane;
import ui.views.designs.MainViewManager;
import ui.views.ProjectDesignWindow;
import ui.views.commands.ViewCommand;
import ui.views.messages.MessageDialogBase;

public class SaveCheckpointCommand extends ViewCommand {

  private static String title = "Save Checkpoint";

  public SaveCheckpointCommand(ProjectDesignWindow owner) {
    super(owner);
  }

  @Override
  public boolean isVisibleDefault() {
    return hasCheckpoint();
  }

  @Override
  protected boolean isAvailable() {
    return hasCheckpoint() && project.findBlockDesignProject().needsSaveNow();
  }

  @Override
  protected void run() {
    ProjectManager proj = owner.getProject();
    assert (proj != null) : "Project should never be null here";

    Design design = proj.findBlockDesignProject();
    assert (design != null) : "Design should never be null here";

    // A stale checkpoint is treated as read-only: only a warning is shown and nothing is written.
    if (design.isCheckpointStale()) {
      String operation = "The checkpoint is read-only. To save your work, please use the " +
        "'File | Save Checkpoint As...' command.";
      String msg = "Checkpoint '" + new File(design.getDcpPath()).getName() + "' is read-only. To save your work, please use the " +
        "'File | Save Checkpoint As...' command.";

      HOptionPane.showMessageDialog(frame, msg, "Read-Only Checkpoint", JOptionPane.WARNING_MESSAGE);
    }
    else {
      new ProgressDialog(frame, new SaveTask(frame.getSplitView(), design, design.getDcpPath())).start();
    }

  }

  @Override
  public String getHandlerName() {
    return "SaveCheckpoint";
  }

  /**
   * Takes the design and the target path separately, so the path written need not be the design's
   * own DCP path.
   */
  public static class SaveTask extends MessageDialogBase {
    private Design checkpoint;

    private String checkpointPath;

    public SaveTask(MainViewManager owner, Design checkpoint, String path) {
      super(owner);
      this.checkpoint = checkpoint;
      checkpointPath = path;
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
    public boolean isAutoClose() {
      return true;
    }

    @Override
    public void onStart() {
      super.onStart();

      // write the checkpoint
      writecmdi.WriteHelper_writeCheckpoint(checkpointPath);
      // The monitor is cleared only after writeCheckpoint returns, so an exception from the write
      // leaves it untouched and skips the store updates.
      checkpoint.clearNetlistChangedMon();

      // update the store
      PlanAhead.getInstance().getUiStateStore().addRecentFile(checkpointPath);
      ColorScheme settings = ColorScheme.getInstance();
      // Kept as a file setting under MostRecentCheckpoint, in addition to the recent-file list
      // entry.
      settings.putFile("MostRecentCheckpoint", new File(checkpointPath));
    }
  }
}
