package ui.views.commands.project;

import java.util.List;

import ui.AppWindow;
import ui.bdcmd.DesignActions;
import ui.data.common.TaskStatus;
import ui.frmwork.Task;
import ui.project.Design;
import ui.views.messages.MessageDialogBase;

/**
 * Saves the given designs of the project under a progress dialog.
 * A failed save of one design stops the task; the designs before it stay saved.
 */
public class SaveProjectTask extends MessageDialogBase {

  private static final String MESSAGE = "Saving design...";

  private final List<? extends Design> designs;

  /**
   * @param context the window the save runs for
   * @param designs the designs to save
   */
  public SaveProjectTask(AppWindow context, List<? extends Design> designs) {
    this.designs = designs;
  }

  @Override
  public String getTitle() {
    return "Save Design";
  }

  @Override
  public String getMessage() {
    return MESSAGE;
  }

  @Override
  public boolean isCancelable() {
    return false;
  }

  @Override
  public void runTask() {
    TaskStatus status = new TaskStatus(MESSAGE);
    status.setDeterminate(false);
    for (Design design : designs) {
      DesignActions.saveDesign(design);
    }
  }

  /**
   * @param listener told when the save has ended
   */
  public void addEndListener(Task.TaskEndListener listener) {
    setTaskEndListener(listener);
  }
}
