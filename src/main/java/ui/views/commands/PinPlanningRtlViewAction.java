/*
 * A no-op project command registered under handler name PinPlanning2RTL, the same name the
 * migration command uses.
 */
package ui.views.commands;

import ui.views.ProjectDesignWindow;
import ui.views.project.NoOpProjectCommand;
import ui.views.designs.DesignStage;

public class PinPlanningRtlViewAction extends NoOpProjectCommand {

  /**
   * Create a new command
   * @param window The connected project window
   */
  public PinPlanningRtlViewAction(ProjectDesignWindow window) {
    super(window);
  }

  @Override
  public boolean isAvailable(DesignStage stage) {
    // A null project gives false before the stage is compared.
    return project != null && project.isPinPlanning() && stage.equals(DesignStage.IO_EMPTY_PLANNING);
  }

  @Override
  public String getHandlerName() {
    return "PinPlanning2RTL";
  }

}
