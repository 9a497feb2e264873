package ui.views.commands;

import ui.dlg.resourceutil.ReportUtilizationDialog;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

/**
 * Opens the report utilization dialog of the design.
 */
public class ResourceUtilizationCommand extends ProjectAwareCommand {

  public ResourceUtilizationCommand(ProjectDesignWindow window) {
    super(window);
  }

  /**
   * Needs a loaded design in a floorplan window.
   */
  @Override
  protected boolean isAvailable() {
    return designView != null && !designView.getProjectBase().isEmpty();
  }

  @Override
  public String getHandlerName() {
    return "ReportUtilization";
  }

  @Override
  protected void run() {
    new ReportUtilizationDialog(designView).showCentered();
  }
}
