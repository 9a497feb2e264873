/*
 * Opens the CopyConstraintsSetDialog for the project view once the read-only check passes. It is
 * visible only when hasCheckpoint and hasProject are both false and the project is not in pin
 * planning.
 */
package ui.views.commands;

import ui.dlg.constraints2.CopyConstraintsSetDialog;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

public class CopyConstraintSetCommand extends ProjectAwareCommand {

  public CopyConstraintSetCommand(ProjectDesignWindow window) {
    super(window);
  }

  @Override
  public String getHandlerName() {
    return "CopyConstraintSet";
  }

  @Override
  public boolean isVisibleDefault() {
    return !hasCheckpoint() && !hasProject() && !project.isPinPlanning();
  }

  @Override
  protected boolean isAvailable() {
    // Availability follows isVisibleState rather than a separate test.
    return isVisibleState();
  }

  @Override
  protected void run() {
    if (!projectView.checkReadOnlyProject()) {
      return;
    }
    CopyConstraintsSetDialog constrSetCmd = new CopyConstraintsSetDialog(projectView);
    constrSetCmd.showCentered();
  }
}
