package ui.views.commands.tasks;

import java.util.List;

import ui.bdcmd.DesignActions;
import ui.data.common.TaskStatus;
import ui.project.Design;
import ui.views.ProjectDesignWindow;
import ui.views.messages.MessageDialogBase;

/**
 * Saves the constraints of the given designs under a progress dialog.
 * A failed save of one design stops the task; the designs before it stay saved.
 */
public class SaveConstraintsTask extends MessageDialogBase {

  private static final String MESSAGE = "Saving design...";

  private final List<? extends Design> designs;

  /**
   * @param context the window the save runs for
   * @param designs the designs to save
   */
  public SaveConstraintsTask(ProjectDesignWindow context, List<? extends Design> designs) {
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
}
