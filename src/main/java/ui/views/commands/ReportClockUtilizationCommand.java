package ui.views.commands;

import ui.dlg.clocknetworks.ClockUtilizationDialog;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

/**
 * Opens the report clock utilization dialog of the design.
 */
public class ReportClockUtilizationCommand extends ProjectAwareCommand {

  public ReportClockUtilizationCommand(ProjectDesignWindow window) {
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
    return "ReportClockUtilization";
  }

  @Override
  protected void run() {
    new ClockUtilizationDialog(designView).showCentered();
  }
}
