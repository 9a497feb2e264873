package ui.views.commands.save;

import java.util.List;

import ui.bdcmd.DesignActions;
import ui.data.common.TaskStatus;
import ui.project.Design;
import ui.views.designs.MainViewManager;
import ui.views.messages.MessageDialogBase;

/**
 * Saves the designs the user selected in the unsaved changes dialog, under a progress dialog.
 * A failed save of one design stops the task; the designs before it stay saved.
 */
public class SaveSelectedCommand extends MessageDialogBase {

  private static final String MESSAGE = "Saving design...";

  private final List<? extends Design> designs;

  /**
   * @param context the window the save runs for
   * @param designs the designs to save
   */
  public SaveSelectedCommand(MainViewManager context, List<? extends Design> designs) {
    super(context);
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
