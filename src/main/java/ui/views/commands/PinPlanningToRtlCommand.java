package ui.views.commands;

import ui.views.ProjectDesignWindow;
import ui.views.designs.DesignStage;
import ui.views.project.ProjectAwareCommand;

/**
 * Migrates an I/O planning project to an RTL project. The migration runs in the I/O design, which
 * is opened first when needed.
 */
public class PinPlanningToRtlCommand extends ProjectAwareCommand {

  public PinPlanningToRtlCommand(ProjectDesignWindow window) {
    super(window);
  }

  @Override
  protected boolean isAvailable() {
    return project != null && project.isPinPlanning() && !project.isReadOnlyProject();
  }

  @Override
  public boolean isVisibleDefault() {
    return project != null && project.isPinPlanning();
  }

  @Override
  public String getHandlerName() {
    return "PinPlanningToRtl";
  }

  @Override
  protected void run() {
    executeFor(getInfo(), DesignStage.IO_EMPTY_PLANNING);
  }
}
