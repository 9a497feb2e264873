package ui.views.commands;

import ui.dlg.k.compat.PartCompatibilityDialog;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

/**
 * Opens the dialog that sets the compatible parts of the design.
 */
public class PartCompatibilityCommand extends ProjectAwareCommand {

  public PartCompatibilityCommand(ProjectDesignWindow window) {
    super(window);
  }

  /**
   * Needs a loaded design.
   */
  @Override
  protected boolean isAvailable() {
    return projectView.hasProjectData() && !projectView.getProjectBase().isEmpty();
  }

  @Override
  public String getHandlerName() {
    return "SetPartCompatibility";
  }

  @Override
  protected void run() {
    new PartCompatibilityDialog(projectView, projectView.getProjectData()).showCentered();
  }
}
