package ui.views.commands;

import ui.dlg.power2.PowerOptReportDialog;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

/**
 * Opens the report power optimization dialog of the design.
 */
public class ReportPowerOptimizationCommand extends ProjectAwareCommand {

  public ReportPowerOptimizationCommand(ProjectDesignWindow window) {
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
    return "ReportPowerOptimization";
  }

  @Override
  protected void run() {
    new PowerOptReportDialog(designView).showCentered();
  }
}
